package com.oblevex.presenter.domain;

/**
 * Content languages. AR is written right to left.
 * 
 */
public enum Language {

    AR, EN;

    /**
     * Gets the ISO language code, the name of the enum in lowercase.
     * 
     * @return e.g. "ar"
     */
    public String getCode() {
        // Lowered with the default locale; gives "ar" and "en", since neither name holds an I.
        return name().toLowerCase();
    }

}
