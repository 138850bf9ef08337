/*
 * Draws 27 index letters stacked evenly over the view's height and maps the y of each touch to one
 * of them. A down or move onto a new letter highlights it, shows it in a lazily built popup and
 * passes it to the StringCallback. Up or cancel clears the highlight and posts BladeDismissTask
 * after 800 ms. A new touch-down removes that pending task, so the popup stays up while the user
 * keeps touching.
 */
package com.galtedex.call.wiget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 右侧手指索引栏: a column of the section letters "#", A-Z. Touching or sliding over a letter hands
 * it to the listener and shows it big in a popup, which is dismissed shortly after the finger
 * lifts.
 */
public class BladeView extends View {

	private static final String[] letters = { "#", "A", "B", "C", "D", "E",
			"F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R",
			"S", "T", "U", "V", "W", "X", "Y", "Z" };

	private StringCallback letterListener;
	/**
	 * -1 means no letter is chosen; up and cancel reset it, so touching the same letter again
	 * fires again.
	 */
	private int chosenIndex = -1;
	private Paint paint = new Paint();
	private Handler handler = new Handler();
	private Runnable dismissTask = new BladeDismissTask ( this );

	PopupWindow popup;
	private TextView popupText;

	public BladeView(Context context, AttributeSet attrs) {
		super ( context, attrs );
	}

	public final void setOnTouchingLetterChangedListener(StringCallback listener) {
		this.letterListener = listener;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw ( canvas );
		int width = getWidth ();
		// Integer division: a height of 550 px gives 20 px rows and leaves 10 px unused at the
		// bottom.
		int singleHeight = getHeight () / letters.length;
		for ( int i = 0; i < letters.length; i++ ) {
			paint.setAntiAlias ( true );
			paint.setTextSize ( singleHeight * 0.8f );
			paint.setTypeface ( Typeface.DEFAULT_BOLD );
			paint.setColor ( i == chosenIndex ? Color.BLUE : Color.GRAY );
			float x = width / 2 - paint.measureText ( letters[i] ) / 2;
			// y is the text baseline at the bottom of row i, so letter 0 sits in the first row.
			float y = singleHeight * i + singleHeight;
			canvas.drawText ( letters[i], x, y, paint );
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// On a 540 px view, a touch at y=100 gives 100/540*27 = 5, the letter E. A y past the
		// bottom gives 27 or more, which the range check below ignores.
		int index = (int) (event.getY () / getHeight () * letters.length);
		switch ( event.getAction () ) {
		case MotionEvent.ACTION_DOWN:
			handler.removeCallbacks ( dismissTask );
			// fall through: a touch-down picks the letter as a move does
		case MotionEvent.ACTION_MOVE:
			if ( index != chosenIndex && index >= 0 && index < letters.length ) {
				chosenIndex = index;
				showPopup ( letters[index] );
				if ( letterListener != null ) {
					letterListener.accept ( letters[index] );
				}
				invalidate ();
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			chosenIndex = -1;
			// The delay keeps the big letter visible briefly after the finger lifts.
			handler.postDelayed ( dismissTask, 800 );
			invalidate ();
			break;
		}
		// Always consuming the event keeps the move and up events arriving after the down.
		return true;
	}

	private void showPopup(String letter) {
		if ( popup == null ) {
			popupText = new TextView ( getContext () );
			popupText.setBackgroundColor ( Color.GRAY );
			popupText.setTextColor ( Color.WHITE );
			popupText.setTextSize ( 50 );
			popupText.setGravity ( Gravity.CENTER );
			popup = new PopupWindow ( popupText, 200, 200 );
		}
		popupText.setText ( letter );
		if ( !popup.isShowing () ) {
			// The popup is shown only if it is not showing yet; later letters just change its text
			// in place.
			popup.showAtLocation ( getRootView (), Gravity.CENTER, 0, 0 );
		}
	}
}
