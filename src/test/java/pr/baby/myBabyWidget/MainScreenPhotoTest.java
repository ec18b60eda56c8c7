/*
 * Tests picture handling in the baby popup, first a profile picture picked and cropped to a
 * square. It also adds slideshow pictures both by cropping and through the folder and gallery
 * screens. Each outside screen is built as its own Robolectric activity from the intent its caller
 * started for a result. Its result code and intent are then handed back with receiveResult, so the
 * chain of main, folder and gallery unwinds in reverse. Test pictures are PNGs written to external
 * storage, and a ContentProvider registered under the media authority answers gallery queries.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import pr.lib.prapp.GalleryActivity;
import pr.lib.prapp.PRVideo;

public class MainScreenPhotoTest extends AppTest {
	static File picture(String name, int w, int h) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), name);
		FileOutputStream os = new FileOutputStream(f);
		Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
		os.close();
		return f;
	}

	static Intent nextForResult(Activity act) {
		// Takes the next for-result intent off the queue, so each call consumes one request.
		return shadowOf(act).getNextStartedActivityForResult().intent;
	}

	/** Answers the picker with a 360x300 picture, then crops it in the cropper's activity. */
	static void pickAndCrop(MainActivity main, Intent pick) throws Exception {
		// The picker's answer is a file Uri; the app then starts the cropper, whose request is the
		// next queued intent.
		shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture("p.png", 360, 300))));
		Intent req = nextForResult(main);
		CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class, req).setup().get();
		// Tapping Crop sets the cropper's result, which is passed back to main under the same
		// request intent.
		MainScreenBabyTest.byText(crop.getWindow().getDecorView(), "Crop").performClick();
		shadowOf(main).receiveResult(req, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
	}

	/** The view at path under a window's content. */
	static View child(View decor, int... path) {
		View v = decor.findViewById(android.R.id.content);
		for (int i : path)
			v = ((ViewGroup) v).getChildAt(i);
		return v;
	}

	/** Taps the camera tile of the baby popup and a row of its list dialog. */
	static void attach(int row) {
		// The tile position equals the number of pictures already chosen, so it is the tile right
		// after them. The list dialog's list sits at child path 0, 1 under its content. Row 0
		// leads to the cropper and row 1 to the folder screen.
		PR.mBabyEditPopup.listView.performItemClick(null, PRVideo.mSelectedImageList.size(), 0);
		((ListView) child(ShadowDialog.getLatestDialog().getWindow().getDecorView(), 0, 1)).performItemClick(null, row, 0);
	}

	/** The phone's gallery: one picture in folder "Camera". */
	public static class Gallery extends ContentProvider {
		public boolean onCreate() { return true; }
		public Cursor query(Uri uri, String[] cols, String sel, String[] args, String order) {
			MatrixCursor c = new MatrixCursor(cols);
			Object[] row = new Object[cols.length];
			// _id is always 1 and _data always points at g.png; every other column, such as the
			// folder name, reads Camera.
			for (int i = 0; i < cols.length; i++)
				row[i] = cols[i].equals("_id") ? 1 : cols[i].equals("_data") ? new File(Environment.getExternalStorageDirectory(), "g.png").getPath() : "Camera";
			c.addRow(row);
			return c;
		}
		public String getType(Uri uri) { return null; }
		public Uri insert(Uri uri, ContentValues v) { return null; }
		public int delete(Uri uri, String s, String[] a) { return 0; }
		public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
	}

	@Test
	public void profilePhotoIsCroppedSquareAndSavedInThreeFiles() throws Exception {
		MainActivity main = startMain();
		main.topBtn[2].performClick();
		PR.mBabyEditPopup.ivWidget.performClick();
		Intent pick = nextForResult(main);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		pickAndCrop(main, pick);
		Bitmap bmp = PR.mBabyEditPopup.creatingBaby.bmPicture;
		// The 360x300 picture comes back as a 300x300 square, the length of its shorter side.
		assertEquals(300, bmp.getWidth());
		assertEquals(300, bmp.getHeight());

		MainScreenBabyTest.save("Mia");
		int id = main.babyList.get(0).nChildId;
		// Each baby gets three PNGs, named with the suffixes empty, w and c after the child id.
		for (String s : new String[] {"", "w", "c"})
			assertTrue(s, new File(app.getFilesDir(), "mybaby_" + id + s + ".png").exists());
	}

	@Test
	public void slideshowPicturesFromCropAndGalleryAreSaved() throws Exception {
		int id = MainScreenBabyTest.addBaby(this, "Mia", 44);
		picture("g.png", 40, 30);
		// Registered under the media authority so media store queries reach Gallery.
		Robolectric.setupContentProvider(Gallery.class, "media");
		MainActivity main = startMain();
		idle(100);
		MainScreenBabyTest.editDel(main, R.id.textView6);
		attach(0);
		pickAndCrop(main, nextForResult(main));
		assertEquals(1, PRVideo.mSelectedImageList.size());

		attach(1);
		Intent folderReq = nextForResult(main);
		ImageFolderActivity folder = Robolectric.buildActivity(ImageFolderActivity.class, folderReq).setup().get();
		ListView folders = (ListView) child(folder.getWindow().getDecorView(), 0);
		// There is one folder, Camera, labelled with the count of its one picture.
		assertEquals("Camera (1)", folders.getAdapter().getItem(0));
		folders.performItemClick(null, 0, 0);
		Intent galleryReq = nextForResult(folder);
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, galleryReq).setup().get();
		ListView lv = (ListView) gallery.findViewById(R.id.listView1);
		lv.getAdapter().getView(0, null, lv).findViewById(R.id.imageView1).performClick();
		gallery.findViewById(R.id.button1).performClick();
		// Result intents are null, so only the result codes travel back, from gallery to folder to
		// main.
		shadowOf(folder).receiveResult(galleryReq, shadowOf(gallery).getResultCode(), null);
		shadowOf(main).receiveResult(folderReq, shadowOf(folder).getResultCode(), null);
		// The adapter holds one tile beyond the pictures, so this means 2 pictures: one cropped
		// and one from the gallery.
		assertEquals(2, PR.mBabyEditPopup.mAdapter.getCount() - 1);

		PR.mBabyEditPopup.ivCheckSlideShow.performClick();
		PR.mBabyEditPopup.btnOk.performClick();
		MainImgData mid = new BabyMCDataMgr(app).getBabyData(new BabyDataMgrEX(app), false).get(0).mMainImgData;
		assertEquals(2, mid.getCount());
		// After the checkbox tap, nSlideShow is stored as 0.
		assertEquals(0, mid.nSlideShow);
		Bitmap cropped = BitmapFactory.decodeFile(new File(app.getFilesDir(), "babywidget_id" + id + "0.jpg").getPath());
		assertEquals(360, cropped.getWidth());
		// The slideshow crop keeps the 360 width at 360x240, a 3:2 shape, unlike the square
		// profile crop.
		assertEquals(240, cropped.getHeight());
		// The gallery picture keeps its 40 pixel width.
		assertEquals(40, BitmapFactory.decodeFile(new File(app.getFilesDir(), "babywidget_id" + id + "1.jpg").getPath()).getWidth());
	}
}
