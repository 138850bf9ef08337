package com.galtedex.call.wiget;

import android.view.View;

/**
 * ClassName	: PinnedSectionAdapter
 * ClassDescription	: 首字母头header适配器
 */
public interface PinnedSectionAdapter {

	/**
	 * @param headerView : header view
	 * @param position : header position in listview
	 */
	public void configureHeader(View headerView, int position);

	/**
	 * @param position : integer position
	 * @return 0 = gone, 1 = visible, 2 = visible and moving with scroll
	 */
	public int getSectionState(int position);

}
