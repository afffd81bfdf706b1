/*
 * Binds a list of feed items to rows showing date, title and a short plain-text description, and
 * reuses recycled rows through a view holder kept in each row's tag. setRSSList only swaps the
 * list reference, so the caller must set it before the list asks for rows.
 */
package com.torteto.rss;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torteto.HangKongWang.R;
import com.torteto.rss.bean.RSSItem;
import com.torteto.rss.util.RSSUtils;

import java.util.List;

/**
 * A row for each stored item of a feed; tapping a row opens its link in the browser.
 */
public class RSSListAdapter extends BaseAdapter {
	private Context mContext;
	private List<RSSItem> mRSSList;

	public RSSListAdapter(Context context) {
		mContext = context;
	}

	public void setRSSList(List<RSSItem> rssList) {
		mRSSList = rssList;
	}

	@Override
	public int getCount() {
		// Until setRSSList is called the list is null, and the count of zero keeps getItem and
		// getView from being reached.
		return (mRSSList != null) ? mRSSList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return mRSSList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		// A fresh row is inflated and its three text views looked up once; the holder stored in
		// the tag saves the lookups when the row is recycled.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.rsslistitem, null);
			mViewHolder = new ViewHolder();
			mViewHolder.pubdateTV = (TextView) convertView.findViewById(R.id.pubdate);
			mViewHolder.titleTV = (TextView) convertView.findViewById(R.id.title);
			mViewHolder.descriptionTV = (TextView) convertView.findViewById(R.id.description);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		// final so the click listener below can still reach the item after getView returns.
		final RSSItem item = mRSSList.get(position);
		mViewHolder.pubdateTV.setText(item.getPubdate());
		mViewHolder.titleTV.setText(item.getTitle());
		// Tags are stripped before cutting, so the cut length counts only visible text.
		mViewHolder.descriptionTV.setText(RSSUtils.cutString(RSSUtils.stripTags(item.getDescription())));
		// The listener is set again on every bind, because a recycled row would otherwise open the
		// link of the item it showed before.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(item.getLink())));
			}
		});
		return convertView;
	}

	public class ViewHolder {
		public TextView pubdateTV;
		public TextView titleTV;
		public TextView descriptionTV;
	}
}
