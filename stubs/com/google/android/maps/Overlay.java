/*
 * Stand-in for a class of the maps add-on that a phone provides (com.google.android.maps), with
 * only the members that this app calls. It draws no map.
 */
package com.google.android.maps;

public abstract class Overlay {

	/** A tap on the map at p; false when this overlay does not handle it. */
	public boolean onTap(GeoPoint p, MapView mapView) {
		return false;
	}
}
