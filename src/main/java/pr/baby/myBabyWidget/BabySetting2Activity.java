/*
 * Lets the user change how the home-screen widget looks and behaves for the current child, and
 * previews each choice on a mock widget in the layout. onCreate loads the child's WidgetData from
 * PR.mMainAct.dataMgrEX, or creates and adds one if none exists. initRes then binds the preview
 * views and initSetting paints them, and a three-row list offers a status-bar alarm toggle, an
 * alarm option and an icon picker. Every handler shares and changes the one mWidgetData object.
 * Colour and alpha edits are saved to dataMgrEX by onBackPressed, which then broadcasts an update
 * to both widget providers, or earlier along with any list action, since runTopBar and
 * runAlarmSetting save the whole object at once.
 */
package pr.baby.myBabyWidget;

import android.app.AlertDialog;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Locale;

import pr.lib.prapp.PRAd;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Most view fields below stay null until onCreate, initRes or the list adapter fills them.
 */
public class BabySetting2Activity extends PRAdActivity {
	SharedPreferences prefs;

	 /**
	  * The default locale and its language code are read once, when the activity object is built,
	  * so a later locale change does not reach these fields.
	  */
	 Locale lo     = Locale.getDefault();
	 String languages = lo.getLanguage();
	 String KOREAN = "ko";

	/**
	 * Adapter and list for the three setting rows; runTopBar calls
	 * m_adapter.notifyDataSetChanged() to redraw the check mark.
	 */
	MyListAdapter m_adapter = null;
	ListView bt = null;

	TextView tvTitle = null;
	TextView tvSubTitle = null;

	/**
	 * Views of the mock widget preview; their background and text colours mirror mWidgetData.
	 */
	RelativeLayout rlWidgetBack = null;
	TextView tvWidgetName = null;
	TextView tvWidgetWord1 = null;
	TextView tvWidgetWord2 = null;
	TextView tvWidgetWord3 = null;
	TextView tvWidgetEtc = null;

	/**
	 * Swatches showing the current colours. Tapping the name, word or etc swatch opens a colour
	 * picker, while tapping tvBackColor cycles the background colour.
	 */
	TextView tvBackColor = null;
	TextView tvNameColor = null;
	TextView tvWordColor = null;
	TextView tvEtcColor = null;

	/**
	 * Label showing the background alpha as a percentage; tapping it steps the alpha.
	 */
	TextView tvBackAlphaBtn = null;

	PRAd prAd = null;
	
	/**
	 * The child's widget settings, shared by every handler here. onCreate loads or creates them
	 * before initRes and initSetting run.
	 */
	WidgetData mWidgetData = null;
	
	/**
	 * Row views captured by MyListAdapter.getView, so runAlarmSetting and setNotiIcon can update a
	 * visible row without rebuilding the list. They stay null until the list has drawn those rows.
	 */
	TextView mAlarmTv = null;
	ImageView mCheckImg = null;
	ImageView mNotiImg = null;
	/**
	 * Binds the preview and swatch views and attaches their click handlers. It must run after
	 * setContentView, and the handlers read mWidgetData, which onCreate sets before calling this.
	 */
	private void initRes()
	{
		rlWidgetBack = (RelativeLayout)findViewById(R.id.widget);
		tvWidgetName = (TextView)findViewById(R.id.textView3);
		tvWidgetWord1 = (TextView)findViewById(R.id.TextView04);
		tvWidgetWord2 = (TextView)findViewById(R.id.TextView05);
		tvWidgetWord3 = (TextView)findViewById(R.id.TextView06);
		tvWidgetEtc = (TextView)findViewById(R.id.TextView07);

		tvBackColor = (TextView)findViewById(R.id.backColorTV);
		tvNameColor = (TextView)findViewById(R.id.nameColorTV);
		tvWordColor = (TextView)findViewById(R.id.wordColorTV);
		tvEtcColor = (TextView)findViewById(R.id.etc1ColorTV);

		tvBackAlphaBtn = (TextView)findViewById(R.id.textView9);
		tvBackAlphaBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A transparent background (colour 4) has no alpha variants, so taps are ignored
				// in that state.
				if(mWidgetData.nBackColor == 4)
					return;
				
				// Steps the alpha 20 to 35 to 50 to 65 to 80, then wraps back to 20. A value
				// outside these five is left unchanged and is then drawn with the 80 drawable and
				// label by the else branches below.
				if(mWidgetData.nBackAlpha == 20)
					mWidgetData.nBackAlpha = 35;
				else if(mWidgetData.nBackAlpha == 35)
					mWidgetData.nBackAlpha = 50;
				else if(mWidgetData.nBackAlpha == 50)
					mWidgetData.nBackAlpha = 65;
				else if(mWidgetData.nBackAlpha == 65)
					mWidgetData.nBackAlpha = 80;
				else if(mWidgetData.nBackAlpha == 80)
					mWidgetData.nBackAlpha = 20;
				
				// Redraws the preview with the drawable named by colour letter (b, w, g, o) and
				// alpha, updates the label and resets the swatch. Example: green (2) at alpha 50
				// becomes 65, giving widget_back_g65, the label 65% and swatch #9edd13.
				if(mWidgetData.nBackColor == 0)
				{
					if(mWidgetData.nBackAlpha == 20)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b20);
						tvBackAlphaBtn.setText("20%");
					}
					else if(mWidgetData.nBackAlpha == 35)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b35);
						tvBackAlphaBtn.setText("35%");
					}
					else if(mWidgetData.nBackAlpha == 50)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b50);
						tvBackAlphaBtn.setText("50%");
					}
					else if(mWidgetData.nBackAlpha == 65)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b65);
						tvBackAlphaBtn.setText("65%");
					}
					else
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b80);
						tvBackAlphaBtn.setText("80%");
					}
					// The swatch colours for colours 0 to 3 are black, white, #9edd13 and #eb7604,
					// the same in all three mapping blocks of this class.
					tvBackColor.setBackgroundColor(Color.BLACK);
				}
				else if(mWidgetData.nBackColor == 1)
				{
					if(mWidgetData.nBackAlpha == 20)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w20);
						tvBackAlphaBtn.setText("20%");
					}
					else if(mWidgetData.nBackAlpha == 35)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w35);
						tvBackAlphaBtn.setText("35%");
					}
					else if(mWidgetData.nBackAlpha == 50)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w50);
						tvBackAlphaBtn.setText("50%");
					}
					else if(mWidgetData.nBackAlpha == 65)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w65);
						tvBackAlphaBtn.setText("65%");
					}
					else
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w80);
						tvBackAlphaBtn.setText("80%");
					}
					tvBackColor.setBackgroundColor(Color.WHITE);
				}
				else if(mWidgetData.nBackColor == 2)
				{
					if(mWidgetData.nBackAlpha == 20)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g20);
						tvBackAlphaBtn.setText("20%");
					}
					else if(mWidgetData.nBackAlpha == 35)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g35);
						tvBackAlphaBtn.setText("35%");
					}
					else if(mWidgetData.nBackAlpha == 50)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g50);
						tvBackAlphaBtn.setText("50%");
					}
					else if(mWidgetData.nBackAlpha == 65)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g65);
						tvBackAlphaBtn.setText("65%");
					}
					else
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g80);
						tvBackAlphaBtn.setText("80%");
					}
					tvBackColor.setBackgroundColor(Color.parseColor("#9edd13"));
				}
				else if(mWidgetData.nBackColor == 3)
				{
					if(mWidgetData.nBackAlpha == 20)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o20);
						tvBackAlphaBtn.setText("20%");
					}
					else if(mWidgetData.nBackAlpha == 35)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o35);
						tvBackAlphaBtn.setText("35%");
					}
					else if(mWidgetData.nBackAlpha == 50)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o50);
						tvBackAlphaBtn.setText("50%");
					}
					else if(mWidgetData.nBackAlpha == 65)
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o65);
						tvBackAlphaBtn.setText("65%");
					}
					else
					{
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o80);
						tvBackAlphaBtn.setText("80%");
					}
					tvBackColor.setBackgroundColor(Color.parseColor("#eb7604"));
				}
			}
		});
		
		// Each colour swatch opens an AmbilWarnaDialog seeded with the current colour. Only onOk
		// writes the new colour into mWidgetData and the preview; cancelling leaves everything as
		// it was.
		tvEtcColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AmbilWarnaDialog dig = new AmbilWarnaDialog(BabySetting2Activity.this, mWidgetData.nEtc1Color, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						mWidgetData.nEtc1Color = color;
						tvWidgetEtc.setTextColor(color);
						tvEtcColor.setBackgroundColor(color);						
					}
					
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						
					}
				});
				dig.show();
			}
		});
		// The word colour applies to all three word lines of the preview at once.
		tvWordColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AmbilWarnaDialog dig = new AmbilWarnaDialog(BabySetting2Activity.this, mWidgetData.nWordColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						mWidgetData.nWordColor = color;
						tvWidgetWord1.setTextColor(color);
						tvWidgetWord2.setTextColor(color);
						tvWidgetWord3.setTextColor(color);
						tvWordColor.setBackgroundColor(color);						
					}
					
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						
					}
				});
				dig.show();				
			}
		});
		tvNameColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				AmbilWarnaDialog dig = new AmbilWarnaDialog(BabySetting2Activity.this, mWidgetData.nNameColor, new AmbilWarnaDialog.OnAmbilWarnaListener() {
					
					@Override
					public void onOk(AmbilWarnaDialog dialog, int color) {
						mWidgetData.nNameColor = color;
						tvWidgetName.setTextColor(color);
						tvNameColor.setBackgroundColor(color);						
					}
					
					@Override
					public void onCancel(AmbilWarnaDialog dialog) {
						
					}
				});
				dig.show();					
			}
		});
		
		// Cycles the background colour through 0 to 4 and wraps; for example 4 becomes 5 and is
		// reset to 0 (black). The alpha is kept, so the new colour is drawn at the last chosen
		// alpha, and the alpha label is left as it is.
		tvBackColor.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mWidgetData.nBackColor++;
				if(mWidgetData.nBackColor > 4)
					mWidgetData.nBackColor = 0;
					
				// 0 black, 1 white, 2 green, 3 orange, 4 transparent
				tvBackColor.setVisibility(View.VISIBLE);
				if(mWidgetData.nBackColor == 0)
				{
					if(mWidgetData.nBackAlpha == 20)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b20);
					else if(mWidgetData.nBackAlpha == 35)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b35);
					else if(mWidgetData.nBackAlpha == 50)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b50);
					else if(mWidgetData.nBackAlpha == 65)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b65);
					else
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b80);
					tvBackColor.setBackgroundColor(Color.BLACK);
				}
				else if(mWidgetData.nBackColor == 1)
				{
					if(mWidgetData.nBackAlpha == 20)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w20);
					else if(mWidgetData.nBackAlpha == 35)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w35);
					else if(mWidgetData.nBackAlpha == 50)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w50);
					else if(mWidgetData.nBackAlpha == 65)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w65);
					else
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w80);
					tvBackColor.setBackgroundColor(Color.WHITE);
				}
				else if(mWidgetData.nBackColor == 2)
				{
					if(mWidgetData.nBackAlpha == 20)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g20);
					else if(mWidgetData.nBackAlpha == 35)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g35);
					else if(mWidgetData.nBackAlpha == 50)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g50);
					else if(mWidgetData.nBackAlpha == 65)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g65);
					else
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g80);					
					tvBackColor.setBackgroundColor(Color.parseColor("#9edd13"));
				}
				else if(mWidgetData.nBackColor == 3)
				{					
					if(mWidgetData.nBackAlpha == 20)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o20);
					else if(mWidgetData.nBackAlpha == 35)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o35);
					else if(mWidgetData.nBackAlpha == 50)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o50);
					else if(mWidgetData.nBackAlpha == 65)
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o65);
					else
						rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o80);					

					tvBackColor.setBackgroundColor(Color.parseColor("#eb7604"));
				}
				else
				{
					// Colour 4 gets a fully transparent fill, and the swatch shows white for this
					// state.
					rlWidgetBack.setBackgroundColor(Color.parseColor("#00000000"));
					tvBackColor.setBackgroundColor(Color.WHITE);
				}				
			}
		});
	}

	/**
	 * Saves mWidgetData, asks both widget providers to redraw, then closes with a custom
	 * animation. super.onBackPressed is not called, so the finish() below is what ends the
	 * activity.
	 */
	@Override
	public void onBackPressed() {
		
		// Adds the record when dataMgrEX returns none for this child and modifies it otherwise.
		if(PR.mMainAct.dataMgrEX.getWidgetSetting(PR.mMainAct.mCurBaby.nChildId) == null)
		{
			PR.mMainAct.dataMgrEX.addWidgetSetting(mWidgetData);			
		}
		else
		{
			PR.mMainAct.dataMgrEX.modifyWidgetSetting(mWidgetData);
		}
					
		//widget Update
		AppWidgetManager mAppWidgetManager = AppWidgetManager.getInstance(this);
		// Sends an explicit APPWIDGET_UPDATE broadcast that carries every placed instance id of
		// BabyMCWidget, so the provider handles an update for all of them now. If no instance is
		// placed, the id array is empty.
		Intent mIntentUpdate = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		mIntentUpdate.setClass(this, BabyMCWidget.class);
		int[]mWidgetId = mAppWidgetManager.getAppWidgetIds(new ComponentName(this, BabyMCWidget.class)); 
		mIntentUpdate.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mWidgetId);
		sendBroadcast(mIntentUpdate);
		
		// The same broadcast goes to BabyMCWidget22, whose ids are looked up separately because
		// AppWidgetManager returns ids per provider component.
		AppWidgetManager mAppWidgetManager22 = AppWidgetManager.getInstance(this);
		Intent mIntentUpdate22 = new Intent("android.appwidget.action.APPWIDGET_UPDATE");
		mIntentUpdate22.setClass(this, BabyMCWidget22.class);

		int[]mWidgetId22 = mAppWidgetManager22.getAppWidgetIds(new ComponentName(this, BabyMCWidget22.class)); 
		mIntentUpdate22.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mWidgetId22);
		sendBroadcast(mIntentUpdate22);
		
		// overridePendingTransition has to follow finish() directly to replace the default exit
		// animation with hold and scale_out.
		finish();
		overridePendingTransition(R.anim.hold, R.anim.scale_out);
	}

	/**
	 * Paints the preview, swatches and alpha label from mWidgetData, using the same colour and
	 * alpha mapping as the click handlers. It needs initRes to have bound the views first. An
	 * alpha outside the five steps shows the 80 variant and the 80% label.
	 */
	public void initSetting(){
		if(mWidgetData.nBackColor == 0)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_b80);			
			tvBackColor.setBackgroundColor(Color.BLACK);
		}
		else if(mWidgetData.nBackColor == 1)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_w80);			
			tvBackColor.setBackgroundColor(Color.WHITE);
		}
		else if(mWidgetData.nBackColor == 2)
		{
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_g80);			
			tvBackColor.setBackgroundColor(Color.parseColor("#9edd13"));
		}
		else if(mWidgetData.nBackColor == 3)
		{					
			if(mWidgetData.nBackAlpha == 20)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o20);
			else if(mWidgetData.nBackAlpha == 35)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o35);
			else if(mWidgetData.nBackAlpha == 50)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o50);
			else if(mWidgetData.nBackAlpha == 65)
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o65);
			else
				rlWidgetBack.setBackgroundResource(R.drawable.widget_back_o80);			

			tvBackColor.setBackgroundColor(Color.parseColor("#eb7604"));
		}
		else
		{
			rlWidgetBack.setBackgroundColor(Color.parseColor("#00000000"));
			tvBackColor.setBackgroundColor(Color.WHITE);
		}				
		
							
		// The colour fields hold packed ARGB ints and are used directly as text and swatch
		// colours.
		tvWidgetName.setTextColor(mWidgetData.nNameColor);
		tvNameColor.setBackgroundColor(mWidgetData.nNameColor);
		
		tvWidgetWord1.setTextColor(mWidgetData.nWordColor);
		tvWidgetWord2.setTextColor(mWidgetData.nWordColor);
		tvWidgetWord3.setTextColor(mWidgetData.nWordColor);
		tvWordColor.setBackgroundColor(mWidgetData.nWordColor);
		
		tvWidgetEtc.setTextColor(mWidgetData.nEtc1Color);
		tvEtcColor.setBackgroundColor(mWidgetData.nEtc1Color);
		
		if(mWidgetData.nBackAlpha == 20)
			tvBackAlphaBtn.setText("20%");
		else if(mWidgetData.nBackAlpha == 35)
			tvBackAlphaBtn.setText("35%");
		else if(mWidgetData.nBackAlpha == 50)
			tvBackAlphaBtn.setText("50%");
		else if(mWidgetData.nBackAlpha == 65)
			tvBackAlphaBtn.setText("65%");
		else
			tvBackAlphaBtn.setText("80%");
		
	}
	
	/**
	 * Shows an ad in the R.id.ad container through ShowMeTheBonus, unless prAd is already set.
	 */
	public void AddAdam(){
		if(prAd != null)
			return;					
		ShowMeTheBonus((RelativeLayout)findViewById(R.id.ad));		
	}   


	/**
	 * The order matters here. The layout must be set before any findViewById, mWidgetData must
	 * exist before initSetting reads it, and initRes must bind the views before initSetting paints
	 * them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baby_setting);

		AddAdam();
		
		// Loads this child's settings. When none exist, a new WidgetData is created and added at
		// once, so the code after this point works on a non-null mWidgetData.
		mWidgetData = PR.mMainAct.dataMgrEX.getWidgetSetting(PR.mMainAct.mCurBaby.nChildId);
		if(mWidgetData == null)
		{
			mWidgetData = new WidgetData(PR.mMainAct.mCurBaby.nChildId);
			PR.mMainAct.dataMgrEX.addWidgetSetting(mWidgetData);						
		}

		initRes();
		initSetting();

		tvTitle = (TextView)findViewById(R.id.TextView0111);
		tvSubTitle = (TextView)findViewById(R.id.textView1);
		
		// The title background and subtitle text follow the app's theme colour.
		tvTitle.setBackgroundColor(PR.theme_color);
		tvSubTitle.setTextColor(PR.theme_color);
		
		prefs =  getSharedPreferences("babywidget", Context.MODE_PRIVATE);

		bt = (ListView)findViewById(R.id.ListView01);
		// A transparent cache colour hint keeps the list from drawing the default hint colour over
		// its background while scrolling.
		bt.setCacheColorHint(Color.parseColor("#00000000"));

		m_adapter = new MyListAdapter(this);
		bt.setAdapter(m_adapter);
		bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// getCount fixes the positions at 0 to 2: row 0 toggles the status-bar alarm, row
				// 1 picks the alarm option and row 2 falls to default and opens the icon picker.
				switch(position)
				{
					case 0:
						runTopBar();
						break;
					case 1:
						runAlarmSetting();
						break;
					default:
						runNotiIconPopup();
				}
			}
		});
	}
	
	/**
	 * Stores the chosen icon index as the child's flag in dataMgr, reads the flag back and shows
	 * its icon in row 2, then refreshes the status-bar notification with PR.barAlarmUpdate.
	 * mNotiImg is set when row 2 is drawn, which is before its popup can be opened from that row.
	 */
	public void setNotiIcon(int index)
	{
		PR.mMainAct.dataMgr.setChildFlagData(PR.mMainAct.mCurBaby.nChildId, index);
		int nowIndex = PR.mMainAct.dataMgr.getChildFlagData(PR.mMainAct.mCurBaby.nChildId, index);
		mNotiImg.setImageResource(PR.getNotiIconRes(nowIndex));
		PR.barAlarmUpdate(this, PR.mMainAct.dataMgr);
	}
	
	/**
	 * Opens a borderless dialog of 36 icon buttons. Each tap closes the dialog before applying its
	 * index, so one tap makes exactly one choice.
	 */
	public void runNotiIconPopup()
	{
		MainActivity act = PR.mMainAct;		
		final Dialog dialog = new Dialog(this);
		// Removing the title bar and making the window background transparent leaves only the
		// emotion layout visible.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(this);
		dialog.setContentView(R.layout.emotion);
		TextView tvTitle = (TextView)dialog.findViewById(R.id.textView1);
		// The dialog's own title picks up the theme colour like the activity title.
		tvTitle.setBackgroundColor(PR.theme_color);

		Button btn2 = (Button) dialog.findViewById(R.id.button2);
		Button btn3 = (Button) dialog.findViewById(R.id.Button01);
		Button btn4 = (Button) dialog.findViewById(R.id.Button02);
		Button btn5 = (Button) dialog.findViewById(R.id.Button03);
		Button btn6 = (Button) dialog.findViewById(R.id.Button04);
		Button btn7 = (Button) dialog.findViewById(R.id.Button05);
		Button btn8 = (Button) dialog.findViewById(R.id.Button06);
		Button btn9 = (Button) dialog.findViewById(R.id.Button07);
		Button btn10 = (Button) dialog.findViewById(R.id.Button08);
		Button btn11 = (Button) dialog.findViewById(R.id.Button09);
		Button btn12 = (Button) dialog.findViewById(R.id.Button10);
		Button btn13 = (Button) dialog.findViewById(R.id.Button11);
		Button btn14 = (Button) dialog.findViewById(R.id.Button12);
		Button btn15 = (Button) dialog.findViewById(R.id.Button13);
		Button btn16 = (Button) dialog.findViewById(R.id.Button14);
		Button btn17 = (Button) dialog.findViewById(R.id.Button15);
		Button btn18 = (Button) dialog.findViewById(R.id.Button16);
		Button btn19 = (Button) dialog.findViewById(R.id.Button17);
		Button btn20 = (Button) dialog.findViewById(R.id.Button18);
		Button btn21 = (Button) dialog.findViewById(R.id.Button19);
		Button btn22 = (Button) dialog.findViewById(R.id.Button20);
		Button btn23 = (Button) dialog.findViewById(R.id.Button21);
		Button btn24 = (Button) dialog.findViewById(R.id.Button22);
		Button btn25 = (Button) dialog.findViewById(R.id.Button23);
		Button btn26 = (Button) dialog.findViewById(R.id.Button24);
		Button btn27 = (Button) dialog.findViewById(R.id.Button25);
		Button btn28 = (Button) dialog.findViewById(R.id.Button26);
		Button btn29 = (Button) dialog.findViewById(R.id.Button27);
		Button btn30 = (Button) dialog.findViewById(R.id.Button28);
		Button btn31 = (Button) dialog.findViewById(R.id.Button29);
		Button btn32 = (Button) dialog.findViewById(R.id.Button30);
		Button btn33 = (Button) dialog.findViewById(R.id.Button31);
		Button btn34 = (Button) dialog.findViewById(R.id.Button32);
		Button btn35 = (Button) dialog.findViewById(R.id.Button33);
		Button btn36 = (Button) dialog.findViewById(R.id.Button34);
		Button btn37 = (Button) dialog.findViewById(R.id.Button35);
		
		
		// Buttons map to indices in order, the index being the button number minus two: btn2
		// selects 0, btn20 selects 18 and btn37 selects 35.
		btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(0);
			}
		});
		btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(1);
			}
		});
		btn4.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(2);
			}
		});
		btn5.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(3);
			}
		});
		btn6.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(4);
			}
		});
		btn7.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(5);
			}
		});
		btn8.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(6);
			}
		});
		btn9.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(7);
			}
		});
		btn10.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(8);
			}
		});
		btn11.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(9);
			}
		});
		btn12.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(10);
			}
		});
		btn13.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(11);
			}
		});
		btn14.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(12);
			}
		});
		btn15.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(13);
			}
		});
		btn16.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(14);
			}
		});
		btn17.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(15);
			}
		});
		btn18.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(16);
			}
		});
		btn19.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(17);
			}
		});
		btn20.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(18);
			}
		});
		btn21.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(19);
			}
		});
		btn22.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(20);
			}
		});
		btn23.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(21);
			}
		});
		btn24.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(22);
			}
		});
		btn25.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(23);
			}
		});
		btn26.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(24);
			}
		});
		btn27.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(25);
			}
		});
		btn28.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(26);
			}
		});
		btn29.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(27);
			}
		});
		btn30.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(28);
			}
		});
		btn31.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(29);
			}
		});
		btn32.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(30);
			}
		});
		btn33.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(31);
			}
		});
		btn34.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(32);
			}
		});
		btn35.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(33);
			}
		});
		btn36.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(34);
			}
		});
		btn37.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				setNotiIcon(35);
			}
		});

		dialog.show();		
	}
	
	/**
	 * Toggles the status-bar alarm. nEtc2Color 10 means off and any other value means on, and this
	 * code writes 1 for on. Each branch saves mWidgetData first, then starts or stops the bar
	 * alarm, then redraws the list so the check mark in row 0 follows the new value.
	 */
	public void runTopBar()
	{
		// Re-creates and adds the settings, as onCreate does, if mWidgetData is missing.
		if(mWidgetData == null)
		{
			mWidgetData = new WidgetData(PR.mMainAct.mCurBaby.nChildId);
			PR.mMainAct.dataMgrEX.addWidgetSetting(mWidgetData);
		}

		if(mWidgetData.nEtc2Color == 10)
		{
			mWidgetData.nEtc2Color = 1;
			PR.mMainAct.dataMgrEX.modifyWidgetSetting(mWidgetData);
			PR.barAlarm(PR.mMainAct, PR.mMainAct.mCurBaby);
			m_adapter.notifyDataSetChanged();
		}
		else
		{
			mWidgetData.nEtc2Color = 10;
			PR.mMainAct.dataMgrEX.modifyWidgetSetting(mWidgetData);
			PR.barAlarmOff(PR.mMainAct, PR.mMainAct.mCurBaby.nChildId);
			m_adapter.notifyDataSetChanged();
		}
			
	}
	

	/**
	 * Shows a single-choice list of five alarm options, preselected at nBodyFlag. Picking one
	 * stores its index, updates the subtitle of row 1, saves mWidgetData at once and closes the
	 * dialog. nBodyFlag must stay within 0 to 4, because getView indexes the same five-item array
	 * with it.
	 */
	public void runAlarmSetting()
	{
	    final CharSequence alarmItems[] = new CharSequence[] {getString(R.string.aniver1), getString(R.string.aniver2), getString(R.string.aniver3), getString(R.string.aniver4), getString(R.string.aniver5) };
		
	    AlertDialog.Builder builder = new AlertDialog.Builder(this);
	    builder.setSingleChoiceItems(alarmItems, mWidgetData.nBodyFlag, new DialogInterface.OnClickListener() {
	        @Override
	        public void onClick(DialogInterface dialog, int item) {
	        	// This chain amounts to nBodyFlag = item for the five possible items.
	        	if(item == 0)
	        		mWidgetData.nBodyFlag = 0;
	        	else if(item == 1)
	        		mWidgetData.nBodyFlag = 1;
	        	else if(item == 2)
	        		mWidgetData.nBodyFlag = 2;
	        	else if(item == 3)
	        		mWidgetData.nBodyFlag = 3;
	        	else if(item == 4)
	        		mWidgetData.nBodyFlag = 4;	        			         
	        	mAlarmTv.setText(alarmItems[item]);

	        	PR.mMainAct.dataMgrEX.modifyWidgetSetting(mWidgetData);

	        	// Closing the dialog right after the save applies a choice with a single tap, with
	        	// no confirm button.
	        	dialog.cancel();
	        }
	    });
	    AlertDialog alert = builder.create();
	    alert.show();		
	}
	
    /**
     * Adapter for the three fixed setting rows. Each row has its own layout and view type, and
     * getView also passes row views back to the activity fields.
     */
    public class MyListAdapter extends BaseAdapter {
        LayoutInflater Inflater;
        Context maincon;
        
        public MyListAdapter(Context c) {
        	   super();
               maincon = c;
               Inflater= (LayoutInflater)maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
        	// Fixed at three rows: top bar, alarm and notification icon.
        	return 3;
        }

        @Override
        public Object getItem(int position) { return null; }

        @Override
        public long getItemId(int position) { return position; }
        
		@Override
		public int getItemViewType(int position) {
			// Giving each position its own view type, with getViewTypeCount returning 3, makes
			// sure a recycled view passed to getView came from the same layout, so the
			// findViewById calls below find their views.
			return position;
		}
        
		@Override
		public int getViewTypeCount() {			
			return 3;
		}

        @Override
        public View getView(int position, View v, ViewGroup parent) {
        	View basicView = null;            
    		// Inflates the row's own layout only when no recycled view is supplied.
    		if(v == null)
    		{
	            if (position == 0) {
	            	basicView = Inflater.inflate(R.layout.setting_item4, parent, false);                                     
	             }else if(position == 1){
	            	basicView = Inflater.inflate(R.layout.setting_item2, parent, false);
	            }else{
	            	basicView = Inflater.inflate(R.layout.setting_item5, parent, false);
	            }
    		}
    		else
    			basicView = v;
    		
    		if(position == 0){
    			TextView tv = (TextView)basicView.findViewById(R.id.textView1);
				tv.setText(getString(R.string.topbar));

				ImageView checkImg = (ImageView)basicView.findViewById(R.id.imageView1);
				mCheckImg = checkImg;
				
				// The check shows 0 when nEtc2Color is 10 and 1 otherwise, matching runTopBar;
				// with no settings it shows 1.
				if(mWidgetData == null)
					PR.setCheck(checkImg, 1);
				else if(mWidgetData.nEtc2Color == 10)
					PR.setCheck(checkImg, 0);
				else
					PR.setCheck(checkImg, 1);
				
    		}else if(position == 1){
				TextView tv = (TextView)basicView.findViewById(R.id.textView1);				
				TextView subTv = (TextView)basicView.findViewById(R.id.textView2);
				subTv.setTextColor(PR.theme_color);
				mAlarmTv = subTv;
				
				tv.setText(getString(R.string.alarm));										

			    CharSequence alarmItems[] = new CharSequence[] {getString(R.string.aniver1), getString(R.string.aniver2), getString(R.string.aniver3), getString(R.string.aniver4), getString(R.string.aniver5) };
				
				// With no settings the first option is shown.
				if(mWidgetData == null)
					subTv.setText(alarmItems[0]);
				else
					subTv.setText(alarmItems[mWidgetData.nBodyFlag]);
    		}
    		else{
    			// Row 2 shows the icon for the child's flag in dataMgr, and the image view is kept
    			// so setNotiIcon can change it later.
    			mNotiImg = (ImageView)basicView.findViewById(R.id.imageView2);
				int index = PR.mMainAct.dataMgr.getChildFlagData(PR.mMainAct.mCurBaby.nChildId, 0);
    			mNotiImg.setImageResource(PR.getNotiIconRes(index));
    		}            
    		
            return basicView;
        }
    }	
}
