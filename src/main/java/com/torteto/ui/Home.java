/*
 * Decides what the external files directory holds before any content screen opens. On the first
 * run it copies every bundled asset there; when a preference flag asks for an update, it replaces
 * the directory's contents with the files in its tmp subdirectory. The copying runs on a worker
 * thread, then posts to a Handler that opens the home screen named in theme.json and dismisses the
 * progress dialog. Both flags live in preferences named from packageName, so onCreate must set
 * that name before processThread runs.
 */
package com.torteto.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.torteto.HangKongWang.R;
import com.torteto.util.TorteToUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class Home extends Activity {
	private String packageName;
	private ProgressDialog ftpd;
	private ProgressDialog updatepd;
	
	/**
	 * Created with the no-argument constructor while the activity is built on the main thread, so
	 * handleMessage runs there and may start activities and dismiss dialogs.
	 */
	private Handler fthandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gotoHome();
			ftpd.dismiss();
		}
	};
	private Handler doUpdatehandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			gotoHome();
			updatepd.dismiss();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		packageName = "com.torteto."+ getResources().getString(R.string.contentDescription);

		processThread();
	}

	private void gotoHome()
	{
		// Judge app type
		String appType = "tabbar";
		try {
			JSONObject themeJO = TorteToUtil.readJSON(this.getExternalFilesDir(null).toString(), "theme.json");
			appType = themeJO.getString("app-type");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		Intent intent = new Intent();
		if(appType.equals("tabbar"))
		{
			intent.setClass(Home.this, TabBarHome.class);
			startActivity(intent);
			finish();
		} else if(appType.equals("list"))
		{
			intent.setClass(Home.this, ListHome.class);
			startActivity(intent);
			finish();
		} else if(appType.equals("9"))
		{
			intent.setClass(Home.this, NineHome.class);
			startActivity(intent);
			finish();
		}
	}
	
	private void processThread() {
		// copy the first Run assets
		if (isFirstTimeRun()) {
			ftpd = ProgressDialog.show(this, "载入资源", "第一次运行，载入资源…");
			new Thread() {
				public void run() {
					CopyAssets();
					fthandler.sendEmptyMessage(0);
				}
			}.start();
		} else if (NeedToUpdate()) {
			updatepd = ProgressDialog.show(this, "载入资源", "发现更新，载入资源…");
			new Thread() {
				public void run() {
					CopyAllUpdateFile();
					CleanTempFile();
					doUpdatehandler.sendEmptyMessage(0);
				}
			}.start();
		} else {
			gotoHome();
		}
	}
	
	private void CleanTempFile() {
		File dir = new File(this.getExternalFilesDir(null).toString()
				+"/tmp");
		// File.delete removes a directory only when it is empty, so the files are deleted first.
		if (dir.exists()) {
			File[] files = dir.listFiles();
			for (File fi : files) {
				fi.delete();
			}
		}
		dir.delete();
	}

	private void CopyAllUpdateFile() {
		// remove old files, keeping the tmp directory
		File olddir = new File(this.getExternalFilesDir(null).toString());
		// Every entry except tmp is deleted, so the update source survives until its files have
		// been copied up.
		File[] oldfiles = olddir.listFiles(new localFilter());
		for (File fi : oldfiles) {
			fi.delete();
		}

		File newdir = new File(this.getExternalFilesDir(null).toString()
				+"/tmp");
		File[] newfiles = newdir.listFiles();
		for (File fi : newfiles) {
			try (InputStream in = new FileInputStream(fi);
					OutputStream out = new FileOutputStream(
							this.getExternalFilesDir(null).toString()
									+ "/" + fi.getName())) {
				copyFile(in, out);
				// On an exception a partially written file is left in place.
				out.flush();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	private boolean NeedToUpdate() {
		SharedPreferences settings = getSharedPreferences(packageName, MODE_PRIVATE);
		// The flag is cleared as soon as it is read, so an update runs on one launch only.
		boolean toUpdate = settings.getBoolean("toUpdate", false);
		if (toUpdate) {
			Log.i("toUpdate()", "Need to update!");
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("toUpdate", false);
			editor.commit();
			return true;
		} else {
			return false;
		}
	}

	private void CopyAssets() {
		AssetManager assetManager = getAssets();
		String[] files = null;
		try {
			files = assetManager.list("");
		} catch (IOException e) {
			Log.e("tag", e.getMessage());
		}
		for (String filename : files) {
			try (InputStream in = assetManager.open(filename);
					OutputStream out = new FileOutputStream(
							this.getExternalFilesDir(null).toString()
									+ "/" + filename)) {
				copyFile(in, out);
				out.flush();
			} catch (Exception e) {
				Log.e("tag", e.getMessage());
			}
		}
	}

	private void copyFile(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int read;
		// Only the count returned by read is written, since the last chunk is usually short; a
		// 10000-byte file goes out as 4096, 4096 and 1808 bytes.
		while ((read = in.read(buffer)) != -1) {
			out.write(buffer, 0, read);
		}
	}

	private boolean isFirstTimeRun() {
		SharedPreferences settings = getSharedPreferences(packageName, MODE_PRIVATE);
		// A missing key counts as a first run. The flag is committed as false at once, before any
		// copying starts.
		boolean isFirstTimeRun = settings.getBoolean("isFirstTimeRun", true);
		if (isFirstTimeRun) {
			Log.i("isFirstTimeRun()", "First Time Run");
			SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("isFirstTimeRun", false);
			editor.commit();

			return true;
		} else {
			Log
					.i("isFirstTimeRun()", "Not First Time Run");
			return false;
		}
	}

	public class localFilter implements FilenameFilter {
		@Override
		public boolean accept(File dir, String fname) {
			return !fname.equals("tmp");
		}
	}

}
