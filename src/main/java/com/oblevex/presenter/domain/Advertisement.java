/*
 * Holds the settings of one ad slot: where it shows, its size, a frequency and up to three kinds
 * of content (HTML tag, mobile tag and default location). Every field starts at zero or an empty
 * string, so an unfilled instance serves as the "no ad" value in Advertisements lookups.
 */
package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

public class Advertisement {


    private int frequency;
    private int width;
    private int height;
    private String location;
    private String htmlTag;
    private String mobileTag;
    private String defaultLocation;


    /**
     * Strings start as "" rather than null, so getLocation().contains in Advertisements and the
     * has checks can run on a default instance.
     */
    public Advertisement() {
        frequency = 0;
        width = 0;
        height = 0;
        location = "";
        htmlTag = "";
        mobileTag = "";
        defaultLocation = "";
    }


    public int getFrequency() {
        return frequency;
    }

    public void setFrequency(int aFrequency) {
        this.frequency = aFrequency;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int aWidth) {
        this.width = aWidth;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int aHeight) {
        this.height = aHeight;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String aLocation) {
        this.location = aLocation;
    }

    public String getHtmlTag() {
        return htmlTag;
    }

    public void setHtmlTag(String aHtmlTag) {
        this.htmlTag = aHtmlTag;
    }

    public String getMobileTag() {
        return mobileTag;
    }

    public void setMobileTag(String aMobileTag) {
        this.mobileTag = aMobileTag;
    }


    public String getDefaultLocation() {
        return defaultLocation;
    }

    public void setDefaultLocation(String aDefaultLocation) {
        this.defaultLocation = aDefaultLocation;
    }


    /**
     * Zero or a negative value means no frequency is set.
     */
    public boolean hasFrequency() {
        return frequency > 0;
    }

    public boolean hasHtmlTag() {
        return !Strings.isEmpty(getHtmlTag());
    }

    public boolean hasMobileTag() {
        return !Strings.isEmpty(getMobileTag());
    }


    public boolean hasDefaultLocation() {
        return !Strings.isEmpty(getDefaultLocation());
    }


    /**
     * An ad counts as empty when it has none of its three content kinds. Location, size and
     * frequency are ignored, so an ad with a location but no content still counts as empty.
     */
    public boolean isEmpty() {
        return !hasHtmlTag() && !hasMobileTag() && !hasDefaultLocation();
    }
}
