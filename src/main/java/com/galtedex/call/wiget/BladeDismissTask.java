/*
 * Runnable that dismisses the popup held by a BladeView, if one exists when it runs.
 */
package com.galtedex.call.wiget;

final class BladeDismissTask implements Runnable {
	final BladeView bladeView;

	BladeDismissTask(BladeView view) {
		this.bladeView = view;
	}

	@Override
	public final void run() {
		if ( bladeView.popup != null )
			bladeView.popup.dismiss ();
	}
}
