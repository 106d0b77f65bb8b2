/*
 * Pulls the trimmed text of every item element, at any depth and in document order, out of an XML
 * stream. Duplicates and empty items are kept, and the stream is not closed here.
 */
package com.zaltedor.antivirus.security.android.helper;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the names of a blacklist file: the text of each item element.
 */
public class BlacklistReader {

    public List<String> read(InputStream in) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(in, null);
        List<String> names = new ArrayList<String>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "item".equals(parser.getName())) {
                // nextText throws if an item holds child elements.
                names.add(parser.nextText().trim());
            }
        }
        return names;
    }
}
