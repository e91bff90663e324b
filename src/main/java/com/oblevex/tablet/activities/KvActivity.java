/*
 * Main tabbed screen. onCreate first resolves the language, then adds action-bar tabs in a fixed
 * order from the customisation config (channels, PDF editions, editions, media, supplementary
 * channels, favorites, custom tabs) and selects one from the launching intent or the saved state.
 * Each standard tab gets a TabListener that creates its fragment under a tag on first use and
 * hides or shows it as tabs change, working through KvFragmentsManager. Back presses pop the
 * fragment back stack; once it is empty they offer to exit, which clears caches and broadcasts
 * finish-all.
 */
package com.oblevex.tablet.activities;

import android.app.ActionBar;
import android.app.Activity;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.tablet.KvCustomTabs;
import com.oblevex.tablet.KvSupplementaryChannels;
import com.oblevex.tablet.R;
import com.oblevex.tablet.fragments.ChannelsFragment;
import com.oblevex.tablet.fragments.EditionsFragment;
import com.oblevex.tablet.fragments.FavoritesFragment;
import com.oblevex.tablet.fragments.InformationFragment;
import com.oblevex.tablet.fragments.KvFragmentsManager;
import com.oblevex.tablet.fragments.MediaFragment;
import com.oblevex.tablet.fragments.MessageFragmentDialog;
import com.oblevex.tablet.fragments.PdfFragment;
import com.oblevex.tablet.fragments.SearchFragment;
import com.oblevex.tablet.fragments.SettingFragment;
import com.oblevex.tablet.views.LanguageDialog;
import com.oblevex.ui.utils.Strings;

public class KvActivity extends BaseActivity {

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Called before the action bar is built. When no language is saved it shows a dialog or
        // saves the default and restarts, so this instance may be replaced by a fresh one.
        setDefaultLanguage();
        // enables the action bar
        getWindow().requestFeature(Window.FEATURE_ACTION_BAR);
        // Relies on the action-bar feature requested just above, which must be requested before
        // any content is set.
        final ActionBar _actionBar = getActionBar();
        _actionBar.setDisplayHomeAsUpEnabled(true);
        _actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        _actionBar.setDisplayShowTitleEnabled(false);

        // Tabs are indexed in the order they are added, so an index depends on which config
        // entries are set. For example, with no host URL but a PDF config, the PDF tab becomes
        // index 0.
        if (!Strings.isEmpty(getCustomisation().config().getHostUrl())) {
            _actionBar.addTab(createTab(_actionBar, getString(R.string.channels), getCustomisation().drawable().tab_channels_icon(), "channelsTab", ChannelsFragment.class, null));
        }

        if (!Strings.isEmpty(getCustomisation().config().getPdfGalleryConfig())) {
            _actionBar.addTab(createTab(_actionBar, getString(R.string.editions), getCustomisation().drawable().tab_editions_icon(), "pdfsTab", PdfFragment.class, null));
        }

        if (!Strings.isEmpty(getCustomisation().config().getEditionsUrl())) {
            _actionBar.addTab(createTab(_actionBar, getString(R.string.editions), getCustomisation().drawable().tab_editions_icon(), "editionsTab", EditionsFragment.class, null));
        }

        if (getCustomisation().config().isMediaTabEnabled()) {
            _actionBar.addTab(createTab(_actionBar, getString(R.string.media), getCustomisation().drawable().tab_video_icon(), "mediaTab", MediaFragment.class, null));
        }

        addSupplementaryTabs(_actionBar);

        if (getCustomisation().config().isFavoriteTabEnabled()) {
            _actionBar.addTab(createTab(_actionBar, getString(R.string.favorites), getCustomisation().drawable().tab_favorites_icon(), "favoritesTab", FavoritesFragment.class, null));
        }

        addCustomTabs(_actionBar);

        _actionBar.setSelectedNavigationItem(getIntent().getIntExtra("intVariable", 0));

        if (getIntent().getBooleanExtra("showContactUs", false)) {
            getFragmentsManager().loadFragment(this, InformationFragment.class, "informationMenu");
        }

        // Applied after the intent extra, so on recreation the last selected tab wins over the
        // launching index.
        if (savedInstanceState != null) {
            _actionBar.setSelectedNavigationItem(savedInstanceState.getInt("tab", 0));
        }
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when nothing was popped, so the exit dialog appears
        // only once the fragment back stack is empty.
        if (!getFragmentManager().popBackStackImmediate()) {
            final MessageFragmentDialog _dialog = new MessageFragmentDialog() {

                // Clears the image and edition caches, then broadcasts finish-all so every
                // registered activity, this one included, finishes.
                @Override
                protected void exit(final DialogFragment aDialogFragment) {
                    // clear images cached
                    getMainApplication().getImagesLoader().clearAll();
                    // clear edition cache
                    getCacheManager().getEditionCacheManager().clear();
                    closeAllActivities();
                }

                @Override
                protected String getDialogMessage() {
                    return getString(R.string.exit);
                }
            };
            getFragmentsManager().showDialog(this, _dialog, "exit-dialog");
        }
    }

    @Override
    protected void onSaveInstanceState(final Bundle aOutState) {
        super.onSaveInstanceState(aOutState);
        // Read back in onCreate to reselect the same tab after recreation.
        aOutState.putInt("tab", getActionBar().getSelectedNavigationIndex());
    }

    @Override
    public void onWindowFocusChanged(final boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu aMenu) {
        super.onCreateOptionsMenu(aMenu);
        getMenuInflater().inflate(R.layout.menu, aMenu);
        // Disabled items are removed from the inflated menu rather than hidden; information is
        // always kept.
        enableSearchFragment(aMenu, getCustomisation().config().isSearchOptionEnabled());
        enableMenuItem(aMenu, R.id.settings, R.string.settings, getCustomisation().config().isSettingOptionEnabled());
        enableMenuItem(aMenu, R.id.information, R.string.information, true);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int _id = item.getItemId();
        if (_id == android.R.id.home) {
            // The up button opens the configured menu only when menus are enabled and a menu
            // option is set; otherwise it restarts the app on this screen.
            if (getCustomisation().config().isMenuEnabled() && !Strings.isEmpty(getCustomisation().config().getMenuOption())) {
                loadMenu();
            }
            else {
                restartApp();
            }
        }
        else if (_id == R.id.settings) {
            getFragmentsManager().loadFragment(this, SettingFragment.class, "settingsMenu");
        }
        else if (_id == R.id.information) {
            getFragmentsManager().loadFragment(this, InformationFragment.class, "informationMenu");
        }
        // Returns true for every item, unhandled ids included, so any selection counts as
        // consumed.
        return true;
    }

    /**
     * Builds a tab whose listener manages a fragment of aClass under aTag. The title is shown only
     * when the config enables action-bar titles, and it is first passed through transformWord.
     */
    private ActionBar.Tab createTab(final ActionBar aActionBar, final String aTitle, final int aIcon, final String aTag, final Class<?> aClass, final TabListenerInterface aTabListenerInterface) {
        final ActionBar.Tab _tab = aActionBar.newTab();
        if (getCustomisation().config().isActionBarTitleEnabled()) {
            _tab.setText(transformWord(aTitle));
        }
        _tab.setIcon(aIcon);
        _tab.setTabListener(new TabListener(getFragmentsManager(), this, aTag, aClass, aTabListenerInterface));
        return _tab;
    }

    /**
     * Variant for custom tabs that supply their own listener, so no fragment is managed here.
     */
    private ActionBar.Tab createTab(final ActionBar aActionBar, final String aTitle, final int aIcon, final ActionBar.TabListener aTabListener) {
        final ActionBar.Tab _tab = aActionBar.newTab();
        if (getCustomisation().config().isActionBarTitleEnabled()) {
            _tab.setText(transformWord(aTitle));
        }
        _tab.setIcon(aIcon);
        _tab.setTabListener(aTabListener);
        return _tab;
    }

    private void addSupplementaryTabs(final ActionBar aActionBar) {
        final KvSupplementaryChannels _channels = getCustomisation().config().getSupplementaryChannels();
        if (_channels != null) {
            final Resources _res = getResources();
            final String[] _supplementaryTitles = _res.getStringArray(R.array.suplemanrary_channels);
            // For each index with a non-empty name, this builds a Channel from that name and link,
            // labelled in the current language with the title at the same index. Selecting the tab
            // puts the channel into the shared channels model. The string and icon arrays are
            // indexed in step with the config names, so each needs at least as many entries.
            for (int _i = 0; _i < _channels.getChannelsNames().length; ++_i) {
                if (!Strings.isEmpty(_channels.getChannelsName(_i))) {
                    // Declared inside the loop, so each tab's callback captures its own channel.
                    final Channel _channel = new Channel();
                    _channel.setLink(_channels.getChannelsLink(_i));
                    _channel.setTitle(_channels.getChannelsName(_i));
                    _channel.addLabel(getLanguage().getCode(), _supplementaryTitles[_i]);
                    // The tag is the channel name plus "_supplementary", which keeps it apart from
                    // the fixed tab tags.
                    aActionBar.addTab(createTab(aActionBar, _supplementaryTitles[_i], getCustomisation().drawable().tab_supplementary_icon()[_i], _channels.getChannelsName(_i) + "_supplementary", _channels.getSupplementaryChannelClass(_i), new TabListenerInterface() {

                        @Override
                        public void onTabSelected() {
                            getShareDataModel().getChannelsModel().setItem(_channel, null);
                        }
                    }));
                }

            }
        }
    }

    private void addCustomTabs(final ActionBar aActionBar) {

        final KvCustomTabs _tabs = getCustomisation().config().getCustomTabs();
        if (_tabs != null) {
            final Resources _res = getResources();
            final String[] _customTabs = _res.getStringArray(R.array.custom_tabs);
            // Same index rules as the supplementary tabs: the title comes from custom_tabs and the
            // icon from tab_custom_icon at index _i. Skipped empty names still use up their index.
            for (int _i = 0; _i < _tabs.getTabNames().length; ++_i) {
                if (!Strings.isEmpty(_tabs.getTabName(_i))) {
                    aActionBar.addTab(createTab(aActionBar, _customTabs[_i], getCustomisation().drawable().tab_custom_icon()[_i], _tabs.getTabListener(_i)));
                }

            }
        }

    }

    private void enableMenuItem(final Menu aMenu, final int aId, final int aResId, final boolean aEnable) {
        if (aEnable) {
            aMenu.findItem(aId).setTitle(transformWord(getString(aResId)));
        }
        else {
            aMenu.removeItem(aId);
        }
    }

    private void enableSearchFragment(final Menu aMenu, final boolean aEnable) {
        if (aEnable) {
            final SearchManager _searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
            final SearchView _searchView = (SearchView) aMenu.findItem(R.id.search).getActionView();
            _searchView.setSearchableInfo(_searchManager.getSearchableInfo(getComponentName()));
            _searchView.setSubmitButtonEnabled(true);
            _searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

                @Override
                public boolean onQueryTextSubmit(final String aQuery) {
                    final Bundle _bundle = new Bundle();
                    _bundle.putString("query", aQuery);
                    // Opens a new SearchFragment with the query under "query", then hides the soft
                    // keyboard; returning true marks the submit as handled, so SearchView launches
                    // no search intent.
                    getFragmentsManager().loadFragment(KvActivity.this, new SearchFragment(), _bundle);
                    InputMethodManager mgr = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(_searchView.getWindowToken(), 0);
                    return true;
                }

                @Override
                public boolean onQueryTextChange(final String newText) {
                    return false;
                }
            });
        }
        else {
            aMenu.removeItem(R.id.search);
        }
    }

    private void setDefaultLanguage() {
        // Acts only when no language is saved. If the language option is enabled the user picks
        // one and the app restarts on selection; otherwise the configured default is saved and the
        // app restarts at once.
        if (getSettingManager().isLanguageEmpty()) {
            if (getCustomisation().config().isLanguageSettingOptionEnabled()) {
                LanguageDialog _languageDialog = new LanguageDialog(this, getLanguage().getCode(), false) {
                    @Override
                    protected void onItemSelected() {
                        restartApp();
                    }
                };
                _languageDialog.showDialog();
            }
            else {
                getSettingManager().saveLanguage(getCustomisation().config().getDefaultLanguage().getCode());
                restartApp();
            }
        }
    }

    /**
     * Optional hook run on both selection and reselection of a tab.
     */
    public interface TabListenerInterface {
        void onTabSelected();
    }

    /**
     * Owns one tab's fragment: found by tag when the listener is built or created on first
     * selection, then hidden or shown through the transaction that the action bar supplies.
     */
    public static class TabListener<T extends Fragment> implements ActionBar.TabListener {

        private final Activity     activity;
        private final String       tag;
        private final Class<T>     mClass;
        private final Bundle       bundle;
        private Fragment           fragment;
        private KvFragmentsManager fragmentsManager;
        private TabListenerInterface tabListenerInterface;

        public TabListener(final KvFragmentsManager aFragmentsManager, final Activity aActivity, final String aTag, final Class<T> aClass, final TabListenerInterface aTabListenerInterface) {
            this(aFragmentsManager, aActivity, aTag, aClass, null, aTabListenerInterface);
        }

        public TabListener(final KvFragmentsManager aFragmentsManager, final Activity aActivity, final String aTag, final Class<T> aClass, final Bundle aBundle, final TabListenerInterface aTabListenerInterface) {
            this.fragmentsManager = aFragmentsManager;
            this.activity = aActivity;
            this.tag = aTag;
            this.mClass = aClass;
            this.bundle = aBundle;
            this.tabListenerInterface = aTabListenerInterface;

            // A fragment already in the manager under this tag is hidden here, so only the tab the
            // action bar selects becomes visible.
            this.fragment = activity.getFragmentManager().findFragmentByTag(tag);
            if (fragment != null && !fragment.isHidden()) {
                final FragmentTransaction _ft = activity.getFragmentManager().beginTransaction();
                _ft.hide(fragment);
                _ft.commit();
            }
        }

        @Override
        public void onTabSelected(final ActionBar.Tab tab, final FragmentTransaction aFragmentTransaction) {
            if (tabListenerInterface != null) {
                tabListenerInterface.onTabSelected();
            }
            fragmentsManager.hideVisibleFragment(activity);
            // On first selection the fragment is created with the stored bundle (null when the
            // five-argument constructor was used) and added under the tag, so a later constructor
            // can find it.
            if (fragment == null) {
                fragment = Fragment.instantiate(activity, mClass.getName(), bundle);
                aFragmentTransaction.add(android.R.id.content, fragment, tag);
            }
            else {
                // The reloadable flag is cleared before restarting, so the next selection shows
                // the fragment instead of restarting again.
                if (fragmentsManager.isFragmentReloadable()) {
                    fragmentsManager.setFragmentReloadable(false);
                    restartApp();
                }
                else {
                    aFragmentTransaction.show(fragment);
                }

            }

        }

        @Override
        public void onTabUnselected(final ActionBar.Tab tab, final FragmentTransaction aFragmentTransaction) {
            // The fragment stays null until the tab is first selected, so unselecting a tab that
            // was never shown does nothing.
            if (fragment != null) {
                aFragmentTransaction.hide(fragment);
            }
        }

        @Override
        public void onTabReselected(final ActionBar.Tab tab, final FragmentTransaction aFragmentTransaction) {
            if (tabListenerInterface != null) {
                tabListenerInterface.onTabSelected();
            }
            // A null name with POP_BACK_STACK_INCLUSIVE pops the whole back stack, taking
            // reselection back to the tab's root fragment.
            activity.getFragmentManager().popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
            fragmentsManager.hideVisibleFragment(activity);
            if (fragmentsManager.isFragmentReloadable()) {
                fragmentsManager.setFragmentReloadable(false);
                restartApp();
            }
            else {
                if (fragment != null && fragment.isHidden()) {
                    aFragmentTransaction.show(fragment);
                }
            }

        }

        /**
         * Same relaunch as BaseActivity.restartApp, but started from the held activity, and a
         * RuntimeException is ignored instead of reported.
         */
        private void restartApp() {
            try {
                final Intent _intent = new Intent(activity, KvActivity.class);
                _intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(_intent);
            }
            catch (final RuntimeException anExc) {
            }
        }
    }
}
