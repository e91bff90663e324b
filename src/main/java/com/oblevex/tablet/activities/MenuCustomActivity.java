/*
 * Builds a tiled menu screen. It has a fixed channels tile, a contact-us entry, an editions entry
 * and one entry per non-empty supplementary channel link, and each of these opens the main
 * activity. Editions and supplementary entries go into list with consecutive indices, and a click
 * opens tab index + 1, so tab 0 stays reserved for channels. Back first pops the fragment back
 * stack and asks to exit only when nothing was popped.
 */
package com.oblevex.tablet.activities;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.fragments.MessageFragmentDialog;
import com.oblevex.tablet.views.MenuCustomView;
import com.oblevex.ui.components.KvTextView;

import java.util.ArrayList;

public class MenuCustomActivity extends OrientationActivity {
    private LinearLayout menuHolder;
    private ImageView logo;
    /**
     * Holds the editions and supplementary entries in display order. Each index equals its
     * position because each entry is created with list.size().
     */
    private ArrayList<MenuItem> list = new ArrayList<MenuItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_custom_layout);
        logo = (ImageView) findViewById(R.id.menu_logo);
        logo.setImageResource(getCustomisation().drawable().menu_logo_icon());
        KvTextView _channelTitle = (KvTextView) findViewById(R.id.menu_channel_title);
        // Requires the application object to be an AbstractApplication; the cast fails otherwise.
        _channelTitle.setTypeface(((AbstractApplication) getApplicationContext()).getFont());
        _channelTitle.setText(getString(R.string.channels));
        final RelativeLayout _channelMenu = (RelativeLayout) findViewById(R.id.channel_menu);
        _channelMenu.setBackgroundResource(getCustomisation().drawable().menu_channels_icon());
        _channelMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Channels and contact-us both open tab 0; the second argument only tells the main
                // activity to show contact-us.
                loadMainPage(0, false);
            }
        });
        menuHolder = (LinearLayout) findViewById(R.id.menu_holder);
        MenuCustomView _menuContactusItem = new MenuCustomView(this);
        _menuContactusItem.setTitle(getString(R.string.contactus)
                , getCustomisation().drawable().menu_contactus_icon(), true);
        _menuContactusItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadMainPage(0, true);
            }
        });
        // Added before the loop below, so contact-us always sits first in the holder.
        menuHolder.addView(_menuContactusItem);
        MenuItem _menuEditionItem = new MenuItem(getString(R.string.editions)
                , getCustomisation().drawable().menu_editions_icon(), 0);
        list.add(_menuEditionItem);
        String[] _channelsLinks = getCustomisation().config().getSupplementaryChannels().getChannelsLinks();
        Resources res = getResources();
        String[] _supplementaryTitles = res.getStringArray(R.array.suplemanrary_channels);

        // Titles and icons are read at the link's own position _i, while the index counts only the
        // kept links. For example, links {"a","","b"} give editions 0, "a" index 1 with title 0,
        // and "b" index 2 with title 2. The titles and icon arrays must be at least as long as the
        // links array.
        for (int _i = 0; _i < _channelsLinks.length; _i++) {
            if (!Strings.isEmpty(_channelsLinks[_i])) {
                MenuItem _menuItem = new MenuItem(_supplementaryTitles[_i]
                        , getCustomisation().drawable().menu_supplementary_icon()[_i], list.size());
                list.add(_menuItem);
            }
        }
        for (MenuItem _menuItem : list) {
            menuHolder.addView(getMenuView(_menuItem.getTitle(), _menuItem.getIcon(), _menuItem.getIndex()));
        }

        // set full screen
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    @Override
    protected void onLandscape() {
    }

    @Override
    protected void onPortrait() {
    }

    @Override
    protected void onConnection() {
    }

    @Override
    protected void onNotConnected() {
    }

    @Override
    public void onBackPressed() {
        // popBackStackImmediate returns false when there was nothing to pop, and that is the only
        // case that offers the exit dialog.
        if (!getFragmentManager().popBackStackImmediate()) {
            MessageFragmentDialog _dialog = new MessageFragmentDialog() {
                @Override
                protected void exit(DialogFragment aDialogFragment) {
                    // On a confirmed exit, the image loader and edition cache are cleared before
                    // every activity is closed.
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

    private void loadMainPage(final int aTabIndex, boolean aShowContactUs) {
        loadActivity(KvActivity.class, aTabIndex, aShowContactUs);
    }

    private MenuCustomView getMenuView(String aTitle, int aBackground, final int aTabIndex) {
        MenuCustomView _menuView = new MenuCustomView(this);
        _menuView.setTitle(aTitle, aBackground, true);
        _menuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shifted by one so that editions (index 0) opens tab 1, after the channels tab.
                loadMainPage(aTabIndex + 1, false);
            }
        });
        return _menuView;
    }

    class MenuItem {
        private String title;
        private int icon;
        private int index;

        public MenuItem(String aTitle, int aIcon, int aIndex) {
            this.title = aTitle;
            this.icon = aIcon;
            this.index = aIndex;
        }

        public String getTitle() {
            return title;
        }

        public int getIcon() {
            return icon;
        }

        public int getIndex() {
            return index;
        }
    }


}
