/*
 * Checks three Strings helpers: MD5 as lowercase hex, splitting text into fields named by
 * position, and blank detection that ignores spaces.
 */
package com.oblevex.presenter.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.junit.Test;

public class StringsTest {

    @Test
    public void localFileNamesAreZeroPaddedLowerCaseMd5() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", Strings.toMD5("abc"));
        // A path must also give 32 hex characters, with any leading zeros kept.
        assertEquals(32, Strings.toMD5("/mobilebrowser/channels/news").length());
    }

    @Test
    public void splitAndMapPairsByPositionAndStopsAtTheShorter() {
        Map<String, String> _map = Strings.splitAndMap("News;;/c/news", ";;", "title", "link", "label");
        assertEquals("/c/news", _map.get("link"));
        // Three names but only two pieces, so label gets no entry at all.
        assertFalse(_map.containsKey("label"));
        // Null text still maps the first name, to an empty string.
        assertEquals("", Strings.splitAndMap(null, ";;", "title").get("title"));
    }

    @Test
    public void blankTextIsEmpty() {
        assertTrue(Strings.isEmpty("  "));
        assertFalse(Strings.isEmpty(" a "));
    }
}
