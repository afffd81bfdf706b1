/*
 * Downloads theme images, column JSON files and the images those columns reference into a tmp
 * folder under the app's external files directory, then reports the outcome to a Handler. run
 * works in a fixed order: first the theme backgrounds and icon prefix, then each column file, then
 * the images listed in the news and slider column files written by the previous step. A failed
 * column fetch or write, or an unreadable news or slider file, produces UPDATE_UNSUCCESS. Failed
 * image downloads are only logged.
 */
package com.torteto.updater;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torteto.util.TorteToAPI;
import com.torteto.util.TorteToUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 下载JSON文件并更新图片等 需要传递的参数 context handler jsonURLs jsonNumbers needToUpdateNews
 * needToUpdateSliders
 */
public class DownloadJSONThread extends Thread {

	/**
	 * Paired by index with jsonNumbers: jsonURLs.get(i) is saved as
	 * column_<jsonNumbers.get(i)>.json.
	 */
	private ArrayList<String> jsonURLs;
	private ArrayList<Integer> jsonNumbers;
	/**
	 * Numbers of columns whose tmp/column_N.json is scanned for image URLs after the column step.
	 */
	private ArrayList<Integer> needToUpdateNews;
	private ArrayList<Integer> needToUpdateSliders;

	/**
	 * Theme JSON; when it is empty, the theme step is skipped.
	 */
	private String newThemeInfo;


	private Context mContext;
	private Handler mHandler;
	/**
	 * Reused for the single message sent at the end of run.
	 */
	private Message msg;

	public DownloadJSONThread(Context context, Handler handler,ArrayList<String> jsonURLs, ArrayList<Integer> jsonNumbers,
			ArrayList<Integer> needToUpdateNews,
			ArrayList<Integer> needToUpdateSliders,
			String newThemeInfo) {
		this.mContext=context;
		this.mHandler=handler;
		
		this.jsonURLs = jsonURLs;
		this.jsonNumbers = jsonNumbers;
		this.needToUpdateNews = needToUpdateNews;
		this.needToUpdateSliders = needToUpdateSliders;

		this.newThemeInfo = newThemeInfo;
	}

	@Override
	public void run() {
		/* 创建缓存文件夹 */
		File tempDIR = new File(this.mContext.getExternalFilesDir(null) + "/tmp");
		// mkdirs also creates missing parents, and every later write assumes tmp exists.
		if (!tempDIR.exists()) {
			tempDIR.mkdirs();
		}
		boolean updateSuccess = true;// 记录更新是否成功
		/* 更新主题 */
		JSONObject themeJO;
		JSONObject patternJO;
		String iconPrefix = "";
		if (!newThemeInfo.equals("")) {
			try {
				themeJO = new JSONObject(this.newThemeInfo);
				patternJO = themeJO.getJSONObject("pattern");

				this.writeImageFile(
						patternJO.getString("news-list-background"),
						"news-list-background.png");
				this.writeImageFile(patternJO.getString("slider-background"),
						"slider-background.png");
				// If parsing fails before this line, iconPrefix stays empty and tab icons are
				// requested by their bare name.
				iconPrefix = themeJO.getString("icon-prefix");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		/* 下载JSON并写入文件 */
		int i;
		for (i = 0; i < this.jsonURLs.size(); i++) {
			String columnPackageInfo = TorteToAPI.getPackageInfoString(this.jsonURLs
					.get(i));
			Log.e("DownloadJSONThread:", "columnPackageInfo" + columnPackageInfo);
			// This exact reply stops all remaining columns and marks the update as failed.
			if (columnPackageInfo.equals("Service Unable")) {
				break;
			}
			String tabIcon = "";
			try {
				JSONObject columnPackageInfoJO = new JSONObject(
						columnPackageInfo);
				tabIcon = columnPackageInfoJO.getString("tab-icon");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			// Example: with prefix P and tab-icon home-page, the icon is downloaded from P +
			// home-page.png and saved as ahomepage.png.
			if (!tabIcon.equals("")) {
				this.writeImageFile(iconPrefix + tabIcon + ".png", "a"
						+ tabIcon.replace("-", "") + ".png");
			}
			// A reply that fails to parse is still written, only without an icon; a write failure
			// is the only other thing that stops the loop.
			if (!this.writeColumnJSONFile(columnPackageInfo,
					this.jsonNumbers.get(i))) {
				break;
			}
		}
		// i only stops short of size() when the loop ended by break: a column that could not be
		// fetched or written.
		if (i < this.jsonURLs.size()) {
			updateSuccess = false;
		}

		/* 下载新闻栏目中的图片 */
		int j;
		for (j = 0; j < this.needToUpdateNews.size(); j++) {
			try {
				// Reads the file the column loop wrote into tmp. A read or parse error ends this
				// loop, and the check below records the failure.
				JSONObject mnewsJO = TorteToUtil.readJSON(this.mContext.getExternalFilesDir(null) + "/tmp",	"column_"+ String.valueOf(this.needToUpdateNews.get(j)) + ".json");
				JSONArray mcategoriesJA = mnewsJO.getJSONArray("categories");
				for (int z = 0; z < mcategoriesJA.length(); z++) {
					JSONObject mspecCategoryJO = mcategoriesJA.getJSONObject(z);
					if (mspecCategoryJO.has("items")) {
						JSONArray mitemsJA = mspecCategoryJO.getJSONArray("items");
						for (int y = 0; y < mitemsJA.length(); y++) {
							JSONObject mitemJO = mitemsJA.getJSONObject(y);
							// News items without img-url are skipped. In the slider loop every
							// item needs one, or the JSONException ends that loop.
							if (mitemJO.has("img-url")) {
								this.writeImageFile(mitemJO.getString("img-url"),TorteToUtil.getImgFileName(mitemJO.getString("img-url")));
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			} catch (IOException e) {
				e.printStackTrace();
				break;
			}
		}
		if (j < this.needToUpdateNews.size()) {
			updateSuccess = false;
		}

		/* 下载幻灯片栏目中的图片 */
		int k;
		for (k = 0; k < this.needToUpdateSliders.size(); k++) {
			try {
				JSONObject mSliderJO = TorteToUtil.readJSON(this.mContext.getExternalFilesDir(null)+ "/tmp", "column_"+ String.valueOf(this.needToUpdateSliders.get(k))+ ".json");
				JSONArray mItemsJA = mSliderJO.getJSONArray("items");
				for (int z = 0; z < mItemsJA.length(); z++) {
					JSONObject mSpecItemJO = mItemsJA.getJSONObject(z);
					this.writeImageFile(mSpecItemJO.getString("img-url"),TorteToUtil.getImgFileName(mSpecItemJO.getString("img-url")));
				}
			} catch (IOException e) {
				e.printStackTrace();
				break;
			} catch (JSONException e) {
				e.printStackTrace();
				break;
			}
		}
		if (k < this.needToUpdateSliders.size()) {
			updateSuccess = false;
		}

		/* 判断是否完全更新成功 并通知 handler */
		if (updateSuccess) {
			// The Handler receives only the what code, either UPDATE_SUCCESS or UPDATE_UNSUCCESS.
			msg=this.mHandler.obtainMessage(UpdaterINFO.UPDATE_SUCCESS);
			this.mHandler.sendMessage(msg);
		} else {
			msg=this.mHandler.obtainMessage(UpdaterINFO.UPDATE_UNSUCCESS);
			this.mHandler.sendMessage(msg);
		}
	}

	/**
	 * Copies in 4 KB chunks until read returns -1. Neither stream is closed here; the caller owns
	 * both.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[1024 * 4];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	private void writeImageFile(String imgURL, String imgTitle) {
		File tempDIR = new File(this.mContext.getExternalFilesDir(null) + "/tmp");
		File f = new File(this.mContext.getExternalFilesDir(null) + "/tmp/" + imgTitle);
		// Names that resolve outside tmp, such as ../package.json, are rejected before any network
		// access.
		if (!this.isInsideFolder(tempDIR, f)) {
			Log.e("DownloadJSONThread:", "图片文件名无效：" + imgTitle);
			return;
		}
		InputStream in = this.getInputStreamFromURL(imgURL);
		// A null stream means the URL was malformed or the connection failed, and the image is
		// skipped.
		if (in == null) {
			return;
		}
		Log.e("DownloadJSONThread:", "下载图片：" + imgURL + "成功！");
		// try (in) closes the downloaded stream on every path. FileOutputStream replaces any
		// earlier file with the same name.
		try (in) {
			if (!f.exists()) {
				f.createNewFile();
			}
			try (OutputStream outputStream = new FileOutputStream(f)) {
				this.copyFile(in, outputStream);
				outputStream.flush();
			}
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	private boolean isInsideFolder(File folder, File file) {
		try {
			// The trailing separator stops a sibling such as tmp2 from matching the tmp prefix.
			// Canonical paths resolve .. first.
			String folderPath = folder.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(folderPath);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		}
	}

	private InputStream getInputStreamFromURL(String imgURL) {
		InputStream inputStream = null;
		URL url;
		try {
			url = new URL(imgURL);
			HttpURLConnection urlConn = (HttpURLConnection) url.openConnection();
			inputStream = urlConn.getInputStream();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return inputStream;
	}

	/** Returns false when the column file could not be written. */
	private boolean writeColumnJSONFile(String packageInfo, int columnNum) {
		try {
			File f = new File(this.mContext.getExternalFilesDir(null) + "/tmp/"
					+ "column_" + columnNum + ".json");
			if (!f.exists()) {
				f.createNewFile();
			}
			try (OutputStream outputStream = new FileOutputStream(f)) {
				// getBytes uses the platform default charset, and the file is overwritten rather
				// than appended to.
				outputStream.write(packageInfo.getBytes());
				outputStream.flush();
			}
			Log.i("writeColumnJSONFile", "WRITE Success!");
			return true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return false;
	}

}
