/*
 * Builds the Index screen, checks that its splash picture is set and that the about button opens
 * About with the same column file name.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;

public class IndexTest extends AppCase {

	@Test
	public void showsTheSplashAndOpensAboutWithItsColumn() {
		Index index = Robolectric.buildActivity(Index.class, new Intent().putExtra("columnFileName", "column_0.json"))
				.setup().get();
		assertNotNull(((ImageView) index.findViewById(R.id.indexImgview)).getDrawable());
		index.findViewById(R.id.aboutButton).performClick();
		Intent about = shadowOf(index).getNextStartedActivity();
		assertEquals(About.class.getName(), about.getComponent().getClassName());
		// The column file name is passed through to About unchanged.
		assertEquals("column_0.json", about.getStringExtra("columnFileName"));
	}
}
