/*
 * List view that paints a section header over its top edge, outside the child list: onMeasure
 * sizes it, onLayout places it, and dispatchDraw draws it after the rows. The adapter's section
 * state for the first visible position decides whether the header is hidden, pinned or pushed up
 * by the next section.
 */
package com.galtedex.call.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public class PinnedHeaderListView extends ListView {

	private PinnedSectionAdapter adapter;
	private Rect headerRect = new Rect ();
	private boolean pinnedEnabled = true;

	private View headerView;
	private boolean headerVisible;
	private int headerWidth;
	private int headerHeight;

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super ( context, attrs, defStyle );
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super ( context, attrs );
	}

	public PinnedHeaderListView(Context context) {
		super ( context );
	}

	public final void updatePinnedHeader(int firstVisibleItem) {
		if ( headerView == null ) {
			return;
		}
		// An adapter must already be set whenever a header view exists, because onLayout also
		// calls this method.
		int state = adapter.getSectionState ( firstVisibleItem );
		switch ( state ) {
		case 0:
			headerVisible = false;
			break;
		case 1:
			adapter.configureHeader ( headerView, firstVisibleItem );
			// The header is laid out again only when it has moved, so scrolling within a section
			// doesn't repeat the layout on every call.
			if ( headerView.getTop () != 0 ) {
				headerView.layout ( 0, 0, headerWidth, headerHeight );
			}
			headerVisible = true;
			break;
		case 2:
			View firstView = getChildAt ( 0 );
			int bottom = firstView.getBottom ();
			// This local shadows the measured-height field, and that field still sets the header's
			// bottom edge below.
			int headerHeight = headerView.getHeight ();
			int move_y;
			// The header slides up with the first row: a 40 px header over a row ending at 25 gets
			// move_y = -15 and spans -15 to 25.
			if ( bottom < headerHeight ) {
				move_y = bottom - headerHeight;
			} else {
				move_y = 0;
			}
			adapter.configureHeader ( headerView, firstVisibleItem );
			if ( headerView.getTop () != move_y ) {
				headerView.layout ( 0, move_y, headerWidth, move_y
						+ this.headerHeight );
			}
			headerVisible = true;
			break;
		default:
			break;
		}

	}

	public final void setHeaderView(View view) {
		headerView = view;
		if ( headerView != null ) {
			// With a header, the fading edges are set to zero length, so no fade is drawn under
			// it.
			setFadingEdgeLength ( 0 );
		}
		requestLayout ();
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw ( canvas );
		if ( headerVisible ) {
			drawChild ( canvas, headerView, getDrawingTime () );
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout ( changed, l, t, r, b );
		if ( headerView != null ) {
			headerView.layout ( 0, 0, headerWidth, headerHeight );
			updatePinnedHeader ( getFirstVisiblePosition () );
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure ( widthMeasureSpec, heightMeasureSpec );
		if ( headerView != null ) {
			measureChild ( headerView, widthMeasureSpec, heightMeasureSpec );
			headerWidth = headerView.getMeasuredWidth ();
			headerHeight = headerView.getMeasuredHeight ();
		}
	}

	boolean overScrolled = false;

	protected void onOverScrolled(int scrollX, int scrollY,
			boolean clampedX, boolean clampedY) {
		overScrolled = true;
		return;
	}

	public boolean onTouchEvent(MotionEvent ev) {
		return super.onTouchEvent ( ev );
	}

	public void setAdapter(ListAdapter adapter) {
		super.setAdapter ( adapter );
		// An adapter that doesn't implement PinnedSectionAdapter throws ClassCastException here,
		// after the base list has already taken it.
		this.adapter = (PinnedSectionAdapter) adapter;
	}
}
