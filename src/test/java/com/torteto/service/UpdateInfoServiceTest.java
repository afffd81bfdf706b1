/*
 * Runs UpdateInfoService against a local content server and checks the toast it shows, the
 * toUpdate preference and the files it stages in a tmp folder. Each test installs the shipped
 * package first. The first test then starts Home so that the staged package is moved into place.
 */
package com.torteto.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;

import com.sun.net.httpserver.HttpServer;
import com.torteto.HangKongWang.R;
import com.torteto.ui.AppCase;
import com.torteto.ui.Home;
import com.torteto.ui.TabBarHome;

import contentserver.ContentServer;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

public class UpdateInfoServiceTest extends AppCase {
	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * The same preferences file the app reads, named from the contentDescription string.
	 */
	private final SharedPreferences prefs = app.getSharedPreferences(
			"com.torteto." + app.getString(R.string.contentDescription), 0);
	private HttpServer server;

	@After
	public void stopServer() {
		if (server != null) {
			server.stop(0);
		}
	}

	private String runService() throws Exception {
		// Each call builds a new service, unlike the overload below, which reuses one controller.
		return runService(Robolectric.buildService(UpdateInfoService.class).create());
	}

	private String runService(ServiceController<UpdateInfoService> service) throws Exception {
		// Reset first so that a toast from an earlier run cannot end the wait below.
		ShadowToast.reset();
		service.startCommand(0, 1);
		idleUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void changedPackageIsStagedAndTakenInAtTheNextStart() throws Exception {
		install();
		// stubs/server holds a package whose theme and news column differ from the shipped ones.
		server = ContentServer.start(new File("stubs/server"), app.getString(R.string.api_url));
		assertEquals(app.getString(R.string.to_update), runService());
		assertTrue(prefs.getBoolean("toUpdate", false));
		File tmp = new File(dir(), "tmp");
		assertEquals(read(new File("stubs/server/package.json")), read(new File(tmp, "package.json")));
		assertEquals(read(new File("stubs/server/theme-2.json")), read(new File(tmp, "theme.json")));
		// column_3.json is the staged name of the changed news column; the server's file is
		// column-news-2.json.
		assertEquals(read(new File("stubs/server/column-news-2.json")), read(new File(tmp, "column_3.json")));
		// downloaded for the changed theme and news column, copied for the unchanged columns
		String[] staged = { "anews2.png", "news-2.png", "news-list-background.png", "slider-background.png",
				"column_0.json", "column_6.json", "ahome1.png", "amap1.png", "slider-1.png", "slider-2.png" };
		for (String name : staged) {
			assertTrue(name, new File(tmp, name).exists());
		}
		// The old news picture is not carried into tmp, since the changed theme no longer needs
		// it.
		assertFalse(new File(tmp, "anews1.png").exists());

		// With isFirstTimeRun false, Home takes in the staged package instead of copying the
		// shipped one.
		prefs.edit().putBoolean("isFirstTimeRun", false).commit();
		Home home = Robolectric.buildActivity(Home.class).setup().get();
		idleUntil(() -> home.isFinishing());
		assertEquals(TabBarHome.class.getName(), started(home));
		// After Home takes in the update, tmp is gone, the flag is cleared and the new files
		// replace the old ones.
		assertFalse(tmp.exists());
		assertFalse(prefs.getBoolean("toUpdate", true));
		assertEquals(read(new File("stubs/server/package.json")), read(new File(dir(), "package.json")));
		assertTrue(new File(dir(), "anews2.png").exists());
		assertFalse(new File(dir(), "anews1.png").exists());
	}

	@Test
	public void samePackageGivesNoUpdate() throws Exception {
		install();
		// The server serves the installed folder itself, so its package matches the local one
		// exactly.
		server = ContentServer.start(dir(), app.getString(R.string.api_url));
		assertEquals(app.getString(R.string.no_update), runService());
		assertFalse(new File(dir(), "tmp").exists());
	}

	@Test
	public void failedColumnDownloadIsNotFlagged() throws Exception {
		install();
		File folder = new File(dir(), "server");
		folder.mkdir();
		// Only package.json is served, so the package differs but every column download fails.
		Files.copy(new File("stubs/server/package.json").toPath(), new File(folder, "package.json").toPath());
		server = ContentServer.start(folder, app.getString(R.string.api_url));
		// One controller is kept so that the second start below runs on the same service instance.
		ServiceController<UpdateInfoService> service = Robolectric.buildService(UpdateInfoService.class).create();
		assertEquals(app.getString(R.string.service_unable), runService(service));
		assertFalse(prefs.getBoolean("toUpdate", false));
		// a second start reports its own download as well
		assertEquals(app.getString(R.string.service_unable), runService(service));
	}

	@Test
	public void unreachableServerGivesServiceUnable() throws Exception {
		install();
		// No server is started, so the request to api_url cannot connect.
		assertEquals(app.getString(R.string.service_unable), runService());
		assertFalse(prefs.getBoolean("toUpdate", false));
	}
}
