/*
 * Pins two small domain rules. MimeType.parse must map a padded, mixed-case PDF type to BINARY's
 * primary type, HTML to the text primary type, null to an empty primary type and a bare "image" to
 * "image". Profile.is must compare without case and answer false when no profile is set or the
 * argument is null.
 */
package com.oblevex.presenter.domain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class DomainRulesTest {

    @Test
    public void mimeTypeParseGivesThePrimaryTypeAndNeverNull() {
        // PDF items and binary resources are told by BINARY's primary type.
        assertEquals(MimeType.BINARY.getPrimaryType(), MimeType.parse(" Application/PDF").getPrimaryType());
        assertEquals(MimeType.TEXT_PLAIN.getPrimaryType(), MimeType.parse("text/html").getPrimaryType());
        assertEquals("video", MimeType.VIDEO.getPrimaryType());
        assertEquals("", MimeType.parse(null).getPrimaryType());
        assertEquals("image", MimeType.parse("image").getPrimaryType());
    }

    @Test
    public void profileIsIgnoresCaseAndIsNullSafe() {
        Profile _profile = new Profile();
        // A new Profile has no profile set, so no name matches it.
        assertFalse(_profile.is("ipad"));
        _profile.setProfile("iPad");
        assertTrue(_profile.is("IPAD"));
        assertFalse(_profile.is(null));
        assertFalse(_profile.is("iphone"));
    }
}
