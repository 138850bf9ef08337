package com.galtedex.call.wiget;

/**
 * ClassName	: StringCallback
 * ClassDescription	: 字符串回调接口
 */
public interface StringCallback {
	/**
	 * Hands one string to the receiver.
	 */
	void accept(String str);
}
