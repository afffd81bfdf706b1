package com.torteto.ui;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.nio.file.StandardCopyOption.REPLACE_EXISTING;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Puts packages where the screens read them, and waits for the app's worker threads. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

	protected static File dir() {
		return RuntimeEnvironment.getApplication().getExternalFilesDir(null);
	}

	/** The shipped package, as the first run leaves it. */
	protected static void install() throws IOException {
		// REPLACE_EXISTING lets a test install over files it has already written.
		for (File f : new File("src/main/assets").listFiles()) {
			Files.copy(f.toPath(), new File(dir(), f.getName()).toPath(), REPLACE_EXISTING);
		}
	}

	protected static void write(String name, String text) throws IOException {
		Files.write(new File(dir(), name).toPath(), text.getBytes(UTF_8));
	}

	protected static String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), UTF_8);
	}

	/** A package.json of columns of these types, and a column_N.json for each. */
	protected static void writeColumns(String... types) throws IOException {
		StringBuilder columns = new StringBuilder();
		for (int i = 0; i < types.length; i++) {
			// Example: writeColumns("rss", "about") gives column_0.json, column_1.json and a
			// package.json whose columns are {"type": "rss", "url": "u0"} and {"type": "about",
			// "url": "u1"}.
			columns.append(i == 0 ? "" : ",").append("{\"type\": \"" + types[i] + "\", \"url\": \"u" + i + "\"}");
			write("column_" + i + ".json", "{\"tab-title\": \"T" + i + "\", \"tab-icon\": \"i-" + i
					+ "\", \"rss-url\": \"http://127.0.0.1:8765/rss.xml\"}");
		}
		write("package.json", "{\"theme\": \"t\", \"columns\": [" + columns + "]}");
	}

	/** Idles the main looper until done holds, for 20 s at most. */
	protected static void idleUntil(BooleanSupplier done) throws InterruptedException {
		// 400 × 50 ms = 20 s; on timeout it returns quietly, and the caller's assertions report
		// the failure.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(50);
			// Work that worker threads post to the main looper runs only when the test idles it.
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	/** The class name of the activity that from started next. */
	protected static String started(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		// Null when nothing was started, so callers can assert that too.
		return intent == null ? null : intent.getComponent().getClassName();
	}
}
