/*
 * Edits, deletes or shares one memo, chosen by the "ID" extra. A missing ID or -1 closes the
 * screen at once. 0 starts a new MemoData, and any other value loads the stored subject and then
 * the body into the same object. The back key saves: it adds the memo when nId is -1, or modifies
 * it only when mEdited was set by a focus change or a tap. A confirmed delete and a save both
 * return RESULT_OK so the calling list reloads.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;

import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

public class MemoWriteActivity extends PRAdActivity
{
	Locale	lo           = Locale.getDefault();
	String	languages    = lo.getLanguage();
	String	KOREAN       = "ko";

	/**
	 * The requested memo id from the intent; -1 means none was given.
	 */
	private int	mId          = 0;
	
	BabyDataMgrEX dataMgrEX = null;
	
	/**
	 * Either a new MemoData with nId -1 or the stored memo. Sharing and saving both write the
	 * field texts into it.
	 */
	private MemoData mData = null;

	/**
	 * Set to 1 by any focus change or tap on either field, or by Done on the subject field, even
	 * when the text is unchanged. Only existing memos depend on it.
	 */
	private int mEdited = 0;
	
	PRAd prAd = null;
	
	@Override
	public void onDestroy()
	{
	   super.onDestroy();
	   if (prAd != null) {
	       prAd.destroy();
	       prAd = null;
	   }
	}
	
	public void AddAdam(){
		final RelativeLayout rll = (RelativeLayout) findViewById(R.id.ad);

		ShowMeTheBonus(rll);
	}
	
	// 메모 작성창 만들기 
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.memo_write);

		AddAdam();
		
		// -1 is the default when the extra is absent, and it is handled just below.
		mId = getIntent().getIntExtra("ID", -1);

	    if (mId == -1)
	    {
	        finish();
	        return;
	    }
	    

	    dataMgrEX = new BabyDataMgrEX(this);
	    if (mId == 0)
	    {
	        // A new MemoData has nId -1, which later sends the back-key save to addMemo.
	        mData = new MemoData();
	    }
	    else
	    {
	        mData = dataMgrEX.getMemoSubject(mId);
	        // The body is loaded into the object returned by the subject query, so this call must
	        // follow it.
	        dataMgrEX.getMemoBody(mData);
	        
			EditText edit = (EditText)findViewById(R.id.editText1);
			edit.setText(mData.sSubject);
			edit = (EditText)findViewById(R.id.editText2);
			edit.setText(mData.sBody);
	    }

		// 글 타이틀란
		{
			final EditText et1 = (EditText) findViewById(R.id.editText1);
			// mEdited is set when focus is gained and also when it is lost; the cursor is shown
			// only while the field has focus.
			et1.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
		            mEdited = 1;
					if (hasFocus)
					{
						// 커서 보이게
						et1.setCursorVisible(true);
					} else
					// 포커스 해재됨
					{
						// 커서 안 보이게
						et1.setCursorVisible(false);
					}
				}
			});
			et1.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
		            mEdited = 1;
					// 커서 보이게
					et1.setCursorVisible(true);
				}
			});
			et1.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{

				@Override
				public boolean onEditorAction(TextView arg0, int actionId, KeyEvent arg2)
				{
					// Returning false lets the editor also run its default Done handling.
					if (EditorInfo.IME_ACTION_DONE == actionId)
					{
			            mEdited = 1;
						// 커서 안 보이게
						et1.setCursorVisible(false);
					}
					return false;
				}
			});
		}

		// 글 내용란
		{
			
			final EditText et2 = (EditText) findViewById(R.id.editText2);
			et2.setOnFocusChangeListener(new View.OnFocusChangeListener()
			{
				@Override
				public void onFocusChange(View v, boolean hasFocus)
				{
		            mEdited = 1;
					if (hasFocus)
					{
						// 커서 보이게
						et2.setCursorVisible(true);

					} else
					// 포커스 해재됨
					{
						// 커서 안 보이게
						et2.setCursorVisible(false);
					}
				}
			});
			
			et2.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
		            mEdited = 1;
					// 커서 보이게
					et2.setCursorVisible(true);
				}
			});

		}

		{
			// 삭제 이미지 버튼 Listener 부분
			ImageView right = (ImageView) findViewById(R.id.ImageView01);
			// Asks for confirmation before deleting. The left button ("no") only closes the
			// dialog.
			right.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					final BounceEnter in = new BounceEnter();
					final MaterialDialog dialog = new MaterialDialog(MemoWriteActivity.this);
					dialog.content(getString(R.string.do_you_want_delete)).
					title(getString(R.string.memo)).
					btnText(getString(R.string.no), getString(R.string.yes)).
					showAnim(in).show();
					dialog.setOnBtnLeftClickL(new OnBtnLeftClickL() {
					 @Override
					 public void onBtnLeftClick() {
					  dialog.dismiss();
					 }
					});
					dialog.setOnBtnRightClickL(new OnBtnRightClickL() {
					 @Override
					 public void onBtnRightClick() {
						 dialog.dismiss();
							// A memo that was never stored has nId -1 and needs no delete, but the
							// screen still returns RESULT_OK and closes.
							if (mData.nId != -1)
						    {
						        dataMgrEX.deleteMemo(mData.nId);
						    }

				            setResult(RESULT_OK);
				            finish();
					        overridePendingTransition(R.anim.hold, R.anim.scale_out);
					 }
					});
                    
				}
			});

		}

		// 공유 버튼 부분
		ImageView bottom = (ImageView) findViewById(R.id.button2);
		bottom.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
			    EditText edit = (EditText)findViewById(R.id.editText1);
			    EditText edit2 = (EditText)findViewById(R.id.editText2);
			    
			    String subject = edit.getText().toString();
			    String note = edit2.getText().toString();
			    
			    // Nothing is shared when both fields are empty. Otherwise the text is copied into
			    // mData, and the shared text is the subject, a blank line, then the body.
			    if ((subject == null || subject.length() <= 0) && (note == null || note.length() <= 0))
			    {
		      	    Toast.makeText(MemoWriteActivity.this, getString(R.string.input_memo), Toast.LENGTH_SHORT).show();   
			    }
			    else
			    {
	                Intent it = new Intent(Intent.ACTION_SEND);
	                it.addCategory(Intent.CATEGORY_DEFAULT);
	                it.setType("text/plain");
	                
	                if (subject != null && subject.length() > 0)
	                {
	                    mData.sSubject = subject;
	                }
	                else
	                {
	                    mData.sSubject = "";
	                }
	                
	                if (note != null && note.length() > 0)
	                {
	                    mData.sBody = note;
	                }
	                else
	                {
	                    mData.sBody = "";
	                }	                
	                
                    it.putExtra(Intent.EXTRA_TEXT, mData.sSubject + "\n\n" + mData.sBody);

	                startActivity(Intent.createChooser(it, getString(R.string.share)));                  
			    }
			}
		});
		TextView tv = (TextView)findViewById(R.id.textView1);
		tv.setFocusable(true);  
	}

	// 뒤로가기 처리시 등록
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Only the back key is handled here, and super.onKeyDown runs afterwards in every case.
		switch (keyCode)
		{
		case KeyEvent.KEYCODE_BACK:
		{

		    EditText edit = (EditText)findViewById(R.id.editText1);
            EditText edit2 = (EditText)findViewById(R.id.editText2);
		    
            String subject = edit.getText().toString();
            String note = edit2.getText().toString();

             
            // With both fields empty the screen closes without a result, so the list does not
            // reload and a stored memo is left as it was.
            if ((subject == null || subject.length() <= 0) && (note == null || note.length() <= 0))
            {
                finish();
                overridePendingTransition(R.anim.hold, R.anim.scale_out);

                break;
            }
            else
            {
                if (subject != null && subject.length() > 0)
                {
                    mData.sSubject = subject;
                }
                else
                {
                    mData.sSubject = "";
                }
                
                if (note != null && note.length() > 0)
                {
                    mData.sBody = note;
                }
                else
                {
                    mData.sBody = "";
                }
                
                // Saving stamps the current time. For example, 9:05 gives sTime "9:5", because the
                // hour and minute are not zero-padded, and sDate uses the 1-based month.
                mData.cDate = Calendar.getInstance();
                mData.sDate = mData.cDate.get(Calendar.YEAR)+". "+(mData.cDate.get(Calendar.MONTH)+1)+". "+mData.cDate.get(Calendar.DAY_OF_MONTH);
                mData.sTime = mData.cDate.get(Calendar.HOUR_OF_DAY)+":"+mData.cDate.get(Calendar.MINUTE);
                
                if (mData.nId == -1)
                {
                    dataMgrEX.addMemo(mData);
                    setResult(Activity.RESULT_OK);
                    finish();
                    overridePendingTransition(R.anim.hold, R.anim.scale_out);
                }
                else
                {
                    // An existing memo that was never focused or tapped is not saved, and the
                    // screen does not close here.
                    if (mEdited != 0)
                    {
                        dataMgrEX.modifyMemo(mData);    
                        setResult(Activity.RESULT_OK);
                        finish();
                        overridePendingTransition(R.anim.hold, R.anim.scale_out);
                    }
                }    
            }
		}
		}
		return super.onKeyDown(keyCode, event);
	}
}
