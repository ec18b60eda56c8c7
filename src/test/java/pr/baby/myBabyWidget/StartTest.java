/*
 * Covers LoadingActivity's first start. After idling it starts MainActivity, finishes, and has
 * copied BabyGrow.db. MainActivity opened from that intent with no babies shows the
 * register-your-baby dialog. When read permission is refused, it shows a toast and finishes.
 */
package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class StartTest extends AppTest {
	@Test
	public void loadingRunsFirstSetupAndOpensMainWithHelloPopup() {
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle(1200);
		Intent next = shadowOf(loading).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(loading.isFinishing());
		// The size bound tells the copied database apart from a near-empty file.
		assertTrue(new File(app.getDatabasePath("BabyGrow.db").getPath()).length() > 100000);

		Robolectric.buildActivity(MainActivity.class, next).setup();
		AlertDialog hello = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(hello.isShowing());
		assertEquals(app.getString(R.string.register_your_baby), shadowOf(hello).getMessage().toString());
	}

	@Test
	public void refusedPermissionToastsAndFinishes() {
		shadowOf(app).denyPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE);
		LoadingActivity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		idle(1200);
		// The refusal is handed in directly with request code 7 and PERMISSION_DENIED after setup,
		// as the permission dialog would report it.
		loading.onRequestPermissionsResult(7, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
				new int[]{android.content.pm.PackageManager.PERMISSION_DENIED});
		assertEquals("You do not have read permissions.", ShadowToast.getTextOfLatestToast());
		assertTrue(loading.isFinishing());
	}
}
