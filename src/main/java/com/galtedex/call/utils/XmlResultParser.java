/*
 * Pulls a few known values out of an XML reply into a map keyed result, msg, blance, account and
 * pwd. Null or empty input gives null, and a parse error is printed and the map filled so far is
 * returned.
 */
package com.galtedex.call.utils;

import java.io.StringReader;
import java.util.HashMap;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 
 * 解析xml
 *
 */
public final class XmlResultParser {

	public static HashMap parseResult(String strResult) {
		if (strResult == null || strResult.length() == 0) {
			return null;
		}

		HashMap hashResponseValue = new HashMap();
		int eventType;
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(new StringReader(strResult));

			// Only start tags are handled, and a tag seen twice overwrites the earlier value.
			for (eventType = parser.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = parser.next()) {
				switch (eventType) {
				case XmlPullParser.START_TAG:
					// result and msg are matched case-sensitively; blance, account and pwd ignore
					// case.
					if (parser.getName().equals("result")) {
						// For result, msg, blance and account, the parser skips forward to the
						// first text event after the start tag and stores it trimmed. If none
						// follows before the end of the document, the key is not set.
						int e = parser.next();
						while (e != XmlPullParser.END_DOCUMENT) {
							if (e == XmlPullParser.TEXT) {
								hashResponseValue.put("result", parser
										.getText().trim());
								break;
							}
							e = parser.next();
						}
						break;
					} else if (parser.getName().equals("msg")) {
						int e = parser.next();
						while (e != XmlPullParser.END_DOCUMENT) {
							if (e == XmlPullParser.TEXT) {
								hashResponseValue.put("msg", parser.getText()
										.trim());
								break;
							}
							e = parser.next();
						}
						break;
					} else if (parser.getName().equalsIgnoreCase("blance")) {
						int e = parser.next();
						while (e != XmlPullParser.END_DOCUMENT) {
							if (e == XmlPullParser.TEXT) {
								hashResponseValue.put("blance", parser
										.getText().trim());
								break;
							}
							e = parser.next();
						}
						break;
					} else if (parser.getName().equalsIgnoreCase("account")) {
						int e = parser.next();
						while (e != XmlPullParser.END_DOCUMENT) {
							if (e == XmlPullParser.TEXT) {
								hashResponseValue.put("account", parser
										.getText().trim());
								break;
							}
							e = parser.next();
						}
						break;
					} else if (parser.getName().equalsIgnoreCase("pwd")) {
						// pwd looks only at the very next event: text is stored trimmed, and
						// anything else, such as the end tag of an empty element, stores an empty
						// string.
						int e = parser.next();
						if (e != XmlPullParser.END_DOCUMENT) {
							if (e == XmlPullParser.TEXT) {
								hashResponseValue.put("pwd", parser.getText()
										.trim());
							} else {
								hashResponseValue.put("pwd", "");
							}
						}
					}
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return hashResponseValue;
	}

}
