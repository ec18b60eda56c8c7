/*
 * Shows the add-or-edit dialog for one baby record and, on confirm, writes the record, its picture
 * files and its extra attributes through the activity's data managers. One constructor opens it
 * for a new baby and the other for an existing MyBabyData; both funnel into onPrecess, which
 * builds the dialog and copies the existing record into the working copy creatingBaby. onPrecess
 * then wires every control to edit that copy. Up to ten slide images live in the shared
 * PRVideo.mSelectedImageList, which HAdapter renders and the OK handler turns into babywidget_id
 * files. The OK handler calls the OnExitListener with true for an added baby and false for an
 * edit, then clears the working state before closing directly or through an interstitial ad.
 */
package pr.baby.myBabyWidget;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.animation.FlipEnter.FlipVerticalSwingEnter;
import com.flyco.dialog.listener.OnOperItemClickL;
import com.flyco.dialog.widget.NormalListDialog;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.HorizontalListView;
import pr.lib.prapp.PRImageData;
import pr.lib.prapp.PRVideo;

public class BabyEditPopup {

	/**
	 * Called once a save finishes: true after a new baby was added, false after an existing one
	 * was modified; the close button never calls it.
	 */
	public interface OnExitListener {
		void onExit(boolean isNew);
	}
	Dialog m_dialog = null;
	MainActivity mAct;
	/**
	 * The language code picks the layout in onPrecess: ko, ja and zh use add_activity, every other
	 * language add_activity_en.
	 */
	Locale locale = Locale.getDefault(); // locale 알아냄
	String languages = locale.getLanguage(); // 언어
	String KOREAN = "ko"; // 한국어
	/**
	 * Working copy that every control edits; on edit it starts as a field-by-field copy of the
	 * passed record, and it is set to null once the dialog is closed or saved, which is why the
	 * date listeners check it.
	 */
	MyBabyData creatingBaby = null;
	/**
	 * True while editing an existing record; selects the modify branch of the OK handler.
	 */
	boolean isModifyData = false;
	/**
	 * The record passed in for editing, or null when adding; only the slideshow toggle writes to
	 * it directly.
	 */
	MyBabyData mData;
	/**
	 * Birth date as it was when the dialog opened; the OK handler compares it with the edited date
	 * to decide whether anniversaries must be rebuilt.
	 */
	Calendar mTempCal = Calendar.getInstance();
	ImageView ivWidget = null;
	EditText etName = null;
	TextView tvBirth = null;
	TextView tvSex = null;
	TextView tvABO = null;
	TextView tvZodiac = null;
	TextView tvConstellation = null;
	ImageView ivCheckSlideShow = null;
	HorizontalListView listView = null;
	Button btnOk = null;
    /**
     * Set from outside when a new widget picture was picked; in the modify branch the three
     * mybaby_ picture files are rewritten only when this is true.
     */
    public void setWidgetImgChanged(boolean bCheck){
        mbWidgetImgChanged = bCheck;
    }
	OnExitListener mListener = null;
    boolean mbWidgetImgChanged = false;
	/**
	 * Sets mbFirstBaby before onPrecess runs because onPrecess reads it to hide the close button;
	 * field initializers run before this body, so the false default at its declaration does not
	 * override it.
	 */
	BabyEditPopup(MainActivity act, boolean firstCreate, BabyMCDataMgr mgr, OnExitListener listener) {
        mbFirstBaby = firstCreate;
		onPrecess(act, null, mgr, listener);
	}
    boolean mbFirstBaby = false;
	/**
	 * Opens the dialog on an existing record; the close button is hidden in this case, so the
	 * dialog ends only through OK.
	 */
	BabyEditPopup(MainActivity act, MyBabyData object, BabyMCDataMgr mgr, OnExitListener listener) {
		onPrecess(act, object, mgr,listener);
	}
    /**
     * Path of a temporary picked image, read through the static PR.mBabyEditPopup reference; the
     * file is deleted and the field cleared when the add cell is tapped, when closing and when
     * saving.
     */
    String mTempImgPath = null;
	private void onPrecess(MainActivity act, MyBabyData object, BabyMCDataMgr mgr, OnExitListener listener) {
        mAct = act;
        mData = object;
        mListener = listener;

        // Removes the two fixed temporary pngs in the myBabyW folder of external storage before
        // anything else, even when the baby limit below stops the dialog.
        if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

            String strSDPath = Environment.getExternalStorageDirectory().getAbsolutePath();

            strSDPath += "/myBabyW/";

            File tempFile = new File(strSDPath + "mybaby_temp.png");
            if(tempFile != null && tempFile.exists()){
                tempFile.delete();
            }
            tempFile = new File(strSDPath + "mybaby_temp2.png");
            if(tempFile != null && tempFile.exists()){
                tempFile.delete();
            }
        }

        // With 100 or more babies, adding is refused by returning before any dialog exists;
        // editing an existing record is still allowed.
        if(mAct.babyList.size() >= 100 && object == null)return;
        // Flag set on the activity while the popup is open; the close and OK handlers set it back
        // to false.
        mAct.mAniPause = true;
        PRVideo.init();
		m_dialog = new Dialog(act);
		// Final local copy for the listeners, because m_dialog is set to null on close and save
		// while the ad callback and the OK handler still need to dismiss this dialog.
		final Dialog dialog = m_dialog;
		m_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		m_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		m_dialog.setOwnerActivity(act);
		if (languages.equals(KOREAN) || languages.equals("ja") || languages.equals("zh")) {
			m_dialog.setContentView(R.layout.add_activity);
		} else {
			m_dialog.setContentView(R.layout.add_activity_en);
		}
		creatingBaby = new MyBabyData();
		// initRes looks up views inside the dialog, so it must follow setContentView.
		initRes();
        mAdapter = new HAdapter(mAct);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View itemView, final int position, long id) {
                if(PRVideo.mSelectedImageList.size() == 10){
                    PRVideo.mSelectedImageList.get(position).mbSelected = false;
                    PRVideo.mSelectedImageList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }else if(PRVideo.mSelectedImageList.size() == position){
                    // A temporary image from an earlier pick is deleted before a new pick starts.
                    if(PR.mBabyEditPopup != null && PR.mBabyEditPopup.mTempImgPath != null){
                        File tempFile = new File(PR.mBabyEditPopup.mTempImgPath);
                        if(tempFile != null && tempFile.exists()){
                            tempFile.delete();
                        }
                        PR.mBabyEditPopup.mTempImgPath = null;
                    }
					FlipVerticalSwingEnter anim = new FlipVerticalSwingEnter();
					String str[] = { mAct.getString(R.string.edit_pic),
                            mAct.getString(R.string.multiple_pic)};
					final NormalListDialog dialog = new NormalListDialog(mAct, str);
					dialog.title(mAct.getString(R.string.attach_photo)).titleBgColor(PR.theme_color)
							.cornerRadius(0).dividerColor(Color.parseColor("#dddddd")).dividerHeight(0.5f)
							.widthScale(0.5f).showAnim(anim).show();
					dialog.setOnOperItemClickL(new OnOperItemClickL() {
						@Override
						public void onOperItemClick(AdapterView<?> parent, View itemView, int position, long id) {
							dialog.dismiss();
                            // Option 0 picks one image from the media store with request
                            // MAIN_PIC_PICK; option 1 opens ImageFolderActivity for several with
                            // GALLERY_LIST; both results are delivered to the activity.
                            if(position == 0){
                                Intent intent = new Intent(Intent.ACTION_PICK);
                                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
                                mAct.startActivityForResult(intent, BabyMC.requestCode.MAIN_PIC_PICK);
                            }else{

                                Intent intent = new Intent(mAct, ImageFolderActivity.class);
                                mAct.startActivityForResult(intent, BabyMC.requestCode.GALLERY_LIST);
                            }
						}
					});
				}else{
                    PRVideo.mSelectedImageList.get(position).mbSelected = false;
                    PRVideo.mSelectedImageList.remove(position);
                    mAdapter.notifyDataSetChanged();
                }
			}
		});
        isModifyData = false;
        Button btnClose = (Button) m_dialog.findViewById(R.id.Button01);
		// A first baby or an edit cannot be dismissed without saving: the close button is hidden
		// and the dialog is made non-cancelable at the end.
		if(mbFirstBaby || object != null){
            btnClose.setVisibility(View.INVISIBLE);
        }else {
            btnClose.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Close discards the working copy and temp image and releases PRVideo without
                    // calling the listener, so nothing is saved.
                    PRVideo.close();
                    m_dialog = null;
                    if (creatingBaby != null) {
                        creatingBaby.bmPicture = null;
                        creatingBaby = null;
                    }
                    mAct.mImageCaptureUri = null;
                    mAct.mAniPause = false;
                    if (PR.mBabyEditPopup != null && PR.mBabyEditPopup.mTempImgPath != null) {
                        File tempFile = new File(PR.mBabyEditPopup.mTempImgPath);
                        if (tempFile != null && tempFile.exists()) {
                            tempFile.delete();
                        }
                        PR.mBabyEditPopup.mTempImgPath = null;
                    }

                    dialog.dismiss();
                }
            });
        }

        // An interstitial is created on alternating openings: for edits PR.mModifyCnt flips
        // between 1 and 0 and an ad loads when it was above 0; for additions beyond the first baby
        // PR.mAddCnt flips and an ad loads when it was 0. Example: with the edit counter at 0,
        // edits one, two and three load an ad only on the second.
        interstitial = null;
		// Edit mode: only year, month and date of the birth date are copied, so other Calendar
		// fields keep the values of the fresh instance.
		if (object != null) {
			creatingBaby.bmPicture = null;
            isModifyData = true;
            mTempCal.set(Calendar.YEAR, object.dBirthDate.get(Calendar.YEAR));
            mTempCal.set(Calendar.MONTH, object.dBirthDate.get(Calendar.MONTH));
            mTempCal.set(Calendar.DATE, object.dBirthDate.get(Calendar.DATE));
			creatingBaby.dBirthDate.set(Calendar.YEAR, object.dBirthDate.get(Calendar.YEAR));
			creatingBaby.dBirthDate.set(Calendar.MONTH, object.dBirthDate.get(Calendar.MONTH));
			creatingBaby.dBirthDate.set(Calendar.DATE, object.dBirthDate.get(Calendar.DATE));
			creatingBaby.sImgPath = object.sImgPath;
			creatingBaby.sName = object.sName;
			creatingBaby.nChildId = object.nChildId;
			creatingBaby.nZodiacSign = object.nZodiacSign;
			creatingBaby.nConstellation = object.nConstellation;
            creatingBaby.nSex = object.nSex;
            creatingBaby.nABO = object.nABO;
            // The main image data object itself is shared, not copied, so changes made to its
            // slots are also seen through the original record.
            creatingBaby.mMainImgData = object.mMainImgData;
            if(creatingBaby.mMainImgData != null){
                // Each stored slot with a path becomes a list entry after dataMgr.setPicture; mId
                // -1 marks an entry backed by an existing stored file and mWidth holds the slot
                // index it came from. Example: paths in slots 0 and 2 give two entries with mWidth
                // 0 and 2.
                for (int n = 0; n < 10; n++) {
                    if (creatingBaby.mMainImgData.sImgPath[n] == null) continue;
                    mAct.dataMgr.setPicture(creatingBaby.mMainImgData, n);

                    PRImageData data = new PRImageData();
                    data.mId = -1;
                    data.mBitmap = creatingBaby.mMainImgData.bmPicture[n];
                    data.mWidth = n;
                    PRVideo.mSelectedImageList.add(data);
                }
            }
			TextView textView = (TextView) dialog.findViewById(R.id.textView1);
			textView.setText(R.string.baby_modify);
			tvZodiac.setText(BabyMCCalculator.getZodiacStringId(creatingBaby.nZodiacSign));
			tvConstellation.setText(BabyMCCalculator.getConstellationStringId(creatingBaby.nConstellation));
            if(PR.mModifyCnt > 0){
                PR.mModifyCnt = 0;
                interstitial = new InterstitialAd(mAct);

                interstitial.setAdUnitId(PR.ADMOB_FULL);

                AdRequest adRequest = new AdRequest.Builder().build();
                // Begin loading your interstitial.
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    // Closing the ad dismisses the dialog, because the OK handler shows a loaded
                    // ad instead of dismissing.
                    @Override
                    public void onAdClosed() {
                        dialog.dismiss();
                    }
                });
            }else{
                PR.mModifyCnt = 1;
            }
		} else if (mAct.babyList.size() >= 1) {
            if(PR.mAddCnt == 0){
                interstitial = new InterstitialAd(mAct);

                interstitial.setAdUnitId(PR.ADMOB_FULL);

                AdRequest adRequest = new AdRequest.Builder().build();
                // Begin loading your interstitial.
                interstitial.loadAd(adRequest);
                interstitial.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                    }

                    @Override
                    public void onAdClosed() {
                        dialog.dismiss();
                    }
                });
                PR.mAddCnt = 1;
            }else{
                PR.mAddCnt = 0;
            }
		}

        // The slideshow check starts on when there is no main image data yet or when nSlideShow is
        // 1.
        if(creatingBaby.mMainImgData == null || creatingBaby.mMainImgData.nSlideShow == 1) {
            PR.setCheck(ivCheckSlideShow, 1);
        }else{
            PR.setCheck(ivCheckSlideShow, 0);
        }
        listView.setAdapter(mAdapter);
		// nSex 0 shows the man string and any other value the woman string; a tap toggles between
		// 0 and 1.
		if(creatingBaby.nSex == 0){
            tvSex.setText(mAct.getString(R.string.man));
        }else{
            tvSex.setText(mAct.getString(R.string.woman));
        }
        tvSex.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(creatingBaby.nSex == 0){
                    tvSex.setText(mAct.getString(R.string.woman));
                    creatingBaby.nSex = 1;
                }else{
                    tvSex.setText(mAct.getString(R.string.man));
                    creatingBaby.nSex = 0;
                }
            }
        });
        // Taps cycle nABO 1 A, 2 B, 3 O, 4 AB and back to 1; any other value, including 0, leaves
        // label and value unchanged on tap.
        tvABO.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(creatingBaby.nABO == 1){
                    tvABO.setText("B");
                    creatingBaby.nABO = 2;
                }else if(creatingBaby.nABO == 2){
                    tvABO.setText("O");
                    creatingBaby.nABO = 3;
                }else if(creatingBaby.nABO == 3){
                    tvABO.setText("AB");
                    creatingBaby.nABO = 4;
                }else if(creatingBaby.nABO == 4){
                    tvABO.setText("A");
                    creatingBaby.nABO = 1;
                }
            }
        });
        // Initial label for nABO; outside 1 to 4 the layout's own text stays.
        if(creatingBaby.nABO == 1){
            tvABO.setText("A");
        }else if(creatingBaby.nABO == 2){
            tvABO.setText("B");
        }else if(creatingBaby.nABO == 3){
            tvABO.setText("O");
        }else if(creatingBaby.nABO == 4){
            tvABO.setText("AB");
        }
		tvZodiac.setInputType(InputType.TYPE_NULL);
		tvZodiac.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CharSequence array[] = { mAct.getString(BabyMCCalculator.getZodiacStringId(0)), mAct.getString(BabyMCCalculator.getZodiacStringId(1)),
						mAct.getString(BabyMCCalculator.getZodiacStringId(2)), mAct.getString(BabyMCCalculator.getZodiacStringId(3)),
						mAct.getString(BabyMCCalculator.getZodiacStringId(4)), mAct.getString(BabyMCCalculator.getZodiacStringId(5)),
						mAct.getString(BabyMCCalculator.getZodiacStringId(6)), mAct.getString(BabyMCCalculator.getZodiacStringId(7)),
						mAct.getString(BabyMCCalculator.getZodiacStringId(8)), mAct.getString(BabyMCCalculator.getZodiacStringId(9)),
						mAct.getString(BabyMCCalculator.getZodiacStringId(10)), mAct.getString(BabyMCCalculator.getZodiacStringId(11)) };
				// With no sign chosen (-1) the row to preselect is computed from the birth date,
				// raising the 0-based Calendar month by 1; the chosen row index is stored
				// directly, the same number passed to getZodiacStringId above.
				int nZodiacSign = -1;
				if (creatingBaby.nZodiacSign == -1) {
					nZodiacSign = BabyMCCalculator.getZodiac(creatingBaby.dBirthDate.get(Calendar.YEAR),
							creatingBaby.dBirthDate.get(Calendar.MONTH) + 1,
							creatingBaby.dBirthDate.get(Calendar.DATE));
				} else {
					nZodiacSign = creatingBaby.nZodiacSign;
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mAct);

				builder.setSingleChoiceItems(array, nZodiacSign, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						creatingBaby.nZodiacSign = which;
						tvZodiac.setText(BabyMCCalculator.getZodiacStringId(creatingBaby.nZodiacSign));
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		tvConstellation.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				CharSequence array[] = { mAct.getString(BabyMCCalculator.getConstellationStringId(0)), mAct.getString(BabyMCCalculator.getConstellationStringId(1)),
						mAct.getString(BabyMCCalculator.getConstellationStringId(2)), mAct.getString(BabyMCCalculator.getConstellationStringId(3)),
						mAct.getString(BabyMCCalculator.getConstellationStringId(4)), mAct.getString(BabyMCCalculator.getConstellationStringId(5)),
						mAct.getString(BabyMCCalculator.getConstellationStringId(6)), mAct.getString(BabyMCCalculator.getConstellationStringId(7)),
						mAct.getString(BabyMCCalculator.getConstellationStringId(8)), mAct.getString(BabyMCCalculator.getConstellationStringId(9)),
						mAct.getString(BabyMCCalculator.getConstellationStringId(10)), mAct.getString(BabyMCCalculator.getConstellationStringId(12)) };

				// the list has 12 entries, constellation 12 is shown at position 11
				int nConstellation = -1;
				// -1 means none chosen yet, so the birth date decides the preselected row.
				if (creatingBaby.nConstellation == -1) {
					nConstellation = BabyMCCalculator.getConstellation(creatingBaby.dBirthDate.get(Calendar.YEAR),
							creatingBaby.dBirthDate.get(Calendar.MONTH) + 1,
							creatingBaby.dBirthDate.get(Calendar.DATE));
					if(nConstellation == 12){
						nConstellation = 11;
					}
				} else {
					nConstellation = creatingBaby.nConstellation;
					if(nConstellation == 12){
						nConstellation = 11;
					}
				}
				AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
				builder.setSingleChoiceItems(array, nConstellation, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {

						creatingBaby.nConstellation = which;
						// Reverse of the row mapping, so the stored value is 12, never 11.
						if(which == 11){
							creatingBaby.nConstellation = 12;
						}
						tvConstellation.setText(BabyMCCalculator.getConstellationStringId(creatingBaby.nConstellation));
						dialog.cancel();
					}
				});
				AlertDialog alert = builder.create();
				alert.show();
			}
		});

		// Picking a widget picture goes through the activity with PICK_FROM_GALLERY; the result is
		// delivered to the activity.
		ivWidget.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent intent = new Intent(Intent.ACTION_PICK);
				intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "vnd.android.cursor.dir/image");
				mAct.startActivityForResult(intent, BabyMC.requestCode.PICK_FROM_GALLERY);
			}
		});
		tvBirth.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Below Lollipop the platform DatePickerDialog is used; from Lollipop on a spinner
				// picker bounded by year 1900 and year 2200, month 0, day 1, with 0-based months
				// as Calendar uses. Both report to listeners that write into creatingBaby.
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
					DatePickerDialog dateDlg = new DatePickerDialog(mAct, m_DateSetListener,
							creatingBaby.dBirthDate.get(Calendar.YEAR), creatingBaby.dBirthDate.get(Calendar.MONTH),
							creatingBaby.dBirthDate.get(Calendar.DATE));
					dateDlg.show();
				} else {
					new SpinnerDatePickerDialogBuilder().context(mAct).callback(m_DateHoloListener)
                            .spinnerTheme(R.style.NumberPickerStyle)
							.defaultDate(creatingBaby.dBirthDate.get(Calendar.YEAR),
									creatingBaby.dBirthDate.get(Calendar.MONTH),
									creatingBaby.dBirthDate.get(Calendar.DATE))
							.maxDate(2200, 0, 1).minDate(1900, 0, 1).build()
							.show();
				}
			}
		});
		if (object != null) {
			etName.setText(creatingBaby.sName);
			// The preview shows the record's picture through getRoundedProfile; nothing is set
			// when the record has no bitmap.
			if (object.bmPicture != null) {
				ivWidget.setImageBitmap(BabyMCBitmap.getRoundedProfile(mAct, object.bmPicture));
			}
		}
		tvBirth.setText(PR.getDisplayYMDY(mAct, creatingBaby.dBirthDate, false));
		btnOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
                // While a loaded ad is showing the working state is already cleared, so further
                // taps are ignored.
                if(mbOkLock){
                    return;
                }
				String name = etName.getText().toString();
				// An empty name aborts with a toast and keeps the dialog open.
				if (name.length() == 0) {
					Toast.makeText(mAct, R.string.Please_enter_name,
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (creatingBaby == null) {
					dialog.dismiss();
					Toast.makeText(mAct, "Input Error", Toast.LENGTH_SHORT).show();
					return;
				}
                // Entering SHA1 as the name shows the SHA-1 digest of the app's first signing
                // certificate instead of saving. Each byte becomes two lowercase hex digits and a
                // colon: 0x0A gives 10 + 256 = 266, hex 10a, and dropping the first character
                // leaves 0a; byte -1 masks to 255, plus 256 is 511, hex 1ff, leaving ff.
                if(name.equals("SHA1")){
                    Context mainContext = mAct.getApplicationContext();
                    PackageManager pm = mainContext.getPackageManager();
                    String packageName = mainContext.getPackageName();
                    int flags = PackageManager.GET_SIGNATURES;

                    String str = null;

                    try {
                        PackageInfo packageInfo = pm.getPackageInfo(packageName, flags);
                        Signature[] signatures = packageInfo.signatures;
                        byte[] cert = signatures[0].toByteArray();

                        MessageDigest md = MessageDigest.getInstance("SHA1");
                        md.update(cert);
                        byte[] digest = md.digest();

                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < digest.length; i++) {
                            sb.append(Integer.toString((digest[i] & 0xFF) + 0x100, 16).substring(1) + ":");
                        }
                        str = sb.toString();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    } catch (NoSuchAlgorithmException e) {
                        e.printStackTrace();
                    }
                    new AlertDialog.Builder(mAct)
                            .setTitle("SHA1")
                            .setMessage(str)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            })
                            .setCancelable(true)
                            .create().show();
                    return;
                }
				creatingBaby.sName = name;

                //		SD카드가 마운트 되어있는지 확인
                if(Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){

                    Environment.getExternalStorageDirectory().getAbsolutePath();

                    // The temporary picked image is deleted once saving starts.
                    File tempFile = null;
                    if(PR.mBabyEditPopup != null && PR.mBabyEditPopup.mTempImgPath != null){
                        tempFile = new File(PR.mBabyEditPopup.mTempImgPath);
                        if(tempFile != null && tempFile.exists()){
                            tempFile.delete();
                        }
                        if(PR.mBabyEditPopup != null){
                            PR.mBabyEditPopup.mTempImgPath = null;
                        }
                    }
                    boolean bUpdateAlarm = false;
				// New baby: the day count and its month and day split are derived from the birth
				// date, and zodiac and constellation are filled from it only when still -1.
				if (!isModifyData) {
					creatingBaby.nBornedDay = BabyMCCalculator.getPassDay(creatingBaby.dBirthDate.get(Calendar.YEAR),
							creatingBaby.dBirthDate.get(Calendar.MONTH) + 1, creatingBaby.dBirthDate.get(Calendar.DATE));
					creatingBaby.nMonth = BabyMCCalculator.getPassMonth(creatingBaby.nBornedDay);
					creatingBaby.nDay = BabyMCCalculator.getPassDayMinusMonth(creatingBaby.nBornedDay);
					if (creatingBaby.nZodiacSign == -1) {
						creatingBaby.nZodiacSign = BabyMCCalculator.getZodiac(creatingBaby.dBirthDate.get(Calendar.YEAR),
								creatingBaby.dBirthDate.get(Calendar.MONTH) + 1,
								creatingBaby.dBirthDate.get(Calendar.DATE));
					}
					if (creatingBaby.nConstellation == -1) {
						creatingBaby.nConstellation = BabyMCCalculator.getConstellation(creatingBaby.dBirthDate.get(Calendar.YEAR),
								creatingBaby.dBirthDate.get(Calendar.MONTH) + 1,
								creatingBaby.dBirthDate.get(Calendar.DATE));
					}
                    bUpdateAlarm = true;
					// The picture file names below use nChildId as it stands after addBaby; each
					// picture is written three times through BabyMCBitmap, as mybaby_ id .png plus
					// a w and a c variant.
					mAct.dataMgr.addBaby(mAct.babyList, creatingBaby);
					if (creatingBaby.bmPicture != null) {
						creatingBaby.sImgPath = "mybaby_" + creatingBaby.nChildId + ".png";
						BabyMCBitmap.copyFileToPeakage(mAct, creatingBaby.bmPicture, creatingBaby.sImgPath);
						BabyMCBitmap.widgetFile(mAct, creatingBaby.bmPicture, "mybaby_" + creatingBaby.nChildId + "w.png");
                        BabyMCBitmap.getRoundedCornerBitmap(mAct, creatingBaby.bmPicture, "mybaby_" + creatingBaby.nChildId + "c.png");
					}
					// The last argument packs sex and blood type as nSex + nABO * 10; example:
					// nSex 1 and nABO 3 give 31.
					mAct.dataMgrEX.addBabyEX(creatingBaby.nChildId, creatingBaby.nZodiacSign,
								creatingBaby.nConstellation, creatingBaby.nSex +
                                        (creatingBaby.nABO * 10));
				        if(creatingBaby.mMainImgData == null){
							creatingBaby.mMainImgData = new MainImgData();
						}
                    // All ten slot paths are cleared first, so slots past the current list length
                    // end with no path. Example: 4 images fill paths 0 to 3 and leave 4 to 9 null.
                    for(int n = 0 ; n < 10; n ++) {
                        creatingBaby.mMainImgData.sImgPath[n] = null;
                    }
                    if(PRVideo.mSelectedImageList.size() > 0) {
                        for (int n = 0; n < PRVideo.mSelectedImageList.size(); n++) {
                            // List position n becomes slot n named babywidget_id plus child id
                            // plus n, so id 7 slot 2 gives babywidget_id72.jpg. An mId -1 entry
                            // has a stored file, found by bitmap identity against bmPicture and
                            // moved from its old slot to n; mId -2 writes its bitmap; any other id
                            // copies through PRVideo by list index.
                            creatingBaby.mMainImgData.sImgPath[n] = "babywidget_id" + creatingBaby.nChildId + "" + n +
                                    ".jpg";
                            if (PRVideo.mSelectedImageList.get(n).mId == -1) {
                                int nIdx = -1;
                                for (int k = 0; k < 10; k++) {
                                    if (creatingBaby.mMainImgData.bmPicture[k] == PRVideo.mSelectedImageList.get(n).mBitmap) {
                                        nIdx = k;
                                    }
                                }
                                renamePicFile(creatingBaby.nChildId, nIdx, n);
                            } else if (PRVideo.mSelectedImageList.get(n).mId == -2) {
                                BabyMCBitmap.copyFileToPeakage(mAct, PRVideo.mSelectedImageList.get(n).mBitmap, creatingBaby.mMainImgData.sImgPath[n]);
                            } else {
                                PRVideo.copyFileToPeakage(mAct, n, creatingBaby.mMainImgData.sImgPath[n]);
                            }
                        }
                    }
                    // The list entry with the same child id gets the new main image data, so the
                    // in-memory list and the stored data both hold the new slot paths.
                    MyBabyData data = null;
                    for(int k = 0; k < mAct.babyList.size() ; k ++){
                        data = mAct.babyList.get(k);
                        if(data.nChildId == creatingBaby.nChildId){
                            data.mMainImgData = creatingBaby.mMainImgData;
                            break;
                        }
                    }
							mAct.dataMgr.editMainImgData(creatingBaby.nChildId, creatingBaby.mMainImgData);
						listener.onExit(true);
						// The first registered baby gets the long registered_baby_more toast;
						// later additions get the short confirmation.
						if (mAct.babyList.size() == 1) {
							Toast.makeText(mAct,
									mAct.getString(R.string.registered_baby_more),
									Toast.LENGTH_LONG).show();
						} else {
							Toast.makeText(mAct,
									mAct.getString(R.string.baby_has_been_registered),
									Toast.LENGTH_SHORT).show();
                        }
				} else{
                    if(mbWidgetImgChanged) {
                        if (creatingBaby.bmPicture != null) {
                            creatingBaby.sImgPath = "mybaby_" + creatingBaby.nChildId + ".png";
                            BabyMCBitmap.copyFileToPeakage(mAct, creatingBaby.bmPicture, creatingBaby.sImgPath);
                            BabyMCBitmap.widgetFile(mAct, creatingBaby.bmPicture, "mybaby_" + creatingBaby.nChildId + "w.png");
                            BabyMCBitmap.getRoundedCornerBitmap(mAct, creatingBaby.bmPicture, "mybaby_" + creatingBaby.nChildId + "c.png");
                        }
                    }
					// nPos stays 0 when no list entry has this child id, and modifyBaby then
					// receives index 0.
					int nPos = 0;
					int nBabyCount = mAct.babyList.size();
					for (int i = 0; i < nBabyCount; i++) {
						if (mAct.babyList.get(i).nChildId == creatingBaby.nChildId) {
							nPos = i;
							break;
						}
					}
					mAct.dataMgr.modifyBaby(mAct.babyList, nPos, creatingBaby);
					
					// A record without an extra entry gets one added, which also triggers the
					// alarm refresh; an existing entry is updated with the same packed sex and
					// blood value.
					if (mAct.dataMgrEX.getBabyEX(creatingBaby.nChildId) == null) {
						mAct.dataMgrEX.addBabyEX(creatingBaby.nChildId, creatingBaby.nZodiacSign,
								creatingBaby.nConstellation, creatingBaby.nSex +
                                        (creatingBaby.nABO * 10));
                        bUpdateAlarm = true;
					} else {
						mAct.dataMgrEX.modifyBabyEX(creatingBaby.nChildId, creatingBaby.nZodiacSign,
								creatingBaby.nConstellation, creatingBaby.nSex +
                                        (creatingBaby.nABO * 10));
					}
                    // Only a changed year, month or date, compared with the snapshot in mTempCal,
                    // rebuilds this baby's anniversaries by deleting them and re-initialising from
                    // the new birth date.
                    if (creatingBaby.dBirthDate.get(Calendar.YEAR) != mTempCal.get(Calendar.YEAR)
                            || creatingBaby.dBirthDate.get(Calendar.MONTH) != mTempCal.get(Calendar.MONTH)
                            || creatingBaby.dBirthDate.get(Calendar.DATE) != mTempCal.get(Calendar.DATE)) {
						mAct.dataMgr.deleteAniversaryByBabyId(creatingBaby.nChildId);
						mAct.dataMgr.initAniversary(creatingBaby.dBirthDate, creatingBaby.nChildId);
					}
                    if(creatingBaby.mMainImgData == null){
                        creatingBaby.mMainImgData = new MainImgData();
                    }
                    for (int n = 0; n < 10; n++) {
                        creatingBaby.mMainImgData.sImgPath[n] = null;
                    }
                    // Same slot rewriting as in the new-baby branch; here the mId -1 entries come
                    // from the existing slots, so reordering moves files. Example: an image from
                    // slot 3 shown at position 1 is renamed from slot 3's name to slot 1's.
                    if (PRVideo.mSelectedImageList.size() > 0) {
                        if(creatingBaby.mMainImgData == null){
                            creatingBaby.mMainImgData = new MainImgData();
                        }
                        for (int n = 0; n < PRVideo.mSelectedImageList.size(); n++) {
                            creatingBaby.mMainImgData.sImgPath[n] = "babywidget_id" + creatingBaby.nChildId + "" + n +
                                    ".jpg";
                            if (PRVideo.mSelectedImageList.get(n).mId == -1) {
                                int nIdx = -1;
                                for (int k = 0; k < 10; k++) {
                                    if (creatingBaby.mMainImgData.bmPicture[k] == PRVideo.mSelectedImageList.get(n).mBitmap) {
                                        nIdx = k;
                                    }
                                }
                                renamePicFile(creatingBaby.nChildId, nIdx, n);
                            } else if (PRVideo.mSelectedImageList.get(n).mId == -2) {
                                BabyMCBitmap.copyFileToPeakage(mAct, PRVideo.mSelectedImageList.get(n).mBitmap, creatingBaby.mMainImgData.sImgPath[n]);
                            } else {
                                PRVideo.copyFileToPeakage(mAct, n, creatingBaby.mMainImgData.sImgPath[n]);
                            }
                        }
                    }
                    MyBabyData data = null;
                    for(int k = 0; k < mAct.babyList.size() ; k ++){
                        data = mAct.babyList.get(k);
                        if(data.nChildId == creatingBaby.nChildId){
                            data.mMainImgData = creatingBaby.mMainImgData;
                            break;
                        }
                    }
                    mAct.dataMgr.editMainImgData(creatingBaby.nChildId, creatingBaby.mMainImgData);
                    listener.onExit(false);
					Toast.makeText(mAct,
							mAct.getString(R.string.baby_has_been_modified),
							Toast.LENGTH_SHORT).show();
				}
                    // The status bar alarm is refreshed after every addition and after an edit
                    // that had to create the extra entry.
                    if(bUpdateAlarm){
                        PR.barAlarmUpdate(mAct, mAct.dataMgr);
                    }
                    // Cleanup runs before the ad or the dismiss, so the state is already released
                    // when the ad's close callback dismisses the dialog.
                    PRVideo.close();
				m_dialog = null;
				if (creatingBaby != null) {
					creatingBaby.bmPicture = null;
					creatingBaby = null;
				}
				mAct.mImageCaptureUri = null;
				mAct.mAniPause = false;

                // A loaded interstitial is shown and its onAdClosed dismisses the dialog;
                // otherwise, including when no ad was requested or it has not loaded yet, the
                // dialog closes at once.
                if (interstitial != null && interstitial.isLoaded()) {
                    mbOkLock = true;
                    interstitial.show();
                } else {
                    dialog.dismiss();
                }
                }else{
                    // Without mounted external storage nothing is saved and the dialog stays open.
                    Toast.makeText(mAct, R.string.used_as_mass_storage,
                            Toast.LENGTH_SHORT).show();
                }
			}
		});
		// Back and outside taps cannot close the dialog; it ends only through the close button,
		// OK, or the ad callback.
		dialog.setCancelable(false);
		dialog.show();
	}
    /**
     * Set when the ad is shown so that OK cannot run a second save on cleared state.
     */
    boolean mbOkLock = false;
	/**
	 * Created only on the openings the alternating counters select; null otherwise.
	 */
	InterstitialAd interstitial = null;
	/**
	 * Used by the platform picker below Lollipop; the month is 0-based as Calendar expects, so it
	 * is stored without adjustment.
	 */
	DatePickerDialog.OnDateSetListener m_DateSetListener = new DatePickerDialog.OnDateSetListener() {
		public void onDateSet(DatePicker view, int year, int monthOfYear,
				int dayOfMonth) {
			if (creatingBaby != null) {
				creatingBaby.dBirthDate.set(Calendar.YEAR, year);
				creatingBaby.dBirthDate.set(Calendar.MONTH, monthOfYear);
				creatingBaby.dBirthDate.set(Calendar.DATE, dayOfMonth);
				tvBirth.setText(PR.getDisplayYMDY(mAct, creatingBaby.dBirthDate, false));
			}
		}
	};
	/**
	 * Binds the dialog's views to the fields and wires the slideshow toggle; needs the content
	 * view set first.
	 */
	private void initRes() {
		ivWidget = (ImageView) m_dialog.findViewById(R.id.imageView1);
		etName = (EditText) m_dialog.findViewById(R.id.editText1);
		tvBirth = (TextView) m_dialog.findViewById(R.id.textView4);
		tvSex = (TextView) m_dialog.findViewById(R.id.textView7);
		tvABO = (TextView) m_dialog.findViewById(R.id.TextView06);
		tvZodiac = (TextView) m_dialog.findViewById(R.id.textView10);
		tvConstellation = (TextView) m_dialog.findViewById(R.id.TextView10);
		ivCheckSlideShow = (ImageView) m_dialog.findViewById(R.id.imageView2);
		listView = (HorizontalListView) m_dialog.findViewById(R.id.listview);
		btnOk = (Button) m_dialog.findViewById(R.id.button1);
		TextView textView = (TextView) m_dialog.findViewById(R.id.textView1);
		textView.setBackgroundColor(PR.theme_color);
        ivCheckSlideShow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Main image data is created on demand so the toggle works for a baby with no
                // slide images yet.
                if(creatingBaby.mMainImgData == null) {
                    creatingBaby.mMainImgData = new MainImgData();
                }
                if(creatingBaby.mMainImgData.nSlideShow == 1){
                    creatingBaby.mMainImgData.nSlideShow = 0;
                    // The flag is also written to the original record's main image data, so it
                    // changes there at once, before OK.
                    if(mData != null && mData.mMainImgData != null) {
                        mData.mMainImgData.nSlideShow = 0;
                    }
                    PR.setCheck(ivCheckSlideShow, 0);
                }else{
                    creatingBaby.mMainImgData.nSlideShow = 1;
                    if(mData != null && mData.mMainImgData != null) {
                        mData.mMainImgData.nSlideShow = 1;
                    }
                    PR.setCheck(ivCheckSlideShow, 1);
                }
            }
        });
	}
	/**
	 * Spinner picker counterpart of m_DateSetListener, used from Lollipop on, with the same
	 * 0-based month and null check.
	 */
	com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener m_DateHoloListener = new com.tsongkha.spinnerdatepicker.DatePickerDialog.OnDateSetListener() {

		@Override
		public void onDateSet(
				com.tsongkha.spinnerdatepicker.DatePicker view,
				int year, int monthOfYear, int dayOfMonth) {
			if (creatingBaby != null) {
				creatingBaby.dBirthDate.set(Calendar.YEAR, year);
				creatingBaby.dBirthDate.set(Calendar.MONTH, monthOfYear);
				creatingBaby.dBirthDate.set(Calendar.DATE, dayOfMonth);
				tvBirth.setText(PR.getDisplayYMDY(mAct, creatingBaby.dBirthDate, false));
			}
		}
	};
    public HorizontalListView mPicList = null;
    /**
     * Adapter for listView, created in onPrecess and notified after each removal.
     */
    public HAdapter mAdapter = null;
    /**
     * Moves a stored slot image from index nSrc to nDst within this baby's files. It does nothing
     * when the indexes are equal or the source cannot be opened, and the source file is deleted
     * only after the whole copy has been written.
     */
    public void renamePicFile(int nId, int nSrc, int nDst) {
        // Equal indexes return at once: opening the same name for output while reading it and then
        // deleting it would destroy the image.
        if(nSrc == nDst){
            return;
        }
        String sOldName = "babywidget_id" + nId + "" + nSrc +
                ".jpg";
        String sNewName = "babywidget_id" + nId + "" + nDst +
                ".jpg";
        FileInputStream fis = null;
        try {
            fis = mAct.openFileInput(sOldName);
            fis.getFD();
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        try {
            FileOutputStream fos = mAct.openFileOutput(sNewName, Context.MODE_PRIVATE);
            try {
                byte[] imgbuf = new byte[4096];
                // Copies in 4096-byte chunks until read returns -1; both streams are closed in
                // finally even if a write fails.
                for(int lImgfile = 0; (lImgfile = fis.read(imgbuf)) >= 0;)
                {
                    fos.write(imgbuf, 0, lImgfile);
                }
            }
            finally {
                fis.close();
                fos.close();
            }
            // An IOException from the copy or the closes skips this delete and is swallowed,
            // leaving the old file and possibly a partly written new one.
            mAct.deleteFile(sOldName);
        } catch (IOException e) {
        }
    }
    /**
     * Renders PRVideo.mSelectedImageList as a horizontal strip: image cells with a delete mark,
     * plus one trailing camera cell while fewer than ten images are held.
     */
    public class HAdapter extends BaseAdapter {

        Context maincon;

        LayoutInflater Inflater;
        public HAdapter(Context context) {// 초기화
            maincon = context;
            Inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() { // 그리드뷰 아이템 개수
            // Count is images plus the add cell, capped at 10: 3 images give 4 cells, 9 give 10,
            // and 10 give 10 with no add cell.
            if(PRVideo.mSelectedImageList == null){
                return 0;
            }
            int count = PRVideo.mSelectedImageList.size() + 1;
            if(count > 10){
                count = 10;
            }
            return count;
        }

        /**
         * No item objects or ids are used; the click listener reads the shared list by position
         * directly.
         */
        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {
            return 0;
        }

        @Override
        public View getView(int index, View view, ViewGroup viewGroup) {

            final Context context = viewGroup.getContext();

            LayoutInflater inflater = LayoutInflater.from(context);
            // A fresh view is inflated on every call; the recycled view argument is not reused.
            View gridView = inflater.inflate(R.layout.viewitem, null);

            ImageView imageview = (ImageView) gridView.findViewById(R.id.image);
            ImageView delete = (ImageView) gridView.findViewById(R.id.imageView1);
            // At ten images every index is an image; otherwise index size is the camera cell. A
            // bitmap is loaded from mFilePath only when missing and kept on the entry for later
            // calls.
            if(PRVideo.mSelectedImageList.size() == 10){
                delete.setVisibility(View.VISIBLE);
                PRImageData imgData = PRVideo.mSelectedImageList.get(index);
                if(imgData.mBitmap == null){
                    imgData.mBitmap = mAct.getBitmap(imgData.mFilePath);
                }
                imageview.setImageBitmap(imgData.mBitmap);
            }else if(PRVideo.mSelectedImageList.size() == index){
                delete.setVisibility(View.INVISIBLE);
                imageview.setImageResource(R.drawable.camera_icon);
            }else{
                delete.setVisibility(View.VISIBLE);
                PRImageData imgData = PRVideo.mSelectedImageList.get(index);
                if(imgData.mBitmap == null){
                    imgData.mBitmap = mAct.getBitmap(imgData.mFilePath);
                }
                imageview.setImageBitmap(imgData.mBitmap);
            }
            return gridView;
        }
    }
}
