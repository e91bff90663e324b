/*
 * Implements Customisation from the app's resources. The constructor builds the config, drawable,
 * raw and profile objects once, and the accessors return those same instances. Most config answers
 * are read again from string, integer or bool resources on each call through the private helpers,
 * so changing a value means changing a resource. The config object also caches two typefaces in
 * the outer font fields and prebuilds the edition date formats. Its two access checks always
 * succeed, and drawable slots without an icon return 0 or an empty array.
 */
package com.oblevex.tablet.eqt;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.KvCustomTabs;
import com.oblevex.tablet.KvEmail;
import com.oblevex.tablet.KvSupplementaryChannels;
import com.oblevex.tablet.LoginCallback;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class CustomisationImpl implements Customisation {

  private Profile profile;
  private Config config;
  private Raw raw;
  private Drawable drawable;
  /**
   * Assigned before the anonymous objects are built, because config's field initializers already
   * read resources through getString during construction.
   */
  private Context context;
  /**
   * Both typefaces are filled lazily by config's getFont and getBodyFont, then reused on every
   * later call.
   */
  private Typeface font;
  private Typeface bodyFont;

  public CustomisationImpl(Context aContext) {
    context = aContext;
    // Built once per CustomisationImpl. Its fields initialize in textual order, so _locale exists
    // before the two edition formats that take it.
    config = new Config() {

      // Locale made from the defualt_language string resource, e.g. a value of ar gives new
      // Locale("ar").
      Locale _locale = new Locale(getString(R.string.defualt_language));
      private DateFormat editionFormatEn = new SimpleDateFormat(getString(R.string.edition_date_format), _locale);
      private DateFormat editionFormatAr = new SimpleDateFormat(getString(R.string.edition_date_format_ar), _locale);
      // The single-argument SimpleDateFormat constructor takes the device's default locale, not
      // _locale.
      private DateFormat editionCalendarFormat = new SimpleDateFormat(
        getString(R.string.edition_calendar_format));

      @Override
      public String getHostUrl() {
        // This and the following string getters reread their resource on every call; nothing is
        // cached.
        return getString(R.string.hostUrl);
      }

      @Override
      public String getContext() {
        return getString(R.string.context);
      }

      @Override
      public String getEditionsUrl() {
        return getString(R.string.editionsUrl);
      }

      @Override
      public String getMobileUrl() {
        return getString(R.string.mobileUrl);
      }

      @Override
      public String getCacheDir() {
        return getString(R.string.cache_dir);
      }

      @Override
      public int getMemoryCacheSize() {
        return getInteger(R.integer.memory_cache_size);
      }

      @Override
      public int getDiscCacheSize() {
        return getInteger(R.integer.disc_cache_size);
      }

      @Override
      public String getLicensePublicKey() {
        return getString(R.string.License_public_key);
      }

      @Override
      public boolean isMenuEnabled() {
        // Feature flags come from bool resources through isTrue.
        return isTrue(R.bool.enable_menu);
      }

      @Override
      public String getMenuOption() {
        return getString(R.string.menu_option);
      }

      @Override
      public String getDisqusShortName() {
        return getString(R.string.disqus_shortname);
      }

      @Override
      public String getPdfGalleryConfig() {
        return getString(R.string.pdf_gallery_config);
      }

      @Override
      public String getPhotoGalleryConfig() {
        return getString(R.string.photo_gallery_config);
      }

      @Override
      public String getVideoGalleryConfig() {
        return getString(R.string.video_gallery_config);
      }

      @Override
      public String getAboutUsConfig() {
        return getString(R.string.aboutUs_config);
      }

      @Override
      public String getContactUsConfig() {
        return getString(R.string.contactUs_config);
      }

      @Override
      public String getTermsOfUseConfig() {
        return getString(R.string.termsOfUse_config);
      }

      @Override
      public String getEmailAddress() {
        return getString(R.string.emailAddress);
      }

      @Override
      public KvEmail getEmail(KvEmail aKvEmail) {
        // Mutates and returns the same object: the subject becomes the title, and both the message
        // and the sharing link become the link.
        aKvEmail.setSubject(aKvEmail.getTitle());
        aKvEmail.setMessage(aKvEmail.getLink());
        aKvEmail.setSharingLink(aKvEmail.getLink());

        return aKvEmail;
      }

      @Override
      public String getFacebookAppId() {
        return getString(R.string.facebook_appId);
      }

      @Override
      public String getTwitterConsumerKey() {
        return getString(R.string.consumer_key);
      }

      @Override
      public String getTwitterConsumerSecret() {
        return getString(R.string.consumer_secret);
      }

      @Override
      public String getBreakingNewsChannel() {
        return getString(R.string.breakingnews_channel);
      }

      @Override
      public KvSupplementaryChannels getSupplementaryChannels() {
        // A new default-constructed instance on each call; nothing is read from resources.
        return new KvSupplementaryChannels();
      }

      @Override
      public String getFeaturedChannel() {
        return getString(R.string.featured_channel);
      }

      @Override
      public String[] getHiddenChannels() {
        // Split on commas with no trimming. "a,b" gives two entries, "a, b" keeps the leading
        // space in " b", and an empty resource yields a single empty string.
        return getString(R.string.hidden_channels).split(",");
      }

      @Override
      public String getNotificationChannel() {
        return getString(R.string.notification_channel);
      }

      @Override
      public DateFormat getItemDateFormat(Language aLanguage) {
        // Both patterns are built on every call with a locale from the language code. Only AR
        // selects the _ar pattern; every other language gets the default one.
        Locale _locale = new Locale(aLanguage.getCode());
        DateFormat _itemFormatEn = new SimpleDateFormat(getString(R.string.item_date_format), _locale);
        DateFormat _itemFormatAr = new SimpleDateFormat(getString(R.string.item_date_format_ar), _locale);
        return !Language.AR.equals(aLanguage) ? _itemFormatEn : _itemFormatAr;
      }

      @Override
      public DateFormat getEditionDateFormat() {
        // Chosen by the configured default language, not by any runtime language. If
        // defualt_language equals AR's code, the prebuilt Arabic-pattern format is returned,
        // otherwise the other one; the same instance comes back every time.
        return Language.AR.getCode()
          .equals(getString(R.string.defualt_language)) ? editionFormatAr : editionFormatEn;
      }

      @Override
      public DateFormat getEditionCalendarDateFormat() {
        return editionCalendarFormat;
      }

      @Override
      public String getFormattedNumber(double aValue) {
        // Plain Double formatting with no locale: 3 gives "3.0" and 12345678.0 gives
        // "1.2345678E7".
        return String.valueOf(aValue);
      }

      @Override
      public Typeface getFont() {
        // Loaded from a bundled asset on first use and kept in the outer font field, so later
        // calls skip the asset read.
        if (font == null) {
          font = Typeface.createFromAsset(context.getAssets(), "Awsat-ExtraBlackFixed.ttf");
        }

        return font;
      }

      @Override
      public Typeface getBodyFont() {
        // Same lazy caching as getFont, into bodyFont, from a separate asset.
        if (bodyFont == null) {
          bodyFont = Typeface.createFromAsset(context.getAssets(), "AwsatBold.otf");
        }
        return bodyFont;
      }

      @Override
      public boolean isActionBarTitleEnabled() {
        return isTrue(R.bool.show_title);
      }

      @Override
      public boolean isFavoriteTabEnabled() {
        return isTrue(R.bool.favorites_tab);
      }

      @Override
      public boolean isMainchannelClickable() {
        return isTrue(R.bool.mainchannel_clickable);
      }

      @Override
      public Language getDefaultLanguage() {
        Language _language;
        try {
          // Upper-cases the resource to match a Language constant name, e.g. "ar" becomes AR. Any
          // failure, such as a value with no matching constant, falls back to EN.
          _language = Language.valueOf(getString(R.string.defualt_language).toUpperCase());
        }
        catch(Exception _e) {
          _language = Language.EN;
        }
        return _language;
      }

      @Override
      public boolean isLanguageSettingOptionEnabled() {
        return isTrue(R.bool.language_setting_option);
      }

      @Override
      public boolean isMediaTabEnabled() {
        return isTrue(R.bool.media_tab);
      }

      @Override
      public boolean isYouTubeVideoOptionEnabled() {
        return isTrue(R.bool.youtube_video_option);
      }

      @Override
      public boolean isSettingOptionEnabled() {
        return isTrue(R.bool.setting_option);
      }

      @Override
      public boolean isSearchOptionEnabled() {
        return isTrue(R.bool.search_option);
      }

      @Override
      public boolean isThumbnailsEnabled() {
        return isTrue(R.bool.thumbnails_enabled);
      }

      @Override
      public String getAdvertisementConfig() {
        return getString(R.string.advertisement_config);
      }

      @Override
      public String getMapApiKey() {
        // Reads the string straight from context, which gives the same result as the getString
        // helper.
        return context.getString(R.string.map_apiKey);
      }

      @Override
      public boolean isSharingEnabled() {
        return isTrue(R.bool.enable_sharing);
      }

      @Override
      public boolean isCommentsEnabled() {
        return isTrue(R.bool.enable_comments);
      }

      @Override
      public boolean isPdfLinksEnabled() {
        return isTrue(R.bool.enable_pdf_links);
      }

      @Override
      public boolean isWebLinksEnabled() {
        return isTrue(R.bool.enable_web_links);
      }

      @Override
      public boolean isTweetsEnabled() {
        return isTrue(R.bool.enable_tweets);
      }

      @Override
      public boolean isItemsPickerEnabled() {
        return isTrue(R.bool.enable_Items_picker);
      }

      @Override
      public String getNotificationSenderId() {
        return getString(R.string.notification_sender_id);
      }

      @Override
      public boolean isPortfolioEnabled() {
        return isTrue(R.bool.enable_portfolio);
      }

      @Override
      public boolean isImageFullViewEnabled() {
        return isTrue(R.bool.enable_image_full_view);
      }

      @Override
      public void allowEditionAccess(Activity activity, LoginCallback aLoginCallback) {
        // Grants access without any check by calling onSuccess at once on the caller's thread; the
        // activity argument is not used.
        aLoginCallback.onSuccess();
      }

      @Override
      public void allowItemAccess(Activity activity, LoginCallback aLoginCallback) {
        // Same immediate grant as allowEditionAccess.
        aLoginCallback.onSuccess();
      }

      @Override
      public boolean isClearAccountEnabled() {
        return isTrue(R.bool.enable_setting_clear_account);
      }

      @Override
      public boolean isBodyLinkifyEnabled() {
        return isTrue(R.bool.enable_body_linkify);
      }

      @Override
      public KvCustomTabs getCustomTabs() {
        // A new default instance per call, like getSupplementaryChannels.
        return new KvCustomTabs();
      }

    };

    // Maps each icon slot to a resource id. Several slots share one resource, such as the tab
    // icons reusing the menu icons, and 0 is returned where no icon is supplied.
    drawable = new Drawable() {

      @Override
      public int splash_screen() {
        return R.drawable.splash_screen;
      }

      @Override
      public int menu_contactus_icon() {
        // 0 is never a valid resource id, so this slot and menu_logo_icon have no icon.
        return 0;
      }

      @Override
      public int menu_logo_icon() {
        return 0;
      }

      @Override
      public int menu_channels_icon() {
        return R.drawable.menu_channels_icon;
      }

      @Override
      public int menu_editions_icon() {
        return R.drawable.menu_editions_icon;
      }

      @Override
      public int menu_favorites_icon() {
        return R.drawable.menu_favorites_icon;
      }

      @Override
      public int menu_video_icon() {
        return R.drawable.menu_media_icon;
      }

      @Override
      public int[] menu_supplementary_icon() {
        // Empty arrays here and in tab_custom_icon and tab_supplementary_icon mean no icons of
        // that kind.
        return new int[] {};
      }

      @Override
      public int[] tab_custom_icon() {
        return new int[] {};
      }

      @Override
      public int tab_channels_icon() {
        return R.drawable.menu_channels_icon;
      }

      @Override
      public int tab_editions_icon() {
        return R.drawable.menu_editions_icon;
      }

      @Override
      public int tab_favorites_icon() {
        return R.drawable.menu_favorites_icon;
      }

      @Override
      public int tab_video_icon() {
        return R.drawable.menu_media_icon;
      }

      @Override
      public int[] tab_supplementary_icon() {
        return new int[] {};
      }

      @Override
      public int sharing_facebook_icon() {
        return R.drawable.sharing_facebook_icon;
      }

      @Override
      public int sharing_twitter_icon() {
        return R.drawable.sharing_twitter_icon;
      }

      @Override
      public int sharing_email_icon() {
        return R.drawable.sharing_email_icon;
      }

      @Override
      public int videos_play_icon() {
        return R.drawable.videos_play_icon;
      }

      @Override
      public int download_icon() {
        return R.drawable.download;
      }

      @Override
      public int pdf_downloading_icon() {
        // Shares the download drawable with download_icon.
        return R.drawable.download;
      }

      @Override
      public int downloaded_icon() {
        return R.drawable.ckeck;
      }

      @Override
      public int downloading_icon() {
        return R.drawable.downloading;
      }

      @Override
      public int calendar() {
        return R.drawable.calendar_icon;
      }

      @Override
      public int favorite_icon() {
        return R.drawable.favorite_icon;
      }

      @Override
      public int favorite_icon_highlighted() {
        return R.drawable.favorite_icon_highlighted;
      }

      @Override
      public int favorite_remove_icon() {
        return R.drawable.favorites_delete_icon;
      }

      @Override
      public int informations_about_us_icon() {
        return R.drawable.informations_aboutus_icon;
      }

      @Override
      public int informations_contact_us_icon() {
        return R.drawable.informations_contactus_icon;
      }

      @Override
      public int informations_termsofuse_icon() {
        return R.drawable.informations_page_icon;
      }

      @Override
      public int informations_about_us_on_icon() {
        return R.drawable.informations_aboutus_icon_on;
      }

      @Override
      public int informations_contact_us_on_icon() {
        return R.drawable.informations_contactus_icon_on;
      }

      @Override
      public int informations_termsofuse_on_icon() {
        return R.drawable.informations_page_icon_on;
      }

      @Override
      public int channelHeaderBackground() {
        // Returns a color resource id rather than a drawable; channelFeatureHeaderBackground does
        // the same.
        return R.color.channel_title_background;
      }

      @Override
      public int channelFeatureHeaderBackground() {
        return R.color.channel_title_feature_background;
      }

      @Override
      public int channelTitleBackground() {
        return R.drawable.main_channel_bg;
      }

      @Override
      public int geoPointOverlay() {
        return R.drawable.map_icon;
      }

      @Override
      public int selectIcon() {
        return R.drawable.select_icon;
      }

      @Override
      public int selectedIcon() {
        return R.drawable.selected_icon;
      }

      @Override
      public int download_pdf_icon() {
        // No icon for either PDF slot: both return 0.
        return 0;
      }

      @Override
      public int view_pdf_icon() {
        return 0;
      }
    };

    // One raw resource id per banner orientation.
    raw = new Raw() {

      @Override
      public int banner_portrait() {
        return R.raw.banner_portrait;
      }

      @Override
      public int banner_landscape() {
        return R.raw.banner_landscape;
      }
    };

    // Two profile strings, read from resources on every call.
    profile = new Profile() {

      @Override
      public String getXXHProfile() {
        return getString(R.string.xxhprofile);
      }

      @Override
      public String getProfile() {
        return getString(R.string.profile);
      }
    };

  }

  /**
   * Each accessor returns the instance built in the constructor, so every caller shares it along
   * with its cached formats and fonts.
   */
  @Override
  public Profile profile() {
    return profile;
  }

  @Override
  public Config config() {
    return config;
  }

  @Override
  public Drawable drawable() {
    return drawable;
  }

  @Override
  public Raw raw() {
    return raw;
  }

  /**
   * Resource helpers used by the anonymous objects; a missing id makes Resources throw
   * NotFoundException.
   */
  private boolean isTrue(int aResId) {
    return context.getResources().getBoolean(aResId);
  }

  private String getString(int aResId) {
    return context.getString(aResId);
  }

  private int getInteger(int aResId) {
    return context.getResources().getInteger(aResId);
  }
}
