/*
 * Robolectric checks of the list screens against the stored pages: the news tab's eight sub-tabs
 * and its back-key exit, detail pages opened from a row, the two sub-tab screens reached from the
 * home, a paged list with its more control, the per-flag row layouts and the picture grid. Each
 * test reaches a screen through AppOnDevice helpers and waits with until for the rows a worker
 * delivers. It then checks, through opensDetail, the intent that a tap starts.
 */
package com.fenvatro.c2012062914906;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

public class ListsTest extends AppOnDevice {
	/**
	 * The news tab's eight sub-tab buttons, in the order their rows are numbered: sub-tab i shows
	 * the single row 资讯 followed by i+1.
	 */
	private static final int[] TABS = { R.id.one, R.id.two, R.id.three, R.id.four, R.id.five, R.id.six, R.id.seven, R.id.eight };

	static ListView list(ActivityGroup group) {
		// The group's current child activity holds the list, so this reads whichever sub-tab shows
		// now and must be called again after a switch.
		return (ListView) group.getLocalActivityManager().getCurrentActivity().findViewById(R.id.eassaa_listview);
	}

	/** Taps the row and checks the detail page it opens. */
	static Intent opensDetail(ListView list, int row, String url, String title) throws Exception {
		// The row index also serves as the id; the row must already be laid out, which a preceding
		// wait through shown makes sure of.
		list.performItemClick(list.getChildAt(row), row, row);
		// Only the intent is checked; the detail screen is not built here.
		Intent detail = started(List_Content.class);
		assertEquals(url, detail.getStringExtra("url"));
		assertEquals(title, detail.getStringExtra("title"));
		return detail;
	}

	static String news(int page) {
		// The expected detail address for news page n, with the page's own address URL-encoded as
		// the last query value; news(8) ends in the encoded address of page 8.
		return "http://pages.example/html/GetAreaSource?id=news_details&removehref=true&removescript=true&url="
				+ URLEncoder.encode("http://www.clinic.example/news/" + page + ".html");
	}

	@Test
	public void newsTabShowsEachSubTabsAreaHighlightedAndARowOpensItsPage() throws Exception {
		Tab_ZiXun news = (Tab_ZiXun) tab(1);
		for (int i = 0; i < TABS.length; i++) {
			news.findViewById(TABS[i]).performClick();
			final ListView list = list(news);
			final String row = "资讯" + (i + 1);
			// Rows arrive from a worker, so the test waits; the first sub-tab, for example, must
			// show exactly 资讯1.
			until(() -> shown(list).equals(asList(row)));
			for (int t = 0; t < TABS.length; t++) {
				// Only the clicked sub-tab has the tabh background, and all others have tab.
				assertEquals(t == i ? R.drawable.tabh : R.drawable.tab,
						shadowOf(news.findViewById(TABS[t]).getBackground()).getCreatedFromResId());
			}
		}
		// After the loop the eighth sub-tab is current, so its row 0 leads to page 8.
		opensDetail(list(news), 0, news(8), "工厂信息");
	}

	@Test
	public void newsTabBackTwiceLeavesTheApp() throws Exception {
		final Activity news = tab(1);
		final KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
		// Keys other than back are not consumed.
		assertFalse(news.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN)));
		news.dispatchKeyEvent(back);
		// The first back only warns with a toast; the second must call System.exit(0), which exits
		// traps.
		assertEquals("再按一次后退键退出应用程序", ShadowToast.getTextOfLatestToast());
		exits(() -> news.dispatchKeyEvent(back));
		// Since the trapped exit throws, the home start recorded here must have happened before
		// the exit call.
		assertTrue(started(null).hasCategory(Intent.CATEGORY_HOME));
	}

	@Test
	public void detailPageShowsTheTextLessTheListedWordsAndAnEmptyPageSaysSo() throws Exception {
		final Tab_ZiXun news = (Tab_ZiXun) tab(1);
		// The news tab opens on its first sub-tab, whose one row leads to page 1.
		until(() -> shown(list(news)).size() == 1);
		final WebView page = (WebView) open(List_Content.class, opensDetail(list(news), 0, news(1), "院所动态"))
				.findViewById(R.id.web1);
		until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("种植牙新技术"));
		// The listed words, scripts and links must all be gone from the text handed to the
		// WebView.
		assertFalse(html.contains("详细信息") || html.contains("查看该诊所主页") || html.contains("script") || html.contains("href"));

		// The second sub-tab's row leads to a page with nothing to show, so its detail screen must
		// show the load error dialog and finish once it is confirmed.
		news.findViewById(R.id.two).performClick();
		until(() -> shown(list(news)).size() == 1);
		List_Content empty = open(List_Content.class, opensDetail(list(news), 0, news(2), "口腔技术"));
		dialog(empty.getString(R.string.fenvatro_loadContent_error)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		until(empty::isFinishing);
	}

	@Test
	public void dentalGardenListsItsSubTabsAndAnEmptyOneSaysSo() throws Exception {
		home().findViewById(R.id.bt1).performClick();
		final ChiKeYuanDi garden = open(ChiKeYuanDi.class);
		// The button's title arrives through the intent and is shown in content_text.
		assertEquals("齿科园地", ((TextView) garden.findViewById(R.id.content_text)).getText().toString());
		until(() -> shown(list(garden)).equals(asList("口腔基础知识")));
		opensDetail(list(garden), 0, "http://content-proxy.example/html/GetAreaSource?id=news_details&removehref=true&removescript=true&url="
				+ URLEncoder.encode("http://www.dental-portal.example/a/1.html"), "口腔基础");

		// Sub-tab ten fails to load: confirming the error starts TabHostActivity and finishes the
		// sub-tab activity, and back then finishes the whole screen.
		garden.findViewById(R.id.ten).performClick();
		dialog(garden.getString(R.string.fenvatro_loadContent_error)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		started(TabHostActivity.class);
		assertTrue(garden.getLocalActivityManager().getCurrentActivity().isFinishing());
		garden.findViewById(R.id.back).performClick();
		assertTrue(garden.isFinishing());

		// A sub-tab left before its failed fetch returns shows no dialog.
		ActivityController<ChiKeYuanDi> left = Robolectric.buildActivity(ChiKeYuanDi.class).setup();
		left.get().findViewById(R.id.ten).performClick();
		left.get().findViewById(R.id.back).performClick();
		left.pause().stop().destroy();
		// Waiting for the workers and idling the looper lets the failed fetch deliver its result
		// after destroy, and then no matching error dialog may be showing.
		workersEnd();
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing() && garden.getString(R.string.fenvatro_loadContent_error)
					.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage())));
		}
	}

	@Test
	public void exhibitionsListTheirSubTabs() throws Exception {
		home().findViewById(R.id.bt2).performClick();
		final ChiKeZhanHui shows = open(ChiKeZhanHui.class);
		// The single exhibition row must appear before it is tapped.
		until(() -> shown(list(shows)).equals(asList("上海口腔展")));
		opensDetail(list(shows), 0, "http://content-proxy.example/html/GetAreaSource?id=news_details&removehref=true&removescript=true&url="
				+ URLEncoder.encode("http://www.dental-portal.example/z/1.html"), "展会资讯");
	}

	@Test
	public void pagedListAddsItsFurtherPagesAndARowOpensItsDetail() throws Exception {
		home().findViewById(R.id.bt8).performClick();
		final ListView list = (ListView) open(Fenvatro_ListView.class).findViewById(R.id.eassaa_listview);
		// The first page holds two rows; the third comes only through the more control.
		until(() -> shown(list).equals(asList("义齿一厂", "义齿二厂")));
		ArrayList<View> more = new ArrayList<View>();
		// The more control is found by its visible text, as it has no id here.
		list.findViewsWithText(more, "更多", View.FIND_VIEWS_WITH_TEXT);
		final ProxySelector device = ProxySelector.getDefault();
		// The default selector is asked for each URL connection the JVM opens, so this assertion
		// covers every fetch the more click causes.
		ProxySelector.setDefault(new ProxySelector() {
			// The UI thread never waits on the network.
			@Override
			public List<Proxy> select(URI uri) {
				assertFalse(Looper.getMainLooper().isCurrentThread());
				return device.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress address, IOException e) {
				device.connectFailed(uri, address, e);
			}
		});
		try {
			more.get(0).performClick();
			// Moves the main looper's clock 2 s ahead so that delayed posts from the click run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
			until(() -> shown(list).equals(asList("义齿一厂", "义齿二厂", "义齿三厂")));
		} finally {
			// Restored even on failure, so later tests use the selector as it was.
			ProxySelector.setDefault(device);
		}
		// The row added from the second page opens with its own detail address.
		opensDetail(list, 2, "http://content-proxy.example/html/GetAreaSource?id=b161379192&removecsstohtml=blo_tit&removehref=true&removescript=true&url="
				+ URLEncoder.encode("http://www.shckmh.com/yichi/3.html"), "义齿三厂");

		home().findViewById(R.id.bt3).performClick();
		final ListView clinics = (ListView) open(Fenvatro_ListView.class).findViewById(R.id.eassaa_listview);
		until(() -> shown(clinics).equals(asList("口腔诊所")));
		// The clinic detail joins four areas of the page, listed by id in one address.
		final WebView page = (WebView) open(List_Content.class, opensDetail(clinics, 0,
				"http://content-proxy.example/html/GetAreaSource?id=DIV_0_DIV_1_clinic-base,TBODY_0_TABLE_0_DIV_2_DIV_1_clinic-base,DIV_0_content2,DIV_1_content2&removehref=true&removescript=true&url="
						+ URLEncoder.encode("http://clinic.fnkq.com/clinic/1/"), "口腔诊所")).findViewById(R.id.web1);
		until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
		for (String block : asList("诊所名称", "诊所地址", "诊所简介", "诊疗项目")) {
			// Each block label must appear exactly once, so no area is included twice.
			assertTrue(html.contains(block) && html.indexOf(block) == html.lastIndexOf(block));
		}
	}

	@Test
	public void pagedListShowsEachFlagsLayoutAndBackClosesTheLoadingDialog() throws Exception {
		Shchike home = home();
		home.findViewById(R.id.bt6).performClick();
		final ListView devices = (ListView) open(Fenvatro_ListView.class).findViewById(R.id.eassaa_listview);
		Dialog loading = ShadowDialog.getLatestDialog();
		// Shown again so the back key is tried on a showing dialog whatever the fetch has reached,
		// and it must close it.
		loading.show();
		loading.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertFalse(loading.isShowing());
		until(() -> shown(devices).equals(asList("牙科综合治疗机")));
		View row = devices.getChildAt(0);
		// Rows of this list fill the number and company views from their extra columns.
		assertEquals("型号A100", ((TextView) row.findViewById(R.id.item_number)).getText().toString());
		assertEquals("上海齿科器械厂", ((TextView) row.findViewById(R.id.item_company)).getText().toString());

		// The photo server lacks its sample image here, and each thumbnail still shows.
		home.findViewById(R.id.bt7).performClick();
		final ListView products = (ListView) open(Fenvatro_ListView.class).findViewById(R.id.eassaa_listview);
		// The thumbnail can arrive after the title, so both are awaited.
		until(() -> shown(products).equals(asList("烤瓷牙"))
				&& ((ImageView) products.getChildAt(0).findViewById(R.id.item_img)).getDrawable() != null);
	}

	@Test
	public void imageGridShowsTitlesAndThumbnailsAndACellOpensItsPage() throws Exception {
		home().findViewById(R.id.bt11).performClick();
		final GridView grid = (GridView) open(Fenvatro_GridView.class).findViewById(R.id.eassaa_gridview);
		until(() -> shown(grid).equals(asList("全瓷冠"))
				&& ((ImageView) grid.getChildAt(0).findViewById(R.id.item_img)).getDrawable() != null);
		// A cell opens List_Content with its own detail address, built from several area ids, and
		// the cell's title.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		Intent detail = started(List_Content.class);
		assertEquals("http://content.example/html/GetAreaSource?id=b161379198,b161379199,b161379200&removehref=true&removescript=true&url="
				+ URLEncoder.encode("http://www.dental-portal.example/ph/1.html"), detail.getStringExtra("url"));
		assertEquals("全瓷冠", detail.getStringExtra("title"));
	}
}
