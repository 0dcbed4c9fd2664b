/*
 * Base class for Robolectric tests that drive the app's real screens. Its shadows let TabHost,
 * TabActivity and embedded activities run their framework code, as on a device. startDevice serves
 * the stored pages once per JVM and patches the package manager before each test. workersEnd waits
 * after each test until no other thread runs code of the app's package. The static helpers step
 * the main looper through until, and subclasses use them to reach tabs, read list rows, catch
 * started activities, find dialogs and trap System.exit.
 */
package com.fenvatro.c2012062914906;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.Intent;
import android.content.pm.IPackageManager;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.View.MeasureSpec;
import android.widget.AbsListView;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowActivityGroup;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.security.Permission;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import webproxy.WebProxy;

/**
 * Runs the app as a device does: tabs and embedded activities start for real, and the app's web
 * servers are served from src/test/web.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = { AppOnDevice.RealTabHost.class, AppOnDevice.RealTabSpec.class,
		AppOnDevice.RealTabActivity.class, AppOnDevice.EmbeddedActivity.class })
public abstract class AppOnDevice {
	// With no overrides, this takes the place of Robolectric's own TabHost shadow, so the
	// framework's tab code runs.
	@Implements(TabHost.class)
	public static class RealTabHost extends ShadowViewGroup {
	}

	// The same for TabSpec, with no base shadow at all.
	@Implements(TabHost.TabSpec.class)
	public static class RealTabSpec {
	}

	// Takes the place of the default TabActivity shadow with the activity-group one, keeping the
	// local activity manager's behaviour.
	@Implements(TabActivity.class)
	public static class RealTabActivity extends ShadowActivityGroup {
	}

	@Implements(Activity.class)
	public static class EmbeddedActivity extends ShadowActivity {
		@RealObject
		Activity real;

		/**
		 * Returns the real mParent field, so an activity embedded in a tab sees its group as its
		 * parent.
		 */
		@Implementation
		protected Activity getParent() {
			return ReflectionHelpers.getField(real, "mParent");
		}
	}

	// Static, so the server starts once per test JVM rather than once per test; it is never
	// stopped.
	private static boolean served;

	/** The folder of stored pages that stands in for the app's web servers. */
	String web() {
		// Subclasses override this to serve another folder, but only the first test to run starts
		// the server, so its folder wins.
		return "src/test/web";
	}

	@Before
	public void startDevice() throws Exception {
		if (!served) {
			served = true;
			WebProxy.start(new File(web()));
		}
		// Runs before every test, so these patches are applied again to each fresh application.
		Object base = RuntimeEnvironment.getApplication().getBaseContext();
		ReflectionHelpers.setField(ActivityThread.currentActivityThread(), "mSystemContext", base);
		PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
		// Wraps the package manager's binder interface in a proxy: one method returns a fixed
		// package name, every other call goes to the previous object, and an
		// InvocationTargetException is unwrapped so callers see the original exception.
		final Object old = ReflectionHelpers.getField(pm, "mPM");
		ReflectionHelpers.setField(pm, "mPM", Proxy.newProxyInstance(IPackageManager.class.getClassLoader(),
				new Class<?>[] { IPackageManager.class }, (proxy, method, args) -> {
					if (method.getName().equals("getSdkSandboxPackageName")) {
						return "com.android.sdksandbox";
					}
					try {
						return method.invoke(old, args);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
				}));
	}

	/** Each worker thread of the screens ends once its work is done. */
	@After
	public void workersEnd() throws Exception {
		// Looks at every live thread except the test thread for a stack frame whose class is in
		// QiDong's package; the test fails if any such thread remains after until's 10 s.
		until(() -> Thread.getAllStackTraces().entrySet().stream().noneMatch(t -> t.getKey() != Thread.currentThread()
				&& Arrays.stream(t.getValue()).anyMatch(f -> f.getClassName().startsWith(QiDong.class.getPackage().getName() + "."))));
	}

	/** Runs the main looper until the condition holds, for at most 10 s. */
	static void until(Callable<Boolean> condition) throws Exception {
		// The looper is idled before each check so that posted work, such as a worker handing its
		// result to the UI thread, gets run; the check repeats every 20 ms.
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(20)) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
		}
		// Reached only after the deadline, and it fails the test.
		fail("timed out");
	}

	/** The tab frame, with the home in tab 1. */
	static TabHostActivity frame() {
		// Each call builds a new frame; nothing is kept across calls.
		return Robolectric.buildActivity(TabHostActivity.class).setup().get();
	}

	/** The screen of the tab at this index in the tab frame. */
	static Activity tab(int index) {
		TabHostActivity frame = frame();
		// Switching the tab starts that tab's activity inside the frame's LocalActivityManager.
		frame.getTabHost().setCurrentTab(index);
		return frame.getLocalActivityManager().getCurrentActivity();
	}

	/** The home, in tab 1 of the tab frame. */
	static Shchike home() {
		return (Shchike) tab(0);
	}

	/** The titles of the rows that a list shows, its whole window laid out on a 480x800 phone. */
	static List<String> shown(AbsListView list) {
		View window = list.getRootView();
		// Without measure and layout the list creates no child rows, and getChildCount stays 0.
		window.measure(MeasureSpec.makeMeasureSpec(480, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(800, MeasureSpec.EXACTLY));
		window.layout(0, 0, 480, 800);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView title = (TextView) list.getChildAt(i).findViewById(R.id.item_title);
			// Children without an item_title view are skipped rather than failing.
			if (title != null) {
				titles.add(title.getText().toString());
			}
		}
		return titles;
	}

	/** The next activity the app starts: checks its class, where one is given, and returns its intent. */
	static Intent started(Class<?> screen) throws Exception {
		final Intent[] next = new Intent[1];
		// Each call takes one recorded start from Robolectric's queue, so successive calls see
		// successive starts.
		until(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
		if (screen != null) {
			// A null class skips the check, for callers that route on the returned component.
			assertEquals(screen.getName(), next[0].getComponent().getClassName());
		}
		return next[0];
	}

	/** Starts the next activity the app asked for. */
	static <T extends Activity> T open(Class<T> screen) throws Exception {
		return open(screen, started(screen));
	}

	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// setup runs create, start, resume and makes the window visible, so the screen begins
		// loading as on entry.
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The shown alert dialog with this message. */
	static AlertDialog dialog(String message) throws Exception {
		final AlertDialog[] found = new AlertDialog[1];
		until(() -> {
			// Every shown dialog is scanned, not just the latest, and the last match wins.
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				if (d instanceof AlertDialog && d.isShowing()
						&& message.equals(String.valueOf(shadowOf((AlertDialog) d).getMessage()))) {
					found[0] = (AlertDialog) d;
				}
			}
			return found[0] != null;
		});
		return found[0];
	}

	/** Runs the action, which ends the process: System.exit is stopped and seen. */
	static void exits(Runnable action) {
		// Every permission is granted except exit, which throws with the status in its message, so
		// only exit(0) passes.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission perm) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			action.run();
			// fail throws an AssertionError, which the catch below does not take, so an action
			// that returns normally fails the test.
			fail("no exit");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			// Removes the trap even when an assertion fails, so later tests can exit normally.
			System.setSecurityManager(null);
		}
	}
}
