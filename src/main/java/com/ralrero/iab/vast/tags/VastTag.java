package com.ralrero.iab.vast.tags;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Base of the VAST tags: reads the attributes a tag supports from its start tag, and gives the
 * subclasses the helpers that walk the XML.
 */
public class VastTag {

    private final Map<String, String> attributes = new HashMap<>();

    public VastTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        for (String name : getSupportedAttributes()) {
            String value = parser.getAttributeValue(null, name);
            if (value != null) {
                attributes.put(name, value);
            }
        }
    }

    public String[] getSupportedAttributes() {
        return new String[0];
    }

    protected static boolean isEquals(String name, String tag) {
        return name != null && name.equals(tag);
    }

    /** Skips the element the parser stands on, children included; ends on its end tag. */
    protected static void skip(XmlPullParser parser) throws IOException, XmlPullParserException {
        if (parser.getEventType() != XmlPullParser.START_TAG) {
            throw new IllegalStateException();
        }
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
    }

    /** Reads the text of the element the parser stands on, trimmed; ends on its end tag. */
    protected static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = 1;
        while (depth != 0) {
            switch (parser.next()) {
                case XmlPullParser.TEXT:
                    text.append(parser.getText());
                    break;
                case XmlPullParser.END_TAG:
                    depth--;
                    break;
                case XmlPullParser.START_TAG:
                    depth++;
                    break;
            }
        }
        return text.toString().trim();
    }
}
