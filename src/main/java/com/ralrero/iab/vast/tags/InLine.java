/*
 * Parses an InLine VAST ad element, passing Creatives, Extensions and AdSystem children to setters
 * and adding each Impression and Error text as a URL; other children are skipped.
 */
package com.ralrero.iab.vast.tags;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class InLine extends VastAd2 {

    public InLine(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
        parser.require(XmlPullParser.START_TAG, null, "InLine");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (isEquals(name, "Creatives")) {
                setCreatives(readCreatives(parser));
            } else if (isEquals(name, "Extensions")) {
                setExtensions(readExtensions(parser));
            } else if (isEquals(name, "Impression")) {
                // Impression and Error may repeat, and each occurrence adds another URL rather
                // than being overwritten.
                addImpressionUrl(readText(parser));
            } else if (isEquals(name, "Error")) {
                addErrorUrl(readText(parser));
            } else if (isEquals(name, "AdSystem")) {
                setAdSystem(new AdSystem(parser));
            } else {
                skip(parser);
            }
        }
        // Fails with XmlPullParserException unless parsing ended on the InLine closing tag.
        parser.require(XmlPullParser.END_TAG, null, "InLine");
    }
}
