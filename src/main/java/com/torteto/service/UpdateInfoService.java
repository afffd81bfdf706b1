/*
 * A few seconds after each start, compares the package description fetched through TorteToAPI with
 * the package.json in the app's external files directory, and stages an update in its tmp
 * subdirectory. When they differ, the new package.json is written to tmp. Each unchanged column's
 * JSON, tab icon and images are copied there from the current files. Changed or added columns,
 * plus a changed theme, are handed to DownloadJSONThread. That thread reports back through
 * DownloadHandler, which sets the toUpdate preference on success, and every outcome ends as a
 * toast through updateHandler.
 */
package com.torteto.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.torteto.HangKongWang.R;
import com.torteto.rss.util.RSSUtils;
import com.torteto.updater.DownloadJSONThread;
import com.torteto.updater.UpdaterINFO;
import com.torteto.util.TorteToAPI;
import com.torteto.util.TorteToUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateInfoService extends Service {
	private Timer updateTimer;
	private TimerTask updateTask;
	private String packageName;
	/**
	 * Turns result codes into toasts: 0 means an update is staged, 1 means nothing changed, and 2
	 * means the fetch or the data failed. Built with the no-argument Handler constructor, it runs
	 * on the thread that created the service, so the timer task can post to it.
	 */
	private Handler updateHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				Log.e("TorteTo updateHandler:", "Need to update!");
				RSSUtils.displayToast(getBaseContext(), R.string.to_update);
				break;
			case 1:
				RSSUtils.displayToast(getBaseContext(), R.string.no_update);
				break;
			case 2:
				RSSUtils.displayToast(getBaseContext(), R.string.service_unable);
				break;
			}
			super.handleMessage(msg);
		}
	};

	// 下载成功或失败时执行的动作
	public Handler DownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// 如果需要更新的话，就直接把toUpdate设置为true
			switch (msg.what) {
			// The preferences file is named by packageName, which onStart sets before the timer
			// task is scheduled.
			case UpdaterINFO.UPDATE_SUCCESS:
				// 在这里更新ShangSuiXing自动更新的flag：
				SharedPreferences settings = getSharedPreferences(packageName, MODE_PRIVATE);
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("toUpdate", true);
				editor.commit();
				// 向updateHandler发送信息，声明需要更新。
				updateHandler.sendEmptyMessage(0);
				break;
			case UpdaterINFO.UPDATE_UNSUCCESS:
				updateHandler.sendEmptyMessage(2);
				break;
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onStart(Intent intent, int startId) {
		// Must come before getNewInfo, since DownloadHandler names its preferences file from this
		// value.
		packageName = "com.torteto." + getResources().getString(R.string.contentDescription);
		getNewInfo();
		super.onStart(intent, startId);
	}

	private void getNewInfo() {
		// One Timer serves every start; only the pending task is cancelled.
		if (updateTimer == null) {
			updateTimer = new Timer();
		}
		// Cancelling the pending task means several starts within the delay lead to a single
		// check, made after the last start.
		if (updateTask != null) {
			updateTask.cancel();
		}
		updateTask = new TimerTask() {

			@Override
			public void run() {
				Message msg = new Message();
				try {
					String oldPackInfo = null;
					String newPackInfo = null;
					boolean toUpdateTheme = false;
					JSONObject oldPackInfoJO;
					JSONObject newPackInfoJO;

					String apiurl = TorteToAPI.getAPIURL(UpdateInfoService.this);
					Log.e("UpdateInfoService", "TorteToAPI apiurl:" + apiurl);
					oldPackInfo = TorteToUtil.readString(getExternalFilesDir(null).toString(),
							"package.json");
					newPackInfo = TorteToAPI.getPackageInfoString(apiurl);

					Log.e("UpdateInfoService", "TorteTo oldPackInfo:" + oldPackInfo);
					Log.e("UpdateInfoService", "TorteTo newPackInfo:" + newPackInfo);

					// The text "Service Unable" is treated as a failed fetch and reported as code
					// 2 before any comparison or parsing. Exact string equality with the local
					// file is the only no-change test, so any difference, even whitespace, leads
					// into the full comparison.
					if (newPackInfo.equals("Service Unable")) {
						msg.what = 2;
						updateHandler.sendMessage(msg);
					} else if (newPackInfo.equals(oldPackInfo)) {
						msg.what = 1;
						updateHandler.sendMessage(msg);
					} else {
						try {
							oldPackInfoJO = new JSONObject(oldPackInfo);
							newPackInfoJO = new JSONObject(newPackInfo);
							//如果新旧包不一致则将新包写入tmp文件中
							try {

								// Writing tmp/package.json stages the new description. A write
								// error is only printed, and the comparison still goes on.
								File tempDIR = new File(getExternalFilesDir(null) + "/tmp");
								if (!tempDIR.exists()) {
									tempDIR.mkdirs();
								}

								File f = new File(getExternalFilesDir(null) + "/tmp/package.json");
								if (!f.exists()) {
									f.createNewFile();
								}

								try (FileOutputStream outputStream = new FileOutputStream(f)) {
									outputStream.write(newPackInfo.getBytes());
									outputStream.flush();
								}
							} catch (FileNotFoundException fnfe) {
								fnfe.printStackTrace();
							} catch (IOException ioe) {
								ioe.printStackTrace();
							}

							// 更新主题文件
							String oldTheme = oldPackInfoJO.getString("theme");
							String newTheme = newPackInfoJO.getString("theme");
							// The theme text is fetched from the address in the new theme field
							// even when the theme is unchanged. The same text is later passed to
							// DownloadJSONThread.
							String newThemeInfo = TorteToAPI.getPackageInfoString(newTheme);
							if (oldTheme.equals(newTheme)) {
								Log.e("UpdateInfoService", "Theme no update");
								// An unchanged theme keeps the current theme.json by copying it
								// into tmp.
								CopyUpdateFile("theme.json");
							} else {
								Log.e("UpdateInfoService", "Theme need update");
								try {

									File tempDIR = new File(getExternalFilesDir(null) + "/tmp");
									if (!tempDIR.exists()) {
										tempDIR.mkdirs();
									}

									File f = new File(getExternalFilesDir(null) + "/tmp/theme.json");
									if (!f.exists()) {
										f.createNewFile();
									}

									try (FileOutputStream outputStream = new FileOutputStream(f)) {
										outputStream.write(newThemeInfo.getBytes());
										outputStream.flush();
									}
									// Set only after the new theme.json is fully written, so a
									// failed write does not by itself start a download.
									toUpdateTheme = true;
								} catch (FileNotFoundException fnfe) {
									fnfe.printStackTrace();
								} catch (IOException ioe) {
									ioe.printStackTrace();
								}
							}

							JSONArray oldColumnsJA = oldPackInfoJO.getJSONArray("columns");
							JSONArray newColumnsJA = newPackInfoJO.getJSONArray("columns");
							int newColumnsNumber = newColumnsJA.length();

							// The first two lists run in parallel, holding a url and its column
							// index at the same position. The last two hold the queued indices of
							// news and slider columns.
							ArrayList<String> needToUpdateColumns = new ArrayList<String>();
							ArrayList<Integer> needToUpdateColumnsNumbers = new ArrayList<Integer>();
							ArrayList<Integer> needToUpdateNews = new ArrayList<Integer>();
							ArrayList<Integer> needToUpdateSliders = new ArrayList<Integer>();

							Log.e("updateInfo", "newColumnsNumber: " + newColumnsNumber);

							// Columns are matched by position, and a column is unchanged when its
							// url equals the old one at the same index. Example: 3 old and 4 new
							// columns, with column 1's url changed, copy columns 0 and 2 and queue
							// 1 and 3, giving needToUpdateColumnsNumbers [1, 3].
							for (int i = 0; i < newColumnsNumber; i++) {
								Log.e("updateInfo", "now detect: " + i);
								String columnFileName = "column_" + i + ".json";
								JSONObject newColumnJO = newColumnsJA.getJSONObject(i);
								if (i < oldColumnsJA.length()) {
									JSONObject oldColumnJO = oldColumnsJA.getJSONObject(i);
									if (newColumnJO.getString("url").equals(oldColumnJO.getString("url"))) {
										Log.e("updateInfo", columnFileName + " no update");
										CopyUpdateFile("column_" + i + ".json");
										
										// 更新tabIcon
										JSONObject columnJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(),
												columnFileName);
										String tabIcon = columnJO.getString("tab-icon");
										// The icon file name drops hyphens and adds a prefix, so
										// tab-icon "home-icon" is copied as "ahomeicon.png".
										CopyUpdateFile("a" + tabIcon.replace("-", "") + ".png");

										// 回文件夹下找对应的json文件 查询是不是需要更新图片
										if (oldColumnJO.getString("type").equals("news")) {
											// News columns list images under each category's
											// items, and only items with img-url are copied. A
											// slider column, below, must give img-url on every
											// item.
											JSONArray categoriesJA = columnJO.getJSONArray("categories");
											for (int j = 0; j < categoriesJA.length(); j++) {
												JSONObject specCategoryJO = categoriesJA.getJSONObject(j);
												if (specCategoryJO.has("items")) {
													JSONArray itemsJA = specCategoryJO.getJSONArray("items");
													for (int k = 0; k < itemsJA.length(); k++) {
														JSONObject itemJO = itemsJA.getJSONObject(k);
														if (itemJO.has("img-url"))
															CopyUpdateFile(TorteToUtil.getImgFileName(itemJO.getString("img-url")));
													}
												}
											}
										} else if (oldColumnJO.getString("type").equals("slider")) {
											JSONObject mSliderJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(),
													columnFileName);
											JSONArray mItemsJA = mSliderJO.getJSONArray("items");
											for (int j = 0; j < mItemsJA.length(); j++) {
												JSONObject mSpecItemJO = mItemsJA.getJSONObject(j);
												CopyUpdateFile(TorteToUtil.getImgFileName(mSpecItemJO.getString("img-url")));
											}
										}
									} else {
										Log.e("TorteTo Updater:", columnFileName + " to update");
										needToUpdateColumns.add(newColumnJO.getString("url"));
										needToUpdateColumnsNumbers.add(i);
										if (newColumnJO.getString("type").equals("news")) {
											needToUpdateNews.add(i);
										} else if (newColumnJO.getString("type").equals("slider")) {
											needToUpdateSliders.add(i);
										}
									}
								} else {
									// A column index beyond the old list is new and is always
									// queued.
									Log.e("TorteTo Updater:", columnFileName + " to update");
									needToUpdateColumns.add(newColumnJO.getString("url"));
									needToUpdateColumnsNumbers.add(i);
									if (newColumnJO.getString("type").equals("news")) {
										needToUpdateNews.add(i);
									} else if (newColumnJO.getString("type").equals("slider")) {
										needToUpdateSliders.add(i);
									}
								}
							}

							// A download starts only when a column or the theme changed; the
							// handler gets UPDATE_SUCCESS or UPDATE_UNSUCCESS back from it.
							if (needToUpdateColumns.size() > 0 || toUpdateTheme) {
								new DownloadJSONThread(getBaseContext(), DownloadHandler, 
										needToUpdateColumns,
										needToUpdateColumnsNumbers, 
										needToUpdateNews,
										needToUpdateSliders, newThemeInfo).start();
							}
						} catch (JSONException e) {
							Log.e("JSONException", e.toString());
							e.printStackTrace();
							// A missing key or malformed JSON in either package, or in a column
							// file, stops the rest of the comparison and reports code 2.
							msg.what = 2;
							updateHandler.sendMessage(msg);
						}
					}

				} catch (IOException e) {
					// Other I/O failures in the task are only printed, and no toast is shown.
					e.printStackTrace();
				}
			}
		};
		// Runs once, 5000 ms after the start, on the timer's own thread rather than the main
		// thread.
		updateTimer.schedule(updateTask, 5000);
	}

	/**
	 * Copies one file from the external files directory into tmp, but keeps any tmp copy already
	 * there, so staged or earlier copies are not overwritten.
	 */
	private void CopyUpdateFile(String filename) {
		File dir = new File(getExternalFilesDir(null).toString() + "/tmp");
		if (!dir.exists()) {
			dir.mkdir();
		}
		File file = new File(getExternalFilesDir(null).toString() + "/tmp", filename);
		File source = new File(getExternalFilesDir(null).toString(), filename);
		// Both paths are compared after canonicalisation, so a name such as "../x.json" that
		// resolves outside the directories is logged and skipped.
		if (!isWithin(dir, file) || !isWithin(getExternalFilesDir(null), source)) {
			Log.e("CopyUpdateFile:", filename + " is not inside " + getExternalFilesDir(null).toString());
			return;
		}
		if (!file.exists()) {
			String oldFile = getExternalFilesDir(null).toString() + "/" + filename;
			String updateTempFile = getExternalFilesDir(null).toString() + "/tmp/" + filename;
			try (InputStream in = new FileInputStream(oldFile);
					OutputStream out = new FileOutputStream(updateTempFile)) {
				// Transfer bytes from in to out
				copyFile(in, out);
				out.flush();
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
		} else {
			Log.e("CopyUpdateFile:", getExternalFilesDir(null).toString() + "/tmp/" + filename + " is exists");
		}
	}

	/**
	 * Adding the separator makes a sibling like "tmp2" fail the prefix check against "tmp", and
	 * the base itself does not count as inside. Canonical-path errors count as outside.
	 */
	private static boolean isWithin(File base, File target) {
		try {
			String basePath = base.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			return targetPath.startsWith(basePath + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Copies in 4096-byte chunks until read returns -1. It closes neither stream; the caller's
	 * try-with-resources does.
	 */
	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}
}
