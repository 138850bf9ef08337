/*
 * Single-line search field with a search icon on the left and, while text is present, a clear icon
 * on the right. Its watcher calls updateDrawables after each edit, which also passes the full text
 * to any registered SearchTextListener, and a touch released over the right edge empties the
 * field.
 */
package com.galtedex.call.wiget;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.EditText;

import com.galtedex.call.R;

public class SearchView extends EditText {

	private SearchTextListener textListener;
	private Drawable clearIcon, searchIcon;
	private Context context;

	public SearchView(Context context, AttributeSet attrs, int defStyle) {
		super ( context, attrs, defStyle );
		this.context = context;
		init ();
	}

	public SearchView(Context context, AttributeSet attrs) {
		super ( context, attrs );
		this.context = context;
		init ();
	}

	public SearchView(Context context) {
		super ( context );
		this.context = context;
		init ();
	}

	private void init() {
		setCursorVisible ( false );
		setSingleLine ();
		setCompoundDrawablePadding ( 10 );

		// Both icons are loaded before the watcher is added and updateDrawables runs, since that
		// method uses them.
		searchIcon = context.getResources ().getDrawable (
				R.drawable.ic_search_left );
		clearIcon = context.getResources ().getDrawable (
				R.drawable.deletesearch_log );

		addTextChangedListener ( new SearchTextWatcher ( this ) );
		// This runs before any listener can be set, so the first call only sets the icons.
		updateDrawables ();
	}

	final void updateDrawables() {
		if ( length () <= 0 ) {
			setCompoundDrawablesWithIntrinsicBounds ( searchIcon, null, null,
					null );
		} else {
			setCompoundDrawablesWithIntrinsicBounds ( searchIcon, null,
					clearIcon, null );
		}
		if ( textListener != null ) {
			textListener.onSearchTextChanged ( getText ().toString () );
		}
	}

	public final void setSearchTextListener(SearchTextListener textListener) {
		this.textListener = textListener;
	}

	protected void finalize() throws Throwable {
		super.finalize ();
	}

	public boolean onTouchEvent(MotionEvent event) {
		if ( clearIcon != null ) {
			if ( event.getAction () == MotionEvent.ACTION_UP ) {
				int eventX = (int) event.getRawX ();
				int eventY = (int) event.getRawY ();
				Log.i ( "EditTextWithDel", "eventX = " + eventX + "; eventY = "
						+ eventY );
				Rect rect = new Rect ();
				getGlobalVisibleRect ( rect );
				// The hit area is the rightmost 100 pixels of the visible rect, at full height;
				// clearing there fires the watcher, which hides the clear icon and notifies the
				// listener.
				rect.left = rect.right - 100;
				if ( rect.contains ( eventX, eventY ) )
					setText ( "" );
			}
		}
		return super.onTouchEvent ( event );
	}
}
