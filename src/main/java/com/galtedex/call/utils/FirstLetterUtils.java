package com.galtedex.call.utils;

/**
 * 
 * @ClassName: FirstLetterUtils
 * 
 */
 public final class FirstLetterUtils {
	 
		  /**
		   * 获取字符串的大写首字母
		   *
		   * @param str
		   * @return
		   * String  首字母，不匹配时为"#"
		   */
	public static String firstLetter(String str){
		//取首个字符
		String  letter;
			letter=str.substring(0, Math.min(1, str.length())).toUpperCase();
			
		//判断正则表达式
		if(!letter.matches("[A-Z]")){
			letter="#";
		}
		return letter;
	}
}
