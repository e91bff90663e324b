/*
 * Holds string constants for analytics reporting. The *_CATEGORY values name event groups, and the
 * remaining values name actions within them, matching the category and action arguments of
 * GoogleAnalyticsFragment.trackEvent. The class has no state or behaviour beyond these literals.
 */
package com.oblevex.tablet.fragments;

public class GoogleAnalyticsEvents {

	public static final String LAUNCH_CATEGORY = "Application Launch";
	public static final String ORIENTATION_CATEGORY = "Application Orientation";
	public static final String SEARCH_CATEGORY = "Application Search";
	public static final String VIDEO_CATEGORY = "Video";
	public static final String FAVOURITE_CATEGORY = "Favourites";
	public static final String ARTICLE_CATEGORY = "Article";
	
	
	
	public static final String CHANNEL_CATEGORY = "Application Channel";
	public static final String EDITION_CATEGORY = "Editions";
	
	
	
	/**
	 * Action names start here, and each one is a plain literal.
	 */
	public static final String FIRST_LAUNCH_ACTION = "Application First Run";
	public static final String LAUNCH_ACTION = "Application Started";
	public static final String TO_LANDSCAPE_ACTION = "Landscape Rotate";
	public static final String TO_PORTRAIT_ACTION = "Portrait Rotate";
	public static final String PERFORM_SEARCH_ACTION = "Perform Search";
	/**
	 * Start, success and failure of an edition download are three separate actions, so a download
	 * can be reported once when it begins and once more with its outcome.
	 */
	public static final String EDITION_DOWNLOAD_START_ACTION = "Start Download Edition";
	public static final String EDITION_DOWNLOAD_SUCCESS_END_ACTION = "Success Download Edition";
	public static final String EDITION_DOWNLOAD_FAILED_END_ACTION = "Failed Download Edition";
	public static final String EDITION_PREVIEW_ACTION = "Preview Edition";
	public static final String PLAY_VIDEO_ACTION = "Play Video";
	public static final String SHARED_ARTICLE_ACTION = "Share Article";
	/**
	 * These two favourite names carry no _ACTION suffix but are action values like the rest.
	 */
	public static final String REMOVE_FROM_FAVOURITE = "Remove from favourites";
	public static final String ADD_TO_FAVOURITE = "Add to favourites";
	public static final String ONLINE_CHANNEL_ACTION = "set online Channel";
	public static final String OFFLINE_CHANNEL_ACTION = "set offline Channel";
	public static final String HIDE_CHANNEL_ACTION = "Hide Channel";
	public static final String SHOW_CHANNEL_ACTION = "Show Channel";
	

}
