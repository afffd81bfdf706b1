/*
 * Builds the "more" screen, one row per column from startColumn up to but not including
 * columnLength, both taken from intent extras. Each row holds the column's icon and a button
 * titled with its tab-title. The button's click starts the activity for the column's type and
 * passes the column file name. Unlike the home list, index columns appear here and open Index.
 */
package com.torteto.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torteto.HangKongWang.R;
import com.torteto.util.TorteToUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class More extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		// columnLength defaults to 6 and must not exceed the length of the columns array;
		// otherwise getJSONObject throws and every row after the failure is left out.
		int columnLength = getIntent().getIntExtra("columnLength", 6);
		/*
		 * startColumn is the column from which on the columns are
		 * drawn as text links in more.
		 */
		int startColumn = getIntent().getIntExtra("startColumn", 4);

		try {
			JSONObject packageJO = TorteToUtil.readJSON(
					getExternalFilesDir(null).toString(), "package.json");
			JSONArray columnsJA = packageJO.getJSONArray("columns");

			// With the defaults, startColumn 4 and columnLength 6, only columns 4 and 5 are drawn.
			for (int i = startColumn; i < columnLength; i++) {
				
				// Declared final so the anonymous click listeners below can capture these values.
				final String columnFileName = "column_" + i + ".json";
				
				final JSONObject columnJO = columnsJA.getJSONObject(i);
				final JSONObject specColumnJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(), columnFileName);
				String iconName = "a" + specColumnJO.getString("tab-icon").replace("-", "") + ".png";
				
				LinearLayout ll = new LinearLayout(this);
				ImageView iv = new ImageView(this);
				Button button = new Button(this);
				
				// Each row fills the width at a fixed height of 80 px, with 5 px margins on the
				// left, top and right and none at the bottom.
				LinearLayout.LayoutParams llllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, 80);
				llllp.setMargins(5, 5, 5, 0);
				ll.setLayoutParams(llllp);
				ll.setOrientation(LinearLayout.HORIZONTAL);
				
				// The icon is a fixed 60 by 60 px, and FIT_XY stretches the image to fill it.
				LinearLayout.LayoutParams ivllp = new LinearLayout.LayoutParams(60, 60);
				ivllp.setMargins(3, 0, 5, 0);
				iv.setLayoutParams(ivllp);
				iv.setScaleType(ImageView.ScaleType.FIT_XY);
				
				// Drawable.createFromPath returns null when the icon file is missing, which leaves
				// the image empty.
				iv.setImageDrawable(Drawable.createFromPath(getExternalFilesDir(null).toString() + "/" + iconName));
				
				LinearLayout.LayoutParams bllp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
				button.setLayoutParams(bllp);
				button.setTextSize(20);
				button.setText(specColumnJO.getString("tab-title"));
				
				// If the type matches no branch, ll gets no children but is still added below,
				// which leaves a blank 80 px row.
				if(columnJO.getString("type").equals("index")) {
					button.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							Intent intent = new Intent();
							intent.putExtra("columnFileName", columnFileName);
							intent.setClass(v.getContext(), Index.class);
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				else if(columnJO.getString("type").equals("rss")) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(v.getContext(), RSSList.class);
							intent.putExtra("columnFileName", columnFileName);
							// If rss-url is missing, the exception is caught and RSSList is
							// started without a tableName extra.
							try {
								intent.putExtra("tableName", TorteToUtil.getMD5Str(specColumnJO.getString("rss-url")));
							} catch (JSONException e) {
								e.printStackTrace();
							}
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				else if(columnJO.getString("type").equals("about")) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(v.getContext(), About.class);
							intent.putExtra("columnFileName", columnFileName);
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				else if(columnJO.getString("type").equals("news")) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(v.getContext(), NewsList.class);
							intent.putExtra("columnFileName", columnFileName);
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				else if(columnJO.getString("type").equals("webpage")) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(v.getContext(), WebPage.class);
							intent.putExtra("columnFileName", columnFileName);
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				else if(columnJO.getString("type").equals("slider")) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(v.getContext(), Slider.class);
							intent.putExtra("columnFileName", columnFileName);
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				else if(columnJO.getString("type").equals("map")) {
					button.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {

							Intent intent = new Intent(v.getContext(), Map.class);
							intent.putExtra("columnFileName", columnFileName);
							startActivity(intent);
						}
					});
					ll.addView(iv);
					ll.addView(button);
				}
				
				// Rows are appended in column order, and rows added before an exception stay on
				// screen.
				LinearLayout contentLayout = (LinearLayout) findViewById(R.id.morecontentLayout);
				contentLayout.addView(ll);
			}
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
