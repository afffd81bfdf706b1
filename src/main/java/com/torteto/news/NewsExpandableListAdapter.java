package com.torteto.news;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torteto.HangKongWang.R;
import com.torteto.rss.util.RSSUtils;
import com.torteto.ui.NewsWebView;
import com.torteto.util.TorteToUtil;

import java.util.ArrayList;

/**
 * Adapter for one expandable list. groups holds category names, and children holds the news items
 * of each category at the same index.
 */
public class NewsExpandableListAdapter extends BaseExpandableListAdapter {

	/**
	 * create inline class to hold reusable views representing a news entry.
	 * This class holds the Views (TextView, etc.) not the data, to reduce View
	 * inflation/findViewById which is known to be costly.
	 * 
	 */
	public class ViewHasImgHolder {
		public TextView timeTV;
		public TextView titleTV;
		public TextView contentTV;
		public ImageView imgIV;

	}
	
	public class ViewNoImgHolder {
		public TextView timeTV;
		public TextView titleTV;
		public TextView contentTV;
	}
	
	private Context context;
	private ArrayList<String> groups;
	private ArrayList<ArrayList<NewsItem>> children;
	private LayoutInflater mInflater;
	private String titleColor,detailColor;

	public NewsExpandableListAdapter(Context context,
			ArrayList<String> ngroups, ArrayList<ArrayList<NewsItem>> nchildren, String tColor, String dColor) {
		this.context = context;
		this.groups = ngroups;
		this.children = nchildren;
		this.titleColor = tColor;
		this.detailColor = dColor;
	}
	
	/**
	 * add an item to the list. The item is added to the child of a group if
	 * the group exists with the specified category, otherwise add this item into
	 * a new group.
	 * 
	 * @param ni the news item to add
	 */
	public void addItem(NewsItem ni) {
		// Precondition: children holds exactly one list per existing group. A new category then
		// lands at index children.size(), so adding a single list is enough. Example: groups [A,
		// B] plus C gives index 2, and children grows from 2 to 3 lists.
		if (!groups.contains(ni.getCategory())) {
			groups.add(ni.getCategory());
		}
		
		int index = groups.indexOf(ni.getCategory());
		if (children.size() < index + 1) {
			children.add(new ArrayList<NewsItem>());
		}
		children.get(index).add(ni);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return children.get(groupPosition).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// getImgURL must not be null. An empty image URL selects the text-only layout.
		final NewsItem ni = (NewsItem) getChild(groupPosition, childPosition);
		if(!ni.getImgURL().equals("")){	//hasImg
		// reuse existing view if it exists
		ViewHasImgHolder viewHasImageHolder;
		// The tag type check is needed because a recycled view may come from the other layout, and
		// that view has no image view.
		if ((convertView != null)
				&& (convertView.getTag() instanceof ViewHasImgHolder)) {
			viewHasImageHolder = (ViewHasImgHolder) convertView.getTag();
		}
		// if view doesn't exist, initialize it.
		else {
			// set view layout
			mInflater = (LayoutInflater) context.getSystemService(
					// inflate the layout under context
					Context.LAYOUT_INFLATER_SERVICE);
			convertView = mInflater.inflate(R.layout.newshasimg_child_layout, null);
			viewHasImageHolder = new ViewHasImgHolder();
			// find the time, title, image and content views
			viewHasImageHolder.timeTV = (TextView) convertView
					.findViewById(R.id.childTime);
			viewHasImageHolder.titleTV = (TextView) convertView
					.findViewById(R.id.childTitle);
			viewHasImageHolder.imgIV = (ImageView) convertView
					.findViewById(R.id.newsImgview);
			viewHasImageHolder.contentTV = (TextView) convertView
					.findViewById(R.id.childContent);
			// save reference to holder instance
			convertView.setTag(viewHasImageHolder);
		}

		// set the views using the current data
		viewHasImageHolder.timeTV.setText(TorteToUtil.cutNewsStringDate(ni.getTime()));
		viewHasImageHolder.titleTV.setText(ni.getTitle());
		// parseColor throws IllegalArgumentException for a malformed color string, so both colors
		// must parse.
		viewHasImageHolder.titleTV.setTextColor(Color.parseColor(titleColor));
		viewHasImageHolder.imgIV.setScaleType(ImageView.ScaleType.FIT_XY);
		// Image names are relative to the app's external files directory. If the file can't be
		// decoded, the image view is cleared.
		viewHasImageHolder.imgIV.setImageBitmap(BitmapFactory.decodeFile(context.getExternalFilesDir(null).toString() + "/" + ni.getImgURL()));
		viewHasImageHolder.contentTV.setText(RSSUtils
				.cutString(TorteToUtil.ToDBC(RSSUtils.stripTags(ni
						.getContent()))));
		viewHasImageHolder.contentTV.setTextColor(Color.parseColor(detailColor));
		// The listener is set again on every bind, so a recycled row opens the item it now shows,
		// not the one it was built for.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String newsWebPage = NewsUtil.getHTML(context, TorteToUtil
						.cutNewsStringDate(ni.getTime()),
						ni.getTitle(), ni.getContent(), ni.getImgURL(), ni.getMoreurl());
				Intent intent = new Intent();
				intent.putExtra("newsWebPage", newsWebPage);
				intent.setClass(v.getContext(), NewsWebView.class);
				context.startActivity(intent);
			}
		});
	}
		else {		//noImg
			// reuse existing view if it exists
			ViewNoImgHolder viewNoImageHolder;
			if ((convertView != null)
					&& (convertView.getTag() instanceof ViewNoImgHolder)) {
				viewNoImageHolder = (ViewNoImgHolder) convertView.getTag();
			}
			// if view doesn't exist, initialize it.
			else {
				// set view layout
				mInflater = (LayoutInflater) context.getSystemService(
						// inflate the layout under context
						Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.newsnoimg_child_layout, null);
				viewNoImageHolder = new ViewNoImgHolder();
				// find the time, title and content views
				viewNoImageHolder.timeTV = (TextView) convertView
						.findViewById(R.id.childTime);
				viewNoImageHolder.titleTV = (TextView) convertView
						.findViewById(R.id.childTitle);
				viewNoImageHolder.contentTV = (TextView) convertView
						.findViewById(R.id.childContent);
				// save reference to holder instance
				convertView.setTag(viewNoImageHolder);
			}

			// set the views using the current data
			viewNoImageHolder.timeTV.setText(TorteToUtil.cutNewsStringDate(ni.getTime()));
			viewNoImageHolder.titleTV.setText(ni.getTitle());
			viewNoImageHolder.titleTV.setTextColor(Color.parseColor(titleColor));
			viewNoImageHolder.contentTV.setText(RSSUtils
					.cutString(TorteToUtil.ToDBC(RSSUtils.stripTags(ni
							.getContent()))));
			viewNoImageHolder.contentTV.setTextColor(Color.parseColor(detailColor));
			convertView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// An empty image name here makes the template's {Img} the bare directory URL.
					String newsWebPage = NewsUtil.getHTML(context, TorteToUtil
							.cutNewsStringDate(ni.getTime()),
							ni.getTitle(), ni.getContent(), "", ni.getMoreurl());
					Intent intent = new Intent();
					intent.putExtra("newsWebPage", newsWebPage);
					intent.setClass(v.getContext(), NewsWebView.class);
					context.startActivity(intent);
				}
			});
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return children.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return groups.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		String group = (String) getGroup(groupPosition);
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// There is only one group layout, so any recycled group view can be reused as is.
			convertView = inflater.inflate(R.layout.news_group_layout, null);
		}
		TextView tv = (TextView) convertView.findViewById(R.id.tvGroup);
		// set the title of this group
		tv.setText(group);
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Children are not selectable, so opening an item relies on the row's own click listener
		// set in getChildView.
		return false;
	}

}
