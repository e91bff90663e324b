package com.oblevex.ui.arabicfont;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * JUnit makes a new test object for each test, so each test gets its own transformer and no state
 * carries over.
 */
public class KvArabicWordTransformerTest {
    private final KvArabicWordTransformer transformer = new KvArabicWordTransformer();

    @Test
    public void lettersTakeTheirJoiningFormsAndLamAlefBecomesOneLigature() throws Exception {
        // seen initial, lam-alef final ligature, meem isolated (alef does not join to the left)
        assertEquals("\uFEB3\uFEFC\uFEE1", transformer.transform("\u0633\u0644\u0627\u0645"));
        // dal, alef and reh join only to the right, so each stands isolated
        assertEquals("\uFEA9\uFE8D\uFEAD", transformer.transform("\u062F\u0627\u0631"));
    }

    @Test
    public void wordsAreShapedSeparatelyAndOtherTextPassesThrough() throws Exception {
        // beh isolated, then beh initial + beh final
        assertEquals("a \uFE8F 1 \uFE91\uFE90", transformer.transform("a \u0628 1 \u0628\u0628"));
    }
}
