/*
 * Parses one VAST Verification element from a parser standing on its start tag. It keeps the
 * trimmed text of the JavaScriptResource and VerificationParameters children and the vendor
 * attribute, skips any other child whole, and leaves the parser on the element's closing tag.
 */
package com.ralrero.iab.vast.tags;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** The VAST Verification tag: the vendor's verification script and its parameters. */
public class Verification extends VastTag {

    /**
     * Static, so it is already set when the VastTag constructor calls getSupportedAttributes
     * before this class's instance fields exist.
     */
    private static final String[] supportedAttributes = new String[]{"vendor"};

    private String javaScriptResource;
    private String verificationParameters;

    public Verification(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
        parser.require(XmlPullParser.START_TAG, null, "Verification");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (isEquals(name, "JavaScriptResource")) {
                javaScriptResource = readText(parser);
            } else if (isEquals(name, "VerificationParameters")) {
                verificationParameters = readText(parser);
            } else {
                skip(parser);
            }
        }
        // readText and skip each consume a child through its end tag, so the loop can only stop on
        // this element's own end tag.
        parser.require(XmlPullParser.END_TAG, null, "Verification");
    }

    @Override
    public String[] getSupportedAttributes() {
        return supportedAttributes;
    }

}
