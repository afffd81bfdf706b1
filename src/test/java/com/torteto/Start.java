/*
 * Drives a full start of the app under Robolectric against a local content server. It launches the
 * app's launcher activity, waits for the screen that activity starts, builds that screen itself
 * and prints its tabs and visible texts. It then saves a screenshot, runs the service the app
 * started and prints the toast it shows.
 */
package com.torteto;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.app.TabActivity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;
import com.torteto.HangKongWang.R;

import contentserver.ContentServer;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in Robolectric, its host here, with the content server stand-in serving
 * stubs/server: mvn test -Dtest=Start. Prints what the home screen shows and saves
 * target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	@SuppressWarnings("unchecked")
	public void start() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// The server answers at the same api_url the app reads, so the app's requests reach the
		// files in stubs/server.
		HttpServer server = ContentServer.start(new File("stubs/server"), app.getString(R.string.api_url));
		try {
			Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
			Activity launcher = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(launch.getComponent().getClassName()), launch).setup().get();
			Intent next = null;
			// Polls for up to 200 × 50 ms = 10 s, idling the main looper each time so that
			// messages from the launcher's worker threads are handled.
			for (int i = 0; i < 200 && next == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
				next = shadowOf(launcher).getNextStartedActivity();
			}
			// Robolectric only records a started activity, so the next screen has to be built and
			// set up here.
			Activity screen = Robolectric.buildActivity(
					(Class<Activity>) Class.forName(next.getComponent().getClassName()), next).setup().get();
			System.out.println("screen: " + screen.getClass().getSimpleName());
			if (screen instanceof TabActivity) {
				TabHost tabHost = ((TabActivity) screen).getTabHost();
				// Tags Tab0 through Tab4 are tried; an absent tag gives null and is skipped.
				for (int i = 0; i <= 4; i++) {
					TabHost.TabSpec spec = shadowOf(tabHost).getSpecByTag("Tab" + i);
					if (spec != null) {
						System.out.println("tab: " + shadowOf(spec).getIndicatorLabel());
					}
				}
			}
			printTexts(screen.getWindow().getDecorView());
			View decor = screen.getWindow().getDecorView();
			// The bitmap takes the decor view's laid-out size; setup has already run layout, so
			// the size is not zero.
			Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(shot));
			try (FileOutputStream out = new FileOutputStream("target/start.png")) {
				shot.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
			System.out.println("screenshot: target/start.png");

			// The service was started by the app during launch and is only recorded, so it is
			// built and given one start command here.
			Intent service = shadowOf(app).getNextStartedService();
			Robolectric.buildService((Class<Service>) Class.forName(service.getComponent().getClassName()), service)
					.create().startCommand(0, 1);
			// Waits up to 300 × 50 ms = 15 s for the service's toast.
			for (int i = 0; i < 300 && ShadowToast.getLatestToast() == null; i++) {
				Thread.sleep(50);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
		} finally {
			// Stopping the server in finally frees its port even when a step above fails.
			server.stop(0);
		}
	}

	private static void printTexts(View view) {
		if (view instanceof TextView && view.isShown()) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
