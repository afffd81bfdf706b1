/*
 * Checks that the launcher activity copies the shipped package on the first run and then opens the
 * tab bar, and that later starts open the home screen that theme.json's app-type names.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.torteto.HangKongWang.R;

import java.io.File;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class HomeTest extends AppCase {

	@Test
	public void launcherCopiesThePackageOnFirstRunThenOpensTheTabBar() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(Home.class.getName(), launch.getComponent().getClassName());

		Home home = Robolectric.buildActivity(Home.class, launch).setup().get();
		// A progress dialog is showing while the package is copied on a worker thread.
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog);
		// Home finishes itself only after starting the next screen, so isFinishing marks the copy
		// as done.
		idleUntil(() -> home.isFinishing());
		assertEquals(TabBarHome.class.getName(), started(home));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(read(new File("src/main/assets/package.json")), read(new File(dir(), "package.json")));
		assertTrue(new File(dir(), "column_6.json").exists());
		assertTrue(new File(dir(), "amap1.png").exists());
	}

	@Test
	public void laterStartsOpenTheHomeThatTheThemeNames() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Clearing isFirstTimeRun skips the copy; install puts the package in place instead.
		app.getSharedPreferences("com.torteto." + app.getString(R.string.contentDescription), 0).edit()
				.putBoolean("isFirstTimeRun", false).commit();
		install();
		// "grid" is not a known type, so nothing is started and Home stays open.
		String[][] homes = { { "list", ListHome.class.getName() }, { "9", NineHome.class.getName() },
				{ "tabbar", TabBarHome.class.getName() }, { "grid", null } };
		for (String[] home : homes) {
			write("theme.json", "{\"app-type\": \"" + home[0] + "\"}");
			Home activity = Robolectric.buildActivity(Home.class).setup().get();
			// The app-type is the assertion message, so a failure names the theme that broke.
			assertEquals(home[0], home[1], started(activity));
			assertEquals(home[1] != null, activity.isFinishing());
		}
		// without a readable theme the tab bar opens
		new File(dir(), "theme.json").delete();
		// With theme.json deleted, Home falls back to the tab bar.
		assertEquals(TabBarHome.class.getName(), started(Robolectric.buildActivity(Home.class).setup().get()));
	}
}
