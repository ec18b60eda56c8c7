/*
 * Shows images as list rows of three thumbnails and lets the user toggle up to SELECT_LIMIT of
 * them into PRVideo.mSelectedImageList. The adapter reads dataList and mLoadEnd, copies of
 * PRVideo's list and end flag; scrolling to the last row starts a background thread that calls
 * PRVideo.getNextImg, then a main-thread handler recopies the list and refreshes. DPIUtil is
 * initialised in onCreate before the row height is computed, and getView relies on it too. The OK
 * button stops the loader, closes PRVideo's cursors and returns RESULT_OK.
 */
package pr.lib.prapp;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class GalleryActivity extends Activity {

	MyListAdapter m_adapter = null;
	ListView listView = null;
	// The adapter's copy of PRVideo's list and end flag, swapped on the main thread only, while the
	// loader appends to PRVideo's list.
	ArrayList<PRImageData> dataList = null;
	boolean mLoadEnd = false;
	/**
	 * Pixel height of one thumbnail, set once in onCreate and used when each picture row is
	 * inflated.
	 */
	int mPicItemHeight = 0;
	TextView tvSelect = null;
	Button btnOk = null;
	/**
	 * Cap on selections, checked before each add and shown in the non-Korean counter text.
	 */
	int SELECT_LIMIT = 10;

	Locale locale = Locale.getDefault();
	String languages = locale.getLanguage();
	String KOREAN = "ko";
	
	/**
	 * Set when a load thread starts and cleared only by the after-load handler, so at most one
	 * load runs per scroll to the end.
	 */
	private boolean loading = false;
	private int previousTotal = 0;
	private Thread mImgLoadThread = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.gallery_list);

		Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int width = display.getWidth();
		DPIUtil.getInstance().init(this);
		// The float result is cast before the integer division: width 1080 at density 3.0 gives
		// (1080 - 48) / 3 = 344 px per thumbnail.
		mPicItemHeight = (int) (width - DPIUtil.getInstance().dp2px(16)) / 3;

		tvSelect = (TextView) findViewById(R.id.textView1);
		btnOk = (Button) findViewById(R.id.button1);

		setListView();

		btnOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Nulling mImgLoadThread also makes a still-running loader skip its message, and
				// the handler skip its update.
				PRVideo.closeImageCursor();
				if (mImgLoadThread != null && mImgLoadThread.isAlive()) {
					mImgLoadThread.interrupt();
					mImgLoadThread = null;
				}
				mImgLoadThread = null;
				PRVideo.closeCursors();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
	
	/**
	 * Back is consumed without calling super, so this screen stays open until OK is pressed.
	 */
	@Override
    public void onBackPressed() {
		
    }

	private int getSelectCnt() {
		return PRVideo.mSelectedImageList.size();
	}

	/**
	 * Korean shows only the count; other languages show count over limit, e.g. "( 3/10 )".
	 */
	public void setSelectText() {
		if (languages.equals(KOREAN)) {
			tvSelect.setText(getSelectCnt() + "개 선택됨");
		} else {
			tvSelect.setText("( " + getSelectCnt() + "/" + SELECT_LIMIT + " )");
		}
	}

	private void setListView() {
		// The first batch is copied before the adapter is attached, so getCount has rows on the
		// first layout.
		dataList = new ArrayList<PRImageData>(PRVideo.getImageList(this));
		mLoadEnd = PRVideo.mbLoadEnd;

		listView = (ListView) findViewById(R.id.listView1);

		// Transparent cache hint so scrolling does not paint a solid background behind rows.
		listView.setCacheColorHint(Color.parseColor("#00000000"));
		m_adapter = new MyListAdapter(this);
		listView.setAdapter(m_adapter);
		listView.setOnScrollListener(mScrollListener);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			}
		});

		setSelectText();
	}

	private AbsListView.OnScrollListener mScrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView view, int scrollState) {

		}

		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, final int totalItemCount) {

			if (totalItemCount == 0)
				return;
			// Load the next batch of images once the last row becomes visible
			if ((firstVisibleItem + visibleItemCount) == totalItemCount) {
				// Skips the request while a load is in flight or once PRVideo reports no more
				// images.
				if (!loading && !PRVideo.mbLoadEnd) {
					loading = true;
					Runnable r = new Runnable() {
						// This field is initialised when the Runnable is constructed in onScroll
						// on the main thread, so the Handler binds to the main looper and
						// handleMessage runs there.
						Handler mAfterLoad = new Handler() {
							public void handleMessage(Message msg) {
								if (mImgLoadThread != null) {
									// A fresh copy replaces dataList on the main thread before
									// notifying, so the adapter never reads the list the loader
									// appends to.
									dataList = new ArrayList<PRImageData>(PRVideo.mImageList);
									mLoadEnd = PRVideo.mbLoadEnd;
									m_adapter.notifyDataSetChanged();
									// Clearing both fields allows the next scroll to the end to
									// start another load.
									mImgLoadThread = null;
									loading = false;
								}
							}
						};

						public void run() {
							Log.d("\ufffd\ufffd\ufffd\ufffd\ufffd\ufffd", "total = " + totalItemCount);

							PRVideo.getNextImg(GalleryActivity.this);

							// Sends nothing if OK has already cleared the thread reference.
							if (mImgLoadThread != null) {
								mAfterLoad.sendMessage(new Message());
							}
						}
					};

					mImgLoadThread = new Thread(r);
					mImgLoadThread.start();
				}
			}
		}

	};

	public class MyListAdapter extends BaseAdapter {
		LayoutInflater Inflater;
		Context maincon;

		public MyListAdapter(Context context) {
			maincon = context;
			Inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		// Rows of three images, plus one progress row while more images remain to load
		public int getCount() {

			// Shows no rows at all while PRVideo has no image cursor.
			if (PRVideo.mImageCursor == null)
				return 0;

			// Ten images give 3 full rows plus 1 partial row, and 5 rows if the progress row is
			// added.
			int iFileRowCnt = dataList.size() / 3;

			if (dataList.size() % 3 != 0) {
				iFileRowCnt++;
			}

			if (!mLoadEnd)
				iFileRowCnt++;

			return iFileRowCnt;
		}
		
		public int getViewTypeCount() {
			return 2;
		}
		
		public int getItemViewType(int position) {
			// Only the final row is the progress row, and only while loading has not ended.
			if (!mLoadEnd && position == getCount() -1) {
				return 1;
			} else {
				return 0;
			}
		}

		public Object getItem(int pos) {
			return null;
		}

		public long getItemId(int pos) {
			return pos;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			View v = null;
			// Inflates by view type; a recycled convertView is reused as is, relying on the two
			// view types to keep progress and picture rows apart.
			if (convertView == null) {
				if(getItemViewType(position) == 0) {
					v = Inflater.inflate(R.layout.picture_item, parent, false);
					ImageView v1 = (ImageView) v.findViewById(R.id.imageView1);
					ImageView v2 = (ImageView) v.findViewById(R.id.imageView2);
					ImageView v3 = (ImageView) v.findViewById(R.id.imageView3);
					// imageView4 to imageView6 are the selection markers for the three cells,
					// shown only when the matching image is selected.
					ImageView v4 = (ImageView) v.findViewById(R.id.imageView4);
					ImageView v5 = (ImageView) v.findViewById(R.id.imageView5);
					ImageView v6 = (ImageView) v.findViewById(R.id.imageView6);
					
					LinearLayout v7 = (LinearLayout) v.findViewById(R.id.lls);
					ViewGroup.LayoutParams p = v7.getLayoutParams();
					// Row height is the thumbnail height plus 4 dp of spacing.
					p.height = mPicItemHeight + (int) DPIUtil.getInstance().dp2px(4);
					v7.setLayoutParams(p);

					// Markers start hidden; their real state is applied at the end of getView.
					v1.setVisibility(View.INVISIBLE);
					v2.setVisibility(View.INVISIBLE);
					v3.setVisibility(View.INVISIBLE);
					v4.setVisibility(View.INVISIBLE);
					v5.setVisibility(View.INVISIBLE);
					v6.setVisibility(View.INVISIBLE);
				} else {
					v = Inflater.inflate(R.layout.progress_item,parent, false);
				}
			} else {
				v = convertView;
			}
			
			// The progress row has no images to bind.
			if(getItemViewType(position) == 1)
				return v;

			final ImageView v4 = (ImageView) v.findViewById(R.id.imageView4);
			final ImageView v5 = (ImageView) v.findViewById(R.id.imageView5);
			final ImageView v6 = (ImageView) v.findViewById(R.id.imageView6);

			ImageView image = (ImageView) v.findViewById(R.id.imageView1);
			
			if( image == null ) {
				finish();
				return null;
			}
			// Each cell maps to list index 3 × position + column; a click flips mbSelected, its
			// marker and membership in the shared selection list. At the limit the add is refused,
			// with a toast only for Korean.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {

					int iIdx = (3 * position);
					PRImageData data = dataList.get(iIdx);
					if (data.mbSelected) {
						data.mbSelected = false;
						v4.setVisibility(View.INVISIBLE);
						PRVideo.mSelectedImageList.remove(data);
					} else {
						if (getSelectCnt() >= SELECT_LIMIT) {
							if (languages.equals(KOREAN))
								Toast.makeText(GalleryActivity.this, SELECT_LIMIT + "개 이상 추가할수 없어요.", Toast.LENGTH_SHORT)
										.show();
							return;
						}

						data.mbSelected = true;
						v4.setVisibility(View.VISIBLE);
						PRVideo.mSelectedImageList.add(data);
					}

					setSelectText();
				}
			});
			// Bounds check for the last partial row: with 10 images, row 3 holds only index 9, so
			// its second and third cells are hidden.
			if (dataList.size() > (position * 3)) {
				int iIdx = (3 * position);
				PRImageData data = dataList.get(iIdx);
				if (data.mFilePath == null || data.mFilePath.length() <= 0) {

					image.setVisibility(View.INVISIBLE);
				} else {
					image.setVisibility(View.VISIBLE);
					// Glide loads the file center-cropped, showing a one-tenth size thumbnail
					// first and colour fills while loading or on error.
					Glide.with(GalleryActivity.this).load(new File(data.mFilePath)).centerCrop().thumbnail(0.1f).placeholder(R.color.img_loding_placeholder).error(R.color.image_loading_error_color).into(image);
				}
			} else {
				image.setVisibility(View.INVISIBLE);

			}

			image = (ImageView) v.findViewById(R.id.imageView2);

			// Second cell, index 3 × position + 1, toggles marker imageView5.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int iIdx = (3 * position) + 1;
					PRImageData data = dataList.get(iIdx);

					if (data.mbSelected) {
						data.mbSelected = false;
						v5.setVisibility(View.INVISIBLE);
						PRVideo.mSelectedImageList.remove(data);
					} else {
						if (getSelectCnt() >= SELECT_LIMIT) {
							if (languages.equals(KOREAN))
								Toast.makeText(GalleryActivity.this, SELECT_LIMIT + "개 이상 추가할수 없어요.", Toast.LENGTH_SHORT)
										.show();
							return;
						}
						data.mbSelected = true;
						v5.setVisibility(View.VISIBLE);
						PRVideo.mSelectedImageList.add(data);
					}

					setSelectText();
				}
			});
			if (dataList.size() > (position * 3) + 1) {
				int iIdx = (3 * position) + 1;
				PRImageData data = dataList.get(iIdx);
				if (data.mFilePath == null || data.mFilePath.length() <= 0) {
					image.setVisibility(View.INVISIBLE);
				} else {
					image.setVisibility(View.VISIBLE);
					Glide.with(GalleryActivity.this).load(new File(data.mFilePath)).centerCrop().thumbnail(0.1f).placeholder(R.color.img_loding_placeholder).error(R.color.image_loading_error_color).into(image);
				}
			} else {
				image.setVisibility(View.INVISIBLE);

			}

			image = (ImageView) v.findViewById(R.id.imageView3);
			// Third cell, index 3 × position + 2, toggles marker imageView6.
			image.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					int iIdx = (3 * position) + 2;
					PRImageData data = dataList.get(iIdx);
					if (data.mbSelected) {
						data.mbSelected = false;
						v6.setVisibility(View.INVISIBLE);
						PRVideo.mSelectedImageList.remove(data);
					} else {

						if (getSelectCnt() >= SELECT_LIMIT) {
							
								if (languages.equals(KOREAN))
									Toast.makeText(GalleryActivity.this, SELECT_LIMIT + "개 이상 추가할수 없어요.", Toast.LENGTH_SHORT)
										.show();
							return;
						}

						data.mbSelected = true;
						v6.setVisibility(View.VISIBLE);
						PRVideo.mSelectedImageList.add(data);
					}

					setSelectText();
				}
			});
			if (dataList.size() > (position * 3) + 2) {
				int iIdx = (3 * position) + 2;
				PRImageData data = dataList.get(iIdx);
				if (data.mFilePath == null || data.mFilePath.length() <= 0) {
					image.setVisibility(View.INVISIBLE);
				} else {
					image.setVisibility(View.VISIBLE);

					Glide.with(GalleryActivity.this).load(new File(data.mFilePath)).centerCrop().thumbnail(0.1f).placeholder(R.color.img_loding_placeholder).error(R.color.image_loading_error_color).into(image);
				}
			} else {
				image.setVisibility(View.INVISIBLE);

			}

			// Markers are reapplied from each image's mbSelected because a recycled row keeps the
			// visibility from the image it showed before.
			if (dataList.size() > (position * 3)) {
				int iIdx = (3 * position);
				PRImageData data = dataList.get(iIdx);
				if (data.mbSelected) {
					v4.setVisibility(View.VISIBLE);
				} else {
					v4.setVisibility(View.INVISIBLE);
				}
			} else {
				
				v4.setVisibility(View.INVISIBLE);
			}

			if (dataList.size() > (position * 3) + 1) {
				int iIdx = (3 * position) + 1;
				PRImageData data = dataList.get(iIdx);
				if (data.mbSelected) {
					v5.setVisibility(View.VISIBLE);
				} else {
					v5.setVisibility(View.INVISIBLE);
				}
			} else {
				v5.setVisibility(View.INVISIBLE);
			}

			if (dataList.size() > (position * 3) + 2) {
				int iIdx = (3 * position) + 2;
				PRImageData data = dataList.get(iIdx);
				if (data.mbSelected) {
					v6.setVisibility(View.VISIBLE);
				} else {
					v6.setVisibility(View.INVISIBLE);
				}
			} else {
				v6.setVisibility(View.INVISIBLE);
			}

			return v;
		}

	}

}
