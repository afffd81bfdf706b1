/*
 * Shows the annotations of one map column as markers on a MapView. It reads the column file named
 * by the "columnFileName" extra and turns each annotation's lat and lon into a GeoPoint in
 * microdegrees. Each point becomes an OverlayItem with its title and address, all added to one
 * PlaceItemizedOverlay. The map is centered on the first point at zoom 15; on any read or parse
 * error no overlay is added.
 */
package com.torteto.ui;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

import com.google.android.maps.GeoPoint;
import com.google.android.maps.MapActivity;
import com.google.android.maps.MapController;
import com.google.android.maps.MapView;
import com.google.android.maps.Overlay;
import com.google.android.maps.OverlayItem;
import com.torteto.HangKongWang.R;
import com.torteto.map.PlaceItemizedOverlay;
import com.torteto.util.TorteToUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Map extends MapActivity {
	private MapView mapView;
	private JSONObject columnJO;
	private JSONArray annotationsJA;
	private JSONObject annotationJO;
	private ArrayList<GeoPoint> pointsAL;
	private String locationTitle;
	private String locationAddress;
	private JSONObject locationJO;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map);
		
		mapView = (MapView) findViewById(R.id.map_view);
		mapView.setBuiltInZoomControls(true);
		
		String columnFileName = getIntent().getStringExtra("columnFileName");
		List<Overlay> mapOverlays = mapView.getOverlays();
		Drawable drawable = this.getResources().getDrawable(
				R.drawable.placepoint);
		PlaceItemizedOverlay itemizedoverlay = new PlaceItemizedOverlay(
				drawable, this);
		MapController mymapController = mapView.getController();

		try {
			columnJO = TorteToUtil.readJSON(getExternalFilesDir(null)
					.toString(), columnFileName);
			annotationsJA = columnJO.getJSONArray("annotations");
			pointsAL = new ArrayList<GeoPoint>();
			for(int i=0; i<annotationsJA.length(); i++) {
				annotationJO = annotationsJA.getJSONObject(i);
				locationTitle = annotationJO.getString("title");
				locationAddress = annotationJO.getString("address");
				locationJO = annotationJO.getJSONObject("location");
				// Degrees are scaled to integer microdegrees and truncated; for example a lat of
				// 39.9 becomes 39900000.
				GeoPoint point = new GeoPoint((int) (locationJO.getDouble("lat") * 1e6),
						(int) (locationJO.getDouble("lon") * 1e6));
				pointsAL.add(point);
				
				OverlayItem mOverlayItem = new OverlayItem(point,
						locationTitle, locationAddress);
				itemizedoverlay.addOverlay(mOverlayItem);
			}
			
			// With no annotations the map keeps its default center and only the zoom is set.
			if (!pointsAL.isEmpty()) {
				mymapController.setCenter(pointsAL.get(0));
			}
			mymapController.setZoom(15);
			// The overlay is added only after the loop finishes, so an exception partway through
			// leaves the map with no markers at all.
			mapOverlays.add(itemizedoverlay);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}

	@Override
	protected boolean isRouteDisplayed() {
		return false;
	}
}
