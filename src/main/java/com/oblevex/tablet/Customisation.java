/*
 * Contract through which each app build supplies its branding and behaviour: a Config of feature
 * flags, endpoints, formats and access gates, Raw and Drawable groups of int values, and a pair of
 * profile strings. AbstractApplication obtains one through newCustomisation during onCreate and
 * reads config() for its URLs, request context, fonts and language choice.
 */
package com.oblevex.tablet;

import android.app.Activity;
import android.graphics.Typeface;

import com.oblevex.presenter.domain.Language;

import java.text.DateFormat;

public interface Customisation {
    
    /**
     * Read repeatedly by AbstractApplication for the host and editions URLs, request context,
     * fonts and language rules.
     */
    public Config config();
    
    public Raw raw();
    
    /**
     * Supplies the two profile strings that KvProfile chooses between by screen density.
     */
    public Profile profile();
    
    /**
     * This is the nested Drawable interface below, not the Android graphics class of the same
     * simple name.
     */
    public Drawable drawable();
    
    /**
     * Two int values, one for portrait and one for landscape banners.
     */
    public static interface Raw {
        public int banner_portrait();
        public int banner_landscape();
    }
    
    /**
     * KvProfile uses getXXHProfile on extra-extra-high-density screens and getProfile on all
     * others.
     */
    public static interface Profile {
        public String getProfile();        
        public String getXXHProfile();        
    }
    
    public static interface Drawable {   	
    	public int menu_logo_icon();
        public int splash_screen();
    	public int tab_editions_icon();
    	public int tab_video_icon();
    	public int tab_channels_icon();
    	public int tab_favorites_icon();
    	public int[] tab_supplementary_icon();
    	public int[] tab_custom_icon();
    	public int menu_editions_icon();
    	public int menu_video_icon();
    	public int menu_channels_icon();
    	public int menu_favorites_icon();
    	public int menu_contactus_icon();
    	public int[] menu_supplementary_icon();
        public int downloaded_icon();
        public int downloading_icon();
        public int download_pdf_icon();
        public int pdf_downloading_icon();
        public int selectedIcon();
        public int selectIcon();
        public int view_pdf_icon();
        public int download_icon();
        public int favorite_icon();
        public int favorite_remove_icon();
        public int favorite_icon_highlighted();
        public int videos_play_icon();
        public int informations_about_us_icon();
        public int informations_contact_us_icon();
        public int informations_termsofuse_icon();
        public int informations_about_us_on_icon();
        public int informations_contact_us_on_icon();
        public int informations_termsofuse_on_icon();
        public int channelFeatureHeaderBackground();
        public int channelHeaderBackground();
        public int channelTitleBackground();
        public int sharing_email_icon();
        public int sharing_facebook_icon();
        public int sharing_twitter_icon();
        public int calendar();
        public int geoPointOverlay();
    }
    
    /**
     * Feature switches, endpoints, display formats and access gates that the app reads at run
     * time.
     */
    public static interface Config {           
        public boolean isFavoriteTabEnabled();
        public boolean isMediaTabEnabled();
        public boolean isItemsPickerEnabled();
        public boolean isCommentsEnabled();
        public boolean isWebLinksEnabled();
        public boolean isPdfLinksEnabled();
        public boolean isThumbnailsEnabled();
        public boolean isTweetsEnabled();
        public boolean isSharingEnabled();
        public boolean isMainchannelClickable();
        public boolean isSettingOptionEnabled();
        public boolean isMenuEnabled();
        public boolean isImageFullViewEnabled();
        public boolean isSearchOptionEnabled();
        public boolean isActionBarTitleEnabled();
        public boolean isYouTubeVideoOptionEnabled();
        public boolean isBodyLinkifyEnabled();
        public boolean isPortfolioEnabled();
        /**
         * When true, AbstractApplication.getLanguage reads the stored language setting; when false
         * it uses getDefaultLanguage.
         */
        public boolean isLanguageSettingOptionEnabled();
        public boolean isClearAccountEnabled();
        
    	public Typeface getFont();
    	public Typeface getBodyFont();
    	public int getDiscCacheSize();
    	public int getMemoryCacheSize();
        public String getMapApiKey();
        public String getHostUrl();
        public String getEditionsUrl();
        public String getLicensePublicKey();
        /**
         * Applied to the RequestContext only when non-blank.
         */
        public String getContext();
        public String getNotificationChannel();
        public String getNotificationSenderId();
        public String getEmailAddress();
        public String getMobileUrl();
        public String getFacebookAppId();
        public String getTwitterConsumerKey();
        public String getTwitterConsumerSecret();
        public String getAboutUsConfig();
        public String getContactUsConfig();
        public String getTermsOfUseConfig();
        public String getFeaturedChannel();
        public String getAdvertisementConfig();
		public String getBreakingNewsChannel();
        public String getVideoGalleryConfig();
        public String[] getHiddenChannels();
        /**
         * Tab names and listeners matched by index; see KvCustomTabs.
         */
        public KvCustomTabs getCustomTabs();
        public String getPhotoGalleryConfig();
        public String getCacheDir();
        public String getDisqusShortName();
        /**
         * Channel names, links and classes matched by index.
         */
        public KvSupplementaryChannels getSupplementaryChannels();
        public DateFormat getEditionDateFormat();
        public DateFormat getEditionCalendarDateFormat();
        /**
         * Takes the language, so item dates can be formatted differently per language.
         */
        public DateFormat getItemDateFormat(final Language aLanguage);
        public String getPdfGalleryConfig();
        public String getFormattedNumber(double aNumber);
        /**
         * Takes and returns a KvEmail, whose sharing link, subject and message are the fields its
         * constructor leaves unset.
         */
        public KvEmail getEmail(KvEmail aEmail);
        public String getMenuOption();
        public Language getDefaultLanguage();
        /**
         * Takes the calling Activity and a LoginCallback, whose onSuccess and onFailed are the two
         * outcomes it can report; allowItemAccess takes the same arguments.
         */
        public void allowEditionAccess(final Activity aActivity, final LoginCallback aLoginCallback);
        public void allowItemAccess(final Activity aActivity, final LoginCallback aLoginCallback);
    }
}
