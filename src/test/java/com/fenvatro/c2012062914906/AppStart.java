/*
 * A walkthrough that prints rather than checks. It starts the launcher activity and opens the tab
 * frame that activity starts. It creates the push service from its recorded start and prints the
 * dialog it opens, then prints each of the four tabs. Next it taps every home button, opens and
 * prints the screen started, and for list screens also opens and prints the first row's page.
 * Every screen goes through show and collect, which wait for the loading dialog to close and print
 * visible texts and WebView data.
 */
package com.fenvatro.c2012062914906;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenvatro.LBS.PushService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the app from its launcher activity, with the sample pages of stubs/pages behind its web
 * addresses, and prints what each screen shows, with the page of each list's first row:
 * mvn test -Dtest=AppStart
 */
public class AppStart extends AppOnDevice {
	@Override
	String web() {
		// Takes effect only if this test is the first in the JVM to start the shared server.
		return "stubs/pages";
	}

	@Test
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		System.out.println("launcher: " + launch.getComponent().getClassName());
		Robolectric.buildActivity(QiDong.class, launch).setup();
		TabHostActivity frame = open(TabHostActivity.class);
		System.out.println("tab frame: " + frame.getTabHost().getTabWidget().getTabCount() + " tabs");
		// The launcher flow must have started PushService; only create runs, which starts the poll
		// thread, and Push_Dialog is then opened from the intent that thread starts.
		Robolectric.buildService(PushService.class, shadowOf(app).getNextStartedService()).create();
		show(open(Push_Dialog.class));
		for (int tab = 0; tab < 4; tab++) {
			frame.getTabHost().setCurrentTab(tab);
			show(frame.getLocalActivityManager().getCurrentActivity());
		}
		// Tab 0 holds the home, and all its buttons are children of bt1's parent.
		frame.getTabHost().setCurrentTab(0);
		ViewGroup buttons = (ViewGroup) frame.getLocalActivityManager().getCurrentActivity().findViewById(R.id.bt1).getParent();
		for (int i = 0; i < buttons.getChildCount(); i++) {
			// Every child is clicked, so each must start an activity, or started(null) times out.
			buttons.getChildAt(i).performClick();
			Intent intent = started(null);
			Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
			show(screen);
			// Only list screens get a row tap, and lists with flag 6 are left out, so the grid and
			// the other screens are printed once.
			if (screen instanceof Fenvatro_ListView && intent.getIntExtra("flag", 0) != 6) {
				ListView list = (ListView) screen.findViewById(R.id.eassaa_listview);
				list.performItemClick(list.getChildAt(0), 0, 0);
				show(open(List_Content.class));
			}
		}
	}

	/** Prints the texts a screen shows, once its loading dialog is gone. */
	static void show(Activity screen) throws Exception {
		// A null latest dialog counts as loaded, so a screen that never shows one passes at once.
		until(() -> {
			Dialog loading = ShadowDialog.getLatestDialog();
			return loading == null || !loading.isShowing();
		});
		StringBuilder texts = new StringBuilder(screen.getClass().getSimpleName() + ":");
		collect(screen.getWindow().getDecorView(), texts);
		System.out.println(texts);
	}

	static void collect(View view, StringBuilder texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof AbsListView) {
			// Called for its layout side effect: the list's rows exist as children before the loop
			// below walks them.
			shown((AbsListView) view);
		}
		// WebView content is taken from the last loadDataWithBaseURL call; a page loaded another
		// way prints nothing.
		if (view instanceof WebView && shadowOf((WebView) view).getLastLoadDataWithBaseURL() != null) {
			texts.append(" | ").append(shadowOf((WebView) view).getLastLoadDataWithBaseURL().data);
		}
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			texts.append(" | ").append(((TextView) view).getText());
		}
		// Recursion stops at views that are not groups, and the visibility check above skips
		// hidden subtrees whole.
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			collect(((ViewGroup) view).getChildAt(i), texts);
		}
	}
}
