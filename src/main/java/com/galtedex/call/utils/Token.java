/*
 * Data holder with package-private fields, so it is built and read only from within this package,
 * such as by TokenSplitter.
 */
package com.galtedex.call.utils;

/**
 * 文本切分后的一段：汉字（type 2，displayName 为拼音）或其他字符
 */
public final class Token {

	public static final int LATIN = 1;
	public static final int PINYIN = 2;

	/**
	 * Holds LATIN or PINYIN; a LATIN token carries a null displayName.
	 */
	int type;
	/** 汉字的拼音 */
	String displayName;
	/** 原文本 */
	String text;

	Token(int type, String text, String displayName) {
		this.type = type;
		this.text = text;
		this.displayName = displayName;
	}
}
