package pr.baby.myBabyWidget;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class MainPagerTest extends AppTest {
	@Test
	public void pageShowsBaby() {
		addBaby("Mia", 2024, 0, 5, 1, 3);
		MainActivity main = startMain();
		idle(100);
		assertEquals("Mia", main.mMainPager.mPagerData[0].tvName.getText().toString());
		assertEquals("Mia", main.mCurBaby.sName);
	}
}
