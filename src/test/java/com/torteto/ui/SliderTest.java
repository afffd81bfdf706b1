/*
 * Checks Slider, a gallery of captioned pictures from the column file named by its extra, and
 * SliderWebView. A tap on an item starts SliderWebView with an HTML page built from the picture's
 * title and summary, and SliderWebView loads that page unchanged.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torteto.HangKongWang.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

public class SliderTest extends AppCase {

	@Test
	public void galleryShowsCaptionedPicturesAndATapShowsTheItem() throws Exception {
		install();
		Slider slider = Robolectric.buildActivity(Slider.class, new Intent().putExtra("columnFileName", "column_5.json"))
				.setup().get();
		Gallery gallery = (Gallery) slider.findViewById(R.id.gallery);
		assertEquals(2, gallery.getAdapter().getCount());
		View item = gallery.getAdapter().getView(1, null, gallery);
		// The picture is the first child of the item's sliderimageview layout; its title and
		// summary are held in the private fields mTitle and mSummary, which are read by
		// reflection.
		ImageView picture = (ImageView) ((LinearLayout) item.findViewById(R.id.sliderimageview)).getChildAt(0);
		assertEquals("机场夜景", ReflectionHelpers.getField(picture, "mTitle"));
		assertEquals("航站楼的夜晚", ReflectionHelpers.getField(picture, "mSummary"));
		// the 640x480 picture is sampled down to a quarter, its edges still at least 80
		Bitmap bitmap = ((BitmapDrawable) picture.getDrawable()).getBitmap();
		assertEquals(160, bitmap.getWidth());
		assertEquals(120, bitmap.getHeight());

		gallery.performItemClick(item, 1, 1);
		Intent page = shadowOf(slider).getNextStartedActivity();
		assertEquals(SliderWebView.class.getName(), page.getComponent().getClassName());
		// The page is the title in h2 and the summary in p, with 。 appended to the summary.
		assertEquals("<h2>机场夜景</h2><p>航站楼的夜晚。</p>", page.getStringExtra("sliderWebPage"));
		SliderWebView view = Robolectric.buildActivity(SliderWebView.class, page).setup().get();
		assertEquals(page.getStringExtra("sliderWebPage"),
				shadowOf((WebView) view.findViewById(R.id.sliderwebpage)).getLastLoadDataWithBaseURL().data);
	}
}
