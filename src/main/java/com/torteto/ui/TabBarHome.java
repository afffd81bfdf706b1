/*
 * Builds the main tab screen from JSON files in the app's external files directory, then starts
 * the update service. package.json lists the columns. For each column i, the details come from
 * column_i.json: its type picks the activity the tab hosts, and its tab-title and tab-icon label
 * the tab. Each tab activity gets the column file name so it can read its own settings. With more
 * than five columns, only the first four get tabs, and a fifth More tab receives the total count.
 */
package com.torteto.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.torteto.HangKongWang.R;
import com.torteto.service.UpdateInfoService;
import com.torteto.util.TorteToUtil;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBarHome extends TabActivity{

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tabbarmain);
		
		// drawUI reads files on the UI thread before the service starts, so the tabs reflect
		// whatever files are present at this moment.
		drawUI();
		
		/*启动更新服务*/
		Intent updateintent = new Intent(this,UpdateInfoService.class);
		startService(updateintent);
	}

	/* 根据图标文件名读取 tab 图标 */
	private Drawable getTabIcon(String iconName){
		// Icons are read from the root of the external files directory, using the same a<icon>.png
		// naming that DownloadJSONThread uses when it saves tab icons into its tmp folder.
		return new BitmapDrawable(this.ShrinkBitmap(this.getExternalFilesDir(null).toString()+"/"+iconName, 44, 44));
	}
	
	/**
	 * Decodes the file in two passes with one Options object. The first pass only reads the
	 * bounds. The second decodes the pixels at sample size 1, which is full resolution.
	 */
	private Bitmap ShrinkBitmap(String file, int width, int height){
		BitmapFactory.Options bmpFactoryOptions = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeFile fills only outWidth and outHeight and returns no
		// bitmap.
		bmpFactoryOptions.inJustDecodeBounds = true;
		Bitmap bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);
		bmpFactoryOptions.inSampleSize = 1;
		bmpFactoryOptions.inJustDecodeBounds = false;
		// decodeFile returns null when the file is missing or is not a decodable image.
		bmp = BitmapFactory.decodeFile(file, bmpFactoryOptions);
		return bmp;
	}
	
	
	/* 根据package.json 获取布局 */
	private void drawUI(){
		// Column i always maps to tag Tab<i> and to file column_<i>.json. So the order of
		// package.json's columns array decides the tab order and which file describes each tab.
		TabHost tHost = getTabHost();
		try {
			JSONObject packageJO = TorteToUtil.readJSON(this.getExternalFilesDir(null).toString(), "package.json"); //读取package.json文件
			
			JSONArray columnsJA = packageJO.getJSONArray("columns");
			int columnLength = columnsJA.length();
			
			// Up to five columns all fit as tabs. A type that matches no branch below adds no tab,
			// so later tab positions shift while the tags keep the column index. For example, the
			// types index, foo, rss give tags Tab0 and Tab2 at positions 0 and 1.
			if(columnLength<=5){
				for(int i=0; i<columnLength; i++){
					String columnFileName = "column_"+i+".json";
					
					JSONObject columnJO = columnsJA.getJSONObject(i);
					JSONObject specColumnJO = TorteToUtil.readJSON(this.getExternalFilesDir(null).toString(), columnFileName); //读取不同类型的 column 文件
					// Hyphens are dropped from the icon name, so tab-icon home-page gives
					// ahomepage.png.
					String iconName = "a"+specColumnJO.getString("tab-icon").replace("-", "")+".png";
					// Only the type comes from package.json. The title, the icon and the
					// type-specific keys come from the column's own file.
					if(columnJO.getString("type").equals("index")){
						Intent intent = new Intent(this, Index.class);
						intent.putExtra("columnFileName", columnFileName); //传column文件名字
						TabSpec tSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(tSpec);
					}else if(columnJO.getString("type").equals("rss")){
						Intent intent = new Intent(this, RSSList.class);
						intent.putExtra("columnFileName", columnFileName);//传column文件名字
						// MD5 is deterministic, so two RSS columns with the same rss-url get the
						// same table name.
						intent.putExtra("tableName", TorteToUtil.getMD5Str(specColumnJO.getString("rss-url")));//传表名，取 rss-url 的 MD5
						TabSpec tSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(tSpec);
					}else if(columnJO.getString("type").equals("about")){
						Intent intent = new Intent(this, About.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("news")){
						Intent intent = new Intent(this, NewsList.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("webpage")){
						Intent intent = new Intent(this, WebPage.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("slider")){ //幻灯片布局
						Intent intent = new Intent(this, Slider.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("map")){
						Intent intent = new Intent(this, Map.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}
				}
				// Selects the first added tab. This is skipped if an exception ends the loop
				// early.
				tHost.setCurrentTab(0);
			}
			else{
				/* 超过5个栏目时只显示前4个，其余放入"More" */
				for(int i=0;i<4;i++){
					// Only columns 0 to 3 are built here. With 7 columns, for example, columns 4
					// to 6 get no tab of their own, and the More activity receives columnLength 7.
					String columnFileName = "column_"+i+".json";
					
					JSONObject columnJO = columnsJA.getJSONObject(i);
					JSONObject specColumnJO = TorteToUtil.readJSON(this.getExternalFilesDir(null).toString(), columnFileName); //读取不同类型的 column 文件
					String iconName = "a"+specColumnJO.getString("tab-icon").replace("-", "")+".png";
					if(columnJO.getString("type").equals("index")){
						Intent intent = new Intent(this, Index.class);
						intent.putExtra("columnFileName", columnFileName); //传column文件名字
						TabSpec tSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(tSpec);
					}else if(columnJO.getString("type").equals("rss")){
						Intent intent = new Intent(this, RSSList.class);
						intent.putExtra("columnFileName", columnFileName);//传column文件名字
						intent.putExtra("tableName", TorteToUtil.getMD5Str(specColumnJO.getString("rss-url")));//传表名，取 rss-url 的 MD5
						TabSpec tSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(tSpec);
					}else if(columnJO.getString("type").equals("about")){
						Intent intent = new Intent(this, About.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("news")){
						Intent intent = new Intent(this, NewsList.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("webpage")){
						Intent intent = new Intent(this, WebPage.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("slider")){ //幻灯片布局
						Intent intent = new Intent(this, Slider.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}else if(columnJO.getString("type").equals("map")){
						Intent intent = new Intent(this, Map.class);
						intent.putExtra("columnFileName", columnFileName);
						TabSpec mTabSpec = tHost.newTabSpec("Tab"+i).setIndicator(specColumnJO.getString("tab-title"), getTabIcon(iconName)).setContent(intent);
						tHost.addTab(mTabSpec);
					}
				}
				tHost.setCurrentTab(0);
				Intent intent = new Intent(this, More.class);
				intent.putExtra("columnLength", columnLength);
				// Tag Tab4 follows the four column tabs. Its title is the fixed text More and its
				// icon a bundled drawable rather than a downloaded one.
				TabSpec mTabSpec = tHost.newTabSpec("Tab"+4).setIndicator("More",this.getResources().getDrawable(R.drawable.more_item)).setContent(intent);
				tHost.addTab(mTabSpec);
			}
		} catch (JSONException e) {
			// A parse or read failure stops building. Tabs added before the failure remain, the
			// rest are absent, and the user sees no error.
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/*退出提示框*/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) { //返回键弹出退出确认
		// Back only shows the exit dialog; other keys go on to super.onKeyDown below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// A new dialog is built on every Back press.
			Dialog dialog = new AlertDialog.Builder(this)
			.setTitle(R.string.gogo)
			.setMessage(R.string.exit).setPositiveButton("退出", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					TabBarHome.this.finish();
				}
			})
			.setNegativeButton("取消", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Cancel only closes the dialog and leaves the activity running.
					dialog.dismiss();
				}
			}).create();
			dialog.show();
			// Returning true consumes Back, so default handling does not close the activity; only
			// the positive button calls finish.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
