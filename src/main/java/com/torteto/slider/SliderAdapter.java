/*
 * Supplies slider pages for an adapter-backed view. Each position gets a container holding a new
 * ImageViewBorder, which shows a bitmap decoded from the item's file in the external files
 * directory and paints the title and summary over a translucent band inside a double border.
 * Bitmaps are cached by position, so each position is decoded at most once. ViewHolder ties a
 * recycled view to its container through the view tag.
 */
package com.torteto.slider;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torteto.HangKongWang.R;

import java.util.ArrayList;
import java.util.HashMap;

public class SliderAdapter extends BaseAdapter {

	private Context mContext;

	private ArrayList<SliderItem> mSliderItems;
	
	private BitmapDecoder mBitmapDecoder;

	private LayoutInflater mInflater;
	
	/**
	 * Cache from position to bitmap. Entries are only added in getView, and getDataCache returns
	 * this same map object.
	 */
	private HashMap<Integer,Bitmap> dataCache;


	public SliderAdapter(Context context,ArrayList<SliderItem> sliderItems) {
		this.mContext = context;
		setSliderItems(sliderItems);
		mBitmapDecoder = new BitmapDecoder();
		dataCache = new HashMap<Integer,Bitmap> ();
	}
	
	public void setSliderItems(ArrayList<SliderItem> sliderItems) {
		this.mSliderItems = sliderItems;
	}

	@Override
	public int getCount() {
		return (mSliderItems != null) ? mSliderItems.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mSliderItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// Only a fresh view is inflated and tagged; a recycled one gets back the holder that the
		// earlier call stored in its tag.
		if (convertView == null) {
			mInflater = LayoutInflater.from(mContext);
			convertView =   mInflater.inflate(R.layout.slideritem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.imgIV = (LinearLayout) convertView
					.findViewById(R.id.sliderimageview);
			convertView.setTag(mViewHolder);

		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
			String imageFile = mContext.getExternalFilesDir(null).toString()+ "/"+mSliderItems.get(position).getImgurl();
			// A new image view is built on every call, even for a recycled view, because the title
			// and summary are fixed when it is constructed.
			ImageViewBorder mSliderIV = new ImageViewBorder(mContext,mSliderItems.get(position).getTitle(),mSliderItems.get(position).getSummary());

			mSliderIV.setScaleType(ImageView.ScaleType.FIT_XY);
			LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
			mSliderIV.setLayoutParams(llp);
			// If decoding runs out of memory, the error is caught, the view is left without an
			// image and nothing is cached, so that position is decoded again on its next request.
			try {
				Bitmap bmp = dataCache.get(position);
				if(bmp!=null)
				{
					mSliderIV.setImageBitmap(bmp);
				} else {
					// On a cache miss the file is decoded and stored, so the next request for the
					// same position skips decoding.
					Bitmap bmp1 = mBitmapDecoder.getPhotoItem(imageFile, 80);
					mSliderIV.setImageBitmap(bmp1);
					dataCache.put(position, bmp1);
				}
			} catch (OutOfMemoryError err) {

			}
					
			// a recycled view still holds the previous image
			mViewHolder.imgIV.removeAllViews();
			mViewHolder.imgIV.addView(mSliderIV);
		
		return convertView;
	}

	public HashMap<Integer, Bitmap> getDataCache() {
		return dataCache;
	}

	public class ViewHolder {
		public LinearLayout imgIV;
	}
	
	public class ImageViewBorder extends ImageView {
		private String mTitle;
		private String mSummary;
		public ImageViewBorder(Context context,String title,String summary) {
			super(context);
			mTitle = title;
			mSummary = summary;
		}
		protected void onDraw(Canvas canvas) {
			super.onDraw(canvas);

			// draw translucent caption background
			Rect zrec = canvas.getClipBounds();
			// Moves the top edge of the band 280 pixels down the clip area, so it covers only the
			// lower part; the text baselines at 330 and 370 fall inside it.
			zrec.top += 280;
			Paint zpaint = new Paint();
			zpaint.setColor(Color.BLACK);
			zpaint.setAlpha(70);
			zpaint.setStyle(Paint.Style.FILL);
			canvas.drawRect(zrec, zpaint);
			
			Paint titlepaint = new Paint();
			titlepaint.setColor(Color.WHITE);
			titlepaint.setAntiAlias(true);
			titlepaint.setTextSize(45);
			titlepaint.setStyle(Paint.Style.STROKE);
			canvas.drawText(mTitle,20,330,titlepaint);
			
			Paint summarypaint = new Paint();
			summarypaint.setColor(Color.WHITE);
			summarypaint.setAntiAlias(true);
			summarypaint.setTextSize(30);
			summarypaint.setStyle(Paint.Style.STROKE);
			canvas.drawText(mSummary,20,370,summarypaint);
			
			// draw white border
			Rect wrec = canvas.getClipBounds();
			// Clip bounds have exclusive right and bottom edges. Pulling them in by one puts the
			// stroke on the last visible column and row.
			wrec.bottom--;
			wrec.right--;
			Paint wpaint = new Paint();
			wpaint.setColor(Color.WHITE);
			wpaint.setStyle(Paint.Style.STROKE);
			wpaint.setStrokeWidth(20);
			canvas.drawRect(wrec, wpaint);

			// draw gray border
			Rect brec = canvas.getClipBounds();
			brec.bottom--;
			brec.right--;
			Paint bpaint = new Paint();
			bpaint.setColor(Color.GRAY);
			bpaint.setStyle(Paint.Style.STROKE);
			// Drawn after the 20-pixel white stroke on the same rectangle, so a thin gray line
			// runs along the middle of the white border.
			bpaint.setStrokeWidth(3);
			canvas.drawRect(brec, bpaint);
		}
	}

}
