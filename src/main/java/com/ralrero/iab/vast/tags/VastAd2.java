package com.ralrero.iab.vast.tags;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * What an ad of a VAST document holds: its ad system, impression and error URLs, creatives and
 * extensions. The subclass reads its own element and fills these in.
 */
public class VastAd2 extends VastTag {

    private AdSystem adSystem;
    private final List<String> impressionUrls = new ArrayList<>();
    private final List<String> errorUrls = new ArrayList<>();
    private List<Creative> creatives = new ArrayList<>();
    private List<TypedVastTag> extensions = new ArrayList<>();

    public VastAd2(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
    }

    /** A Creative child of Creatives, with its id, sequence and adId; its content is skipped. */
    public static class Creative extends VastTag {
        private static final String[] supportedAttributes = new String[]{"id", "sequence", "adId"};

        public Creative(XmlPullParser parser) throws IOException, XmlPullParserException {
            super(parser);
            skip(parser);
        }

        @Override
        public String[] getSupportedAttributes() {
            return supportedAttributes;
        }
    }

    protected List<Creative> readCreatives(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<Creative> list = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "Creatives");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (isEquals(parser.getName(), "Creative")) {
                list.add(new Creative(parser));
            } else {
                skip(parser);
            }
        }
        return list;
    }

    /** The Extension children of Extensions, each with its "type"; their content is skipped. */
    protected List<TypedVastTag> readExtensions(XmlPullParser parser) throws IOException, XmlPullParserException {
        List<TypedVastTag> list = new ArrayList<>();
        parser.require(XmlPullParser.START_TAG, null, "Extensions");
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            if (isEquals(parser.getName(), "Extension")) {
                list.add(new TypedVastTag(parser));
            }
            skip(parser);
        }
        return list;
    }

    protected void setAdSystem(AdSystem adSystem) {
        this.adSystem = adSystem;
    }

    protected void addImpressionUrl(String url) {
        impressionUrls.add(url);
    }

    protected void addErrorUrl(String url) {
        errorUrls.add(url);
    }

    protected void setCreatives(List<Creative> creatives) {
        this.creatives = creatives;
    }

    protected void setExtensions(List<TypedVastTag> extensions) {
        this.extensions = extensions;
    }
}
