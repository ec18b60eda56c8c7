/*
 * Drives the backup screen through Robolectric with one stored baby. Each test builds
 * BackUpActivity after the main screen, clicks a row of its list (0 cloud backup, 1 cloud restore,
 * 2 local backup, 3 local restore), answers the dialog that row opens, then waits on the main
 * looper for a numbered toast posted by the app's worker threads. Local results are checked on the
 * database files copied under external storage. Cloud results are checked on the property files
 * kept under the data dir's gdrive folder for the chosen account. Restores are checked by deleting
 * the baby in between and reading it back.
 */
package pr.baby.myBabyWidget;

import static android.Manifest.permission.GET_ACCOUNTS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Properties;

public class BackupTest extends AppTest {
	/**
	 * The main screen started by backUp, held for the length of the test.
	 */
	MainActivity main;
	/**
	 * Child id of the stored baby; the local restore test expects a notification numbered 10000
	 * plus it.
	 */
	int id;

	private BackUpActivity backUp() {
		// The baby is stored before startMain so the screens read it; sex 1 and ABO 3 make addBaby
		// store 1 + 3 * 10 = 31.
		id = addBaby("Mia", 2024, 0, 5, 1, 3);
		main = startMain();
		return Robolectric.buildActivity(BackUpActivity.class).setup().get();
	}

	/** The backup screen with a Google account chosen and the accounts permission granted. */
	private BackUpActivity cloudBackUp() {
		BackUpActivity b = backUp();
		// Granted only after the screen is built; the cloud rows clicked later run with it.
		shadowOf(app).grantPermissions(GET_ACCOUNTS);
		UT.AM.setEmail("mia@example.com");
		return b;
	}

	private static void row(BackUpActivity b, int pos) {
		ListView l = b.findViewById(R.id.ListView02);
		// getChildAt(pos) needs the row laid out, so pos must be a visible row.
		l.performItemClick(l.getChildAt(pos), pos, pos);
	}

	/** Runs the main looper until the n-th toast of the test (the app's worker threads post their results there); its text. */
	private static String toast(int n) throws InterruptedException {
		// Gives up after 600 rounds of 50 ms, about 30 seconds, and then returns the latest toast
		// anyway, so a timeout surfaces as a wrong text; n counts toasts since the test began.
		for (int i = 0; i < 600 && ShadowToast.shownToastCount() < n; i++) {
			Thread.sleep(50);
			// Zero duration runs what is already posted without moving the clock.
			idle(0);
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private String backup(BackUpActivity b, String dir, int n) throws InterruptedException {
		// Row 2 opens a dialog with a folder-name field whose button starts the backup; n is the
		// toast count expected once it reports.
		row(b, 2);
		Dialog d = ShadowDialog.getLatestDialog();
		((EditText) d.findViewById(R.id.pwEditText)).setText(dir);
		d.findViewById(R.id.pwbutton1).performClick();
		return toast(n);
	}

	/** Confirms the MaterialDialog and starts the CloudBackupActivity it opens; waits for the n-th toast. */
	private String cloud(BackUpActivity b, int pos, int n) throws InterruptedException {
		row(b, pos);
		ArrayList<View> yes = new ArrayList<View>();
		// The confirm button is found by its yes text in the dialog's view tree.
		ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(yes, app.getString(R.string.yes), View.FIND_VIEWS_WITH_TEXT);
		yes.get(0).performClick();
		ShadowActivity.IntentForResult next = shadowOf(b).getNextStartedActivityForResult();
		// The started intent carries the row plus one: row 0 gives type 1, row 1 gives type 2.
		assertEquals(pos + 1, next.intent.getIntExtra("BACKUP_TYPE", 0));
		// Robolectric records the started activity but does not run it, so it is built from the
		// captured intent here.
		CloudBackupActivity c = Robolectric.buildActivity(CloudBackupActivity.class, next.intent).setup().get();
		String t = toast(n);
		assertTrue(c.isFinishing());
		// Only a restore request hands RESULT_OK back to the backup screen, whose reaction
		// cloudRestoreBringsBabyBack checks.
		if (next.requestCode == BackUpActivity.CLOUD_RESTORED)
			shadowOf(b).receiveResult(next.intent, Activity.RESULT_OK, null);
		return t;
	}

	private ArrayList<MyBabyData> babies() {
		return new BabyMCDataMgr(app).getBabyData(new BabyDataMgrEX(app), false);
	}

	/** Deletes the baby from the database only; the open main screen keeps its list. */
	private void deleteBaby() {
		// Index 0 is the only stored baby.
		new BabyMCDataMgr(app).deleteBaby(babies(), 0);
		assertEquals(0, babies().size());
	}

	@Test
	public void localBackupWritesFolderAndNeedsName() throws Exception {
		BackUpActivity b = backUp();
		// An empty name is refused with a prompt as toast 1; a named backup succeeds as toast 2.
		assertEquals(app.getString(R.string.input_folder_name), backup(b, "", 1));
		assertEquals(app.getString(R.string.backup_success), backup(b, "bk1", 2));
		File dir = new File(Environment.getExternalStorageDirectory(), "PRBabyWidget/bk1");
		// Each copy is compared by length with its live database file.
		for (String db : new String[] {"BabyMC.db", "Check.db", "MYBabyWEX.db"})
			assertEquals(app.getDatabasePath(db).length(), new File(dir, db).length());
	}

	@Test
	public void localRestoreRoundTrip() throws Exception {
		BackUpActivity b = backUp();
		row(b, 3);
		// Before any backup, the restore row reports that none exists.
		assertEquals(app.getString(R.string.restore_not_exist), toast(1));
		backup(b, "bk1", 2);
		deleteBaby();
		row(b, 3);
		// button1 of the restore dialog confirms it.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(app.getString(R.string.restore_success), toast(3));
		assertEquals("Mia", babies().get(0).sName);
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
		// Restoring posts a notification numbered 10000 plus the child id.
		assertNotNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10000 + id));
	}

	@Test
	public void cloudBackupWritesDriveFolder() throws Exception {
		BackUpActivity b = cloudBackUp();
		assertEquals(app.getString(R.string.backup_success), cloud(b, 0, 1));
		ArrayList<String> titles = new ArrayList<String>();
		// Each .p file describes one Drive entry; trashed ones are skipped and titl holds the
		// title.
		for (File f : new File(app.getDataDir(), "gdrive/mia@example.com").listFiles((d, n) -> n.endsWith(".p"))) {
			Properties p = new Properties();
			p.load(new FileInputStream(f));
			if (p.getProperty("trashed") == null)
				titles.add(p.getProperty("titl"));
		}
		// Both folders and two of the databases must be present; Check.db is not required here.
		assertTrue(titles.containsAll(java.util.Arrays.asList("PRBabyWidget", "Backup", "BabyMC.db", "MYBabyWEX.db")));
	}

	@Test
	public void cloudRestoreBringsBabyBack() throws Exception {
		BackUpActivity b = cloudBackUp();
		cloud(b, 0, 1);
		deleteBaby();
		assertEquals(app.getString(R.string.restore_success), cloud(b, 1, 2));
		assertEquals("Mia", babies().get(0).sName);
		assertTrue(b.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(b).getResultCode());
	}

	@Test
	public void cloudFailuresAreNotReportedAsSuccess() throws Exception {
		BackUpActivity b = cloudBackUp();
		cloud(b, 0, 1);
		File wex = app.getDatabasePath("MYBabyWEX.db");
		// A directory in place of the database file makes the restore fail as toast 2.
		assertTrue(wex.delete() && wex.mkdir());
		assertEquals(app.getString(R.string.restore_fail), cloud(b, 1, 2));
		// a Drive search that fails
		assertTrue(new File(app.getDataDir(), "gdrive/mia@example.com/broken.p").mkdir());
		// A directory named like an entry file among the .p files makes the next backup report
		// failure as toast 3.
		assertEquals(app.getString(R.string.backup_fail), cloud(b, 0, 3));
	}

	@Test
	public void accountChosenThroughPicker() {
		UT.init(app);
		UT.AM.setEmail("old@example.com");
		BackUpActivity b = backUp();
		View change = b.findViewById(R.id.button13);
		change.performClick();
		// Request code 11 is answered with a denial, which must show the permission toast.
		b.onRequestPermissionsResult(11, new String[] {GET_ACCOUNTS}, new int[] {PackageManager.PERMISSION_DENIED});
		assertEquals("You do not have get accounts permissions.", ShadowToast.getTextOfLatestToast());
		shadowOf(app).grantPermissions(GET_ACCOUNTS);
		change.performClick();
		// With the permission granted, the same button starts the system account chooser for a
		// result.
		ShadowActivity.IntentForResult pick = shadowOf(b).getNextStartedActivityForResult();
		assertEquals("android.accounts.ChooseTypeAndAccountActivity", pick.intent.getComponent().getClassName());
		// The picked account name is stored and shown on the screen.
		shadowOf(b).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "new@example.com"));
		assertEquals("new@example.com", UT.AM.getEmail());
		assertEquals("new@example.com", ((TextView) b.findViewById(R.id.textView2)).getText().toString());
	}
}
