package com.oblevex.ui.arabicfont;

/**
 * Thrown when a text cannot be reshaped.
 */
public class ArabicWordTransformerException extends Exception {
    private static final long serialVersionUID = 1L;

    /**
     * The shaping failure is kept as the cause.
     */
    public ArabicWordTransformerException(Throwable aCause) {
        super(aCause);
    }
}
