/*
 * Shows slider items from a column JSON file in a Gallery over a tiled background, and a tap opens
 * the item's HTML content in SliderWebView. The items are rebuilt in onResume each time the screen
 * returns. Bitmaps are held in a map from the adapter, keyed by position, which this class frees
 * and recycles. A tap frees only images at least two positions away and clears toClearAllMem, so
 * onPause skips the full release, while onStop always releases all of them.
 */
package com.torteto.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.LinearLayout;

import com.torteto.HangKongWang.R;
import com.torteto.slider.SliderAdapter;
import com.torteto.slider.SliderItem;
import com.torteto.util.TorteToUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Slider extends Activity {
	private Gallery mGallery;
	private SliderAdapter mSliderAdapter;
	private String columnFileName;
	private JSONObject mSliderJO;
	private JSONArray mItemsJA;
	private JSONObject mSpecItemJO;
	private ArrayList<SliderItem> si;
	private SliderItem specSI;
	private HashMap<Integer, Bitmap> dataCache;
	private boolean toClearAllMem;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.slider);
		
		LinearLayout background = (LinearLayout) findViewById(R.id.sliderBG);
		// The background image is tiled in both directions, so an image smaller than the layout
		// repeats to fill it.
		BitmapDrawable bd = new BitmapDrawable(
				BitmapFactory.decodeFile(getExternalFilesDir(null).toString()
						+ "/" + "slider-background.png"));
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		background.setBackgroundDrawable(bd);
	}
	
	@Override
	protected void onResume() {
		// Re-reading the file on every resume picks up changes when the user returns to this
		// screen.
		columnFileName = getIntent().getStringExtra("columnFileName");
		// Reset on each resume, so a pause frees every image unless a tap has cleared the flag
		// first.
		toClearAllMem = true;
		si = new ArrayList<SliderItem>();
		try {
			mSliderJO = TorteToUtil.readJSON(getExternalFilesDir(null)
					.toString(), columnFileName);
			mItemsJA = mSliderJO.getJSONArray("items");
			for (int i = 0; i < mItemsJA.length(); i++) {
				mSpecItemJO = mItemsJA.getJSONObject(i);
				specSI = new SliderItem();
				specSI.setTitle(mSpecItemJO.getString("title"));
				specSI.setContent(mSpecItemJO.getString("content"));
				specSI.setTime(mSpecItemJO.getString("time"));
				specSI.setSummary(mSpecItemJO.getString("summary"));
				specSI.setOrder(mSpecItemJO.getInt("order"));
				// Stores the value that getImgFileName returns for img-url in place of the raw
				// URL.
				specSI.setImgurl(TorteToUtil.getImgFileName(mSpecItemJO
						.getString("img-url")));
				si.add(specSI);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		mSliderAdapter = new SliderAdapter(this, si);
		// dataCache is the map that getDataCache returns; the release methods remove and recycle
		// its entries by position.
		dataCache = mSliderAdapter.getDataCache();
		mGallery = (Gallery) findViewById(R.id.gallery);
		mGallery.setAdapter(mSliderAdapter);

		mGallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				releaseBitmap();
				toClearAllMem = false;
				// content is passed as an HTML string, not a URL, and SliderWebView loads it as
				// page data.
				String sliderWebPage = si.get(position)
						.getContent();
				Intent intent = new Intent();
				intent.putExtra("sliderWebPage", sliderWebPage);
				intent.setClass(Slider.this, SliderWebView.class);
				startActivity(intent);
			}

		});
		super.onResume();
	}
	@Override
	protected void onPause() {
		// Skipped after a tap, since releaseBitmap has already freed the distant images.
		if(toClearAllMem)
			releaseAllBitmap();
		super.onPause();
	};
	/**
	 * 释放所有缓存的Bitmap.
	 */
	@Override
	protected void onStop() {
		releaseAllBitmap();
		super.onStop();
	}
	
	/**
	 * 释放所有缓存的Bitmap.
	 */
	private void releaseAllBitmap() {
		// Each entry is removed from the map before its bitmap is recycled, for keys 0 to size-1.
		for (int del = 0; del < si.size(); del++) {
			Bitmap delBitmap = dataCache.get(del);
			if (delBitmap != null) {
				dataCache.remove(del);
				delBitmap.recycle();
			}
		}
	}
	/**
	 * 释放掉离当前位置在两倍距离以上的图片speedup for low memory devices
	 */
	private void releaseBitmap() {
		// Keeps the selected image and one on each side; for example, now = 5 frees keys 0 to 3
		// and 7 onward, keeping 4, 5 and 6.
		int now = mGallery.getSelectedItemPosition();
		for (int del = 0; del <= now - 2; del++) {
			Bitmap delBitmap = dataCache.get(del);
			if (delBitmap != null) {
				dataCache.remove(del);
				delBitmap.recycle();// 释放到选择的View间隔达到2个距离的（向左）的内容
			}
		}
		for (int del = now + 2; del <= si.size(); del++) {
			Bitmap delBitmap = dataCache.get(del);
			if (delBitmap != null) {
				dataCache.remove(del);
				delBitmap.recycle();// 释放到选择的View间隔达到2个距离的（向右）的内容
			}
		}
	}
}
