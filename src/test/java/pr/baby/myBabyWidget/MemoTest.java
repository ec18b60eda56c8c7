/*
 * Tests the memo list and its writer screen by writing, editing, deleting and sharing memos. The
 * list starts MemoWriteActivity, and each test builds that writer from the queued intent. The
 * writer's result is then handed back to the list through the same intent, so the list refreshes
 * as it would on return.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class MemoTest extends AppTest {
	private MemoActivity memo;
	private ListView list;
	private Intent next;

	private void open() {
		memo = Robolectric.buildActivity(MemoActivity.class).setup().get();
		list = memo.findViewById(R.id.ListView01);
	}

	/** The MemoWriteActivity the list screen just asked for. */
	private MemoWriteActivity writer() {
		// Kept in next because result must answer the same intent.
		next = shadowOf(memo).getNextStartedActivity();
		return Robolectric.buildActivity(MemoWriteActivity.class, next).setup().get();
	}

	private static void type(MemoWriteActivity w, String subject, String body) {
		((EditText) w.findViewById(R.id.editText1)).setText(subject);
		((EditText) w.findViewById(R.id.editText2)).setText(body);
	}

	/** The writer's result handed back to the list. */
	private void result(MemoWriteActivity w) {
		shadowOf(memo).receiveResult(next, shadowOf(w).getResultCode(), shadowOf(w).getResultIntent());
	}

	private void back(MemoWriteActivity w) {
		// onKeyDown is called directly with a back key, and the memo is saved on back with no
		// separate save tap.
		w.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		result(w);
	}

	@Test
	public void writeThenEditSavedOnBack() {
		open();
		memo.findViewById(R.id.addBtn).performClick();
		MemoWriteActivity w = writer();
		type(w, "Milk", "120ml at 3");
		back(w);
		assertEquals("Milk", RecordsTest.row(list, 0, R.id.textView3));

		list.performItemClick(null, 0, 0);
		w = writer();
		assertEquals("120ml at 3", ((EditText) w.findViewById(R.id.editText2)).getText().toString());
		w.findViewById(R.id.editText1).performClick();
		type(w, "Milk 2", "150ml");
		back(w);
		// There is still one row, so editing replaced the memo.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("Milk 2", RecordsTest.row(list, 0, R.id.textView3));
		MemoData m = new BabyDataMgrEX(app).getMemoSubject().get(0);
		// Subjects are listed without bodies, and getMemoBody fills sBody of the memo it is given.
		new BabyDataMgrEX(app).getMemoBody(m);
		assertEquals("150ml", m.sBody);
	}

	@Test
	public void deleteDropsItFromList() {
		MemoData m = new MemoData();
		m.sSubject = "Nap";
		// Seeded straight into storage, with date and time strings in this format, before the list
		// opens.
		m.sDate = "2024. 3. 20";
		m.sTime = "9:5";
		new BabyDataMgrEX(app).addMemo(m);
		open();
		list.performItemClick(null, 0, 0);
		MemoWriteActivity w = writer();
		// ImageView01 starts the delete, and the Yes button of the latest dialog confirms it.
		w.findViewById(R.id.ImageView01).performClick();
		RecordsTest.find(RecordsTest.latest(), Button.class, app.getString(R.string.yes)).performClick();
		result(w);
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, new BabyDataMgrEX(app).getMemoSubject().size());
	}

	@Test
	public void shareSendsSubjectAndBody() {
		open();
		memo.findViewById(R.id.addBtn).performClick();
		MemoWriteActivity w = writer();
		w.findViewById(R.id.button2).performClick();
		// With both fields empty, sharing only shows this toast.
		assertEquals(app.getString(R.string.input_memo), ShadowToast.getTextOfLatestToast());
		type(w, "Milk", "120ml");
		w.findViewById(R.id.button2).performClick();
		Intent send = shadowOf(w).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// Subject and body are joined by a blank line.
		assertEquals("Milk\n\n120ml", send.getStringExtra(Intent.EXTRA_TEXT));
	}
}
