/*
 * Backs up and restores the app's data from a four-row list: cloud backup, cloud restore, local
 * backup and local restore. The two cloud rows first make sure the GET_ACCOUNTS permission is
 * granted, with onRequestPermissionsResult resuming the same step after a prompt. They then
 * confirm with a dialog (skipped when the device language is "de") and open CloudBackupActivity
 * with BACKUP_TYPE 1 or 2. The two local rows use a dialog to name a new folder or pick an
 * existing one under PRBabyWidget on external storage. A MyBabyThread worker then copies the
 * database files and pictures off the UI thread and reports an error code back through a Handler
 * to a listener. A finished cloud restore, and every finished local restore, ends this screen with
 * RESULT_OK.
 */
package pr.baby.myBabyWidget;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Dialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flyco.animation.BounceEnter.BounceEnter;
import com.flyco.dialog.listener.OnBtnLeftClickL;
import com.flyco.dialog.listener.OnBtnRightClickL;
import com.flyco.dialog.widget.MaterialDialog;
import com.google.android.gms.common.AccountPicker;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import pr.lib.prapp.PRAd;

/**
 * Screen behind the backup list; the locale fields further down decide which toast language is
 * shown and whether the cloud confirmation dialogs appear.
 */
public class BackUpActivity extends PRAdActivity {
	/**
	 * Request code for the account picker; its result is read in onActivityResult.
	 */
	private static final int REQ_ACCPICK = 1;
	/**
	 * Request code for the cloud restore launch. It shares the value 10 with the restore
	 * permission code, but the two arrive through different callbacks (onActivityResult and
	 * onRequestPermissionsResult), so they do not collide.
	 */
	public static final int CLOUD_RESTORED = 10;

	PRAd prAd = null;

	TextView tvEmail;
	RelativeLayout rlAdmin;
	TextView tvAdmin1;
	TextView tvAdmin2;

	/**
	 * Finds the ad holder in the inflated layout, so it only works after setContentView has run.
	 */
	public void AddAdam() {
	 	RelativeLayout adViewHolder = (RelativeLayout) findViewById(R.id.ad);
	    ShowMeTheBonus(adViewHolder);
	}	
	
	/**
	 * Permission request code that onRequestPermissionsResult maps back to cloud backup.
	 */
	private final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_BACKUP = 9;
	/**
	 * Runs the cloud backup at once when GET_ACCOUNTS is already granted. Otherwise it only issues
	 * the request, and onRequestPermissionsResult continues or shows a toast. Both rationale
	 * branches make the same request, so no explanation is shown before the prompt.
	 */
	private void isGET_ACCOUNTS_Permission_Backup() {
		// 해당권한 켜졌으면 다음거 실행
		int permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_BACKUP);

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_BACKUP);
			}
		} else {

			excuteCloudBackup();

		}
	}

	/**
	 * Permission request code that onRequestPermissionsResult maps back to cloud restore.
	 */
	private final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_RESTORE = 10;

	/**
	 * Same gate as the backup check, but it continues into excuteRestore.
	 */
	private void isGET_ACCOUNTS_Permission_Restore() {
		// 해당권한 켜졌으면 다음거 실행
		int permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_RESTORE);

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_RESTORE);

			}
		} else {
			excuteRestore();

		}
	}

	/**
	 * Permission request code that onRequestPermissionsResult maps back to the account picker.
	 */
	private final int MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_SELECT_ACCOUNT = 11;

	/**
	 * Same gate again, leading to the account picker when permission is already held.
	 */
	private void isGET_ACCOUNTS_Permission_SelectAccount() {
		// 해당권한 켜졌으면 다음거 실행
		int permissionCheck = ContextCompat.checkSelfPermission(this,Manifest.permission.GET_ACCOUNTS);

		if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

			if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.GET_ACCOUNTS)) {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS}, MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_SELECT_ACCOUNT);

			} else {
				ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.GET_ACCOUNTS},MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_SELECT_ACCOUNT);

			}
		} else {
			excuteSelectAccount();
		}
	}

	/**
	 * Each case resumes the action that asked for the permission. A denial, or a cancelled prompt
	 * that gives empty arrays, shows a toast that is Korean when the language is "ko" and English
	 * otherwise. Request codes not listed here are ignored.
	 */
	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {

		switch (requestCode) {
			case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_BACKUP: {
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					excuteCloudBackup();

				} else {

					if (languages.equals(KOREAN)) {
						Toast toast = Toast.makeText(BackUpActivity.this, "GET_ACCOUNT 권한이 없습니다. 어플관리자에서 권한을 켜주세요.", Toast.LENGTH_LONG);
						toast.show();
					} else {
						Toast toast = Toast.makeText(BackUpActivity.this, "You do not have get accounts permissions.", Toast.LENGTH_LONG);
						toast.show();
					}


				}
				return;
			}
			case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_RESTORE :{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					excuteRestore();

				} else {

					if (languages.equals(KOREAN)) {
						Toast toast = Toast.makeText(BackUpActivity.this, "GET_ACCOUNT 권한이 없습니다. 어플관리자에서 권한을 켜주세요.", Toast.LENGTH_LONG);
						toast.show();
					} else {
						Toast toast = Toast.makeText(BackUpActivity.this, "You do not have get accounts permissions.", Toast.LENGTH_LONG);
						toast.show();
					}


				}
				return;
			}

			case MY_PERMISSIONS_REQUEST_GET_ACCOUNTS_SELECT_ACCOUNT :{
				// If request is cancelled, the result arrays are empty.
				if (grantResults.length > 0
						&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {

					excuteSelectAccount();

				} else {

					if (languages.equals(KOREAN)) {
						Toast toast = Toast.makeText(BackUpActivity.this, "GET_ACCOUNT 권한이 없습니다. 어플관리자에서 권한을 켜주세요.", Toast.LENGTH_LONG);
						toast.show();
					} else {
						Toast toast = Toast.makeText(BackUpActivity.this, "You do not have get accounts permissions.", Toast.LENGTH_LONG);
						toast.show();
					}


				}
				return;
			}
		}
	}



	/**
	 * Opens the Google account picker; the chosen name comes back to onActivityResult under
	 * REQ_ACCPICK.
	 */
	public void excuteSelectAccount(){

		// Only "com.google" accounts are offered. With alwaysPromptForAccount set to false, the
		// picker may return a single account without showing a choice.
		Intent intent = AccountPicker.newChooseAccountIntent(null, null, new String[] { "com.google" }, false, null, null, null, null);
		startActivityForResult(intent, REQ_ACCPICK);

	}

	/**
	 * Asks for confirmation, then starts CloudBackupActivity in restore mode (BACKUP_TYPE 2) for a
	 * result. Pressing "no" only closes the dialog.
	 */
	public void excuteRestore() {


		if (!languages.equals("de")) {

			BounceEnter bas_in = new BounceEnter();
			final MaterialDialog dialog = new MaterialDialog(this);
			// Not cancelable, so the dialog closes only through one of its two buttons.
			dialog.setCancelable(false);
			// btnText takes the left text first, so "no" is the left button and "yes" the right,
			// which matches the listeners below.
			dialog.content(getString(R.string.really_restore)).title(getString(R.string.cloud_restore)).btnText(getString(R.string.no), getString(R.string.yes)).showAnim(bas_in).show();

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
					Intent intent = new Intent(BackUpActivity.this, CloudBackupActivity.class);
					intent.putExtra("BACKUP_TYPE", 2);
					// Started for a result so that a successful restore also closes this screen in
					// onActivityResult.
					startActivityForResult(intent, CLOUD_RESTORED);
				}
			});

		}else{
			Intent intent = new Intent(BackUpActivity.this, CloudBackupActivity.class);
			intent.putExtra("BACKUP_TYPE", 2);
			startActivityForResult(intent, CLOUD_RESTORED);
		}



	}

	/**
	 * Backup counterpart of excuteRestore, using BACKUP_TYPE 1. It uses plain startActivity, so
	 * nothing comes back to onActivityResult.
	 */
	public void excuteCloudBackup(){

		if (!languages.equals("de")) {

			BounceEnter bas_in = new BounceEnter();
			final MaterialDialog dialog = new MaterialDialog(this);
			dialog.setCancelable(false);
			dialog.content(getString(R.string.really_backup)).title(getString(R.string.cloud_backup)).btnText(getString(R.string.no), getString(R.string.yes)).showAnim(bas_in).show();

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
					Intent intent = new Intent(BackUpActivity.this, CloudBackupActivity.class);
					intent.putExtra("BACKUP_TYPE", 1);
					startActivity(intent);
				}
			});

		}else{
			Intent intent = new Intent(BackUpActivity.this, CloudBackupActivity.class);
			intent.putExtra("BACKUP_TYPE", 1);
			startActivity(intent);
		}


	}
	
	/**
	 * Inflates the layout, shows the ad, sets up the account area and title colour, then builds
	 * the four-row action list.
	 */
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.backup_restore);



		AddAdam();
			
		rlAdmin = (RelativeLayout) findViewById(R.id.adminLayer);
		tvAdmin1 = (TextView) findViewById(R.id.textView25);
		tvAdmin2 = (TextView) findViewById(R.id.textView26);
		tvEmail = (TextView) findViewById(R.id.textView2);

		UT.init(this);
		// Whatever this call returns decides whether the account section is shown.
		String email = UT.AM.getEmail();

		// With a non-empty email, the email is shown in the theme colour and the change-account
		// button gets its listener. Otherwise the button is left without a listener.
		if (email != null && email.length() > 0) {
			tvEmail.setText(email);
			tvEmail.setTextColor(PR.theme_color);
			// 저장된 계정이 있을 때만 보이는 어카운트 바꾸기
			Button btnAccountChange = (Button) findViewById(R.id.button13);
			btnAccountChange.setOnClickListener(new OnClickListener() {

				public void onClick(View v) {
					isGET_ACCOUNTS_Permission_SelectAccount();

				}
			});

		} else {
			// With no email, the admin layer and its two texts are collapsed to zero height, so
			// the account section takes up no space.
			ViewGroup.LayoutParams params = rlAdmin.getLayoutParams();
			params.height = 0;
			rlAdmin.setLayoutParams(params);
			
			ViewGroup.LayoutParams tParam = tvAdmin1.getLayoutParams();
			tParam.height = 0;
			tvAdmin1.setLayoutParams(tParam);

			ViewGroup.LayoutParams t2Param = tvAdmin2.getLayoutParams();
			t2Param.height = 0;
			tvAdmin2.setLayoutParams(t2Param);
		}
		
		RelativeLayout titleBar = (RelativeLayout) findViewById(R.id.topLayout);
		titleBar.setBackgroundColor(PR.theme_color);		

		bt = (ListView) findViewById(R.id.ListView02);
		// A fully transparent cache colour hint keeps the list background visible while scrolling.
		bt.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(this);
		bt.setAdapter(m_adapter);
		// Listen for item clicks

		bt.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// Row positions must match MyListAdapter.getView: 0 cloud backup, 1 cloud restore, 2
			// local backup, and any other position local restore.
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (position == 0) {

					isGET_ACCOUNTS_Permission_Backup();

				} else if (position == 1) {
					isGET_ACCOUNTS_Permission_Restore();

				} else if (position == 2) {
					backupPopup();
				} else {
					restorePopup();
				}
			}
		});
		
	}

	/**
	 * Adapter with a fixed set of rows and no backing data; each row's text and icon are chosen
	 * from its position alone.
	 */
	public class MyListAdapter extends BaseAdapter {
		String m_sTitle;
		String m_sMiniTitle;
		String m_sDescription;
		int m_nImgRes;

		LayoutInflater Inflater;
		Context maincon;

		public MyListAdapter(Context context) {

			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			// Must stay in step with the branches in getView and the click mapping in onCreate.
			return 4;
		}

		public Object getItem(int position) {
			// No item objects exist; callers work from the position instead.
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * Reuses convertView when given and inflates setting_item6 only otherwise. Text and icon
		 * are set on every call because a recycled row still shows its previous content.
		 */
		public View getView(int position, View convertView, ViewGroup parent) {
			View v = convertView;
			if (v == null) {
				v = Inflater.inflate(R.layout.setting_item6, parent, false);

			}

			TextView tvtitle = (TextView) v.findViewById(R.id.textView1);
			TextView tvDes = (TextView) v.findViewById(R.id.textView2);
			ImageView img = (ImageView) v.findViewById(R.id.imageView15);
			tvDes.setTextColor(PR.theme_color);

			if (position == 0) {
				tvtitle.setText(getString(R.string.cloud_backup));
				tvDes.setText(getString(R.string.cloud_backup_info));
				img.setImageResource(R.drawable.g_drive_icon);
			} else if (position == 1) {
				tvtitle.setText(getString(R.string.cloud_restore));
				tvDes.setText(getString(R.string.cloud_restore_info));
				img.setImageResource(R.drawable.g_drive_icon);
			} else if (position == 2) {
				tvtitle.setText(getString(R.string.backup));
				tvDes.setText(getString(R.string.backup_info));
				img.setImageResource(R.drawable.l_backup);
			} else {
				tvtitle.setText(getString(R.string.restore));
				tvDes.setText(getString(R.string.restore_info));
				img.setImageResource(R.drawable.l_backup);
			}
			return v;
		}

	}

	MyListAdapter m_adapter = null;
	ListView bt = null;
	/**
	 * Default locale captured once when the activity object is created; a locale change while the
	 * screen is open is not picked up.
	 */
	Locale lo = Locale.getDefault();

	/**
	 * Field initialisers run in text order, so lo must stay declared above this line.
	 */
	String languages = lo.getLanguage();
	String KOREAN = "ko";

	/**
	 * Results other than RESULT_OK are ignored for every request code.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// result 가 OK 가 아닌경우
		if (resultCode != RESULT_OK) {
		} else {
			// 결과코드가 OK 일경우
			switch (requestCode) {
				// Stores and shows the picked account name; a missing result or missing name extra
				// leaves the current email unchanged.
				case REQ_ACCPICK:
					if (data != null && data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME) != null) {
						String idData = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

						UT.AM.setEmail(idData);
						tvEmail.setText(idData);
					}
					break;
				// A successful cloud restore is passed up as RESULT_OK and this screen closes with
				// a slide-out animation.
				case CLOUD_RESTORED:
					setResult(RESULT_OK);
					finish();
					overridePendingTransition(R.anim.hold, R.anim.leftout);

			}
		}

	}


	/**
	 * Checks that external storage is mounted, then shows a dialog whose folder name defaults to
	 * "PRBaby" followed by the current date and time.
	 */
	public void backupPopup() {
		String ext = Environment.getExternalStorageState();
		if (!ext.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.used_as_mass_storage), Toast.LENGTH_SHORT).show();
			return;
		}

		File rootFolder = Environment.getExternalStorageDirectory();
		String rootFolderName = rootFolder.getAbsolutePath();

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// change alpha channel
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setOwnerActivity(this);
		dialog.setContentView(R.layout.backup_dialog);

		RelativeLayout rl = (RelativeLayout) dialog.findViewById(R.id.themeBack);

		final EditText etDirName = (EditText) dialog.findViewById(R.id.pwEditText);

		Calendar objCal = Calendar.getInstance();

		int nYear = objCal.get(Calendar.YEAR);
		// Calendar.MONTH counts from zero, so 1 is added to get months 1 to 12.
		int nMonth = objCal.get(Calendar.MONTH) + 1;
		int nDay = objCal.get(Calendar.DAY_OF_MONTH);

		String strDate = new String();
		strDate = "" + nYear;

		// Months and days below 10 get a leading zero: month 3 and day 5 become 0305.
		if (nMonth < 10) {
			strDate = strDate + "0";
		}
		strDate = strDate + nMonth;

		if (nDay < 10) {
			strDate = strDate + "0";
		}

		strDate = strDate + nDay;

		// Hour, minute and second are zero-padded after a space, so 9:07:03 becomes 090703. The
		// result is "PRBaby", the year, 0305, a space and 090703.
		strDate = strDate + " " + String.format(Locale.US, "%02d%02d%02d", objCal.get(Calendar.HOUR_OF_DAY), objCal.get(Calendar.MINUTE), objCal.get(Calendar.SECOND));
		etDirName.setText("PRBaby" + strDate);

		final Button btn1 = (Button) dialog.findViewById(R.id.pwbutton1);
		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				// Storage state is checked again on click, because it can change while the dialog
				// is open.
				String ext = Environment.getExternalStorageState();
				if (!ext.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(BackUpActivity.this, getString(R.string.used_as_mass_storage), Toast.LENGTH_SHORT).show();
					return;
				}

				File rootFolder = Environment.getExternalStorageDirectory();
				String rootFolderName = rootFolder.getAbsolutePath();

				String dirName = etDirName.getText().toString();
				// Only an empty name is refused here; any other text becomes the subfolder name
				// under PRBabyWidget.
				if (dirName.length() == 0) {
					Toast.makeText(BackUpActivity.this, getString(R.string.input_folder_name), Toast.LENGTH_SHORT).show();
					return;
				}

				// The indeterminate progress dialog stays up until the worker reports back, and
				// the listener then closes it together with the name dialog.
				final ProgressDialog progressDialog = ProgressDialog.show(BackUpActivity.this, "", getString(R.string.backuping), true);

				MyBabyThread myBabyThread = new MyBabyThread();
				// The listener runs when mBackupHandler handles the worker's message; errCode 0
				// means success and any other value means failure.
				myBabyThread.startBackup(dirName, new OnMyBabyBackupListener() {

					public void onResult(int errCode) {
						progressDialog.dismiss();
						dialog.dismiss();
						if (errCode == 0) {
							Toast.makeText(BackUpActivity.this, getString(R.string.backup_success), Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(BackUpActivity.this, getString(R.string.backup_fail), Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		});

		final Button btn2 = (Button) dialog.findViewById(R.id.pwbutton2);
		btn2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}

	/**
	 * Lists the subfolders of PRBabyWidget and lets the user pick one to restore from. When there
	 * are none, it shows a toast and no dialog.
	 */
	public void restorePopup() {
		String ext = Environment.getExternalStorageState();
		if (!ext.equals(Environment.MEDIA_MOUNTED)) {
			Toast.makeText(this, getString(R.string.used_as_mass_storage), Toast.LENGTH_SHORT).show();
			return;
		}

		File rootFolder = Environment.getExternalStorageDirectory();
		String rootFolderName = rootFolder.getAbsolutePath();

		final ArrayList<String> dirArrayList = new ArrayList<String>();

		OnItemClickListener oicBack = new OnItemClickListener() { // 필요없는 onItemClickListener

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		};

		File rootDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/PRBabyWidget/");
		// listFiles returns null when the folder is missing or cannot be read, and that case leads
		// to the "not exist" toast below.
		final File files[] = rootDir.listFiles();

		if (files != null) {
			for (int i = 0; i < files.length; ++i) {
				File file = files[i];
				// Only directories are offered; plain files in the root folder are skipped.
				if (file.isDirectory()) {
					String psPath = file.getName();
					dirArrayList.add(file.getName());
				}
			}
		}

		if (dirArrayList.size() == 0) {
			Toast.makeText(this, getString(R.string.restore_not_exist), Toast.LENGTH_SHORT).show();
			return;
		}

		final Dialog dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// change alpha channel
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
		dialog.setOwnerActivity(this);
		dialog.setContentView(R.layout.restore_dialog);

		LinearLayout rl = (LinearLayout) dialog.findViewById(R.id.themeBack);

		// Rows keep the order of dirArrayList, so a checked position indexes straight into that
		// list.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.single_choice, dirArrayList);
		final ListView listView = (ListView) dialog.findViewById(R.id.listView1);
		listView.setAdapter(adapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		listView.setOnItemClickListener(oicBack);

		final Button btn1 = (Button) dialog.findViewById(R.id.button1);

		// Checking row 0 gives getCheckedItemPosition a valid index even if restore is pressed
		// without tapping a row.
		if (files != null) {
			listView.setItemChecked(0, true);
		} else {
			btn1.setEnabled(false);
		}

		btn1.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				String ext = Environment.getExternalStorageState();
				if (!ext.equals(Environment.MEDIA_MOUNTED)) {
					Toast.makeText(BackUpActivity.this, getString(R.string.used_as_mass_storage), Toast.LENGTH_SHORT).show();
					return;
				}

				File rootFolder = Environment.getExternalStorageDirectory();
				String rootFolderName = rootFolder.getAbsolutePath();

				if (files != null) {
					// Maps the checked row back to the folder name it shows.
					String selectDirName = dirArrayList.get(listView.getCheckedItemPosition());
					final ProgressDialog progressDialog = ProgressDialog.show(BackUpActivity.this, "", getString(R.string.restoring), true);

					MyBabyThread myBabyThread = new MyBabyThread();
					myBabyThread.startRestore(selectDirName, new OnMyBabyRestoreListener() {

						// On success, all notifications are cancelled and PR.barAlarmUpdate is
						// called with a fresh BabyMCDataMgr. On success or failure alike, the
						// screen then returns RESULT_OK and closes.
						public void onResult(int errCode) {
							progressDialog.dismiss();
							dialog.dismiss();
							if (errCode == 0) // 성공

							{
								// RESTORE FINISH!!
								BabyMCDataMgr mcDataMgr = new BabyMCDataMgr(BackUpActivity.this);
								NotificationManager nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
								nm.cancelAll();
								PR.barAlarmUpdate(BackUpActivity.this, mcDataMgr);
								Toast.makeText(BackUpActivity.this, getString(R.string.restore_success), Toast.LENGTH_SHORT).show();

							} else {
								Toast.makeText(BackUpActivity.this, getString(R.string.restore_fail), Toast.LENGTH_SHORT).show();
							}
							setResult(RESULT_OK);
							finish();
							overridePendingTransition(R.anim.hold, R.anim.leftout);
						}
					});
				}
			}
		});

		final Button btn2 = (Button) dialog.findViewById(R.id.button2);
		btn2.setOnClickListener(new OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
	}



	/**
	 * Copies one database file from the app's databases folder into PRBabyWidget/dirName, creating
	 * both folders as needed. Returns true only when every step completes; on IOException it
	 * closes whatever was opened and returns false.
	 */
	public boolean backupDB(String dirName,String DBName) { // DB Back up
		boolean bSuccess = false;
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
		File rootDir = new File(rootPath, "PRBabyWidget");
		// mkdirs also creates missing parent folders.
		if (!rootDir.exists()) {
			rootDir.mkdirs(); // not exists make dir
		}

		File selectDir = new File(rootPath, "PRBabyWidget/" + dirName);
		if (!selectDir.exists()) {
			selectDir.mkdirs();
		}

		InputStream inStream = null; // 연결
		File outFile = new File(rootPath + "/PRBabyWidget/" + dirName + "/" + DBName);
		byte[] inBuffer = null;
		FileOutputStream fos = null; // 파일 출력 스트림

		String dir = "/data/data/pr.baby.myBabyWidget/databases/"; // data/...

		try {
			inStream = new FileInputStream(dir + DBName);
			// The whole file is read into one buffer sized by available() and written out in a
			// single call.
			int nBufferSize = inStream.available();
			inBuffer = new byte[nBufferSize];
			inStream.read(inBuffer);
			inStream.close();
			// FileOutputStream truncates an existing file, so backing up into the same folder
			// again replaces the earlier copy.
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);
			fos.write(inBuffer);
			fos.close();
			bSuccess = true;

		} catch (IOException e1) {
			e1.printStackTrace();
			try { if (inStream != null) inStream.close(); if (fos != null) fos.close(); } catch (IOException e2) {}
		}

		return bSuccess;
	}

	/**
	 * Reverse of backupDB, overwriting the app's database with the copy in PRBabyWidget/dirName.
	 * It returns false without touching anything when the PRBabyWidget root or the current
	 * database file is missing.
	 */
	public boolean restoreDB(String dirName, String DBName) { // DB Restore
		boolean bSuccess = false;
		String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();

		File inDirectory = new File(rootPath, "PRBabyWidget");
		if (!inDirectory.exists()) {
			return bSuccess;
		}

		File outFile = new File("/data/data/pr.baby.myBabyWidget/databases/"+DBName);
		if (!outFile.exists()) {
			return bSuccess;
		}

		InputStream inStream = null;
		byte[] inBuffer = null;
		FileOutputStream fos = null; // 파일 출력 스트림

		try {
			// A backup folder without this file makes FileInputStream throw FileNotFoundException,
			// an IOException, so the method returns false.
			inStream = new FileInputStream(rootPath + "/PRBabyWidget/" + dirName + "/" + DBName);
			int nBufferSize = inStream.available();
			inBuffer = new byte[nBufferSize];
			inStream.read(inBuffer);
			inStream.close();
			outFile.createNewFile();
			fos = new FileOutputStream(outFile);
			fos.write(inBuffer);
			fos.close();
			bSuccess = true; // 여기까지 성공한것임
		} catch (IOException e1) {
			e1.printStackTrace();
			try { if (inStream != null) inStream.close(); if (fos != null) fos.close(); } catch (IOException e2) {}
		}
		return bSuccess;
	}

	/**
	 * errCode 0 means the restore finished; 1 means the main BabyMC.db copy failed.
	 */
	interface OnMyBabyRestoreListener {
		void onResult(int errCode);
	}

	/**
	 * errCode 0 means the backup finished; 1 means the main BabyMC.db copy failed.
	 */
	interface OnMyBabyBackupListener {
		void onResult(int errCode);
	}

	/**
	 * Not a Thread itself: it stores the listeners, starts a worker thread and receives its
	 * result. Its Handlers are created with new Handler(), which binds them to the looper of the
	 * thread that builds this object. Here that is the UI thread in the click listeners, so the
	 * listeners can safely dismiss dialogs.
	 */
	class MyBabyThread {
		OnMyBabyBackupListener backupListener = null;
		OnMyBabyRestoreListener restoreListener = null;
		public String FOLDER = "PRBabyWidget";

		/**
		 * The listener is stored before the worker starts, so the handler already has it when the
		 * result arrives.
		 */
		public void startBackup(String dirName, OnMyBabyBackupListener backupListener) {
			this.backupListener = backupListener;
			backupThread backup = new backupThread(dirName);
			backup.start();
		}

		public void startRestore(String dirName, OnMyBabyRestoreListener restoreListener) {
			this.restoreListener = restoreListener;
			restoreThread restore = new restoreThread(dirName);
			restore.start();
		}

		/**
		 * Worker that restores the databases and pictures from mDirName and posts the outcome to
		 * mRestoreHandler.
		 */
		class restoreThread extends Thread {
			String mDirName = null;

			restoreThread(String dirName) {
				mDirName = dirName;
			}

			// restore
			public void run() {
				// Only a failure on BabyMC.db aborts, with errCode 1. The results for Check.db and
				// MYBabyWEX.db below are not checked.
				if (!restoreDB(mDirName, "BabyMC.db")) {
					Message msg = new Message();
					Bundle resultBundle = new Bundle();
					// The key "errCode" must match the key read in handleMessage.
					resultBundle.putInt("errCode", 1); // 비정상 종료.
					msg.setData(resultBundle);
					mRestoreHandler.sendMessage(msg);
					this.interrupt();
					return;
				}

				restoreDB(mDirName, "Check.db");
				restoreDB(mDirName, "MYBabyWEX.db");
				BabyMCDataMgr mcDataMgr = new BabyMCDataMgr(BackUpActivity.this);
				BabyDataMgrEX dataMgrEx = new BabyDataMgrEX(BackUpActivity.this);

				// Both picture delete calls run before the two picture restore calls for mDirName.
				mcDataMgr.deleteAllPicture();
				
				mcDataMgr.deleteAllDiaryPicture();
				mcDataMgr.restoreMainPicture(dataMgrEx, mDirName);
				 mcDataMgr.restoreDiaryPicture(mDirName);
				 
				// Runs after all files are in place and before success is reported.
				PR.CheckDBSync(BackUpActivity.this);

				// 모두 성공 메시지 보낸것 
				Message msg = new Message();
				Bundle resultBundle = new Bundle();
				resultBundle.putInt("errCode", 0);
				msg.setData(resultBundle);
				mRestoreHandler.sendMessage(msg);
				this.interrupt();
			}
		}

		// restore callback

		Handler mRestoreHandler = new Handler() {
			// getInt returns 0 for a missing key, so a message without errCode would count as
			// success. Nothing happens if no listener was set.
			public void handleMessage(Message msg) {
				int errCode = msg.getData().getInt("errCode");
				if (restoreListener != null) {
					restoreListener.onResult(errCode);
				}
			}
		};

		// 백업스레드
		class backupThread extends Thread {
			/**
			 * Folder name under PRBabyWidget that this backup writes into.
			 */
			String mDirName = null;

			backupThread(String dirName) {
				mDirName = dirName;
			}

			// back up
			public void run() {
				// Same shape as the restore worker: only a BabyMC.db failure reports errCode 1.
				// After that the other two databases and the pictures are copied and errCode 0 is
				// sent.
				if (!backupDB(mDirName, "BabyMC.db")) {
					Message msg = new Message();
					Bundle resultBundle = new Bundle();
					resultBundle.putInt("errCode", 1);
					msg.setData(resultBundle);
					mBackupHandler.sendMessage(msg);
					this.interrupt();
					return;
				}

				backupDB(mDirName, "Check.db");
				backupDB(mDirName, "MYBabyWEX.db");

				// Reaches the data manager through the static PR.mMainAct, so that activity's
				// dataMgr must be set whenever a backup runs.
				PR.mMainAct.dataMgr.copyAllMainPicture("/PRBabyWidget/" + mDirName);
				PR.mMainAct.dataMgr.copyAllPicture("/PRBabyWidget/" + mDirName);

				// 모두 성공 메시지 보낸것 
				Message msg = new Message();
				Bundle resultBundle = new Bundle();
				resultBundle.putInt("errCode", 0);
				msg.setData(resultBundle);
				mBackupHandler.sendMessage(msg);
				this.interrupt();
			}
		}

		/**
		 * Delivers the backup worker's errCode to backupListener on the thread that created this
		 * object.
		 */
		Handler mBackupHandler = new Handler() {
			public void handleMessage(Message msg) {
				int errCode = msg.getData().getInt("errCode");
				if (backupListener != null) {
					backupListener.onResult(errCode);
				}
			}
		};

	}
}
