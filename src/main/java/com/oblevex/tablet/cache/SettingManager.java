/*
 * Reads and writes user settings in a single preference store: stored credentials, language,
 * first-run flags, the notification switch and three channel lists. The channel lists are stored
 * as comma-separated strings, which the getters split into new lists, and each save method writes
 * only when the new list differs from the stored one. Listeners registered here are attached to
 * the store's SharedPreferences, so they see every change made through this class.
 */
package com.oblevex.tablet.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.oblevex.presenter.utils.Strings;
import com.oblevex.presenter.utils.Utils;
import com.oblevex.ui.utils.PreferenceTool;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * SettingManager
 */
public class SettingManager
{

    private PreferenceTool settingPreference;

    public SettingManager(Context aContext)
    {
        settingPreference = new PreferenceTool(aContext, PreferenceSharingConstants.SETTING);
    }

    public void register(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        settingPreference.getSharedPreferences().registerOnSharedPreferenceChangeListener(
            aOnSharedPreferenceChangeListener);
    }

    public void unregister(SharedPreferences.OnSharedPreferenceChangeListener aOnSharedPreferenceChangeListener)
    {
        settingPreference.getSharedPreferences().unregisterOnSharedPreferenceChangeListener(
            aOnSharedPreferenceChangeListener);
    }

    public void setApplicationRunFirstTime(boolean aFirstTime)
    {
        settingPreference.putBoolean(PreferenceSharingConstants.APPLICATION_RUN_FIRSTTIME, aFirstTime);
    }

    public boolean isApplicationRunFirstTime()
    {
        // This returns the negation of the stored value, so after setApplicationRunFirstTime(true)
        // it returns false, and after setApplicationRunFirstTime(false) it returns true.
        return ! settingPreference.getBoolean(PreferenceSharingConstants.APPLICATION_RUN_FIRSTTIME);
    }

    public String getUsername()
    {
        return settingPreference.getString(PreferenceSharingConstants.KEY_USERNAME);
    }

    public String getPassword()
    {
        return settingPreference.getString(PreferenceSharingConstants.KEY_PASSWORD);
    }

    public boolean isLoggedIn()
    {
        // Both values must be non-empty. TextUtils.isEmpty treats null as empty, so a missing
        // username alone is enough to return false.
        return !(TextUtils.isEmpty(getUsername()) || TextUtils.isEmpty(getPassword()));
    }

    public void saveCredentials(String aUsername, String aPassword)
    {
        // The two keys are written by separate calls, one after the other.
        settingPreference.putString(PreferenceSharingConstants.KEY_USERNAME, aUsername);
        settingPreference.putString(PreferenceSharingConstants.KEY_PASSWORD, aPassword);
    }

    public void clearCredentials()
    {
        // Both keys are removed, so isLoggedIn returns false afterwards.
        settingPreference.clear(PreferenceSharingConstants.KEY_USERNAME);
        settingPreference.clear(PreferenceSharingConstants.KEY_PASSWORD);
    }

    public String getLanguage()
    {
        return settingPreference.getString(PreferenceSharingConstants.LANGUAGE);
    }

    public void saveLanguage(String aLanguage)
    {
        settingPreference.putString(PreferenceSharingConstants.LANGUAGE, aLanguage);
    }

    public void setFirstTime(boolean aFirstTime)
    {
        settingPreference.putBoolean(PreferenceSharingConstants.FIRSTTIME, aFirstTime);
    }

    public boolean isFirstTime()
    {
        // As with the application-run flag, storing true here makes isFirstTime return false.
        return !settingPreference.getBoolean(PreferenceSharingConstants.FIRSTTIME);
    }

    public void enableNotification(boolean aEnable)
    {
        settingPreference.putBoolean(PreferenceSharingConstants.NOTIFICATION, aEnable);
    }

    public boolean isNotificationEnabled()
    {
        // The default of true means notifications count as enabled until enableNotification(false)
        // is stored.
        return settingPreference.getBoolean(PreferenceSharingConstants.NOTIFICATION,true);
    }

    public ArrayList<String> getVisibleChannels()
    {
        ArrayList<String> _visibleChannels = new ArrayList<String>();

        // An empty or missing value gives an empty list. A stored "news,sport" gives [news,
        // sport], and trailing empty fields are dropped by split.
        if (!Strings.isEmpty(settingPreference.getString(PreferenceSharingConstants.VISIBLE_CHANNELS)))
        {
            _visibleChannels = new ArrayList<String>(Arrays.asList(settingPreference.getString(
                PreferenceSharingConstants.VISIBLE_CHANNELS).split(",")));
        }

        return _visibleChannels;
    }

    public ArrayList<String> getCachedChannels()
    {
        ArrayList<String> _cachedChannels = new ArrayList<String>();

        if (!Strings.isEmpty(settingPreference.getString(PreferenceSharingConstants.CACHED_CHANNELS)))
        {
            _cachedChannels = new ArrayList<String>(Arrays.asList(settingPreference.getString(
                PreferenceSharingConstants.CACHED_CHANNELS).split(",")));
        }

        return _cachedChannels;
    }

    public ArrayList<String> getOrderedChannels()
    {
        ArrayList<String> _orderedChannels = new ArrayList<String>();

        if (!Strings.isEmpty(settingPreference.getString(PreferenceSharingConstants.ORDERED_CHANNELS)))
        {
            _orderedChannels = new ArrayList<String>(Arrays.asList(settingPreference.getString(
                PreferenceSharingConstants.ORDERED_CHANNELS).split(",")));
        }

        return _orderedChannels;
    }

    public void saveVisibleChannels(ArrayList<String> aVisibleChannels)
    {
        // The comparison is element by element and in order. With "a,b" stored, saving [b, a]
        // writes, while saving [a, b] does not. Saving an empty list when nothing is stored writes
        // nothing.
        if (!getVisibleChannels().equals(aVisibleChannels))
        {
            String _visibleChannels = Utils.implode(aVisibleChannels, ",");
            settingPreference.putString(PreferenceSharingConstants.VISIBLE_CHANNELS, _visibleChannels);
        }
    }

    public void saveCachedChannels(ArrayList<String> aCachedChannels)
    {
        if (!getCachedChannels().equals(aCachedChannels))
        {
            String _cachedChannels = Utils.implode(aCachedChannels, ",");
            settingPreference.putString(PreferenceSharingConstants.CACHED_CHANNELS, _cachedChannels);
        }
    }

    public void saveOrderedChannels(ArrayList<String> aOrderedChannels)
    {
        // Order is the point of this list, so a pure reordering counts as a change and is written.
        if (!getOrderedChannels().equals(aOrderedChannels))
        {
            String _orderedChannels = Utils.implode(aOrderedChannels, ",");
            settingPreference.putString(PreferenceSharingConstants.ORDERED_CHANNELS, _orderedChannels);
        }
    }

    public boolean isLanguageEmpty()
    {
       // This reads the same key as getLanguage, so it is true exactly when getLanguage returns an
       // empty value.
       return Strings.isEmpty(settingPreference.getString(PreferenceSharingConstants.LANGUAGE));
    }

    public void clearAll()
    {
        // This clears the whole setting store, including the credentials, the flags and the
        // channel lists.
        settingPreference.clearAll();
    }
}
