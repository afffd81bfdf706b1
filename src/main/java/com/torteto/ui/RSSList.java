/*
 * Lists one RSS feed's items from a local database table and refreshes them from the network when
 * the screen first opens with no stored data, on the refresh button, on a fling at the top of the
 * list and on a timer. onCreate takes the column file name and table name from the intent, reads
 * the rss-url and update-frequency from the column JSON, and opens a DBAdapter for that table.
 * Each fetch shows the loading bar and starts a ParseThread, which reports back through mUIHandler
 * with an OK or FAILED code. On OK, the list is read again from the database and rebound. Timer
 * ticks run on the Timer's own thread, so they are passed to updateHandler before getNewData
 * touches any views.
 */
package com.torteto.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.torteto.HangKongWang.R;
import com.torteto.rss.RSSListAdapter;
import com.torteto.rss.bean.RSSItem;
import com.torteto.rss.logic.DBAdapter;
import com.torteto.rss.logic.ParseThread;
import com.torteto.rss.util.RSSUtils;
import com.torteto.util.TorteToUtil;

import java.io.IOException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

/** 显示RSS列表的ListView Activity */
public class RSSList extends Activity {

	/** Context */
	private Context mContext;
	/** 显示RSS列表的ListView */
	private ListView mListView;
	/** RSS列表的数据 */
	private List<RSSItem> mRSSList;
	/** RSS显示的适配器 */
	private RSSListAdapter mRSSListAdapter;
	/** 刷新按钮事件监听 */
	private RSSViewClickListener mRSSViewClickListener;
	/** listview滑动事件监听 */
	private RSSListViewScrollListener mRSSListViewScrollListener;
	/** 当前状态在View中的最上一行位置*/
	private int firstItem;
	/** 当前状态在View中的最下一行位置 */
	private int lastItem;
	/** 刷新按钮 */
	private Button mRefreshButton;
	/** 显示RSS列表的数据库适配器*/
	private DBAdapter dbAdapter;
	/** 当前RSS列表的ID标志*/
	private String nameOfTable;
	/** 当前rss新闻列表的json文件名*/
	private String columnFileName;
	/** 当前rss项目的rss-url */
	private String RSSURL;
	/** 当前rss新闻列表的json文件 */
	private JSONObject columnJO;
	/** "正在加载"按钮的显示父布局 */
	private LinearLayout mUpdateUILL;
	/** 用于刷新RSS的Handler*/
	private UIHandler mUIHandler;
	/** 定时器 */
	private Timer updateTimer;
	/*
	 * 定时任务
	 */
	TimerTask updateTask = new TimerTask() {

		@Override
		public void run() {
			// Posts a message instead of calling getNewData directly, because this runs on the
			// Timer thread while getNewData changes view visibility.
			Message message = new Message();
			message.what = 1;
			updateHandler.sendMessage(message);
		}

	};
	/*
	 * 定时器用此Handler来发送消息
	 */
	Handler updateHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Only what == 1, the timer tick, starts a fetch; other codes are ignored.
			switch (msg.what) {
			case 1:
				getNewData();
				break;
			}
			super.handleMessage(msg);
		}
	};

	/**
	 * 初始化
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.rsslistview);
		mContext = RSSList.this;
		// UIHandler is bound to the main looper, so ParseThread results update views on the UI
		// thread.
		mUIHandler = new UIHandler(this.getMainLooper());
		mRSSListAdapter = new RSSListAdapter(mContext);
		// Both extras come from the tapped tile: the column JSON to read and the table that holds
		// this feed's items.
		columnFileName = getIntent().getStringExtra("columnFileName");
		nameOfTable = getIntent().getStringExtra("tableName");
		updateTimer = new Timer();
		try {
			// If the column file cannot be read or has no rss-url, RSSURL stays null: the first
			// fetch then fails with download_failed, and setTimer sets no timer.
			columnJO = TorteToUtil.readJSON(getExternalFilesDir(null)
					.toString(), columnFileName);
			RSSURL = columnJO.getString("rss-url");
		} catch (IOException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Each feed has its own table, named by the tableName extra.
		dbAdapter = new DBAdapter(mContext, nameOfTable);
		initView();
		mListView.setAdapter(mRSSListAdapter);
		// 首次加载时从网络获取数据，否则使用数据库中已有的数据
		checkFirstUpdate();
		// 设置定时更新
		setTimer();
	}

	/** Stops the timer, so that it fetches no more for a closed screen. */
	@Override
	protected void onDestroy() {
		updateTimer.cancel();
		super.onDestroy();
	}

	/** 设置定时更新 */
	private void setTimer() {
		if (RSSURL == null) {
			return;
		}
		try {
			// The first tick comes 10 s after setup, then repeats every update-frequency seconds;
			// for example, 300 gives 300000 ms. If the key is missing, a JSONException is thrown
			// and no timer is set.
			updateTimer.schedule(updateTask, 10 * 1000, columnJO
					.getInt("update-frequency") * 1000);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/** 初始化view */
	public void initView() {
		mRSSViewClickListener = new RSSViewClickListener();
		mRSSListViewScrollListener = new RSSListViewScrollListener();
		mListView = (ListView) findViewById(R.id.rss_listview);
		mListView.setOnScrollListener(mRSSListViewScrollListener);
		mUpdateUILL = (LinearLayout) findViewById(R.id.update_ll);
		mRefreshButton = (Button) findViewById(R.id.updatell);
		mRefreshButton.setOnClickListener(mRSSViewClickListener);
		mUpdateUILL.setVisibility(View.GONE);
	}

	/**
	 * 首次加载时从网络获取数据，否则使用数据库中已有的数据.
	 */
	public void checkFirstUpdate() {
		// isFirstLoad also loads mRSSList, so the else branch shows the list it has just read.
		if (isFirstLoad()) {
			getNewData();
		} else {
			mRSSListAdapter.setRSSList(mRSSList);
		}
	}

	/** 从网络更新数据. */
	public void getNewData() {
		// Shows the loading bar until UIHandler gets a result; each call starts its own
		// ParseThread.
		mUpdateUILL.setVisibility(View.VISIBLE);
		Thread parseThread = new ParseThread(mContext, mUIHandler, nameOfTable,
				RSSURL);
		parseThread.start();
	}

	/**
	 * 查看是否为第一次加载.
	 */
	public boolean isFirstLoad() {
		// The screen counts as a first load only when queryRSSDB returns null; an empty, non-null
		// list counts as already loaded.
		mRSSList = dbAdapter.queryRSSDB();
		if (mRSSList == null) {
			return true;
		} else {
			return false;
		}
	}

	/** 刷新UI. */
	public void updateUI() {
		// Reads the data again from the database instead of taking it from the message, since
		// ParseThread only reports a status code.
		mRSSList = dbAdapter.queryRSSDB();
		mRSSListAdapter.setRSSList(mRSSList);
		mRSSListAdapter.notifyDataSetChanged();
		mUpdateUILL.setVisibility(View.GONE);
	}

	/**
	 * 刷新失败.
	 */
	public void updateUIFailed() {
		// The list already shown stays as it was; only the loading bar is hidden.
		RSSUtils.displayToast(mContext, R.string.download_failed);
		mUpdateUILL.setVisibility(View.GONE);
	}

	/** 用来刷新UI. */
	public class UIHandler extends Handler {
		public UIHandler(Looper looper) {
			super(looper);
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case RSSUtils.CREATE_RSSLIST_OK:
				updateUI();
				break;

			case RSSUtils.CREATE_RSSLIST_FAILED:
				updateUIFailed();
				break;

			default:
				break;
			}
		}
	}

	/** 监听ListView滚动到顶部或底部 */
	public class RSSListViewScrollListener implements
			android.widget.AbsListView.OnScrollListener {

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			// lastItem is one past the last visible row, so it equals the list size when the
			// bottom row is visible; for example, first 5 with 8 visible gives 13, the bottom of a
			// 13-item list.
			firstItem = firstVisibleItem;
			lastItem = firstVisibleItem + visibleItemCount;
		}

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
			// Only a fling acts, using the positions from the last onScroll: at the top it
			// refreshes, at the bottom it shows the rss_over toast, and anywhere else nothing
			// happens.
			switch (scrollState) {
			case SCROLL_STATE_FLING:
				if (firstItem == 0) {
					getNewData();
				} else if (lastItem == mRSSList.size()) {
					RSSUtils.displayToast(mContext, R.string.rss_over);
				} else {
					return;
				}
				break;
			}
		}
	}

	/** 监听刷新按钮的单击事件 */
	private class RSSViewClickListener implements Button.OnClickListener {
		@Override
		public void onClick(View v) {
			if (v == mRefreshButton) {
				getNewData();
			}
		}
	}

}
