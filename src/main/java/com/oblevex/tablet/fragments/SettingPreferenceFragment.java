/*
 * Builds the settings screen from a preference resource and wires each row to the application
 * object: clearing the stored login, clearing the Facebook and Twitter sessions, toggling push
 * notifications, restoring the app to a fresh state and showing the version. onCreate adds the
 * preferences first, then caches the application and runs the init steps. Each step looks up its
 * row by key and sets its language, title, summary and click handling. Rows for features that the
 * customisation config turns off are removed together with their group. The restore path wipes
 * local data and sessions, then relaunches KvActivity.
 */
package com.oblevex.tablet.fragments;

import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.preference.PreferenceFragment;
import android.preference.PreferenceGroup;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.KvActivity;
import com.oblevex.tablet.views.PreferenceCheckBoxView;
import com.oblevex.tablet.views.PreferenceView;
import com.oblevex.ui.facebook.FacebookSession;
import com.oblevex.ui.twitter.TwitterSession;
import com.oblevex.ui.utils.AndroidUtil;
import com.oblevex.ui.utils.Strings;

public class SettingPreferenceFragment
      extends PreferenceFragment
   {
      /**
       * Application context cast to the app's own type; it is set in onCreate before any init
       * step, since every init step and every click handler reads it.
       */
      private AbstractApplication application;

      @Override
      public void onCreate( Bundle aSavedInstanceState )
         {
            super.onCreate( aSavedInstanceState );
            
            // Must run before the init steps below, because findPreference returns rows only after
            // the resource has been added to this screen.
            this.addPreferencesFromResource( R.layout.setting_layout );
            
            this.application = (AbstractApplication) this.getActivity().getApplicationContext();
            
            // Each init step finds its row by key and casts it to a custom view type, so the keys
            // and classes declared in the resource must match these casts.
            this.initAccount();
            this.initShare();
            this.initNotification();
            this.initGeneral();
            this.initAppVersionNumber();
         }
      
      @Override
      public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
         {
            // Assumes the superclass returns a LinearLayout root; the white background and the
            // list tweaks below restyle the default preference layout.
            LinearLayout _view = (LinearLayout) super.onCreateView( inflater, container, savedInstanceState );
            _view.setBackgroundColor( Color.WHITE );
            // Only the first ListView child is adjusted: its padding is zeroed and its dividers
            // are hidden by a zero divider height, then the loop stops.
            for ( int _i = 0; _i < _view.getChildCount(); _i++ )
               if ( _view.getChildAt( _i ) instanceof ListView )
                  {
                     _view.getChildAt( _i ).setPadding( 0, 0, 0, 0 );
                     ( (ListView) _view.getChildAt( _i ) ).setDividerHeight( 0 );
                     break;
                  }
            return _view;
         }
      
      /**
       * Shows the clear-login row only when the customisation config enables it; otherwise the
       * whole account section is taken off the screen.
       */
      private void initAccount()
         {
            PreferenceView _clearAccount = (PreferenceView) this.findPreference( "account" );
            if ( this.application.getCustomisation().config().isClearAccountEnabled() )
               {
                  _clearAccount.setLanguage( this.application.getLanguage() );
                  _clearAccount.setTitle( this.getString( R.string.LoginAccount ) );
                  _clearAccount.setSummary( this.getString( R.string.clearLoginAccount ) );
                  
                  _clearAccount.setOnPreferenceClickListener( new OnPreferenceClickListener()
                     {
                        @Override
                        public boolean onPreferenceClick( Preference aPreference )
                           {
                              // Clears the stored credentials through the setting manager and
                              // confirms through the message handler; returning true marks the
                              // click as handled.
                              SettingPreferenceFragment.this.application.getSettingManager().clearCredentials();
                              SettingPreferenceFragment.this.application.getMessageHandler().sendMessage( R.string.loginAccountCleared );
                              return true;
                           }
                     } );
               }
            else
               {
                  // Removes the row from its group, then the now-empty group from the screen; if
                  // the group key is not found, nothing is removed and the row keeps its resource
                  // defaults.
                  PreferenceGroup _preferenceGroup = (PreferenceGroup) this.findPreference( "account_option" );
                  if ( _preferenceGroup != null )
                     {
                        _preferenceGroup.removePreference( _clearAccount );
                        this.getPreferenceScreen().removePreference( _preferenceGroup );
                     }
               }
         }
      
      /**
       * Wires the two share rows, which are always shown, unlike the account and notification
       * rows; only the Facebook row draws a separator.
       */
      private void initShare()
         {
            PreferenceView _clearFacebook = (PreferenceView) this.findPreference( "clear_facebook" );
            _clearFacebook.showSeparator( true );
            _clearFacebook.setLanguage( this.application.getLanguage() );
            _clearFacebook.setTitle( this.getString( R.string.facebook ) );
            _clearFacebook.setSummary( this.getString( R.string.clearFacebookAccount ) );
            _clearFacebook.setOnPreferenceClickListener( new OnPreferenceClickListener()
               {
                  @Override
                  public boolean onPreferenceClick( Preference preference )
                     {
                        // Clears the saved Facebook session for this activity, then confirms to
                        // the user.
                        FacebookSession.clear( SettingPreferenceFragment.this.getActivity() );
                        SettingPreferenceFragment.this.application.getMessageHandler().sendMessage( R.string.facebookAccountCleared );
                        return true;
                     }
               } );
            
            PreferenceView _clearTwitter = (PreferenceView) this.findPreference( "clear_twitter" );
            _clearTwitter.setLanguage( this.application.getLanguage() );
            _clearTwitter.setTitle( this.getString( R.string.twitter ) );
            _clearTwitter.setSummary( this.getString( R.string.clearTwitterAccount ) );
            _clearTwitter.setOnPreferenceClickListener( new OnPreferenceClickListener()
               {
                  @Override
                  public boolean onPreferenceClick( Preference preference )
                     {
                        TwitterSession.clear( SettingPreferenceFragment.this.getActivity() );
                        SettingPreferenceFragment.this.application.getMessageHandler().sendMessage( R.string.twitterAccountCleared );
                        return true;
                     }
               } );
         }
      
      /**
       * The initial check state comes from the saved setting, not from the current registration.
       */
      private void initNotification()
         {
            final PreferenceCheckBoxView _enableNotification = (PreferenceCheckBoxView) this.findPreference( "enable_notification" );
            _enableNotification.setLanguage( this.application.getLanguage() );
            _enableNotification.setTitle( this.getString( R.string.enableNotification ) );
            _enableNotification.setSummary( this.getString( R.string.sendNotification ) );
            _enableNotification.setChecked( this.application.getSettingManager().isNotificationEnabled() );
            // The toggle is interactive only when both the notification channel and the sender id
            // are configured; if either one is empty, the notification section is removed instead.
            if ( !Strings.isEmpty( this.application.getCustomisation().config().getNotificationChannel() )
                  && !Strings.isEmpty( this.application.getCustomisation().config().getNotificationSenderId() ) )
               {
                  _enableNotification.setOnPreferenceClickListener( new OnPreferenceClickListener()
                     {
                        @Override
                        public boolean onPreferenceClick( Preference preference )
                           {
                              // toggle flips the box first, so isChecked below reads the new
                              // state: going from unchecked to checked registers and saves true,
                              // and going from checked to unchecked unregisters and saves false.
                              _enableNotification.toggle();
                              if ( _enableNotification.isChecked() )
                                 {
                                    SettingPreferenceFragment.this.application.getRegisterNotification().registerNotification();
                                    _enableNotification.setChecked( true );
                                    SettingPreferenceFragment.this.application.getSettingManager().enableNotification( true );
                                 }
                              else
                                 {
                                    SettingPreferenceFragment.this.application.getRegisterNotification().unRegisterNotification();
                                    _enableNotification.setChecked( false );
                                    SettingPreferenceFragment.this.application.getSettingManager().enableNotification( false );
                                 }
                              
                              return true;
                           }
                     } );
               }
            else
               {
                  // Same removal pattern as the account section: the row comes out of its group,
                  // then the group comes out of the screen, and both steps are skipped when the
                  // group key is absent.
                  PreferenceGroup _preferenceGroup = (PreferenceGroup) this.findPreference( "notification_option" );
                  if ( _preferenceGroup != null )
                     {
                        _preferenceGroup.removePreference( _enableNotification );
                        this.getPreferenceScreen().removePreference( _preferenceGroup );
                     }
               }
         }
      
      /**
       * The restore row asks for confirmation before any data is wiped.
       */
      private void initGeneral()
         {
            PreferenceView _restore = (PreferenceView) this.findPreference( "setting_restore" );
            _restore.setLanguage( this.application.getLanguage() );
            _restore.setTitle( this.getString( R.string.restore ) );
            _restore.setOnPreferenceClickListener( new OnPreferenceClickListener()
               {
                  @Override
                  public boolean onPreferenceClick( Preference preference )
                     {
                        // An anonymous dialog whose exit callback performs the restore, so data is
                        // cleared only when the dialog calls exit; its message is the restore
                        // warning text.
                        MessageFragmentDialog _dialog = new MessageFragmentDialog()
                           {
                              @Override
                              protected void exit( DialogFragment aDialogFragment )
                                 {
                                    SettingPreferenceFragment.this.restoreApp();
                                 }
                              
                              @Override
                              protected String getDialogMessage()
                                 {
                                    return this.getString( R.string.restoreMessage );
                                 }
                           };
                        
                        // Shown through the fragments manager under the tag restore-dialog.
                        SettingPreferenceFragment.this.application.getFragmentsManager().showDialog( SettingPreferenceFragment.this.getActivity(), _dialog, "restore-dialog" );
                        return true;
                     }
               } );
         }
      
      /**
       * Display-only row showing the app version.
       */
      private void initAppVersionNumber()
         {
            PreferenceView _versionNumber = (PreferenceView) this.findPreference( "versionNumber" );
            _versionNumber.setLanguage( this.application.getLanguage() );
            // The activity's version name is parsed as a float and then formatted by the config;
            // for example, a name of 2.1 becomes 2.1f before formatting. A name that is not a
            // plain decimal makes parseFloat throw NumberFormatException.
            _versionNumber.setTitle( this.getString( R.string.version, this.application.getCustomisation().config().getFormattedNumber( Float.parseFloat( AndroidUtil.getVersionName( this.getActivity() ) ) ) ) );
            _versionNumber.setSelectable( false );
         }
      
      /**
       * Resets the app: deletes locally stored documents, empties the cache, the settings and the
       * image loader, and clears both social sessions. The restart runs last, after every store
       * has been cleared.
       */
      private void restoreApp()
         {
            this.application.getAdapter().deleteLocalDocuments();
            this.application.getCacheManager().clearAll();
            this.application.getSettingManager().clearAll();
            this.application.getImagesLoader().clearAll();
            
            TwitterSession.clear( this.getActivity() );
            FacebookSession.clear( this.getActivity() );
            
            this.restartApp();
         }
      
      /**
       * Relaunches KvActivity with an intVariable extra of 0. CLEAR_TOP closes the activities
       * above an existing instance, and NEW_TASK starts it as a new task. A RuntimeException from
       * building or starting the intent is reported through the message handler rather than
       * propagated.
       */
      public void restartApp()
         {
            try
               {
                  Intent _intent = new Intent( this.getActivity(), KvActivity.class );
                  _intent.putExtra( "intVariable", 0 );
                  
                  _intent.addFlags( Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK );
                  this.startActivity( _intent );
               }
            catch ( RuntimeException anExc )
               {
                  this.application.getMessageHandler().sendError( "Exception: " + anExc.getMessage() );
               }
         }
   }
