/*
 * Shows a news column as an expandable list grouped by category. It tiles news-list-background.png
 * as the background and reads the title and detail colors from theme.json, falling back to
 * defaults. Every item under a named category in the column file becomes a NewsItem added to
 * NewsExpandableListAdapter, tagged with its category. Once loading ends, the adapter is attached
 * and the first group is expanded.
 */
package com.torteto.ui;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;

import com.torteto.HangKongWang.R;
import com.torteto.news.NewsExpandableListAdapter;
import com.torteto.news.NewsItem;
import com.torteto.util.TorteToUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsList extends Activity {

	private JSONObject columnJO, specCategoryJO;
	private JSONArray categoriesJA;
	private JSONArray itemsJA;
	private JSONObject itemJO;
	private NewsExpandableListAdapter adapter;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.newsview);
		
		//set backgroundDrawable into this background.
		LinearLayout background = (LinearLayout) findViewById(R.id.newsviewBG);
		// decodeFile returns null when the image is missing, and the screen is then built with an
		// empty bitmap drawable.
		Bitmap bm = BitmapFactory.decodeFile(getExternalFilesDir(null).toString() + "/" + "news-list-background.png");
		BitmapDrawable bd = new BitmapDrawable(bm);
		// REPEAT on both axes tiles the image instead of stretching it.
		bd.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
		bd.setDither(true);
		background.setBackgroundDrawable(bd);
		
		String columnFileName = getIntent().getStringExtra("columnFileName");
		
		ExpandableListView listView = (ExpandableListView) findViewById(R.id.newslistView);
		
		String titleColor = "#000000";
		String detailColor = "#CCCCCC";
		try {
			titleColor = "#" + TorteToUtil.getColor(getExternalFilesDir(null).toString(), "theme.json", "news-list-title");
			detailColor = "#" + TorteToUtil.getColor(getExternalFilesDir(null).toString(), "theme.json", "news-list-detail");
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// The adapter starts with empty lists and is filled item by item through addItem, using
		// each item's category.
		adapter = new NewsExpandableListAdapter(this, new ArrayList<String>(),
				new ArrayList<ArrayList<NewsItem>>(), titleColor, detailColor);
		
		try {
			columnJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(), columnFileName);
			categoriesJA = columnJO.getJSONArray("categories");
			for (int i = 0; i < categoriesJA.length(); i++) {
				
				specCategoryJO = categoriesJA.getJSONObject(i);
				// A category without a "name" is skipped entirely, even if it has items.
				if(specCategoryJO.has("name")) {
					// When the column has only one category, this fixed default label is used
					// instead of that category's name.
					String categoryName = "资讯";
					if(categoriesJA.length() > 1)
						categoryName = specCategoryJO.getString("name");
					if(specCategoryJO.has("items")) {
						itemsJA = specCategoryJO.getJSONArray("items");
						for(int j=0; j<itemsJA.length(); j++) {
							itemJO = itemsJA.getJSONObject(j);
							NewsItem newsitem = new NewsItem();
							// content, time and title are required; if any is missing the
							// exception stops all further loading, but items already added remain.
							newsitem.setContent(itemJO.getString("content"));
							newsitem.setTime(itemJO.getString("time"));
							newsitem.setTitle(itemJO.getString("title"));
							if (itemJO.has("img-url")) {
								// When present, img-url is stored as the result of
								// TorteToUtil.getImgFileName; when absent it is an empty string,
								// so neither field is ever null.
								newsitem.setImgURL(TorteToUtil.getImgFileName(itemJO.getString("img-url")));
							} else {
								newsitem.setImgURL("");
							}
							if (itemJO.has("more-url")) {
								newsitem.setMoreurl(itemJO.getString("more-url"));
							} else {
								newsitem.setMoreurl("");
							}
							newsitem.setCategory(categoryName);
							
							adapter.addItem(newsitem);
						}
					}
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// The adapter is attached even after a failure and shows whatever was added before it.
		listView.setAdapter(adapter);
		// The guard avoids expanding a group that does not exist when nothing was loaded.
		if (adapter.getGroupCount() > 0) {
			listView.expandGroup(0);
		}
	}
}
