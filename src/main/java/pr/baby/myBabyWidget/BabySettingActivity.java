/*
 * Shows and edits settings in two ListViews filled by inner adapters. The first list has one row
 * with the current baby's name and opens BabySetting2Activity. The second lists theme, top-bar
 * colours and widget display modes, plus month calculation and a keyboard-baby choice when the
 * default language is "ko". Each row's listener writes its value to BabyMCDataMgr flags or the
 * private "babywidget" SharedPreferences and updates its own text at once. Theme and colour
 * changes are also sent to PR helpers and, when it exists, to PR.mMainAct.
 */
package pr.baby.myBabyWidget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import pr.lib.prapp.PRAd;

import yuku.ambilwarna.AmbilWarnaDialog;
import yuku.ambilwarna.AmbilWarnaDialog.OnAmbilWarnaListener;

public class BabySettingActivity extends PRAdActivity {
	BabyMCDataMgr dataMgr;
	/**
	 * Captured once, when the activity instance is built, so a language change while the screen is
	 * open does not alter the row set.
	 */
	Locale lo = Locale.getDefault();

	/**
	 * Compared with KOREAN to pick the second list's rows: 9 rows for "ko", 7 for any other
	 * language. It also picks which view type each position gets.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	/**
	 * Loaded once in onCreate. The keyboard-baby popup indexes it by list position, so its order
	 * must match the rows MyButtonListAdapter shows.
	 */
	ArrayList<MyBabyData> babyList;

	MyListAdapter m_adapter = null;
	ListView bt = null;
	MyListAdapter2 m_adapter2 = null;
	ListView bt2 = null;
	/**
	 * Set only by the month-calculation toggle. onBackPressed reads it to decide whether the main
	 * screen's pager must be notified.
	 */
	boolean mbCalChanged = false;
	PRAd prAd = null;

	/**
	 * Holds the "w21", "widget22opt" and "CalMethod" keys. The 1x1 widget mode and the colours go
	 * through dataMgr flags instead.
	 */
	SharedPreferences prefs;

	@Override
	public void onBackPressed() {
		// Each link of the PR.mMainAct chain is null-checked, because the main activity or its
		// pager may not exist. Without a month-calculation change, the pager is left alone.
		if (mbCalChanged && PR.mMainAct != null && PR.mMainAct.mMainPager != null && PR.mMainAct.mMainPager.mAdapter != null)
			PR.mMainAct.mMainPager.mAdapter.notifyDataSetChanged();
		finish();
		// Must follow finish() to replace the default exit animation with hold and scale_out.
		overridePendingTransition(R.anim.hold, R.anim.scale_out);
	}

	/**
	 * Does nothing once prAd is set. Otherwise it hands the "ad" RelativeLayout from the current
	 * layout to the inherited ShowMeTheBonus, so it must run after setContentView.
	 */
	public void AddAdam()
	{
		if(prAd != null) return;

		RelativeLayout layAD = (RelativeLayout) findViewById(R.id.ad);
		ShowMeTheBonus(layAD);
	}

	/**
	 * Request code checked in onActivityResult. A matching RESULT_OK only refreshes the second
	 * list.
	 */
	public static final int KEYBOARD_CHILD_CHANGED = 200;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come first: AddAdam and every findViewById below look up views in this layout.
		setContentView(R.layout.setting);

		AddAdam();

		// dataMgr must exist before the adapters are attached, because their getView calls read
		// flags from it as soon as the lists draw.
		dataMgr = new BabyMCDataMgr(this);
		BabyDataMgrEX dataMgrEX = new BabyDataMgrEX(this);
		babyList = dataMgr.getBabyData(dataMgrEX, false);

		prefs = this.getSharedPreferences("babywidget", Context.MODE_PRIVATE);

		bt = (ListView) findViewById(R.id.ListView01);
		// A fully transparent cache hint keeps the list background from being painted over with a
		// solid colour while scrolling.
		bt.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(this);
		bt.setAdapter(m_adapter);

		bt.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Started without a request code, so onActivityResult never hears from this
				// screen.
				Intent intent = new Intent(BabySettingActivity.this, BabySetting2Activity.class);
				BabySettingActivity.this.startActivity(intent);
				BabySettingActivity.this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
			}
		});

		bt2 = (ListView) findViewById(R.id.ListView02);
		bt2.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter2 = new MyListAdapter2(this);
		bt2.setAdapter(m_adapter2);
		bt2.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				// 한국어 일 경우
				if (languages.equals(KOREAN)) {

					// 테마 설정
					if (position == 0) {
						SelectThemeDialog();
					}
				}
				// 한국어가 아닐 경우
				else
				{
					// 테마 설정
					if (position == 0) {
						SelectThemeDialog();
					}
				}
			}
		});

		TextView tv = (TextView) findViewById(R.id.TextView0111);
		// The header and subtitle take the current theme colour. setTheme repeats these steps
		// after a theme change.
		tv.setBackgroundColor(PR.theme_color);

		tv = (TextView) findViewById(R.id.subtextView1);
		tv.setTextColor(PR.theme_color);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		// Cancelled or failed results are ignored for every request code.
		if (resultCode != RESULT_OK)
			return;

		switch (requestCode) {
		case 100:
			// Passes RESULT_OK on to whoever started this screen, then closes it with the leftout
			// animation.
			setResult(RESULT_OK);
			finish();
			overridePendingTransition(R.anim.hold, R.anim.leftout);
			break;

		case KEYBOARD_CHILD_CHANGED:
			m_adapter2.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * Called after a theme swatch is chosen. It repaints the header views and refreshes both
	 * adapters, because getView colours the value text with PR.theme_color on every bind.
	 */
	public void setTheme()
	{
		TextView tv = (TextView) findViewById(R.id.TextView0111);
		tv.setBackgroundColor(PR.theme_color);

		tv = (TextView) findViewById(R.id.subtextView1);
		tv.setTextColor(PR.theme_color);

		m_adapter.notifyDataSetChanged();
		m_adapter2.notifyDataSetChanged();
	}

	public void SelectThemeDialog() {
		// PR.mMainAct is null when the main activity does not exist, for example after the process
		// was restored. The swatches then write through this screen's dataMgr and repaint only
		// this screen.
		final MainActivity mAct = PR.mMainAct;

		// custom dialog
		final Dialog dialog = new Dialog(this);
		// The title bar is removed and the window background made transparent, so only the
		// color_select_popup layout is visible.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setOwnerActivity(this);
		dialog.setContentView(R.layout.color_select_popup);

		RelativeLayout c1 = (RelativeLayout) dialog.findViewById(R.id.c1);
		RelativeLayout c2 = (RelativeLayout) dialog.findViewById(R.id.c2);
		RelativeLayout c3 = (RelativeLayout) dialog.findViewById(R.id.c3);
		RelativeLayout c4 = (RelativeLayout) dialog.findViewById(R.id.c4);
		RelativeLayout c5 = (RelativeLayout) dialog.findViewById(R.id.c5);
		RelativeLayout c6 = (RelativeLayout) dialog.findViewById(R.id.c6);
		RelativeLayout c7 = (RelativeLayout) dialog.findViewById(R.id.c7);
		RelativeLayout c8 = (RelativeLayout) dialog.findViewById(R.id.c8);
		RelativeLayout c9 = (RelativeLayout) dialog.findViewById(R.id.c9);
		RelativeLayout c10 = (RelativeLayout) dialog.findViewById(R.id.c10);
		RelativeLayout c11 = (RelativeLayout) dialog.findViewById(R.id.c11);
		RelativeLayout c12 = (RelativeLayout) dialog.findViewById(R.id.c12);
		RelativeLayout c13 = (RelativeLayout) dialog.findViewById(R.id.c13);
		RelativeLayout c14 = (RelativeLayout) dialog.findViewById(R.id.c14);
		RelativeLayout c15 = (RelativeLayout) dialog.findViewById(R.id.c15);
		RelativeLayout c16 = (RelativeLayout) dialog.findViewById(R.id.c16);

		// Each of the 16 swatches c1 to c16 stores its own number, 1 to 16, under FLAG_THEME. The
		// steps are always the same: dismiss, store, PR.initTheme(dataMgr), then repaint. The
		// repaint comes last so both screens read PR.theme_color after PR.initTheme has seen the
		// new flag.
		c1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 1);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();

				// The unqualified call resolves to this activity's no-argument setTheme, as in the
				// other swatch handlers.
				setTheme();
			}
		});
		c2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 2);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 3);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c4.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 4);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c5.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 5);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c6.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 6);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c7.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 7);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c8.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 8);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c9.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 9);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c10.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 10);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c11.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 11);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c12.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 12);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c13.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 13);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c14.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 14);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c15.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 15);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		c16.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				dataMgr.setFlagData(BabyMCDataMgr.FLAG_THEME, 16);
				PR.initTheme(dataMgr);
				if (mAct != null)
					mAct.setTheme();
				BabySettingActivity.this.setTheme();
			}
		});
		dialog.show();
	}

	/**
	 * Backs the first list with a single row. getItem returns null, so the row's data comes
	 * straight from BabyMC.m_curBaby in getView.
	 */
	public class MyListAdapter extends BaseAdapter {
		String m_sTitle;
		String m_sMiniTitle;
		String m_sDescription;
		int m_nImgRes;
		Context maincon;
		LayoutInflater Inflater;

		public MyListAdapter(Context context) {
			super();

			maincon = context;
			Inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return 1;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			if (view == null) {
				// A recycled row is reused as is, since the list has only one row and one view
				// type.
				view = Inflater.inflate(R.layout.setting_item2, parent, false);
			}

			TextView tv = (TextView) view.findViewById(R.id.textView1);
			tv.setText(getString(R.string.baby_setting));

			tv = (TextView) view.findViewById(R.id.textView2);
			// With no current baby, or a baby with no name, the value text is set to "" so a
			// reused view shows no stale name.
			if (BabyMC.m_curBaby != null && BabyMC.m_curBaby.sName != null)
				tv.setText(BabyMC.m_curBaby.sName);
			else
				tv.setText("");
			tv.setTextColor(PR.theme_color);

			return view;
		}
	}

	/**
	 * Backs the settings list. The position-to-row mapping in getItemViewType, getView and
	 * getCount must agree: for "ko", 0 is theme, 1 to 3 are the top-bar colours, 4 is month
	 * calculation, 5 to 7 are widgets and 8 is the keyboard baby. For any other language, 0 is
	 * theme, 1 to 3 are colours and 4 to 6 are widgets.
	 */
	public class MyListAdapter2 extends BaseAdapter {
		String m_sTitle;
		String m_sMiniTitle;
		String m_sDescription;
		int m_nImgRes;
		Context maincon;
		LayoutInflater Inflater;

		public MyListAdapter2(Context context) {
			super();

			maincon = context;
			Inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		public int getViewTypeCount() {
			// Three layouts are used: setting_item for the theme row, setting_item2 for rows with
			// a text value and setting_item3 for the colour rows. The ListView only passes back a
			// convertView of the matching type.
			return 3;
		}

		public int getItemViewType(int postion) {
			// 한국어으일 경우
			if (languages.equals(KOREAN)) {
				if (postion == 0) {
					return 0;
				}
				else if (postion == 4 || postion == 5 || postion == 6 || postion == 7 || postion == 8) {
					return 1;
				}
				else {
					return 2;
				}
			}
			// 한국어가 아닐 경우
			else {
				if (postion == 0) {
					return 0;
				}
				else if (postion == 4 || postion == 5 || postion == 6) {
					return 1;
				}
				else {
					return 2;
				}
			}
		}

		/**
		 * The 1x1 widget mode is stored in dataMgr under FLAG_WIDGET11_TYPE and defaults to 1. Any
		 * stored value other than 1, 2 or 3 is shown as ju_view.
		 */
		public void set11Widget(final TextView tvWidget) {
			int ntmp = dataMgr.getFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 1);

			if (ntmp == 1)
				tvWidget.setText(getString(R.string.days_view));
			else if (ntmp == 2)
				tvWidget.setText(getString(R.string.age_view));
			else if (ntmp == 3)
				tvWidget.setText(getString(R.string.months_view));
			else
				tvWidget.setText(getString(R.string.ju_view));

			tvWidget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Re-reads the flag on each click instead of trusting the label. The cycle is
					// 1→2→3→4→1, and any unknown value resets to 1. Example: a stored 3 becomes 4
					// and the label becomes ju_view.
					int ntmp = dataMgr.getFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 1);
					if (ntmp == 1) {
						dataMgr.setFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 2);
						tvWidget.setText(getString(R.string.age_view));
					}
					else if (ntmp == 2) {
						dataMgr.setFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 3);
						tvWidget.setText(getString(R.string.months_view));
					}
					else if (ntmp == 3) {
						dataMgr.setFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 4);
						tvWidget.setText(getString(R.string.ju_view));
					} else {
						dataMgr.setFlagData(BabyMCDataMgr.FLAG_WIDGET11_TYPE, 1);
						tvWidget.setText(getString(R.string.days_view));
					}
				}
			});
		}

		// 2 * 1
		public void set21Widget(final TextView tvWidget) {
			// Stored in prefs under "w21", default 1. Only 1, 0 and 2 set a label; any other value
			// leaves the text the layout or the last bind gave it.
			int ntmp = prefs.getInt("w21", 1);

			if (ntmp == 1)
				tvWidget.setText(getString(R.string.days_view));
			else if (ntmp == 0)
				tvWidget.setText(getString(R.string.age_view));
			else if (ntmp == 2)
				tvWidget.setText(getString(R.string.ju_view));

			tvWidget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The cycle is 1→2→0→1, shown as days_view → ju_view → age_view → days_view.
					// Any value other than 1 or 2 goes back to 1. commit() writes synchronously
					// before the label changes.
					int ntmp = prefs.getInt("w21", 1);
					if (ntmp == 1) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("w21", 2);
						editor.commit();
						tvWidget.setText(getString(R.string.ju_view));
					}
					else if (ntmp == 2) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("w21", 0);
						editor.commit();
						tvWidget.setText(getString(R.string.age_view));
					} else {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("w21", 1);
						editor.commit();
						tvWidget.setText(getString(R.string.days_view));
					}
				}
			});
		}

		// 2 * 2
		public void set22Widget(final TextView tvWidget) {
			// The listener is attached before the label is set. The cycle is 0→1→2→3→0: days →
			// months → ju → age → days. A stored value outside 0 to 3 matches no branch, so a
			// click changes nothing.
			tvWidget.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					int ntmp = prefs.getInt("widget22opt", 0);
					if (ntmp == 0) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("widget22opt", 1);
						editor.commit();
						tvWidget.setText(getString(R.string.months_view));
					}
					else if (ntmp == 1) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("widget22opt", 2);
						editor.commit();
						tvWidget.setText(getString(R.string.ju_view));
					}
					else if (ntmp == 2) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("widget22opt", 3);
						editor.commit();
						tvWidget.setText(getString(R.string.age_view));
					} else if (ntmp == 3) {
						SharedPreferences.Editor editor = prefs.edit();
						editor.putInt("widget22opt", 0);
						editor.commit();
						tvWidget.setText(getString(R.string.days_view));
					}
				}
			});

			// Display mapping: 0 days, 1 months, 2 ju. Anything else, including 3, shows age_view.
			int ntmp = prefs.getInt("widget22opt", 0);
			if (ntmp == 1)
				tvWidget.setText(getString(R.string.months_view));
			else if (ntmp == 0)
				tvWidget.setText(getString(R.string.days_view));
			else if (ntmp == 2)
				tvWidget.setText(getString(R.string.ju_view));
			else
				tvWidget.setText(getString(R.string.age_view));

		}

		/**
		 * Lists every baby in babyList. Picking one stores that baby's nChildId under
		 * FLAG_KEYBOARD_CHILD_ID, then refreshes this list so row 8 shows the new name.
		 */
		public void keyboardChildSelectPopup() {
			final Dialog dialog = new Dialog(BabySettingActivity.this);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			dialog.setOwnerActivity(BabySettingActivity.this);
			dialog.setContentView(R.layout.widget_option_dialog);

			// The local bt and m_adapter shadow the activity fields with the same names. Only the
			// dialog's own list is used here, while m_adapter2 below is still the activity's
			// field.
			ListView bt = (ListView) dialog.findViewById(R.id.listView1);
			bt.setCacheColorHint(Color.parseColor("#00000000"));
			final MyButtonListAdapter m_adapter = new MyButtonListAdapter(BabySettingActivity.this);
			bt.setAdapter(m_adapter);

			bt.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The position maps straight to a babyList index, because MyButtonListAdapter
					// shows babyList in order with getCount equal to its size.
					MyBabyData data = babyList.get(position);
					dataMgr.setFlagData(BabyMCDataMgr.FLAG_KEYBOARD_CHILD_ID, data.nChildId);

					dialog.dismiss();
					m_adapter2.notifyDataSetChanged();
				}
			});

			dialog.show();
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView;
			// Views are inflated only when none is recycled. The type check picks the layout that
			// matches getItemViewType for this position.
			if (view == null) {
				if (getItemViewType(position) == 0) {
					view = Inflater.inflate(R.layout.setting_item, parent, false);
				}
				else if (getItemViewType(position) == 1) {
					view = Inflater.inflate(R.layout.setting_item2, parent, false);
				} else {
					view = Inflater.inflate(R.layout.setting_item3, parent, false);
				}
			}

			// Text, colours and listeners are set again on every bind. Recycled views get their
			// listeners replaced, so each row always acts on its current position.
			if (languages.equals(KOREAN)) {
				if (position == 0) {
					TextView tv = (TextView) view.findViewById(R.id.textView1);
					if (position == 0)
						tv.setText(getString(R.string.theme_edit));
				} else if (position == 4 || position == 5 || position == 6
						|| position == 7 || position == 8) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					// Value text follows the theme colour, which is why setTheme refreshes this
					// adapter.
					tv2.setTextColor(PR.theme_color);

					if (position == 4) {
						tv.setText("개월수 계산");

						// "CalMethod" defaults to 1. Only 1 gives the first label; 0 or any other
						// value gives the "30일로 계산" label.
						int nMode = prefs.getInt("CalMethod", 1);
						if (nMode == 1)
							tv2.setText("만으로 계산");
						else
							tv2.setText("30일로 계산");

						tv2.setOnClickListener(new OnClickListener() {
							@Override
							public void onClick(View v) {
								// Toggles between 1 and anything else: 1 becomes 0, and every
								// other value becomes 1. It then marks mbCalChanged so leaving the
								// screen notifies the main pager.
								int nMode = prefs.getInt("CalMethod", 1);
								if (nMode == 1) {
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putInt("CalMethod", 0);
									editor.commit();
									tv2.setText("30일로 계산");

								} else {
									SharedPreferences.Editor editor = prefs
											.edit();
									editor.putInt("CalMethod", 1);
									editor.commit();
									tv2.setText("만으로 계산");
								}
								mbCalChanged = true;
							}
						});
					} else if (position == 5) {
						tv.setText("1x1 위젯");
						set11Widget(tv2);
					} else if (position == 6) {
						tv.setText("2x1 위젯");
						set21Widget(tv2);
					} else if (position == 7) {
						tv.setText("2x2 위젯");
						set22Widget(tv2);
					} else if (position == 8) {
						tv.setText("키보드 상단에 보여줄 아기");

						// -1 means no keyboard baby is stored. In that case the value shows "아기
						// 없음" and no click listener is attached here, so the popup can only open
						// when a baby is already chosen.
						int nChildId = dataMgr.getFlagData(BabyMCDataMgr.FLAG_KEYBOARD_CHILD_ID, -1);
						if (nChildId != -1) {
							// Looks the name up by child id through dataMgr, not through babyList,
							// so it does not depend on list order.
							tv2.setText(dataMgr.getBabyData(nChildId).sName);

							tv2.setOnClickListener(new OnClickListener() {
								@Override
								public void onClick(View v) {
									keyboardChildSelectPopup();
								}
							});
						}
						else
							tv2.setText("아기 없음");
					}
				}
				else if (position == 1) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					tv.setText("상단바 배경색");

					// The stored top-bar background colour, defaulting to white (#FFFFFF), is
					// shown as the swatch's background.
					int col = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_COLOR, Color.parseColor("#FFFFFF"));
					tv2.setBackgroundColor(col);

					// The label, not the swatch, opens the colour picker. The picker starts from
					// the stored value, read again at click time so a change made since the bind
					// is used.
					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int defaultColor = dataMgr.getFlagData(
									BabyMCDataMgr.FLAG_TOPBAR_COLOR, Color.parseColor("#FFFFFF"));

							AmbilWarnaDialog dialog = new AmbilWarnaDialog(BabySettingActivity.this, defaultColor, true, new OnAmbilWarnaListener() {

								@Override
								public void onOk(AmbilWarnaDialog dialog, int color) {
									// On OK the swatch is repainted, the colour is stored, and
									// PR.barAlarmUpdate is called with the updated dataMgr. Cancel
									// stores nothing.
									tv2.setBackgroundColor(color);
									dataMgr.setFlagData(BabyMCDataMgr.FLAG_TOPBAR_COLOR, color);
									PR.barAlarmUpdate(BabySettingActivity.this, dataMgr);
								}

								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
									// cancel was selected by the user
								}

							});
							dialog.show();
						}
					});
				}
				else if (position == 2) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					tv.setText(getString(R.string.topbar_name));

					// The name colour defaults to #813879. The flow matches row 1: the label opens
					// the picker, and OK repaints, stores and calls PR.barAlarmUpdate.
					int col = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR, Color.parseColor("#813879"));
					tv2.setBackgroundColor(col);

					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int defaultColor = dataMgr.getFlagData(
									BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR,
									Color.parseColor("#813879"));

							AmbilWarnaDialog dialog = new AmbilWarnaDialog(BabySettingActivity.this, defaultColor, true, new OnAmbilWarnaListener() {

								@Override
								public void onOk(AmbilWarnaDialog dialog,	int color) {
									tv2.setBackgroundColor(color);
									dataMgr.setFlagData(BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR, color);
									PR.barAlarmUpdate(BabySettingActivity.this, dataMgr);
								}

								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
									// cancel was selected by the user
								}
							});
							dialog.show();
						}
					});

				} else if (position == 3) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					tv.setText(getString(R.string.topbar_date));

					// The date colour defaults to #777777 and follows the same pick, store and
					// update order as the other colour rows.
					int col = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, Color.parseColor("#777777"));
					tv2.setBackgroundColor(col);

					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int defaultColor = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, Color.parseColor("#777777"));

							AmbilWarnaDialog dialog = new AmbilWarnaDialog(BabySettingActivity.this, defaultColor, true, new OnAmbilWarnaListener() {

								@Override
								public void onOk(AmbilWarnaDialog dialog, int color) {
									tv2.setBackgroundColor(color);
									dataMgr.setFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, color);
									PR.barAlarmUpdate(BabySettingActivity.this, dataMgr);
								}
								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
									// cancel was selected by the user
								}
							});
							dialog.show();
						}
					});
				}
			}
			// 한국어가 아닐 경우
			else {
				if (position == 0) {
					TextView tv = (TextView) view.findViewById(R.id.textView1);
					if (position == 0)
						tv.setText(getString(R.string.theme_edit));
				}
				else if (position == 4 || position == 5 || position == 6) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					tv2.setTextColor(PR.theme_color);

					if (position == 4) {
						// Same setters as in the Korean branch, so the stored widget modes are
						// shared by both languages.
						tv.setText(getString(R.string.w11));
						set11Widget(tv2);
					}
					else if (position == 5) {
						tv.setText(getString(R.string.w21));
						set21Widget(tv2);
					}
					else if (position == 6) {
						tv.setText(getString(R.string.w22));
						set22Widget(tv2);
					}
				}
				else if (position == 1) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					// Colour rows 1 to 3 match the Korean branch except that the labels come from
					// resources. The flags and defaults are the same, so a colour set in one
					// language carries over to the other.
					tv.setText(getString(R.string.topbar_color));

					int col = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_COLOR, Color.parseColor("#FFFFFF"));
					tv2.setBackgroundColor(col);

					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int defaultColor = dataMgr.getFlagData(
									BabyMCDataMgr.FLAG_TOPBAR_COLOR, Color.parseColor("#FFFFFF"));

							AmbilWarnaDialog dialog = new AmbilWarnaDialog(BabySettingActivity.this, defaultColor, true, new OnAmbilWarnaListener() {

								@Override
								public void onOk(AmbilWarnaDialog dialog,
										int color) {
									tv2.setBackgroundColor(color);
									dataMgr.setFlagData(BabyMCDataMgr.FLAG_TOPBAR_COLOR, color);
									PR.barAlarmUpdate(BabySettingActivity.this, dataMgr);
								}

								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
									// cancel was selected by the user
								}

							});
							dialog.show();
						}
					});
				} else if (position == 2) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					tv.setText(getString(R.string.topbar_name));

					int col = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR, Color.parseColor("#813879"));
					tv2.setBackgroundColor(col);

					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int defaultColor = dataMgr.getFlagData(
									BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR,
									Color.parseColor("#813879"));

							AmbilWarnaDialog dialog = new AmbilWarnaDialog(BabySettingActivity.this, defaultColor, true, new OnAmbilWarnaListener() {

								@Override
								public void onOk(AmbilWarnaDialog dialog, int color) {
									tv2.setBackgroundColor(color);
									dataMgr.setFlagData(BabyMCDataMgr.FLAG_TOPBAR_NAME_COLOR, color);
									PR.barAlarmUpdate(BabySettingActivity.this, dataMgr);
								}

								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
									// cancel was selected by the user
								}

							});
							dialog.show();
						}
					});

				} else if (position == 3) {
					final TextView tv = (TextView) view.findViewById(R.id.textView1);
					final TextView tv2 = (TextView) view.findViewById(R.id.textView2);
					tv.setText(getString(R.string.topbar_date));

					int col = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, Color.parseColor("#777777"));
					tv2.setBackgroundColor(col);

					tv.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							int defaultColor = dataMgr.getFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, Color.parseColor("#777777"));

							AmbilWarnaDialog dialog = new AmbilWarnaDialog(BabySettingActivity.this, defaultColor, true, new OnAmbilWarnaListener() {

								@Override
								public void onOk(AmbilWarnaDialog dialog, int color) {
									tv2.setBackgroundColor(color);
									dataMgr.setFlagData(BabyMCDataMgr.FLAG_TOPBAR_DATE_COLOR, color);
									PR.barAlarmUpdate(BabySettingActivity.this, dataMgr);
								}
								@Override
								public void onCancel(AmbilWarnaDialog dialog) {
									// cancel was selected by the user
								}
							});
							dialog.show();
						}
					});
				}

			}
			return view;
		}
		@Override
		public int getCount() {
			// Must match the positions getView handles: 9 rows, 0 to 8, for "ko", and 7 rows, 0 to
			// 6, otherwise.
			if (languages.equals(KOREAN))
				return 9;
			else
				return 7;
		}

		@Override
		public Object getItem(int position) {

			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		/**
		 * Fills the keyboard-baby popup with one row per babyList entry, in list order. The list
		 * is read live, but babyList itself is loaded only once in onCreate.
		 */
		public class MyButtonListAdapter extends BaseAdapter {
			Context maincon;
			LayoutInflater Inflater;

			public MyButtonListAdapter(Context context) {
				super();

				maincon = context;
				Inflater = (LayoutInflater) maincon.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			}

			@Override
			public int getCount() {
				// An empty babyList gives an empty popup, so no item click can happen.
				return babyList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = convertView;
				if (view == null) {
					view = Inflater.inflate(R.layout.list_item, parent, false);
				}

				TextView textView = (TextView) view.findViewById(R.id.textView3);
				// Only the name is shown. The id used when a row is picked is read from the same
				// babyList entry in the popup's click handler.
				textView.setText(babyList.get(position).sName);

				return view;
			}
		}
	}
}
