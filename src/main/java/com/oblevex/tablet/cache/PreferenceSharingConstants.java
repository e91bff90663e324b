/*
 * Holds the names of the preference stores and the keys used within them. Each block pairs a store
 * name with the keys read and written in that store by the cache and setting managers.
 */
package com.oblevex.tablet.cache;

/**
 * Constants PreferenceSharingConstants
 */
public class PreferenceSharingConstants
{
    // PreferenceTool editions constants
    public static final String EDITIONS = "editions";

    /**
     * This key is used in the editions store and holds the comma-separated product ids.
     */
    public static final String DOWNLOADED_EDITIONS = "editions_downloaded";

    // PreferenceTool favorites constants
    public static final String FAVORITES = "favorites";

    /**
     * This key is used in the favorites store and holds the comma-separated numeric item ids.
     */
    public static final String FAVORITE_ITEMS = "items_favorite";

    // PreferenceTool pdfs constants
    public static final String PDFS = "pdfs";

    /**
     * This key is used in the PDFs store and holds the comma-separated item ids.
     */
    public static final String DOWNLOADED_PDFS = "pdfs_downloaded";

    // Notification flag, kept in the setting preferences
    public static final String NOTIFICATION = "notification";

    // PreferenceTool SETTING constants
    public static final String SETTING = "setting";

    /**
     * The credential keys, together with every key below, are read and written in the setting
     * store.
     */
    public static final String KEY_USERNAME = "subscription-username";

    public static final String KEY_PASSWORD = "subscription-password";

    public static final String LANGUAGE = "language";

    public static final String FIRSTTIME = "first_time";

    /**
     * This key and FIRSTTIME are separate flags with separate getters and setters.
     */
    public static final String APPLICATION_RUN_FIRSTTIME = "application_run_first_time";

    public static final String VISIBLE_CHANNELS = "visible_channel";

    public static final String CACHED_CHANNELS = "cached_channel";

    public static final String ORDERED_CHANNELS = "ordered_channel";
}
