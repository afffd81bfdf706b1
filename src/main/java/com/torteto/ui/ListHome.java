/*
 * Builds the home screen as a themed list of the columns declared in package.json, leaving out any
 * column whose type is "index". onCreate makes the rounded background and reads the theme colors
 * into fields. drawUI then reads each column's column_i.json into a ListItem and hands the list to
 * ListHomeAdapter. The adapter draws each icon and title, and on a click starts the activity that
 * matches the item's type, passing its column file name. The back key asks for confirmation before
 * finishing, and UpdateInfoService is started once the UI is built.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.torteto.HangKongWang.R;
import com.torteto.service.UpdateInfoService;
import com.torteto.util.TorteToUtil;

import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListHome extends Activity {
	
	/**
	 * Shared by every click listener in the adapter; each click overwrites it before starting the
	 * next activity.
	 */
	Intent intent;
	ShapeDrawable itemBackground;
	/**
	 * Fallback colors, kept when theme.json cannot be read; both go through Color.parseColor, so
	 * they must stay in a form it accepts.
	 */
	String nineBGColor = "#CC000000";
	String nineTextColor = "#FFFFFF";
	
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.listhome);
		
		//item View's background shape and color. Take rounded rectangle.
		itemBackground = new ShapeDrawable();
		// Eight radii are four corners times an x and a y radius, all 20 px; the null inset makes
		// a plain filled rounded rectangle.
		itemBackground.setShape(new RoundRectShape(new float[] {20, 20, 20, 20, 20, 20, 20, 20}, null, null));
		// The theme stores colors without a leading "#", so one is prepended. If the second read
		// throws, the first value is kept and the text color keeps its default.
		try {
			//get the 9-background color from theme's color.
			nineBGColor = "#" + TorteToUtil.getColor(getExternalFilesDir(null).toString(), "theme.json", "9-background");
			nineTextColor = "#" + TorteToUtil.getColor(getExternalFilesDir(null).toString(), "theme.json", "9-text");
		} catch (IOException e1) {
			e1.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// Color.parseColor throws IllegalArgumentException on a malformed theme value, and nothing
		// here catches it.
		itemBackground.getPaint().setColor(Color.parseColor(nineBGColor));
		
		// itemBackground must be built before this call, because drawUI attaches it to the inner
		// layout.
		drawUI();
		
		//we may get some update info at the same time.
        Intent updateintent = new Intent(ListHome.this, UpdateInfoService.class);
        // Started again on every onCreate, so recreating the activity requests the service again.
        startService(updateintent);
	}

	private void drawUI() {
		
		LinearLayout listhomell = (LinearLayout) findViewById(R.id.listhomell);
		listhomell.setBackgroundResource(R.drawable.splash_no_text);
		LinearLayout innerlisthomell = (LinearLayout) findViewById(R.id.innerlisthomell);
		innerlisthomell.setBackgroundDrawable(itemBackground);
		
		ArrayList<ListItem> li = new ArrayList<ListItem>();
		ListView listhomeLV = (ListView) findViewById(R.id.listhomeLV);
		try {
			// Any IOException or JSONException, including one from a single bad column file, skips
			// the rest of the loop and the adapter is never set, so the list stays empty.
			JSONObject packageJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(), "package.json");
			
			//we get columns from package.json in the package directory.
			JSONArray columnsJA = packageJO.getJSONArray("columns");
			
			int length = columnsJA.length();
			
				for(int i = 0; i<length; i++) {
					// The file name comes from the position in the columns array, so column_i.json
					// must match index i even for skipped index columns.
					String columnFileName = "column_" + i + ".json";
					
					JSONObject columnJO = columnsJA.getJSONObject(i);
					/*
					 * Here the ListHome excludes index.
					 */
					if(!columnJO.getString("type").equals("index")) {
						JSONObject specColumnJO = TorteToUtil.readJSON(getExternalFilesDir(null).toString(), columnFileName);
						// The icon name is "a" plus tab-icon with every hyphen removed, plus
						// ".png"; for example "home-1" becomes "ahome1.png".
						String iconName = "a" + specColumnJO.getString("tab-icon").replace("-", "") + ".png";
						ListItem ni = new ListItem();
						
						ni.setItemImage(getExternalFilesDir(null).toString() + "/" + iconName);
						ni.setItemText(specColumnJO.getString("tab-title"));
						ni.setColumnFileName(columnFileName);
						ni.setItemType(columnJO.getString("type"));
						// Only rss items get a value in other; for the rest it stays null and is
						// never read by the click handler.
						if(columnJO.getString("type").equals("rss")) {
							ni.setOther(specColumnJO.getString("rss-url"));
						}
						li.add(ni);
					}
				}
			
			ListHomeAdapter lha = new ListHomeAdapter(this, li);
			listhomeLV.setAdapter(lha);
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public boolean onKeyDown(int keyCode, KeyEvent event)   
    {   
        if (keyCode==KeyEvent.KEYCODE_BACK)   
        {   
            Dialog  dialog  =   new   AlertDialog.Builder(this)   
                    .setTitle(R.string.gogo)   
                    .setMessage(R.string.exit)   
                    .setPositiveButton("退出",   new   DialogInterface.OnClickListener() {   
                         public   void   onClick(DialogInterface  dialog, int which)   
                         {
                             finish();
                         }
                    })   
                    .setNegativeButton("取消",   new   DialogInterface.OnClickListener()   
                    {   
                         public   void   onClick(DialogInterface  dialog, int which)   
                         {   
                             dialog.dismiss();
                         }   
                    })   
                    .create();   
            dialog.show();   
            // Returning true consumes the back key, so the activity only closes through the
            // dialog's positive button.
            return true;
        }   
	        return  super.onKeyDown(keyCode, event);   
     }
	/*
	 * Every list contains an item, the item has image to be shown,
	 * text to be described,and the column name which item clicked to.
	 */
	public class ListItem {
		/**
		 * The image is held as a file path and decoded only when a row is drawn.
		 */
		private String ItemImage;
		private String ItemText;
		private String columnFileName;
		private String ItemType;
		//if type is rss, then other is rss-url.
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
	
	public class ListHomeAdapter extends BaseAdapter {

		private Context mContext;
		private LayoutInflater mInflater;
		ArrayList<ListItem> lstImageItems = new ArrayList<ListItem>();

		public ListHomeAdapter(Context c, ArrayList<ListItem> lstIT) {
			super();
			mContext = c;
			lstImageItems = lstIT;
		}
		@Override
		public int getCount() {
			// A null list counts as zero rows rather than throwing.
			return lstImageItems != null ? lstImageItems.size() : 0;
		}

		@Override
		public Object getItem(int position) {
			return lstImageItems.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder mViewHolder;
			// Standard view recycling: a new row is inflated and its child views cached in a
			// ViewHolder tag, while a reused row takes the cached holder.
			if(convertView == null) {
				mInflater = LayoutInflater.from(mContext);
				convertView = mInflater.inflate(R.layout.listhomeitem, null);
				mViewHolder = new ViewHolder();
				mViewHolder.imgIV = (ImageView) convertView.findViewById(R.id.listhomeitemimg);
				mViewHolder.titleTV = (TextView) convertView.findViewById(R.id.listhomeitemtitle);
				
				convertView.setTag(mViewHolder);
			} else {
				mViewHolder = (ViewHolder) convertView.getTag();
			}
			
			// The icon is decoded from disk on every bind on the UI thread; if the file is missing
			// decodeFile returns null and the image is cleared.
			mViewHolder.imgIV.setImageBitmap(BitmapFactory.decodeFile(lstImageItems.get(position).getItemImage()));
	        mViewHolder.imgIV.setScaleType(ImageView.ScaleType.FIT_XY);
			mViewHolder.titleTV.setText(lstImageItems.get(position).getItemText());
			mViewHolder.titleTV.setTextColor(Color.parseColor(nineTextColor));
			
			// The listener is replaced on every bind, so a recycled row always acts on its current
			// position.
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Item types that match none of these branches do nothing when clicked.
					if(lstImageItems.get(position).getItemType().equals("rss"))
					{
						intent = new Intent(ListHome.this,RSSList.class);
						intent.putExtra("columnFileName", lstImageItems.get(position).getColumnFileName());
						// The table name is TorteToUtil.getMD5Str applied to the item's RSS URL,
						// which was stored in other by drawUI.
						intent.putExtra("tableName", TorteToUtil.getMD5Str(lstImageItems.get(position).getOther()));
						startActivity(intent);
					}
					else if(lstImageItems.get(position).getItemType().equals("about")) {
						intent = new Intent(ListHome.this, About.class);
						intent.putExtra("columnFileName", lstImageItems.get(position).getColumnFileName());
						startActivity(intent);
					}
					else if(lstImageItems.get(position).getItemType().equals("news")) {
						intent = new Intent(ListHome.this, NewsList.class);
						intent.putExtra("columnFileName", lstImageItems.get(position).getColumnFileName());
						startActivity(intent);
					}
					else if(lstImageItems.get(position).getItemType().equals("webpage")) {
						intent = new Intent(ListHome.this, WebPage.class);
						intent.putExtra("columnFileName", lstImageItems.get(position).getColumnFileName());
						startActivity(intent);
					}
					else if(lstImageItems.get(position).getItemType().equals("slider")) {
						intent = new Intent(ListHome.this, Slider.class);
						intent.putExtra("columnFileName", lstImageItems.get(position).getColumnFileName());
						startActivity(intent);
					}
					else if(lstImageItems.get(position).getItemType().equals("map")) {
						intent = new Intent(ListHome.this, Map.class);
						intent.putExtra("columnFileName", lstImageItems.get(position).getColumnFileName());
						startActivity(intent);
					}
				}
			});
			
			return convertView;
		}
		public class ViewHolder {
			public ImageView imgIV;
			public TextView titleTV;
		}
	}
}
