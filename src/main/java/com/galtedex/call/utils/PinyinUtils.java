/*
 * Converts a string to lowercase pinyin one character at a time with pinyin4j, keeping any
 * character it cannot convert, such as Latin letters and digits.
 */
package com.galtedex.call.utils;

import android.util.Log;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;

/**
 * 
 * @ClassName: PinyinUtils
 * @Description: 将汉字转为拼音
 * 
 */
public final class PinyinUtils {

	/**
	 * 汉字转换为汉语拼音，英文字符不变
	 * 
	 * @Title: toPinyin
	 * @param chines
	 *            汉字
	 * @return String 拼音
	 * 
	 */
	public static String toPinyin(String chines) {
		String pinyinValue = "";
		char[] nameChar = chines.toCharArray();
		String[] array;
		try {
			for (int i = 0; i < nameChar.length; i++) {
				// The same toneless lowercase format is rebuilt for each character; under
				// WITH_U_AND_COLON, ü is written as u:.
				HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();
				format.setCaseType(HanyuPinyinCaseType.LOWERCASE);
				format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
				format.setVCharType(HanyuPinyinVCharType.WITH_U_AND_COLON);
				array = PinyinHelper.toHanyuPinyinStringArray(nameChar[i], format);
				
				// 无法转换时保留原字符
				if (array != null) {
					// For a character with several readings, only the first is used.
					pinyinValue += array[0];
				} else {
					pinyinValue += nameChar[i];
				}
			}
		
		} catch (Exception e) {
			// Any exception ends the loop, so the result holds only the characters converted
			// before it.
			Log.e("", e.toString());
		}
		
		// Lowercasing also folds the kept Latin letters, e.g. "Li明" becomes "liming".
		return pinyinValue.toLowerCase();
	}

	
}
