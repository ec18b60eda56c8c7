/*
 * Tests the main pager with two stored babies, where the first, born 44 days ago, gets two small
 * JPEG slideshow pictures. It checks that baby's page labels, its anniversary list and its picture
 * view. Swiping to the second page then makes that baby current. Changing the CalMethod preference
 * and calling resetUI recounts that baby's months. CalMethod is written before startMain, so the
 * first render already uses method 0.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Test;

import java.io.OutputStream;
import java.util.Calendar;

public class MainPagerTest extends AppTest {
	@Test
	public void pagesShowEachBabyAndSwipeSetsCurrent() throws Exception {
		int id = MainScreenBabyTest.addBaby(this, "Mia", 44);
		MainScreenBabyTest.addBaby(this, "Leo", 420);
		MainImgData mid = new MainImgData();
		for (int n = 0; n < 2; n++) {
			// Names follow the babywidget_id, child id, index, .jpg pattern in the app's files
			// directory, the same names the photo test reads back.
			mid.sImgPath[n] = "babywidget_id" + id + n + ".jpg";
			OutputStream os = app.openFileOutput(mid.sImgPath[n], 0);
			Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, os);
			os.close();
		}
		new BabyMCDataMgr(app).editMainImgData(id, mid);
		SharedPreferences prefs = app.getSharedPreferences("babywidget", 0);
		prefs.edit().putInt("CalMethod", 0).commit();
		MainActivity main = startMain();
		idle(100);

		MainPagerData d = main.mMainPager.mPagerData[0];
		assertEquals("Mia", d.tvName.getText().toString());
		assertTrue(d.tvBirth.getText().toString().contains("" + MainScreenBabyTest.daysAgo(44).get(Calendar.YEAR)));
		assertEquals("Girl   Blood type O", d.tvABO.getText().toString());
		assertEquals("Born 45 days", d.tvDayName.getText().toString());
		assertEquals("1", d.tvMonth[0].getText().toString());
		assertEquals("15" + PR.getDayString(app, 15), d.tvMonth[2].getText().toString());
		assertEquals("50 days  D-5", d.tvPerInfo.getText().toString());
		assertEquals("75%", d.tvPercent.getText().toString());
		// 36 matches the anniversary count generated for every baby in these tests.
		assertEquals(36, d.listview.getAdapter().getCount());
		assertEquals(View.VISIBLE, d.ivMain.getVisibility());
		assertNotNull(d.bmMain);

		main.vpViewPager.setCurrentItem(1);
		assertEquals("Leo", main.mCurBaby.sName);
		assertEquals(14, main.mMonths);
		// Leo has no pictures stored, so his picture view is hidden.
		assertEquals(View.GONE, main.mMainPager.mPagerData[1].ivMain.getVisibility());
		prefs.edit().putInt("CalMethod", 1).commit();
		// For 420 days the month count is 14 under method 0 and 13 under method 1, and resetUI
		// redraws page 1 so mMonths picks up the new preference.
		main.mMainPager.resetUI(1);
		assertEquals(13, main.mMonths);
	}
}
