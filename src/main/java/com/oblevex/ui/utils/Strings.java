package com.oblevex.ui.utils;

import android.os.Build;

import com.oblevex.ui.arabicfont.ArabicWordTransformerException;
import com.oblevex.ui.arabicfont.KvArabicWordTransformer;

import java.util.List;

/**
 * String and list checks for the ui library, with the same emptiness rules as the presenter's
 * Strings.
 */
public final class Strings {
    /**
     * One transformer is shared by every call.
     */
    private static final KvArabicWordTransformer arabicWordTransformer = new KvArabicWordTransformer();

    public static final boolean isEmpty(List<?> aList) {
        return aList == null || aList.isEmpty();
    }

    /**
     * Whitespace-only strings also count as empty.
     */
    public static final boolean isEmpty(String aString) {
        // trim strips every character up to U+0020, so a string of only tabs or newlines is empty
        // too.
        return aString == null || aString.trim().length() == 0;
    }

    /**
     * Reshapes Arabic letters into their presentation forms on platforms before Honeycomb, which
     * cannot shape them; newer platforms and a failed transform get the text unchanged.
     */
    public static final String transformWord(String aString) {
        // HONEYCOMB is API level 11. Only older platforms are transformed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            try {
                // If transform throws, the assignment never happens and the input is returned as
                // it was.
                aString = arabicWordTransformer.transform(aString);
            } catch (ArabicWordTransformerException e) {}
        }
        return aString;
    }
}
