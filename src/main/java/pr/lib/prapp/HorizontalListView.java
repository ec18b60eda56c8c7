/*
 * Adds every adapter view as a child, lays the children side by side from x = 0 at the strip's
 * height, and moves the whole strip with scrollTo. The gesture detector turns drags into clamped
 * scrolls, flings into a Scroller run that computeScroll advances frame by frame, and taps into
 * item clicks. mMaxX, set in onLayout, bounds every scroll path. A data change only sets
 * mDataChanged, and the children are rebuilt at the next measure.
 */
package pr.lib.prapp;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.Scroller;

/**
 * Horizontal strip holding every view of its adapter, left to right at full height, scrolled by
 * drag and fling. A tap reports the adapter position to the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter = null;
	private boolean mDataChanged = false;
	/**
	 * Largest scroll offset: content width minus view width, 0 while the content fits.
	 */
	private int mMaxX = 0;
	private Scroller mScroller;
	private GestureDetector mGesture;

	private DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mDataChanged = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

	public HorizontalListView(Context context) {
		this(context, null);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mScroller = new Scroller(context);
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// A touch stops a running fling so the finger takes over.
				mScroller.forceFinished(true);
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is positive when the finger moves left, so adding it moves the content
				// with the finger; the result is clamped to 0..mMaxX.
				scrollTo(Math.max(0, Math.min(mMaxX, getScrollX() + (int) distanceX)), 0);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// Velocity is negated because a leftward swipe has negative velocity but must
				// raise the offset; the Scroller's bounds keep x in 0..mMaxX.
				mScroller.fling(getScrollX(), 0, (int) -velocityX, 0, 0, mMaxX, 0, 0);
				invalidate();
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				// Children are laid out in content coordinates, so add the scroll offset.
				int x = (int) e.getX() + getScrollX();
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					if (x >= child.getLeft() && x < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						break;
					}
				}
				return true;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (mAdapter != null)
			mAdapter.unregisterDataSetObserver(mObserver);
		mAdapter = adapter;
		if (mAdapter != null)
			mAdapter.registerDataSetObserver(mObserver);
		// Runs for a null adapter too, so the old children are cleared at the next measure.
		mObserver.onChanged();
	}

	@Override
	public View getSelectedView() {
		// There is no selection, only taps.
		return null;
	}

	@Override
	public void setSelection(int position) {
		if (position >= 0 && position < getChildCount())
			scrollTo(Math.min(mMaxX, getChildAt(position).getLeft()), 0);
	}

	// One child per adapter position, so child index == adapter position.
	private void fillList() {
		mDataChanged = false;
		// Views are not recycled; each rebuild asks the adapter for new views with a null
		// convertView.
		removeAllViewsInLayout();
		if (mAdapter == null)
			return;
		for (int i = 0; i < mAdapter.getCount(); i++) {
			View child = mAdapter.getView(i, null, this);
			LayoutParams p = child.getLayoutParams();
			if (p == null)
				p = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, p, true);
		}
	}

	private int childWidthSpec(View child) {
		int w = child.getLayoutParams().width;
		// A fixed width is measured exactly; WRAP_CONTENT or MATCH_PARENT lets the child choose
		// its width.
		return w >= 0 ? MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (mDataChanged)
			fillList();
		int h = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(childWidthSpec(child), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			h = Math.max(h, child.getMeasuredHeight());
		}
		// Height is the tallest child, limited by the parent's spec.
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int h = bottom - top;
		int x = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Measured again at the final height so every child fills the strip.
			child.measure(childWidthSpec(child), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), h);
			x += child.getMeasuredWidth();
		}
		// Example: three 120 px children in a 300 px view give x = 360 and mMaxX = 60.
		mMaxX = Math.max(0, x - (right - left));
		// Pulls the offset back when the content has shrunk, as after a data change.
		if (getScrollX() > mMaxX)
			scrollTo(mMaxX, 0);
	}

	@Override
	public void computeScroll() {
		if (mScroller.computeScrollOffset()) {
			scrollTo(mScroller.getCurrX(), 0);
			postInvalidate();
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The detector sees every event, even those a clickable child takes.
		boolean handled = mGesture.onTouchEvent(ev);
		return super.dispatchTouchEvent(ev) || handled;
	}
}
