/*
 * Stand-in for a class of the maps add-on that a phone provides (com.google.android.maps), with
 * only the members that this app calls. It draws no map.
 */
package com.google.android.maps;

/** Keeps the centre and zoom level of its MapView. */
public class MapController {
	GeoPoint center;
	int zoomLevel = 1;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public int setZoom(int zoomLevel) {
		// Stores any value, unlike the add-on, which clamps the zoom level to its range.
		this.zoomLevel = zoomLevel;
		return zoomLevel;
	}
}
