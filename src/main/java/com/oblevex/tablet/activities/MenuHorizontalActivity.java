/*
 * Builds a horizontal menu bar whose entries depend on configuration. Channels, editions and media
 * appear when configured, then one entry per supplementary channel link, then favorites when
 * enabled. Each entry's index is its position, and a click opens the main activity on that tab, so
 * tab numbers shift with which entries are switched on. Back pops the fragment back stack, or else
 * asks to exit.
 */
package com.oblevex.tablet.activities;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.fragments.MessageFragmentDialog;
import com.oblevex.tablet.views.MenuView;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;

public class MenuHorizontalActivity extends OrientationActivity {
    private LinearLayout menuHolder;
    /**
     * Entries in display order; each index is the entry's list position, because it is taken from
     * list.size() just before the add.
     */
    private ArrayList<MenuItem> list = new ArrayList<MenuItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_horizontal_layout);
        menuHolder = (LinearLayout) findViewById(R.id.menu_holder);
        // Worked order: with no host URL, editions set, media off, two links and favorites on, the
        // indices are editions 0, the links 1 and 2, and favorites 3.
        if (!Strings.isEmpty(getCustomisation().config().getHostUrl())) {
            MenuItem _menuItem = new MenuItem(getString(R.string.channels)
                    , getCustomisation().drawable().menu_channels_icon(), true, list.size());
            list.add(_menuItem);
        }
        if (!Strings.isEmpty(getCustomisation().config().getEditionsUrl())) {
            MenuItem _menuItem = new MenuItem(getString(R.string.editions)
                    , getCustomisation().drawable().menu_editions_icon(), true, list.size());
            list.add(_menuItem);
        }
        if (getCustomisation().config().isMediaTabEnabled()) {
            MenuItem _menuItem = new MenuItem(getString(R.string.media)
                    , getCustomisation().drawable().menu_video_icon(), true, list.size());
            list.add(_menuItem);
        }
        String[] _channelsLinks = getCustomisation().config().getSupplementaryChannels().getChannelsLinks();
        Resources res = getResources();
        String[] _supplementaryTitles = res.getStringArray(R.array.suplemanrary_channels);

        // Empty links are kept here as well. Titles and icons are read at _i, so both arrays must
        // be at least as long as the links array.
        for (int _i = 0; _i < _channelsLinks.length; _i++) {
            boolean _showSeparator = true;
            if (_i < _channelsLinks.length - 1) {
                _showSeparator = true;
            }
            MenuItem _menuItem = new MenuItem(_supplementaryTitles[_i]
                    , getCustomisation().drawable().menu_supplementary_icon()[_i], _showSeparator, list.size());
            list.add(_menuItem);
        }
        // Favorites always comes last and is built with its separator hidden.
        if (getCustomisation().config().isFavoriteTabEnabled()) {
            MenuItem _menuItem = new MenuItem(getString(R.string.favorites)
                    , getCustomisation().drawable().menu_favorites_icon(), false, list.size());
            list.add(_menuItem);
        }
        for (MenuItem _menuItem : list) {
            menuHolder.addView(getMenuView(_menuItem.getTitle(), _menuItem.getIcon(), _menuItem.isSeparatorVisible(), _menuItem.getIndex()));
        }

        // set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
    
    @Override
    protected void onLandscape(){}

    @Override
    protected void onPortrait(){}

    @Override
    protected void onConnection(){}

    @Override
    protected void onNotConnected(){}

    @Override
    public void onBackPressed() {
        // The exit dialog is shown only when the fragment back stack has nothing to pop.
        if (!getFragmentManager().popBackStackImmediate()) {
            MessageFragmentDialog _dialog = new MessageFragmentDialog() {
                @Override
                protected void exit(DialogFragment aDialogFragment) {
                    // A confirmed exit clears the image loader and edition cache, then closes
                    // every activity.
                    getMainApplication().getImagesLoader().clearAll();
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

    private void loadMainPage(final int aTabIndex) {
        // The tab index passes through unchanged, with no contact-us view.
        loadActivity(KvActivity.class, aTabIndex, false);
    }

    private MenuView getMenuView(String aTitle, int aIcon, boolean aShow, final int aTabIndex) {
        MenuView _menuView = new MenuView(this);
        // The separator flag is applied before the title and icon.
        _menuView.showSeparator(aShow);
        _menuView.setTitle(aTitle, aIcon);
        _menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainPage(aTabIndex);
            }
        });
        return _menuView;
    }

    class MenuItem {
        private String title;
        private int icon;
        private int index;
        private boolean showSeparator;

        public MenuItem(String aTitle, int aIcon, boolean aShowSeparator, int aIndex) {
            this.title = aTitle;
            this.icon = aIcon;
            this.showSeparator = aShowSeparator;
            this.index = aIndex;
        }

        public String getTitle() {
            return title;
        }

        public int getIcon() {
            return icon;
        }

        public boolean isSeparatorVisible() {
            return showSeparator;
        }

        public int getIndex() {
            return index;
        }
    }
}
