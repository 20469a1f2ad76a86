package com.qc.cmsc.cmmusic.init;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the server's answer, <response><code>..</code><desc>..</desc></response>.
 */
public class PullXMLTool {

	public static InputStream byte2InputStream(byte[] byteStr) {
		return new ByteArrayInputStream(byteStr);
	}

	public static String pull2Result(InputStream inputStream) throws XmlPullParserException, IOException {
		return pull(inputStream, "code");
	}

	public static String pull2ResultDesc(InputStream inputStream) throws XmlPullParserException, IOException {
		return pull(inputStream, "desc");
	}

	private static String pull(InputStream inputStream, String tag) throws XmlPullParserException, IOException {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(inputStream, "UTF-8");
		for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
			if (type == XmlPullParser.START_TAG && tag.equals(parser.getName())) {
				return parser.nextText();
			}
		}
		return null;
	}
}
