/*
 * List view that, on each touch down, picks a selector drawable by the touched row's place in the
 * list: sole, first, last or middle.
 */
package com.galtedex.call.wiget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galtedex.call.R;

public class RoundedRectListView extends ListView {

	public RoundedRectListView(Context context, AttributeSet attrs) {
		super ( context, attrs );
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch ( ev.getAction () ) {
		case MotionEvent.ACTION_DOWN:
			int position = pointToPosition ( (int) ev.getX (), (int) ev.getY () );
			// Touches outside any row keep the previous selector; with three items, a touch on
			// position 2 selects the bottom variant and a touch on 1 the plain shape.
			if ( position != AdapterView.INVALID_POSITION ) {
				if ( position == 0 ) {
					if ( position == getAdapter ().getCount () - 1  ) {
						// It's also the last item
						setSelector ( R.drawable.app_list_corner_round );
					} else {
						setSelector ( R.drawable.app_list_corner_round_top );
					}
				} else if ( position == getAdapter ().getCount () - 1 ) {
					setSelector ( R.drawable.app_list_corner_round_bottom );
				} else {
					setSelector ( R.drawable.app_list_corner_shape );
				}
			}
			break;
		default:
			break;
		}
		// Interception is left to the base class; only the selector changes.
		return super.onInterceptTouchEvent ( ev );
	}

}
