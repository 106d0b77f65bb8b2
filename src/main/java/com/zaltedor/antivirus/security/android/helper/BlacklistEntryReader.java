/*
 * Pull-parses an XML stream and collects a Vulnerability for each vulnerability start tag whose
 * SDK range covers the given level; other tags are skipped. The stream is not closed here.
 */
package com.zaltedor.antivirus.security.android.helper;

import android.util.Xml;

import com.zaltedor.antivirus.security.android.blacklist.Vulnerability;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the vulnerability entries whose SDK range (minSdk to maxSdk, both included) holds the
 * given SDK level.
 */
public class BlacklistEntryReader {

    public List<Vulnerability> read(InputStream in, int sdk) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // A null encoding lets the parser detect the encoding from the stream.
        parser.setInput(in, null);
        List<Vulnerability> entries = new ArrayList<Vulnerability>();
        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlPullParser.START_TAG && "vulnerability".equals(parser.getName())) {
                // Both attributes must be present and numeric. A missing one makes parseInt throw
                // NumberFormatException, which ends the read.
                int minSdk = Integer.parseInt(parser.getAttributeValue(null, "minSdk"));
                int maxSdk = Integer.parseInt(parser.getAttributeValue(null, "maxSdk"));
                // For minSdk 16 and maxSdk 19, SDK 16 and 19 both match, but 21 does not.
                if (minSdk <= sdk && sdk <= maxSdk) {
                    entries.add(new Vulnerability(parser.getAttributeValue(null, "package"),
                            parser.getAttributeValue(null, "name")));
                }
            }
        }
        return entries;
    }
}
