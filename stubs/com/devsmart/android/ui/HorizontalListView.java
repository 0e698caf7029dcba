/*
 * Stand-in for the devsmart HorizontalListView (com.devsmart.android.ui): a small working row of the
 * adapter's views, laid out left to right at the row's height, scrolled by a finger drag, with a tap
 * on an item reported to the OnItemClickListener.
 */
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	// Set when the children must be made again from the adapter.
	private boolean mRebuild;
	// How far the row is scrolled to the left, in pixels.
	private int mOffset;
	private int mContentWidth;
	private final int mTouchSlop;
	private float mDownX;
	private float mDownY;
	private float mLastX;
	private boolean mDragging;

	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			mRebuild = true;
			requestLayout();
			invalidate();
		}

		@Override
		public void onInvalidated() {
			onChanged();
		}
	};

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
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(mObserver);
		}
		mRebuild = true;
		mOffset = 0;
		removeAllViewsInLayout();
		requestLayout();
		invalidate();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * Makes the children from the adapter's current count: the activity fills the adapter's list
	 * after setAdapter() without notifying it.
	 */
	private void fillRow() {
		int count = mAdapter == null ? 0 : mAdapter.getCount();
		if (!mRebuild && getChildCount() == count) {
			return;
		}
		mRebuild = false;
		removeAllViewsInLayout();
		for (int i = 0; i < count; i++) {
			View child = mAdapter.getView(i, null, this);
			if (child == null) {
				continue;
			}
			ViewGroup.LayoutParams lp = child.getLayoutParams();
			if (lp == null) {
				lp = generateDefaultLayoutParams();
			}
			addViewInLayout(child, -1, lp, true);
			// Lets child.performClick() report the item; the child stays unclickable so touches
			// still reach this row's onTouchEvent.
			final int position = i;
			child.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					clickItem(v, position);
				}
			});
			child.setClickable(false);
		}
	}

	private void measureItem(View child, int rowHeight, int heightMode) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int heightSpec;
		if (heightMode == MeasureSpec.UNSPECIFIED) {
			heightSpec = lp.height >= 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		} else if (lp.height == ViewGroup.LayoutParams.MATCH_PARENT) {
			heightSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.EXACTLY);
		} else if (lp.height >= 0) {
			heightSpec = MeasureSpec.makeMeasureSpec(Math.min(lp.height, rowHeight), MeasureSpec.EXACTLY);
		} else {
			heightSpec = MeasureSpec.makeMeasureSpec(rowHeight, MeasureSpec.AT_MOST);
		}
		int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		child.measure(widthSpec, heightSpec);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int height = heightSize;
		if (heightMode != MeasureSpec.EXACTLY) {
			// Wrap the tallest item.
			fillRow();
			int padding = getPaddingTop() + getPaddingBottom();
			int room = Math.max(0, heightSize - padding);
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				measureItem(child, room, heightMode);
				tallest = Math.max(tallest, child.getMeasuredHeight());
			}
			height = Math.max(tallest + padding, getSuggestedMinimumHeight());
			if (heightMode == MeasureSpec.AT_MOST) {
				height = Math.min(height, heightSize);
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		fillRow();
		int rowHeight = Math.max(0, bottom - top - getPaddingTop() - getPaddingBottom());
		int contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureItem(child, rowHeight, MeasureSpec.EXACTLY);
			contentWidth += child.getMeasuredWidth();
		}
		mContentWidth = contentWidth;
		mOffset = Math.max(0, Math.min(mOffset, maxOffset()));
		placeChildren();
	}

	private int maxOffset() {
		int visible = getWidth() - getPaddingLeft() - getPaddingRight();
		return Math.max(0, mContentWidth - visible);
	}

	private void placeChildren() {
		int x = getPaddingLeft() - mOffset;
		int y = getPaddingTop();
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, y, x + w, y + child.getMeasuredHeight());
			x += w;
		}
	}

	private void dragBy(int dx) {
		int offset = Math.max(0, Math.min(mOffset + dx, maxOffset()));
		if (offset != mOffset) {
			mOffset = offset;
			placeChildren();
			invalidate();
		}
	}

	private void clickItem(View child, int position) {
		if (mAdapter != null && position < mAdapter.getCount() && mAdapter.isEnabled(position)) {
			performItemClick(child, position, mAdapter.getItemId(position));
		}
	}

	private void startTouch(MotionEvent ev) {
		mDownX = ev.getX();
		mDownY = ev.getY();
		mLastX = mDownX;
		mDragging = false;
	}

	/** True once the finger has moved past the slop; from then on the gesture is a drag. */
	private boolean checkDrag(MotionEvent ev) {
		if (!mDragging && (Math.abs(ev.getX() - mDownX) > mTouchSlop || Math.abs(ev.getY() - mDownY) > mTouchSlop)) {
			mDragging = true;
			if (getParent() != null) {
				getParent().requestDisallowInterceptTouchEvent(true);
			}
		}
		return mDragging;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Only matters when an item view takes touches itself: a drag is taken from it.
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			return false;
		case MotionEvent.ACTION_MOVE:
			return checkDrag(ev);
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (!isEnabled()) {
			return false;
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			startTouch(ev);
			break;
		case MotionEvent.ACTION_MOVE:
			if (checkDrag(ev)) {
				int dx = (int) (mLastX - ev.getX());
				mLastX -= dx;
				dragBy(dx);
			}
			break;
		case MotionEvent.ACTION_UP:
			if (!mDragging) {
				tapAt(ev.getX(), ev.getY());
			}
			mDragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			mDragging = false;
			break;
		default:
			break;
		}
		return true;
	}

	private void tapAt(float x, float y) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.VISIBLE && x >= child.getLeft() && x < child.getRight()
					&& y >= child.getTop() && y < child.getBottom()) {
				clickItem(child, getFirstVisiblePosition() + i);
				return;
			}
		}
	}
}
