package com.galtedex.call.utils;

import android.util.Log;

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
				net.a.a.a.b format = new net.a.a.a.b();
				format.a(net.a.a.a.a_2.b);
				format.a(net.a.a.a.c.b);
				format.a(net.a.a.a.d.a);
				array = net.a.a.c.a(nameChar[i], format);
				
				// 无法转换时保留原字符
				if (array != null) {
					pinyinValue += array[0];
				} else {
					pinyinValue += nameChar[i];
				}
			}
		
		} catch (Exception e) {
			Log.e("", e.toString());
		}
		
		return pinyinValue.toLowerCase();
	}

	
}
