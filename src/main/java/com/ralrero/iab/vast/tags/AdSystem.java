package com.ralrero.iab.vast.tags;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/** The VAST AdSystem tag: the name of the ad server, with its "version" attribute. */
public class AdSystem extends VastTag {

    private static final String[] supportedAttributes = new String[]{"version"};

    private final String name;

    public AdSystem(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
        name = readText(parser);
    }

    @Override
    public String[] getSupportedAttributes() {
        return supportedAttributes;
    }

}
