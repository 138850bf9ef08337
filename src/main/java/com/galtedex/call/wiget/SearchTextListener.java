package com.galtedex.call.wiget;

/**
 * ClassName	: SearchTextListener
 * ClassDescription	: 搜索框text变化监听接口
 */
public interface SearchTextListener {
	/**
	 * Receives the whole current text, not just the changed part.
	 */
	public void onSearchTextChanged(String s);
}
