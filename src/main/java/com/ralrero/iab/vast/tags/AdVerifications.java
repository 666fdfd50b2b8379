/*
 * Reads an AdVerifications XML element from a pull parser, building a Verification for each
 * Verification child and skipping any other child element, then exposes the collected list.
 */
package com.ralrero.iab.vast.tags;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class AdVerifications extends TypedVastTag {
    
    private final List<Verification> verifications = new ArrayList<>();
    
    public AdVerifications(XmlPullParser parser) throws IOException, XmlPullParserException {
        super(parser);
        parser.require(XmlPullParser.START_TAG, null, "AdVerifications");
        // Each child is consumed fully by Verification or skip, so the first END_TAG seen at this
        // level is this element's own closing tag; text events are ignored.
        while (parser.next() != XmlPullParser.END_TAG) {
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String name = parser.getName();
            if (isEquals(name, "Verification")) {
                verifications.add(new Verification(parser));
            } else {
                skip(parser);
            }
        }
        parser.require(XmlPullParser.END_TAG, null, "AdVerifications");
    }
    
    @NonNull
    public List<Verification> getVerificationTagList() {
        // Returns the internal list itself, so caller changes affect this tag.
        return verifications;
    }
}
