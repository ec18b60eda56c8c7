/*
 * Drives adding, editing and deleting babies through MainActivity's popups and checks both the
 * screen and storage. Its static helpers are reused by the other tests: they seed babies at dates
 * relative to today, find views by their text, and fill or open the baby popup. Stored babies are
 * read back through fresh data managers, so assertions see what was persisted rather than what the
 * activity holds in memory.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Calendar;

public class MainScreenBabyTest extends AppTest {
	static Calendar daysAgo(int n) {
		Calendar c = Calendar.getInstance();
		// A negative n moves forward and gives a birth date in the future, as the unborn-baby and
		// custom-anniversary tests use.
		c.add(Calendar.DAY_OF_MONTH, -n);
		return c;
	}

	static int addBaby(AppTest t, String name, int daysAgo) {
		Calendar c = daysAgo(daysAgo);
		// Calendar.MONTH is zero-based and passed as is; callers use the returned value as the new
		// baby's child id.
		return t.addBaby(name, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH), 1, 3);
	}

	/** The first view under root showing text. */
	static View byText(View root, String text) {
		// Depth-first, parent before children, so the first match in that order wins; null means
		// no view anywhere below shows exactly that text.
		if (root instanceof TextView && text.equals(((TextView) root).getText().toString()))
			return root;
		for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
			View v = byText(((ViewGroup) root).getChildAt(i), text);
			if (v != null)
				return v;
		}
		return null;
	}

	static void save(String name) {
		((EditText) PR.mBabyEditPopup.m_dialog.findViewById(R.id.editText1)).setText(name);
		PR.mBabyEditPopup.btnOk.performClick();
	}

	/** The page's edit/delete popup, then its row: textView6 edit, textView7 delete. */
	static void editDel(MainActivity main, int row) {
		// mCurIdx picks the page now shown, so the popup acts on the current baby.
		main.mMainPager.mPagerData[main.mMainPager.mCurIdx].view.findViewById(R.id.btnMore).performClick();
		ShadowDialog.getLatestDialog().findViewById(row).performClick();
	}

	ArrayList<MyBabyData> stored() {
		return new BabyMCDataMgr(app).getBabyData(new BabyDataMgrEX(app), false);
	}

	@Test
	public void helloPopupAndTopButtonAddBabies() {
		// Built directly with no baby stored, so the first-run alert is showing, and its positive
		// button opens the baby popup.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		// Button01 is hidden when the popup is opened for a new baby from this alert.
		assertEquals(View.INVISIBLE, PR.mBabyEditPopup.m_dialog.findViewById(R.id.Button01).getVisibility());
		// An empty name is rejected with a toast, and the popup stays open for another try.
		save("");
		assertEquals(app.getString(R.string.Please_enter_name), ShadowToast.getTextOfLatestToast());
		assertTrue(PR.mBabyEditPopup.m_dialog.isShowing());

		save("Noah");
		// The first baby gets a different toast from later ones; compare the second save below.
		assertEquals(app.getString(R.string.registered_baby_more), ShadowToast.getTextOfLatestToast());
		int id = stored().get(0).nChildId;
		assertEquals("Noah", stored().get(0).sName);
		assertEquals(36, main.dataMgr.getAniversary(id).size());
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification id is 10000 plus the child id.
		assertNotNull(shadowOf(nm).getNotification(10000 + id));
		assertEquals("Noah", main.mMainPager.mPagerData[0].tvName.getText().toString());

		main.topBtn[2].performClick();
		save("Ava");
		assertEquals(app.getString(R.string.baby_has_been_registered), ShadowToast.getTextOfLatestToast());
		assertEquals("Ava", stored().get(1).sName);
		assertEquals(2, main.mMainPager.mAdapter.getCount());
	}

	@Test
	public void editFromPageRenamesAndRemakesAnniversaries() {
		int id = addBaby(this, "Mia", 44);
		MainActivity main = startMain();
		idle(100);
		editDel(main, R.id.textView6);
		assertEquals("Mia", ((EditText) PR.mBabyEditPopup.m_dialog.findViewById(R.id.editText1)).getText().toString());
		// Month 4 is zero-based, so the new birth date is 1 May 2023, which the first anniversary
		// row below shows.
		PR.mBabyEditPopup.m_DateHoloListener.onDateSet(null, 2023, 4, 1);
		save("Mila");
		idle(100);

		assertEquals(app.getString(R.string.baby_has_been_modified), ShadowToast.getTextOfLatestToast());
		MyBabyData b = stored().get(0);
		assertEquals("Mila", b.sName);
		assertEquals(2023, b.dBirthDate.get(Calendar.YEAR));
		ArrayList<aniversaryData> list = main.dataMgr.getAniversary(id);
		assertEquals(36, list.size());
		assertEquals("2023.05.01(Mon)", list.get(0).sDate);
		assertEquals("Mila", main.mMainPager.mPagerData[0].tvName.getText().toString());
	}

	@Test
	public void deleteFromPageRemovesBabyAndRows() {
		int id = addBaby(this, "Mia", 44);
		addBaby(this, "Leo", 400);
		MainActivity main = startMain();
		idle(100);
		editDel(main, R.id.textView7);
		// The delete row asks for confirmation first, and nothing is removed until the positive
		// button is tapped.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(100);

		assertEquals(1, stored().size());
		assertEquals("Leo", stored().get(0).sName);
		// The deleted baby's anniversary rows are removed along with it.
		assertEquals(0, main.dataMgr.getAniversary(id).size());
		// Leo, the only baby left, becomes current and moves to page 0.
		assertEquals("Leo", main.mCurBaby.sName);
		assertEquals("Leo", main.mMainPager.mPagerData[0].tvName.getText().toString());
	}
}
