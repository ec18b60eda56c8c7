/*
 * Walks a diary entry through the editor, the detail screen and the database. Each test stores a
 * baby about 100 days old, opens the calendar from the main screen and taps a day. The intent that
 * tap starts is passed to DiaryViewActivity for writing or DetailViewActivity for viewing.
 * Pictures and videos reach the editor through PRVideo.mSelectedImageList and
 * PRVideo.mSelectedVideo, as the picker screens leave them. Results are read back from the joined
 * Diary and DiaryMedia rows and from the files in the app's files dir.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Calendar;

import pr.lib.prapp.HorizontalListView;
import pr.lib.prapp.PRImageData;
import pr.lib.prapp.PRMovieLandscapeActivity;
import pr.lib.prapp.PRVideo;
import pr.lib.prapp.PRVideoData;
import pr.lib.prapp.VideoSelectActivity;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DiaryEntryTest extends AppTest {
	/**
	 * Captured once per test; stored dates are compared with its year and month.
	 */
	Calendar now = Calendar.getInstance();
	/**
	 * Held so a test can pause and resume the calendar to see it refresh.
	 */
	ActivityController<DiaryActivity> cal;
	Diary entry;
	/**
	 * File-name prefix of the entry openEntry stores, built from its id.
	 */
	String p;

	/** A baby born about 100 days ago. */
	private int addMia() {
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.DATE, -100);
		return addBaby("Mia", birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DATE), 1, 0);
	}

	/** The diary calendar opened from the main screen, and a tap on a day of this month. */
	private Intent tapDay(int day) {
		MainActivity main = startMain();
		main.findViewById(R.id.diaryBtn).performClick();
		cal = Robolectric.buildActivity(DiaryActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		// Day d sits in cell iDate[0] + d - 1 of the shown month.
		cal.get().findViewById(DiaryActivity.selLayoutId[cal.get().iDate[0] + day - 1]).performClick();
		return shadowOf(cal.get()).getNextStartedActivity();
	}

	private File file(File dir, String name, Bitmap bm) throws Exception {
		File f = new File(dir, name);
		FileOutputStream out = new FileOutputStream(f);
		// Written as JPEG at quality 90.
		bm.compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
		return f;
	}

	private static Bitmap bitmap(int w, int h) {
		return Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
	}

	/** An entry on the 15th of this month with two pictures and a wide video, stored as the editor stores it. */
	private DetailViewActivity openEntry() throws Exception {
		BabyMCDataMgr m = new BabyMCDataMgr(app);
		entry = new Diary();
		entry.nChildId = addMia();
		entry.dDate.set(Calendar.DAY_OF_MONTH, 15);
		entry.sBody = "Slept well";
		// The empty row is stored first so its id can name the files.
		m.addDiaryEmpty(entry);
		p = "mysdiary_id" + entry.nId;
		// Slots 0 and 1 are pictures, 10 is the video's picture and 11 the video, each named p
		// plus its slot.
		entry.sImgPath[0] = file(app.getFilesDir(), p + "0.jpg", bitmap(60, 40)).getName();
		entry.sImgPath[1] = file(app.getFilesDir(), p + "1.jpg", bitmap(30, 40)).getName();
		entry.sVideoPic = file(app.getFilesDir(), p + "10.jpg", bitmap(80, 40)).getName();
		entry.sVideoPath = p + "11.mp4";
		Files.write(new File(app.getFilesDir(), entry.sVideoPath).toPath(), new byte[] {1, 2, 3});
		m.modifyDiary(entry);
		return Robolectric.buildActivity(DetailViewActivity.class, tapDay(15)).setup().get();
	}

	/** The only Diary row joined with its DiaryMedia row, or null when there is none. */
	private String[] row() {
		SQLiteDatabase db = new BabyMCDataMgr(app).getReadableDatabase();
		// Every diary row must have exactly one media row, so the counts match.
		assertEquals(DatabaseUtils.queryNumEntries(db, "Diary"), DatabaseUtils.queryNumEntries(db, "DiaryMedia"));
		// Columns come back in the order id, date, body, pic, pic2, moviePic, movie.
		Cursor c = db.rawQuery("SELECT d._id, date, body, pic, pic2, moviePic, movie FROM Diary d JOIN DiaryMedia m ON m.diaryId = d._id", null);
		String[] r = null;
		if (c.moveToFirst()) {
			r = new String[7];
			for (int i = 0; i < 7; i++)
				r[i] = c.getString(i);
			// A second joined row fails the test.
			assertFalse(c.moveToNext());
		}
		c.close();
		db.close();
		return r;
	}

	private boolean stored(String name) {
		return new File(app.getFilesDir(), name).exists();
	}

	// Native BitmapFactory.decodeFile needs java.io opened to Robolectric; the legacy one reads any file.
	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void writeEntryWithPicturesAndVideo() throws Exception {
		addMia();
		DiaryViewActivity w = Robolectric.buildActivity(DiaryViewActivity.class, tapDay(5)).setup().get();
		// Saving with no text only warns; no row is written.
		w.findViewById(R.id.RelativeLayout03).performClick();
		assertEquals("Input Contents.", ShadowToast.getTextOfLatestToast());
		assertEquals(null, row());

		HorizontalListView list = (HorizontalListView) w.findViewById(R.id.listview);
		// Item 0 opens the picture folder with request code 11.
		list.performItemClick(null, 0, 0);
		ShadowActivity.IntentForResult pick = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(ImageFolderActivity.class.getName(), pick.intent.getComponent().getClassName());
		assertEquals(11, pick.requestCode);
		// Two picks with ids 5 and 6 and widths 50 and 60, placed as the picker leaves them before
		// its result comes back.
		for (int i = 0; i < 2; i++) {
			PRImageData d = new PRImageData();
			d.mId = 5 + i;
			d.mFilePath = file(app.getCacheDir(), "p" + i + ".jpg", bitmap(50 + i * 10, 40)).getPath();
			d.mbSelected = true;
			PRVideo.mSelectedImageList.add(d);
		}
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, null);

		// Item 3 opens the video picker; the chosen video is then set in PRVideo.mSelectedVideo as
		// VideoSelectActivity does on a tap.
		list.performItemClick(null, 3, 0);
		pick = shadowOf(w).getNextStartedActivityForResult();
		assertEquals(VideoSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
		PRVideoData v = new PRVideoData();
		v.mVideoId = 9;
		v.mVideoFilePath = app.getCacheDir() + "/clip.3gp";
		v.mBitmap = bitmap(80, 40);
		Files.write(new File(v.mVideoFilePath).toPath(), new byte[] {7, 8, 9});
		PRVideo.mSelectedVideo = v;
		shadowOf(w).receiveResult(pick.intent, Activity.RESULT_OK, null);

		((EditText) w.findViewById(R.id.editText2)).setText("First bath");
		w.findViewById(R.id.RelativeLayout03).performClick();
		assertTrue(w.isFinishing());
		String[] r = row();
		// Saved files are named by entry id, an underscore and the slot, and the video keeps its
		// .3gp extension.
		String id = "mysdiary_id" + r[0] + "_";
		// The month is unpadded and the day two-digit, so the 5th reads /05.
		String date = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/05";
		assertArrayEquals(new String[] {r[0], date, "First bath", id + "0.jpg", id + "1.jpg", id + "10.jpg", id + "11.3gp"}, r);
		assertTrue(stored(id + "0.jpg") && stored(id + "1.jpg") && stored(id + "10.jpg"));
		// The video file is copied byte for byte.
		assertArrayEquals(new byte[] {7, 8, 9}, Files.readAllBytes(new File(app.getFilesDir(), id + "11.3gp").toPath()));

		// Pausing and resuming the calendar reloads it; day 5's cell then shows the body.
		cal.pause().resume();
		assertEquals("First bath", ((TextView) cal.get().findViewById(DiaryActivity.selImageViewId[cal.get().iDate[0] + 4])).getText().toString());
	}

	@Test
	public void viewEntryAndPlayItsVideo() throws Exception {
		DetailViewActivity v = openEntry();
		assertEquals("Slept well", ((TextView) v.findViewById(R.id.textView1)).getText().toString());
		// The first picture is drawn.
		assertNotNull(((ImageView) v.findViewById(R.id.imageView22)).getDrawable());
		v.findViewById(R.id.imageView11).performClick();
		Intent play = shadowOf(v).getNextStartedActivity();
		assertEquals(PRMovieLandscapeActivity.class.getName(), play.getComponent().getClassName());
		// PATH is the bare file name, which the player resolves in the files dir; for this 80x40,
		// wider-than-tall video picture the landscape player is started.
		assertEquals(p + "11.mp4", play.getStringExtra("PATH"));
	}

	@Test
	public void editEntryDropsFirstPictureAndChangesText() throws Exception {
		DetailViewActivity v = openEntry();
		// Bytes of the second picture, to follow it after the first is dropped.
		byte[] second = Files.readAllBytes(new File(app.getFilesDir(), p + "1.jpg").toPath());
		v.findViewById(R.id.RelativeLayout03).performClick();
		DiaryViewActivity w = Robolectric.buildActivity(DiaryViewActivity.class, shadowOf(v).getNextStartedActivity()).setup().get();
		assertEquals("Slept well", ((EditText) w.findViewById(R.id.editText2)).getText().toString());
		assertEquals(2, PRVideo.mSelectedImageList.size());

		((HorizontalListView) w.findViewById(R.id.listview)).performItemClick(null, 0, 0);
		((EditText) w.findViewById(R.id.editText2)).setText("Slept all night");
		// Item 0 was clicked to drop the first picture before saving the new text.
		w.findViewById(R.id.RelativeLayout03).performClick();
		String date = now.get(Calendar.YEAR) + "/" + (now.get(Calendar.MONTH) + 1) + "/15";
		// The second picture moves to slot 0 under the underscored name, slot 1 empties, and the
		// video names stay as stored.
		assertArrayEquals(new String[] {"" + entry.nId, date, "Slept all night", p + "_0.jpg", null, p + "10.jpg", p + "11.mp4"}, row());
		assertArrayEquals(second, Files.readAllBytes(new File(app.getFilesDir(), p + "_0.jpg").toPath()));
		// The old slot 1 file is removed.
		assertFalse(stored(p + "1.jpg"));
	}

	@Test
	@GraphicsMode(GraphicsMode.Mode.LEGACY)
	public void entryOneVideoAndEntryElevenPictureGetTheirOwnFiles() throws Exception {
		addMia();
		// The same day-5 intent opens both editors.
		Intent day5 = tapDay(5);
		DiaryViewActivity w = Robolectric.buildActivity(DiaryViewActivity.class, day5).setup().get();
		PRVideoData v = new PRVideoData();
		v.mVideoId = 9;
		v.mVideoFilePath = app.getCacheDir() + "/clip.mp4";
		v.mBitmap = bitmap(80, 40);
		Files.write(new File(v.mVideoFilePath).toPath(), new byte[] {7});
		PRVideo.mSelectedVideo = v;
		((EditText) w.findViewById(R.id.editText2)).setText("Bath");
		// The first saved entry gets id 1 and a video picture.
		w.findViewById(R.id.RelativeLayout03).performClick();
		BabyMCDataMgr m = new BabyMCDataMgr(app);
		// Nine empty rows take ids 2 to 10, so the next entry is 11.
		for (int i = 2; i <= 10; i++)
			m.addDiaryEmpty(new Diary());
		w = Robolectric.buildActivity(DiaryViewActivity.class, day5).setup().get();
		PRImageData d = new PRImageData();
		d.mId = 5;
		d.mFilePath = file(app.getCacheDir(), "p.jpg", bitmap(50, 40)).getPath();
		PRVideo.mSelectedImageList.add(d);
		((EditText) w.findViewById(R.id.editText2)).setText("Nap");
		w.findViewById(R.id.RelativeLayout03).performClick();
		assertEquals("Nap", m.getDiaryDataAll(11).sBody);
		// Without a separator, entry 1's slot 10 and entry 11's slot 0 would both read
		// mysdiary_id110.jpg; the names must differ.
		assertNotEquals(m.getDiaryDataAll(1).sVideoPic, m.getDiaryDataAll(11).sImgPath[0]);
	}

	@Test
	public void deleteEntryAfterConfirm() throws Exception {
		DetailViewActivity v = openEntry();
		// button4 asks for confirmation first.
		v.findViewById(R.id.button4).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Are you sure you want to delete?", shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs work posted by the positive button before checking.
		idle(0);
		assertTrue(v.isFinishing());
		assertEquals(null, row());
		// The entry's picture and video files go with the row.
		assertFalse(stored(p + "0.jpg") || stored(p + "1.jpg") || stored(p + "11.mp4"));
	}

	@Test
	public void shareEntryText() throws Exception {
		DetailViewActivity v = openEntry();
		// The share button starts a chooser whose EXTRA_INTENT holds the send intent.
		v.findViewById(R.id.RelativeLayout01).performClick();
		Intent send = shadowOf(v).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		String months = v.getIntent().getStringExtra("MONTHS");
		assertTrue(months.length() > 0);
		// The text starts with the name and the MONTHS age from the calendar tap in brackets, then
		// the body.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("[ Mia  " + months + " ]\n\nSlept well\n\n"));
	}
}
