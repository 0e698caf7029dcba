/*
 * Stand-in for the devsmart HorizontalListView (com.devsmart.android.ui): a small working row of the
 * adapter's views, laid out left to right at the row's height, scrolled by a finger drag, with a tap
 * on an item reported to the OnItemClickListener.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	// How far the row is scrolled to the left, in pixels.
	private int mOffset;
	private int mContentWidth;
	private final int mTouchSlop;
	private float mDownX;
	private float mLastX;
	private boolean mDragging;

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		mAdapter = adapter;
		mOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * The activity fills the adapter's list after setAdapter() without notifying it, so the row
	 * makes its children from the adapter's count when it lays out.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (getChildCount() != count) {
			removeAllViewsInLayout();
			for (int i = 0; i < count; i++) {
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				addViewInLayout(child, -1, lp == null ? generateDefaultLayoutParams() : lp, true);
			}
		}
		int height = bottom - top;
		mContentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(height, MeasureSpec.AT_MOST));
			mContentWidth += child.getMeasuredWidth();
		}
		scrollBy(0);
	}

	/** Scrolls by dx within the content and places the children. */
	private void scrollBy(int dx) {
		mOffset = Math.max(0, Math.min(mOffset + dx, mContentWidth - getWidth()));
		int x = -mOffset;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mDownX = ev.getX();
			mLastX = mDownX;
			mDragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (Math.abs(ev.getX() - mDownX) > mTouchSlop)
				mDragging = true;
			if (mDragging) {
				scrollBy((int) (mLastX - ev.getX()));
				mLastX = ev.getX();
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging)
				tapAt(ev.getX(), ev.getY());
			break;
		}
		return true;
	}

	private void tapAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
				performItemClick(child, i, mAdapter.getItemId(i));
				return;
			}
		}
	}
}
