/*
 * Robolectric tests of the start-up path. The splash screen reaches 50 progress and hands over to
 * the tab frame, which shows four image tabs, opens on the home screen and starts PushService.
 * Each home button then opens its screen with the title, flag and page extras that screen needs.
 */
package com.fenvatro.c2012062914906;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;

import com.fenvatro.LBS.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppOnDevice {
	@Test
	public void splashStepsToFiftyThenOpensTheTabFrameWithTheHome() throws Exception {
		QiDong splash = Robolectric.buildActivity(QiDong.class).setup().get();
		// The frame is built from the intent the splash started, so it is set up the way the app
		// itself would launch it.
		TabHostActivity frame = Robolectric.buildActivity(TabHostActivity.class, started(TabHostActivity.class)).setup().get();
		// The bar already stands at 50 when setup returns, but the splash finishes only later,
		// hence the wait below.
		assertEquals(50, ((ProgressBar) splash.findViewById(R.id.progressbar)).getProgress());
		until(splash::isFinishing);

		TabHost tabs = frame.getTabHost();
		int[] images = { R.drawable.tab1, R.drawable.tab2, R.drawable.tab3, R.drawable.tab4 };
		assertEquals(4, tabs.getTabWidget().getTabCount());
		for (int i = 0; i < 4; i++) {
			ImageView image = (ImageView) tabs.getTabWidget().getChildTabViewAt(i).findViewById(R.id.tab_button_img);
			// getCreatedFromResId gives the resource id the drawable was loaded from, so the tabs
			// must show tab1 to tab4 in this order.
			assertEquals(images[i], shadowOf(image.getDrawable()).getCreatedFromResId());
		}
		assertEquals("tab1", tabs.getCurrentTabTag());
		assertTrue(frame.getLocalActivityManager().getCurrentActivity() instanceof Shchike);
		// Starting the frame also starts PushService, which must be the next started service
		// recorded by the application.
		assertEquals(PushService.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
	}

	@Test
	public void homeButtonsOpenTheirScreensWithTheirExtras() throws Exception {
		Shchike home = home();
		int[] buttons = { R.id.bt1, R.id.bt2, R.id.bt3, R.id.bt4, R.id.bt5, R.id.bt6, R.id.bt7, R.id.bt8, R.id.bt9,
				R.id.bt10, R.id.bt11 };
		// flags[i] is the flag extra expected from buttons[i]; getIntExtra defaults to 0, so 0
		// also covers a missing flag (bt4 must send 3, bt11 0 or nothing).
		int[] flags = { 0, 0, 2, 3, 4, 5, 6, 7, 8, 11, 0 };
		for (int i = 0; i < buttons.length; i++) {
			Button button = (Button) home.findViewById(buttons[i]);
			button.performClick();
			// bt1 opens ChiKeYuanDi, bt2 ChiKeZhanHui, bt11 Fenvatro_GridView and every other
			// button Fenvatro_ListView.
			Intent intent = started(i == 0 ? ChiKeYuanDi.class : i == 1 ? ChiKeZhanHui.class
					: i == 10 ? Fenvatro_GridView.class : Fenvatro_ListView.class);
			assertEquals(button.getText().toString(), intent.getStringExtra("title"));
			assertEquals(flags[i], intent.getIntExtra("flag", 0));
			// From bt3 on, an intent must carry a url and a moban containing &need;. For bt1 and
			// bt2 the expression must be false, meaning no url or a moban without &need;. When url
			// is missing, hasExtra short-circuits and moban is never read.
			assertEquals(i > 1, intent.hasExtra("url") && intent.getStringExtra("moban").contains("&need;"));
		}
		assertEquals("齿科园地", ((Button) home.findViewById(R.id.bt1)).getText().toString());
	}
}
