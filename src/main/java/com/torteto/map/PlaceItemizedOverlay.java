/*
 * Keeps a map's place markers in a list; addOverlay appends one and calls populate, and the base
 * overlay then reads the markers back through size and createItem. Tapping a marker opens a dialog
 * showing its title and snippet.
 */
package com.torteto.map;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.OverlayItem;

import java.util.ArrayList;

/**
 * The places of a map column; a tap on one shows its title and address.
 */
public class PlaceItemizedOverlay extends ItemizedOverlay<OverlayItem> {
	private ArrayList<OverlayItem> mOverlays = new ArrayList<OverlayItem>();
	private Context mContext;

	public PlaceItemizedOverlay(Drawable defaultMarker, Context context) {
		super(defaultMarker);
		mContext = context;
	}

	public void addOverlay(OverlayItem overlay) {
		mOverlays.add(overlay);
		// populate makes the base class read size and createItem again, so a marker added without
		// it would not be drawn or tappable.
		populate();
	}

	@Override
	protected OverlayItem createItem(int i) {
		return mOverlays.get(i);
	}

	@Override
	public int size() {
		return mOverlays.size();
	}

	@Override
	protected boolean onTap(int index) {
		OverlayItem item = mOverlays.get(index);
		new AlertDialog.Builder(mContext).setTitle(item.getTitle()).setMessage(item.getSnippet()).show();
		// Returning true marks the tap as handled.
		return true;
	}
}
