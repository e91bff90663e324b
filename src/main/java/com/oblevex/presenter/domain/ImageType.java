package com.oblevex.presenter.domain;

/**
 * Image types
 * 
 */
public enum ImageType {

    SMALL, MEDIUM, LARGE, XLARGE, UNSCALED, BANNER, PICKER, PORTRAIT, LANDSCAPE, RECOMMENDED, GALLERY;

    /**
     * Gets the name of the enum in lowercase.
     * 
     * @return name converted to lowercase
     */
    public String getCode() {
        // Example: GALLERY gives "gallery".
        return name().toLowerCase();
    }

}
