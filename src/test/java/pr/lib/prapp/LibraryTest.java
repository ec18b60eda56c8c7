/*
 * Robolectric tests for PRApp's static helpers, PRAd's banner fallback chain, and the MediaStore
 * readers in PRVideo and VideoSelectActivity. Each test works against one plain Activity, whose
 * shadow records the intents it starts and the result code it sets. The ad test relies on the stub
 * ad views posting their load failure to the main looper, so each runOneTask call advances the
 * fallback by exactly one network. The media tests register the nested Media provider under the
 * "media" authority and call PRVideo.init() before querying, since PRVideo keeps static state such
 * as mSelectedVideo.
 */
package pr.lib.prapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.kakao.adfit.ads.ba.BannerAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class LibraryTest {
	/**
	 * JUnit builds a new test instance for each test, so each test gets a fresh activity with an
	 * empty queue of started intents.
	 */
	private final Activity act = Robolectric.buildActivity(Activity.class).setup().get();

	@Test
	public void appStartsMailWebAndRecommendScreens() {
		PRApp.SendBugEmail(act, "Bug");
		Intent mail = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("Bug", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		// Only the number of recipients is checked, not the address.
		assertEquals(1, mail.getStringArrayExtra(Intent.EXTRA_EMAIL).length);

		PRApp.RunWebView(act, "https://example.com/help");
		Intent web = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://example.com/help", web.getDataString());

		// Besides starting PRRecommandActivity, the call stores its argument in the static
		// PRApp.MarketType, which is checked below.
		PRApp.excuteRecommandApp(act, PRApp.T_STORE);
		assertEquals(PRRecommandActivity.class.getName(),
				shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		assertEquals(PRApp.T_STORE, PRApp.MarketType);
	}

	@Test
	public void editDelPopupCallsBackAndHides() {
		final StringBuilder calls = new StringBuilder();
		PRApp.OnEditDelListener l = new PRApp.OnEditDelListener() {
			public void onEdit() { calls.append("edit "); }
			public void onDel() { calls.append("del"); }
		};
		PRApp.editDelPopup(act, l);
		Dialog d = ShadowDialog.getLatestDialog();
		// textView6 is the edit entry and textView7 the delete entry; the expected "edit del"
		// below proves each id reaches its own callback once.
		d.findViewById(R.id.textView6).performClick();
		assertFalse(d.isShowing());
		PRApp.editDelPopup(act, l);
		ShadowDialog.getLatestDialog().findViewById(R.id.textView7).performClick();
		assertEquals("edit del", calls.toString());
	}

	@Test
	public void bannerFallsBackFromAdFitToAdMobThenLeavesContainerEmpty() {
		RelativeLayout box = new RelativeLayout(act);
		PRAd ad = new PRAd(act, box);
		ad.addAd(2, "adfit");
		ad.addAd(3, "admob");
		// start adds the first network's view at once; the stub views report failure only from a
		// posted task, so nothing falls back yet.
		ad.start(AdSize.SMART_BANNER);
		assertTrue(box.getChildAt(0) instanceof BannerAdView);
		// Runs AdFit's posted onAdFailed, which swaps the BannerAdView for an AdMob AdView,
		// leaving a single child.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(1, box.getChildCount());
		assertTrue(box.getChildAt(0) instanceof AdView);
		// Runs AdMob's posted onAdFailedToLoad; with no network left, the container is emptied.
		shadowOf(Looper.getMainLooper()).runOneTask();
		assertEquals(0, box.getChildCount());
	}

	/** MediaStore rows: two items, newest (id 2) first. */
	public static class Media extends ContentProvider {
		/**
		 * Keeps the last selection passed to query, so a test can check how the caller quoted its
		 * arguments.
		 */
		static String selection;

		public boolean onCreate() { return true; }

		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			selection = sel;
			// Columns follow the caller's projection, so every column PRVideo asks for exists.
			MatrixCursor c = new MatrixCursor(cols);
			for (long id = 2; id > 0; id--) {
				Object[] row = new Object[cols.length];
				// Each column gets the row id except _data, which gets a path built from it: row 1
				// has _data "/sdcard/DCIM/1.jpg" and every other column equal to 1.
				for (int k = 0; k < cols.length; k++)
					row[k] = cols[k].equals("_data") ? "/sdcard/DCIM/" + id + ".jpg" : (Object) id;
				c.addRow(row);
			}
			return c;
		}

		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void videoListsReadMediaStoreRows() {
		Robolectric.setupContentProvider(Media.class, "media");
		PRVideo.init();
		ArrayList<PRImageData> album = PRVideo.getAlbumImageList(act, "Bob's");
		// The quote in the album name is doubled SQL-style, so Bob's becomes 'Bob''s' inside the
		// selection.
		assertEquals("bucket_display_name='Bob''s'", Media.selection);
		assertEquals(2, album.size());
		assertEquals(2, album.get(0).mId);
		assertEquals("/sdcard/DCIM/1.jpg", album.get(1).mFilePath);
		// getImageList hands back the very list object that getAlbumImageList filled, not a copy.
		assertTrue(PRVideo.getImageList(act) == album);

		PRVideo.closeCursors();
		assertEquals(2, PRVideo.getImageList(act).size());
		ArrayList<PRVideoData> videos = PRVideo.getBVideoList(act);
		assertEquals(2, videos.size());
		// Video fields come from the same fake rows: id 2 first with its path built from the id,
		// and a duration equal to the id, so the second row has 1.
		assertEquals(2, videos.get(0).mVideoId);
		assertEquals("/sdcard/DCIM/2.jpg", videos.get(0).mVideoFilePath);
		assertEquals(1, videos.get(1).mVideoDuration);
	}

	@Test
	public void videoTapReturnsItAndLeavesAnEmptyGrid() {
		Robolectric.setupContentProvider(Media.class, "media");
		PRVideo.init();
		VideoSelectActivity v = Robolectric.buildActivity(VideoSelectActivity.class).setup().get();
		GridView grid = (GridView) ((ViewGroup) v.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(2, grid.getAdapter().getCount());
		// Position 1 is the second row, whose id is 1.
		grid.performItemClick(null, 1, 1);
		assertEquals(1, PRVideo.mSelectedVideo.mVideoId);
		assertEquals(Activity.RESULT_OK, shadowOf(v).getResultCode());
		assertTrue(v.isFinishing());
		grid.requestLayout();
		// idle runs the relayout queued on the main looper, after which the grid has no child
		// views.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, grid.getChildCount());
	}
}
