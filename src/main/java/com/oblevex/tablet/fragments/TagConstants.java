/*
 * String constants naming the app's menus and tabs, kept in one place so that every lookup by tag
 * uses the same text.
 */
package com.oblevex.tablet.fragments;

public class TagConstants
   {
      
      public TagConstants()
         {
         }
      
      public static final String MEDIA_MENU = "mediaMenu";
      public static final String INFORMATION_MENU = "informationMenu";
      public static final String SETTING_MENU = "settingsMenu";
      public static final String MENU_TAB = "MenuTab";
      public static final String CHANNELS_TAB = "channelsTab";
      public static final String EDITIONS_TAB = "editionsTab";
      public static final String PDFS_TAB = "pdfsTab";
      public static final String FAVORITES_TAB = "favoritesTab";
      public static final String MEDIA_TAB = "mediaTab";
   }
