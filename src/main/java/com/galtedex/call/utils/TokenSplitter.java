/*
 * Singleton that turns a string into one Token per char using pinyin4j; the output format is built
 * once and reused for every split call.
 */
package com.galtedex.call.utils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

import java.util.ArrayList;

/**
 * 将文本逐字切分：汉字转为拼音，其他字符保持原样
 */
public final class TokenSplitter {

	private static TokenSplitter instance;

	private final HanyuPinyinOutputFormat format;

	private TokenSplitter() {
		format = new HanyuPinyinOutputFormat();
		// Pinyin comes out in lowercase without tone marks, with ü written as u:, so 女 becomes
		// nu:.
		format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
		format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
		format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
	}

	public static synchronized TokenSplitter getInstance() {
		if (instance == null) {
			instance = new TokenSplitter();
		}
		return instance;
	}

	public ArrayList<Token> split(String input) {
		ArrayList<Token> tokens = new ArrayList<Token>();
		// Works one UTF-16 char at a time, so the result has exactly input.length() tokens and an
		// empty input gives an empty list.
		for (int i = 0; i < input.length(); i++) {
			char c = input.charAt(i);
			String[] pinyin = null;
			try {
				pinyin = PinyinHelper.toHanyuPinyinStringArray(c, format);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (pinyin != null && pinyin.length > 0) {
				// A character with several readings keeps only the first one pinyin4j returns; a
				// null or empty array, as for digits and Latin letters, produces a LATIN token
				// instead.
				tokens.add(new Token(Token.PINYIN, String.valueOf(c), pinyin[0]));
			} else {
				tokens.add(new Token(Token.LATIN, String.valueOf(c), null));
			}
		}
		return tokens;
	}
}
