/*
 * Static text helpers that keep no state between calls: hashing, checks, clipboard copying,
 * de-duplicating call sessions by number, and turning tokens or phone strings into display or
 * comparison form.
 */
package com.galtedex.call.utils;

import android.content.Context;
import android.text.ClipboardManager;

import com.galtedex.call.callback.CallSession;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * 
 * @ClassName: StringHelper
 * 
 */
public final class StringHelper {

	/**
	 * 计算摘要并转为十六进制字符串
	 */
	public static String digestHex(String s) {
		// Stays empty if MD5 is unavailable; otherwise it becomes 32 lowercase hex characters, two
		// for each digest byte.
		String hex = "";
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(s.getBytes());
			byte bytes[] = md.digest();
			StringBuffer sb = new StringBuffer("");
			for (int i = 0; i < bytes.length; i++) {
				int j = bytes[i];
				// Bytes are signed, so adding 256 maps -1 to 255; values below 16 get a leading
				// zero, e.g. 10 becomes "0a", not "a".
				if (j < 0)
					j += 256;
				if (j < 16)
					sb.append("0");
				sb.append(Integer.toHexString(j));
			}

			hex = sb.toString();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return hex;
	}

	/**
	 * Keeps the first session for each number, in the original order, and rewrites the passed list
	 * in place before returning that same list; e.g. numbers a, b, a leave two sessions.
	 */
	public static ArrayList removeDuplicates(ArrayList<CallSession> sessions) {
		Set<String> set = new HashSet<String>();
		List<CallSession> list = new ArrayList<CallSession>();
		for (CallSession s : sessions) {
			if (set.add(s.getNumber())) {
				list.add(s);
			}
		}
		sessions.clear();
		sessions.addAll(list);
		return sessions;
	}

	/**
	 * 复制文本到剪贴板
	 * @return boolean 是否复制成功
	 */
	@SuppressWarnings("deprecation")
	public static boolean copyToClipboard(Context context, String callLink) {
		boolean isSuccessful = true;
		try {
			ClipboardManager clm = (ClipboardManager) context
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// Any exception, including one from a null callLink, gives a false return.
			clm.setText(callLink.trim());
		} catch (Exception e) {
			e.printStackTrace();
			isSuccessful = false;
		}
		return isSuccessful;
	}

	/**
	 * 
	 * 判断字符串是否为空白: null,空字符串,多个连续空格字符串都视为空白.
	 * 
	 * @param text
	 *            - 任意字符串
	 * 
	 * @return true 字符串为空白， false字符串非空白
	 */
	public static final boolean isBlank(String text) {
		return text == null || "".equals(text.trim());
	}

	/**
	 * 判断是否为数字
	 * @param str
	 * @return boolean
	 */
	public static boolean isNumeric(String str) {
		// The * allows zero digits, so an empty string counts as numeric; null throws.
		Pattern pattern = Pattern.compile("[0-9]*");
		return pattern.matcher(str).matches();
	}

	public static boolean isLetters(String str) {
		// Only ASCII letters match, and at least one letter is needed.
		Pattern pattern = Pattern.compile("[a-zA-Z]+");
		return pattern.matcher(str).matches();
	}

	public static String toDisplayText(String input) {
		ArrayList<Token> tokens = TokenSplitter.getInstance().split(input);
		StringBuilder text = new StringBuilder();
		// A null or empty token list gives an empty string.
		if(tokens != null && tokens.size() > 0) {
			for(Token t : tokens) {
				//类型为2时追加显示名，否则追加原文本
				if(Token.PINYIN == t.type) {
					text.append(t.displayName);
				}else {
					text.append(t.text);
				}
			}
		}
		return text.toString() ;
	}

	public static String normalizePhone(String phone) {
		if (phone != null) {
			// Turning + into 00 lets both international forms reach the next check, e.g. "+86123"
			// becomes "0086123" and then "123".
			if (phone.contains("+"))
				phone = phone.replace("+", "00");
			if (phone.startsWith("0086")) { //去掉国家代码
				phone = phone.substring(4);
			}
			phone = phone.replaceAll("", "");
		} else {
			// A null phone becomes an empty string, so callers never get null back.
			phone = "";
		}
		return phone;
	}
}
