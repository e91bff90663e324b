/*
 * Checks both `Strings.isEmpty` overloads. Text that is null or whitespace only counts as empty. A
 * list counts as empty only when it is null or has no elements, even if its sole element is empty.
 */
package com.oblevex.ui.utils;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class StringsTest {

    @Test
    public void nullOrBlankTextIsEmpty() {
        // The cast picks an overload; a bare null would fit both the String and the List overload,
        // and the call would not compile.
        assertTrue(Strings.isEmpty((String) null));
        assertTrue(Strings.isEmpty(" \t"));
        assertFalse(Strings.isEmpty(" a "));
    }

    @Test
    public void nullOrEmptyListIsEmpty() {
        assertTrue(Strings.isEmpty((List<?>) null));
        assertTrue(Strings.isEmpty(new ArrayList<String>()));
        assertFalse(Strings.isEmpty(Arrays.asList("")));
    }
}
