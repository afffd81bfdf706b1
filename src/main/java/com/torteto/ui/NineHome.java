/*
 * Builds a home grid of up to nine tiles from JSON files in the app's external files directory and
 * opens a different screen for each tile according to its column type. onCreate reads the theme
 * colors and builds the shared rounded tile background before drawUI runs, because the adapter
 * reads both when it binds each cell. drawUI reads the "columns" array of package.json and loads
 * column_i.json for each column to fill a NineItem with an icon path, title, type and, for rss
 * columns, the feed URL. With more than nine columns, eight tiles are shown plus a "more" tile
 * that carries the total count. The back key asks for confirmation before the screen closes.
 */
package com.torteto.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torteto.HangKongWang.R;
import com.torteto.service.UpdateInfoService;
import com.torteto.util.TorteToUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NineHome extends Activity {
	/**
	 * One drawable instance that is set as the background of every grid cell, so its color is set
	 * once and shared by all cells.
	 */
	ShapeDrawable itemBackground;
	/**
	 * Fallback colors used when theme.json cannot be read; Color.parseColor reads eight hex digits
	 * as alpha, red, green and blue.
	 */
	String nineBGColor = "#CCEBFCE3";
	String nineTextColor = "#000108";
	/**
	 * Reused by every tile click and holds only the most recently launched intent.
	 */
	Intent intent;
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ninemain);

		itemBackground = new ShapeDrawable();
		// Eight radii give an x and y radius of 20 px to each of the four corners; a null inset
		// makes the shape a filled rounded rectangle.
		itemBackground.setShape(new RoundRectShape(
				new float[] { 20, 20, 20, 20, 20, 20, 20, 20 }, null, null));
		try {
			// The stored value gets a "#" prefix so Color.parseColor can read it; if this lookup
			// throws, the text lookup below is skipped and both colors keep their defaults.
			nineBGColor = ("#" + TorteToUtil.getColor(
					getExternalFilesDir(null).toString(), "theme.json",
					"9-background"));
			nineTextColor = "#"
					+ TorteToUtil.getColor(getExternalFilesDir(null)
							.toString(), "theme.json", "9-text");
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Color.parseColor throws IllegalArgumentException on a malformed value, and this code
		// does not catch it.
		itemBackground.getPaint().setColor(Color.parseColor(nineBGColor));
		// Must run after the colors and background are set, since the adapter applies them to each
		// cell it creates.
		drawUI();
		Intent updateintent = new Intent(NineHome.this,
				UpdateInfoService.class);
		// Starts UpdateInfoService each time this activity is created.
		startService(updateintent);
	}

	/**
	 * Plain holder for one tile: ItemImage is an absolute file path, and other holds the rss-url
	 * for rss tiles or the total column count as a decimal string for the "more" tile. For any
	 * other tile, other stays null.
	 */
	public class NineItem {
		private String ItemImage;
		private String ItemText;
		private String ItemType;
		private String columnFileName;
		private String other;

		public String getItemImage() {
			return ItemImage;
		}

		public void setItemImage(String itemImage) {
			ItemImage = itemImage;
		}

		public String getItemText() {
			return ItemText;
		}

		public void setItemText(String itemText) {
			ItemText = itemText;
		}

		public String getColumnFileName() {
			return columnFileName;
		}

		public void setColumnFileName(String columnFileName) {
			this.columnFileName = columnFileName;
		}

		public String getItemType() {
			return ItemType;
		}

		public void setItemType(String itemType) {
			ItemType = itemType;
		}

		public String getOther() {
			return other;
		}

		public void setOther(String other) {
			this.other = other;
		}
	}

	private void drawUI() {
		LinearLayout ninell = (LinearLayout) findViewById(R.id.ninell);
		// The splash image is the backdrop behind the grid; tile colors come from the theme
		// instead.
		ninell.setBackgroundResource(R.drawable.splash_no_text);

		GridView gv = (GridView) findViewById(R.id.ninegridview);
		ArrayList<NineItem> lstImageItem = new ArrayList<NineItem>();
		try {
			JSONObject packageJO = TorteToUtil.readJSON(
					getExternalFilesDir(null).toString(), "package.json");
			JSONArray columnsJA = packageJO.getJSONArray("columns");
			int length = columnsJA.length();
			// With nine or fewer columns, all of them fit. Columns of type "index" are skipped, so
			// the grid can have fewer tiles than columns, but each file name keeps the column's
			// own index: with columns [index, rss], the rss tile reads column_1.json.
			if (length <= 9) {
				for (int i = 0; i < length; i++) {
					String columnFileName = "column_" + i + ".json";
					JSONObject columnJO = columnsJA.getJSONObject(i);
					if (!columnJO.getString("type").equals("index")) {
						JSONObject specColumnJO = TorteToUtil.readJSON(
								getExternalFilesDir(null).toString(),
								columnFileName);
						// Builds the icon name as "a" + tab-icon with every hyphen removed +
						// ".png"; for example, "icon-news" becomes "aiconnews.png", which is
						// looked up in the external files directory.
						String iconName = "a"
								+ specColumnJO.getString("tab-icon").replace(
										"-", "") + ".png";
						NineItem ni = new NineItem();
						ni.setItemImage(getExternalFilesDir(null).toString()
								+ "/" + iconName);
						ni.setItemText(specColumnJO.getString("tab-title"));
						ni.setColumnFileName(columnFileName);
						ni.setItemType(columnJO.getString("type"));
						// Only rss columns record their feed URL, which the click handler later
						// turns into a table name.
						if (columnJO.getString("type").equals("rss")) {
							ni.setOther(specColumnJO.getString("rss-url"));
						}
						lstImageItem.add(ni);
					}
				}
				NineHomeAdapter na = new NineHomeAdapter(this, lstImageItem);
				gv.setAdapter(na);
			} else {
				// With more than nine columns, columns 0 through 7 each become a tile and the
				// ninth cell is the "more" tile; for example, 12 columns give eight tiles plus
				// "more" with other set to "12".
				for (int i = 0; i < 8; i++) {
					String columnFileName = "column_" + i + ".json";
					JSONObject columnJO = columnsJA.getJSONObject(i);
					JSONObject specColumnJO = TorteToUtil.readJSON(
							getExternalFilesDir(null).toString(),
							columnFileName);
					String iconName = "a"
							+ specColumnJO.getString("tab-icon")
									.replace("-", "") + ".png";
					NineItem ni = new NineItem();
					ni.setItemImage(getExternalFilesDir(null).toString() + "/"
							+ iconName);
					ni.setItemText(specColumnJO.getString("tab-title"));
					ni.setColumnFileName(columnFileName);
					ni.setItemType(columnJO.getString("type"));
					if (columnJO.getString("type").equals("rss")) {
						ni.setOther(specColumnJO.getString("rss-url"));
					}
					lstImageItem.add(ni);
				}
				NineItem moreNI = new NineItem();
				moreNI.setItemImage(getExternalFilesDir(null).toString()
						+ "/goto.png");
				moreNI.setItemText("更多");
				moreNI.setItemType("more");
				// Stores the count as a string; the click handler parses it back with
				// Integer.parseInt.
				moreNI.setOther("" + length);
				lstImageItem.add(moreNI);
				NineHomeAdapter na = new NineHomeAdapter(this, lstImageItem);
				gv.setAdapter(na);
			}

		} catch (IOException e) {
			// A read or parse error here leaves the grid without an adapter, so no tiles appear
			// and any items already built are dropped.
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Adapter that turns each NineItem into an icon-and-title cell and routes a cell tap by the
	 * item's type.
	 */
	public class NineHomeAdapter extends BaseAdapter {
		ArrayList<NineItem> lstImageItems = new ArrayList<NineItem>();
		private LayoutInflater mInflater;
		private Context mContext;

		public NineHomeAdapter(Context context, ArrayList<NineItem> items) {
			this.mContext = context;
			this.lstImageItems = items;
		}

		@Override
		public int getCount() {
			// Returns 0 when the list is null.
			return (null != lstImageItems) ? lstImageItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lstImageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The item id is simply its position.
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder mViewHolder;
			// A new cell is inflated once and its views are cached in a ViewHolder stored as the
			// tag, so recycled cells skip the findViewById calls.
			if (convertView == null) {
				mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.grid_item, null);
				mViewHolder = new ViewHolder();
				convertView.setBackgroundDrawable(itemBackground);
				mViewHolder.imgIV = (ImageView) convertView
						.findViewById(R.id.ItemImage);
				mViewHolder.titleTV = (TextView) convertView
						.findViewById(R.id.ItemText);
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			// The icon is decoded from its file on every bind; BitmapFactory.decodeFile returns
			// null for a missing or unreadable file, which leaves the image empty.
			mViewHolder.imgIV.setImageBitmap(BitmapFactory
					.decodeFile(lstImageItems.get(position).getItemImage()));
			mViewHolder.titleTV.setText(lstImageItems.get(position)
					.getItemText());
			mViewHolder.titleTV.setTextColor(Color.parseColor(nineTextColor));
			// A new listener is set on each bind because a recycled cell may have shown a
			// different position; the final position is captured for the click.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the user to a screen chosen by the type string, and an unknown type
					// does nothing. Each target gets columnFileName. For rss, tableName is the
					// value TorteToUtil.getMD5Str returns for the item's rss-url, which RSSList
					// uses to find its stored table.
					if (lstImageItems.get(position).getItemType().equals("rss")) {
						intent = new Intent(NineHome.this, RSSList.class);
						intent.putExtra("columnFileName", lstImageItems.get(
								position).getColumnFileName());
						intent.putExtra("tableName",
								TorteToUtil
										.getMD5Str(lstImageItems.get(position)
												.getOther()));
						startActivity(intent);
					} else if (lstImageItems.get(position).getItemType()
							.equals("about")) {
						intent = new Intent(NineHome.this, About.class);
						intent.putExtra("columnFileName", lstImageItems.get(
								position).getColumnFileName());
						startActivity(intent);
					} else if (lstImageItems.get(position).getItemType()
							.equals("news")) {
						intent = new Intent(NineHome.this, NewsList.class);
						intent.putExtra("columnFileName", lstImageItems.get(
								position).getColumnFileName());
						startActivity(intent);
					} else if (lstImageItems.get(position).getItemType()
							.equals("webpage")) {
						intent = new Intent(NineHome.this, WebPage.class);
						intent.putExtra("columnFileName", lstImageItems.get(
								position).getColumnFileName());
						startActivity(intent);
					} else if (lstImageItems.get(position).getItemType()
							.equals("slider")) {
						intent = new Intent(NineHome.this, Slider.class);
						intent.putExtra("columnFileName", lstImageItems.get(
								position).getColumnFileName());
						startActivity(intent);
					} else if (lstImageItems.get(position).getItemType()
							.equals("map")) {
						intent = new Intent(NineHome.this, Map.class);
						intent.putExtra("columnFileName", lstImageItems.get(
								position).getColumnFileName());
						startActivity(intent);
					} else if (lstImageItems.get(position).getItemType()
							.equals("more")) {
						
						// The More screen gets the total column count and a start index of 8,
						// which matches the eight columns already shown as tiles.
						intent = new Intent(NineHome.this, More.class);
						intent.putExtra("columnLength",
								Integer.parseInt(lstImageItems.get(position)
										.getOther()));
						intent.putExtra("startColumn", 8);
						startActivity(intent);
					}
				}
			});
			return convertView;
		}

		/**
		 * Caches a cell's image and title views so they are looked up only once per inflated view.
		 */
		public class ViewHolder {
			public ImageView imgIV;
			public TextView titleTV;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key opens a confirmation dialog in place of the default close; other keys go to
		// the default handling below.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Dialog dialog = new AlertDialog.Builder(NineHome.this)
					.setTitle(R.string.gogo).setMessage(R.string.exit)
					.setPositiveButton("退出", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Closes only this activity.
							finish();
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							dialog.dismiss();
						}
					}).create();
			dialog.show();
			// the dialog decides whether to exit
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
