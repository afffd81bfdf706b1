/*
 * Shows the splash image stretched over indexImgview, with an about button that opens About and
 * passes on the columnFileName extra this activity was started with.
 */
package com.torteto.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.torteto.HangKongWang.R;

public class Index extends Activity {
	private Button aboutButton;

	/** Called when the activity is first created. */
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.index);
		
		Intent intent = getIntent();
		// Final so the click listener can capture it; if the extra is missing, null is passed on.
		final String columnFileName = intent.getStringExtra("columnFileName");

		aboutButton = (Button) this.findViewById(R.id.aboutButton);
		aboutButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("columnFileName", columnFileName);
				intent.setClass(v.getContext(), About.class);
				startActivity(intent);
			}
		});

		showSplash();
	}
	
	public void showSplash() {
		ImageView imView = (ImageView) this.findViewById(R.id.indexImgview);
		// FIT_XY stretches the decoded splash to the view's bounds without keeping its aspect
		// ratio.
		imView.setScaleType(ImageView.ScaleType.FIT_XY);

		Bitmap bm = BitmapFactory.decodeResource(this.getResources(),
				R.drawable.splash);
		imView.setImageBitmap(bm);

	}
	

}
