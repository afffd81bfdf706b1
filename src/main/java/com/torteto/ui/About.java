/*
 * Builds an About screen from JSON. The file named by the columnFileName extra is read from the
 * external files directory, and each entry of about.sections adds, in order, an optional header
 * text, one button per item and an optional footer text to aboutcontentLayout. Item buttons start
 * a call or open a link, depending on the prefix of their action.
 */
package com.torteto.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteto.HangKongWang.R;
import com.torteto.util.TorteToUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class About extends Activity {
	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		Intent intent = getIntent();
		String columnFileName = intent.getStringExtra("columnFileName");

		LinearLayout contentLayout = (LinearLayout) findViewById(R.id.aboutcontentLayout);

		// Any IOException or JSONException only prints a stack trace. Views added before the
		// failure stay on screen, and the remaining sections are skipped.
		try {
			JSONObject columnJO = TorteToUtil.readJSON(this
					.getExternalFilesDir(null).toString(), columnFileName);
			JSONObject aboutJO = columnJO.getJSONObject("about");
			JSONArray sectionsJA = aboutJO.getJSONArray("sections");

			for (int i = 0; i < sectionsJA.length(); i++) {
				JSONObject specSectionJO = sectionsJA.getJSONObject(i);

				// Header, items and footer are each optional, so a section may add any subset of
				// them.
				if (specSectionJO.has("header")) {
					TextView headerTV = new TextView(About.this);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					// Margins are in pixels and text sizes in scaled pixels; a header sits 20 from
					// the left and 10 below the previous view.
					llp.setMargins(20, 10, 0, 0);
					headerTV.setLayoutParams(llp);
					headerTV.setTextSize(25.0f);
					headerTV.setTextColor(Color.rgb(76, 86, 110));
					headerTV.setText(TorteToUtil.ToDBC(specSectionJO
							.getString("header")));
					contentLayout.addView(headerTV);
				}

				if (specSectionJO.has("items")) {
					JSONArray itemsJA = specSectionJO.getJSONArray("items");
					for (int j = 0; j < itemsJA.length(); j++) {
						JSONObject itemJO = itemsJA.getJSONObject(j);
						Button itemButton = new Button(About.this);

						LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
								LinearLayout.LayoutParams.FILL_PARENT,
								LinearLayout.LayoutParams.WRAP_CONTENT);
						llp.setMargins(30, 10, 50, 0);
						itemButton.setLayoutParams(llp);
						itemButton.setTextSize(23.0f);
						itemButton.setGravity(Gravity.LEFT);
						itemButton.setText(itemJO.getString("title"));

						String itemAction = itemJO.getString("action");
						// An action starting with tel becomes an ACTION_CALL intent, and one
						// starting with http, which includes https, becomes an ACTION_VIEW intent.
						// Any other action leaves the button without a click listener.
						if(itemAction.startsWith("tel")) {
							// The intent is built once per item and captured by the listener, so
							// every click starts the same intent.
							Intent call = new Intent(Intent.ACTION_CALL, Uri.parse(itemJO
									.getString("action")));
							itemButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									startActivity(call);
								}
							});
						} else if(itemAction.startsWith("http")) {
							Intent openweb = new Intent(Intent.ACTION_VIEW, Uri
									.parse(itemJO.getString("action")));
							itemButton.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
										startActivity(openweb);
								}
							});
	
						}
						contentLayout.addView(itemButton);
					}

				}

				if (specSectionJO.has("footer")) {
					TextView footerTV = new TextView(About.this);
					LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.WRAP_CONTENT,
							LinearLayout.LayoutParams.WRAP_CONTENT);
					llp.setMargins(30, 0, 20, 0);
					footerTV.setLayoutParams(llp);
					footerTV.setTextSize(20.0f);
					footerTV.setTextColor(Color.rgb(90, 98, 115));
					footerTV.setText(TorteToUtil.ToDBC(specSectionJO
							.getString("footer")));
					contentLayout.addView(footerTV);
				}
			}

		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

}
