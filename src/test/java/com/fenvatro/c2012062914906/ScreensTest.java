/*
 * Robolectric tests that drive the app's screens through helpers inherited from AppOnDevice. They
 * cover the About and Nearby tabs, the dialog opened for a pushed message, the home screen's
 * options menu, the list screen's banner and the update offer at start. Several expected texts
 * come from the DianJinPlatform shown alongside: a balance of 0.0, an offer wall reading 暂无任务 and
 * a reward of 0.
 */
package com.fenvatro.c2012062914906;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.Menu;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenvatro.LBS.LBSMainActivity;
import com.fenvatro.LBS.PushService;
import com.nd.dianjin.OfferBanner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

public class ScreensTest extends AppOnDevice {
	@Test
	public void aboutTabShowsTheAboutPage() {
		Activity about = tab(2);
		ArrayList<View> name = new ArrayList<View>();
		// Collects every view in the window whose text contains the app name, so the check passes
		// wherever in the layout the name appears.
		about.getWindow().getDecorView().findViewsWithText(name, about.getString(R.string.app_name), View.FIND_VIEWS_WITH_TEXT);
		// This instanceof check is what ties index 2 to the About screen.
		assertTrue(about instanceof Tab_About);
		assertTrue(name.size() > 0);
	}

	@Test
	public void nearbyTabShowsTheLocationOnceKnownOrSaysItCannot() throws Exception {
		final Activity nearby = tab(3);
		ShadowLocationManager locations = shadowOf((LocationManager) nearby.getSystemService(Context.LOCATION_SERVICE));
		TextView text = (TextView) nearby.findViewById(R.id.mylocation_text);
		// Before any fix arrives the progress bar must be showing; the simulated fix below must
		// then hide it.
		assertEquals(View.VISIBLE, nearby.findViewById(R.id.location_progressbar).getVisibility());
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		// simulateLocation hands the fix to listeners registered with this shadow manager, so the
		// screen must already have asked for updates during setup.
		locations.simulateLocation(here);
		until(() -> nearby.findViewById(R.id.location_progressbar).getVisibility() == View.GONE);
		// The coordinates appear exactly as set (31.23 and 121.47), so the screen must print them
		// without rounding or padding digits.
		assertEquals("当前位置\n纬度：31.23\n经度：121.47", text.getText().toString());

		// A fresh activity has both GPS and network disabled before setup runs, so its first check
		// already finds no provider and must show the message asking to turn location on.
		ActivityController<LBSMainActivity> off = Robolectric.buildActivity(LBSMainActivity.class);
		locations = shadowOf((LocationManager) off.get().getSystemService(Context.LOCATION_SERVICE));
		locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		text = (TextView) off.setup().get().findViewById(R.id.mylocation_text);
		assertEquals("无法获取当前位置，请开启定位服务", text.getText().toString());
	}

	@Test
	public void pushedMessageShowsInTheDialogWhoseButtonsOpenTheAppOrClose() throws Exception {
		frame();
		// frame() runs first so that a started service intent is waiting to be taken here; the
		// push service is built from that intent.
		ServiceController<PushService> push = Robolectric.buildService(PushService.class,
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create();
		// The same intent opens the dialog twice below, once for each button.
		Intent message = started(Push_Dialog.class);
		Push_Dialog dialog = open(Push_Dialog.class, message);
		assertEquals("新的齿科展会已发布", ((TextView) dialog.findViewById(R.id.text123)).getText().toString());
		// btp1 must both start TabHostActivity and finish the dialog; btp2 only has to finish it.
		dialog.findViewById(R.id.btp1).performClick();
		started(TabHostActivity.class);
		assertTrue(dialog.isFinishing());
		Push_Dialog again = open(Push_Dialog.class, message);
		again.findViewById(R.id.btp2).performClick();
		assertTrue(again.isFinishing());
		push.destroy();
	}

	@Test
	public void optionsMenuQueriesTheBalanceShowsTheOfferWallChecksForUpdatesAndExits() throws Exception {
		final Shchike home = home();
		final Menu menu = new RoboMenu(home);
		home.onCreateOptionsMenu(menu);
		// Titles are checked by position, so inserting a menu item shifts every index used below.
		String[] titles = { "M币查询", "免费M币", "检测更新", "退出" };
		for (int i = 0; i < titles.length; i++) {
			assertEquals(titles[i], menu.getItem(i).getTitle());
		}
		home.onOptionsItemSelected(menu.getItem(0));
		// 0.0 is the balance of 0 that DianJinPlatform.getBalance passes to its listener, printed
		// as a float.
		assertEquals("当前余额：0.0", ShadowToast.getTextOfLatestToast());
		home.onOptionsItemSelected(menu.getItem(1));
		// 暂无任务 is the message of the dialog that DianJinPlatform.showOfferWall builds.
		dialog("暂无任务");
		home.onOptionsItemSelected(menu.getItem(2));
		// The update check does not answer at once, so the test waits for its toast instead of
		// reading the latest toast straight away.
		until(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast()));
		exits(() -> home.onOptionsItemSelected(menu.getItem(3)));
		assertTrue(home.isFinishing());
	}

	@Test
	public void listScreensCarryTheBannerAndTheActivationAnswerIsShown() throws Exception {
		home().findViewById(R.id.bt3).performClick();
		// 奖励M币:0 follows from setAppActivatedListener, which calls back at once with code 8 and a
		// balance of 0.
		assertTrue(ShadowToast.showedToast("奖励M币:0"));
		LinearLayout ad = (LinearLayout) open(Fenvatro_ListView.class).findViewById(R.id.ad);
		// The banner must be the first child of the ad container.
		assertTrue(ad.getChildAt(0) instanceof OfferBanner);
	}

	@Test
	public void newerPublishedVersionIsOfferedAtStartAndYesOpensItsDownload() throws Exception {
		// Setting the installed versionCode to 0 makes any published version newer, so the start
		// screen must offer the update.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
				.getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).versionCode = 0;
		home();
		dialog("发现新版本，是否更新？").getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Intent download = started(null);
		assertEquals(Intent.ACTION_VIEW, download.getAction());
		assertEquals("http://update.example/c2012062914906/c2012062914906.apk", download.getDataString());
	}
}
