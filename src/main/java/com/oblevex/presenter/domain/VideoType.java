package com.oblevex.presenter.domain;

/**
 * Video resource types, matched against the description of a {@link Resource}.
 * 
 */
public enum VideoType {

    DOWNLOADABLE;

    /**
     * Gets the name of the enum in lowercase.
     * 
     * @return name converted to lowercase
     */
    public String getCode() {
        // Lowered with the default locale; gives "downloadable", since the name holds no I.
        return name().toLowerCase();
    }

}
