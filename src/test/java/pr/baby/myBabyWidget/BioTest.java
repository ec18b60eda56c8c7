/*
 * Opens the biorhythm screen from the first side-menu item for a baby born ten days ago and checks
 * its three cycle values. It then picks a date five days after birth through the date dialog and
 * checks the values again.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

public class BioTest extends AppTest {
	private static String text(BioActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void todayThenPickedDate() {
		Calendar birth = Calendar.getInstance();
		birth.add(Calendar.DATE, -10);
		addBaby("Mia", birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DATE), 1, 1);
		MainActivity main = startMain();
		// Lets work queued during startup run for 100 ms before the menu is used.
		idle(100);
		main.sideMenu.List.performItemClick(null, 0, 0);
		BioActivity bio = Robolectric.buildActivity(BioActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
		// Day 10 of life: sin(2*pi*10/23), /28, /33
		assertEquals("Mia", text(bio, R.id.textView1));
		// 100 * sin(2π * 10 / 23) is 39.8, shown as 39, so values are cut, not rounded; the other
		// two give 78.2 and 94.5.
		assertEquals("▲39", text(bio, R.id.textView3));
		assertEquals("▲78", text(bio, R.id.textView3_2));
		assertEquals("▲94", text(bio, R.id.textView3_3));
		assertEquals(app.getString(R.string.bio_t4), text(bio, R.id.textView14));

		bio.findViewById(R.id.button1).performClick();
		DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// Birth moves from ten days ago to five, so the picked day is day 5 of life: 100 * sin(2π
		// * 5 / 23) is 97.9, shown as 97.
		birth.add(Calendar.DATE, 5);
		d.updateDate(birth.get(Calendar.YEAR), birth.get(Calendar.MONTH), birth.get(Calendar.DATE));
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle(10);
		assertEquals("▲97", text(bio, R.id.textView3));
		assertEquals("▲90", text(bio, R.id.textView3_2));
		assertEquals("▲81", text(bio, R.id.textView3_3));
		assertEquals("▲88", text(bio, R.id.textView13));
		assertEquals("▲99", text(bio, R.id.TextView07));
	}
}
