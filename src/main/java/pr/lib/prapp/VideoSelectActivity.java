package pr.lib.prapp;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Three-column picker over PRVideo's video list, paged like GalleryActivity. A tap leaves the video
 * in PRVideo.mSelectedVideo and returns RESULT_OK. PRVideo.init must have run before.
 */
public class VideoSelectActivity extends Activity {

	ArrayList<PRVideoData> dataList = null;
	BaseAdapter m_adapter = null;
	int mItemSize = 0;
	// Rows shown; updated on the UI thread only, while the loader appends to dataList.
	int mCount = 0;
	private boolean loading = false;
	private Thread mLoadThread = null;

	// Null mLoadThread means the screen closed, so the refresh is skipped.
	Handler mAfterLoad = new Handler() {
		public void handleMessage(Message msg) {
			if (mLoadThread != null) {
				mCount = dataList.size();
				m_adapter.notifyDataSetChanged();
				mLoadThread = null;
				loading = false;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItemSize = getResources().getDisplayMetrics().widthPixels / 3;
		dataList = PRVideo.getBVideoList(this);
		mCount = dataList.size();

		GridView grid = new GridView(this);
		grid.setNumColumns(3);
		m_adapter = new BaseAdapter() {
			public int getCount() {
				return mCount;
			}

			public Object getItem(int pos) {
				return dataList.get(pos);
			}

			public long getItemId(int pos) {
				return pos;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				ImageView iv = (ImageView) convertView;
				if (iv == null) {
					iv = new ImageView(VideoSelectActivity.this);
					iv.setLayoutParams(new AbsListView.LayoutParams(mItemSize, mItemSize));
					iv.setScaleType(ImageView.ScaleType.CENTER_CROP);
					iv.setBackgroundColor(Color.BLACK);
				}
				iv.setImageBitmap(dataList.get(position).mBitmap);
				return iv;
			}
		};
		grid.setAdapter(m_adapter);
		grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Set before closeCursors, which keeps only the selected video's bitmap.
				PRVideo.mSelectedVideo = dataList.get(position);
				close();
				setResult(RESULT_OK);
				finish();
			}
		});
		grid.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			// Once the last cell is visible, the next page loads on a worker thread.
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount == 0 || firstVisibleItem + visibleItemCount != totalItemCount)
					return;
				if (!loading && !PRVideo.mbVideoLoadEnd) {
					loading = true;
					mLoadThread = new Thread(new Runnable() {
						public void run() {
							PRVideo.getVideoNextImg(VideoSelectActivity.this);
							if (mLoadThread != null)
								mAfterLoad.sendMessage(new Message());
						}
					});
					mLoadThread.start();
				}
			}
		});
		setContentView(grid);
	}

	// closeCursors empties dataList, so the grid shows no videos from here on.
	private void close() {
		mLoadThread = null;
		mCount = 0;
		PRVideo.closeCursors();
	}

	@Override
	public void onBackPressed() {
		close();
		super.onBackPressed();
	}
}
