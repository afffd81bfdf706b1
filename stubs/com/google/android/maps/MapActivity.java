/*
 * Stand-in for a class of the maps add-on that a phone provides (com.google.android.maps), with
 * only the members that this app calls. It draws no map.
 */
package com.google.android.maps;

import android.app.Activity;

public abstract class MapActivity extends Activity {

	protected abstract boolean isRouteDisplayed();
}
