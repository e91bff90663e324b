package com.oblevex.ui.arabicfont;

import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;

/**
 * Replaces Arabic letters with their contextual presentation forms (isolated, initial, medial,
 * final, and lam-alef ligatures), for platforms whose text views do not shape Arabic. The text
 * stays in logical order; other characters pass through.
 */
public class KvArabicWordTransformer {
    /**
     * LENGTH_GROW_SHRINK lets the output length differ from the input, since a lam-alef pair
     * becomes one ligature. Indices into the input therefore do not carry over to the output.
     */
    private final ArabicShaping shaping = new ArabicShaping(ArabicShaping.LETTERS_SHAPE
                    | ArabicShaping.TEXT_DIRECTION_LOGICAL | ArabicShaping.LENGTH_GROW_SHRINK);

    public String transform(String aText) throws ArabicWordTransformerException {
        try {
            return shaping.shape(aText);
        } catch (ArabicShapingException e) {
            throw new ArabicWordTransformerException(e);
        }
    }
}
