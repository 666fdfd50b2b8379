/*
 * A VastTag base for elements whose recognised attribute set is only "type".
 */
package com.ralrero.iab.vast.tags;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class TypedVastTag extends VastTag {
    /**
     * Returned as is by getSupportedAttributes, so all subclasses share this one array.
     */
    public final static String[] supportedAttributes = new String[]{"type"};

    public TypedVastTag(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }

    @Override
    public String[] getSupportedAttributes() {
        return supportedAttributes;
    }
}
