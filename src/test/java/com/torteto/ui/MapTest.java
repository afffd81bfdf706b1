/*
 * Opens the map screen for column_6.json and checks the zoom, that the centre is the first place
 * and that each place gets a marker. It also checks that a tap on no marker does nothing and that
 * a tap on the second marker shows its title and address.
 */
package com.torteto.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapView;
import com.torteto.HangKongWang.R;
import com.torteto.map.PlaceItemizedOverlay;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class MapTest extends AppCase {

	@Test
	public void markerForEachPlaceCentredOnTheFirstAndTapShowsItsAddress() throws Exception {
		install();
		Map map = Robolectric.buildActivity(Map.class, new Intent().putExtra("columnFileName", "column_6.json"))
				.setup().get();
		MapView view = (MapView) map.findViewById(R.id.map_view);
		assertEquals(15, view.getZoomLevel());
		// Coordinates are in millionths of a degree: 40079900 is 40.0799°.
		assertEquals(40079900, view.getMapCenter().getLatitudeE6());
		assertEquals(116603100, view.getMapCenter().getLongitudeE6());
		PlaceItemizedOverlay places = (PlaceItemizedOverlay) view.getOverlays().get(0);
		assertEquals(2, places.size());
		// Item 1 is the second place, at latitude 39.9142°.
		assertEquals(39914200, places.getItem(1).getPoint().getLatitudeE6());

		// A tap far from every marker hits none and returns false.
		assertFalse(places.onTap(new GeoPoint(0, 0), view));
		// A tap on item 1's exact point reaches onTap(int) with index 1, which shows the dialog.
		assertTrue(places.onTap(new GeoPoint(39914200, 116410800), view));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("售票处", shadowOf(dialog).getTitle());
		assertEquals("北京市东城区王府井大街", shadowOf(dialog).getMessage());
	}
}
