/*
 * Lists the configured sections as text rows in a list view. Channels, editions and media appear
 * when set, then one row per supplementary channel link, then favorites when enabled. Row
 * positions equal the stored indices, and tapping a row opens the main activity on that tab. Rows
 * are laid out right to left when the language is Arabic. Back pops the fragment back stack, or
 * else asks to exit.
 */
package com.oblevex.tablet.activities;

import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.fragments.MessageFragmentDialog;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;

public class MenuVerticalActivity extends OrientationActivity {
    private KvListView listView;
    /**
     * Rows in display order; each entry's index is list.size() at its add, so it matches its row
     * position.
     */
    private ArrayList<MenuItem> list = new ArrayList<MenuItem>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.menu_vertical_layout);
        listView = (KvListView) findViewById(R.id.listview);
        // For example, host URL set, editions empty, media on, one link and favorites off gives
        // channels 0, media 1 and the link 2.
        if (!Strings.isEmpty(getCustomisation().config().getHostUrl())) {
            MenuItem _menuItem = new MenuItem(getString(R.string.channels), list.size());
            list.add(_menuItem);
        }
        if (!Strings.isEmpty(getCustomisation().config().getEditionsUrl())) {
            MenuItem _menuItem = new MenuItem(getString(R.string.editions), list.size());
            list.add(_menuItem);
        }
        if (getCustomisation().config().isMediaTabEnabled()) {
            MenuItem _menuItem = new MenuItem(getString(R.string.media), list.size());
            list.add(_menuItem);
        }
        String[] _channelsLinks = getCustomisation().config().getSupplementaryChannels().getChannelsLinks();
        Resources res = getResources();
        String[] _supplementaryTitles = res.getStringArray(R.array.suplemanrary_channels);

        // Every link gets a row, even an empty one, so the titles array must have at least as many
        // entries as there are links.
        for (int _i = 0; _i < _channelsLinks.length; _i++) {
            MenuItem _menuItem = new MenuItem(_supplementaryTitles[_i], list.size());
            list.add(_menuItem);
        }
        if (getCustomisation().config().isFavoriteTabEnabled()) {
            MenuItem _menuItem = new MenuItem(getString(R.string.favorites), list.size());
            list.add(_menuItem);
        }
        loadMenuItems(list);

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
        // The exit dialog is offered only when the fragment back stack had nothing to pop.
        if (!getFragmentManager().popBackStackImmediate()) {
            MessageFragmentDialog _dialog = new MessageFragmentDialog() {
                @Override
                protected void exit(DialogFragment aDialogFragment) {
                    // On a confirmed exit, the image loader and edition cache are cleared before
                    // all activities close.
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
        loadActivity(KvActivity.class, aTabIndex, false);
    }

    private void loadMenuItems(final ArrayList<MenuItem> aMenuItems) {
        // Resource id 0 is passed because getView below inflates every row itself.
        ArrayAdapter<MenuItem> _arrayAdapter = new ArrayAdapter<MenuItem>(this, 0, aMenuItems) {
            @Override
            public int getCount() {
                return aMenuItems.size();
            }

            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                ViewHolder _holder;
                // A reused row keeps its ViewHolder in the tag, so its text view is looked up only
                // once per inflated row.
                if (aConvertView == null) {
                    aConvertView = LayoutInflater.from(aParent.getContext()).inflate(R.layout.menu_vertical_view, null);
                    _holder = new ViewHolder();
                    _holder.title = TextViewUtil.getTextView(aParent.getContext(), aConvertView, R.id.menu_title);
                    aConvertView.setTag(_holder);
                } else {
                    _holder = (ViewHolder) aConvertView.getTag();
                }

                try {
                    MenuItem _menuItem = aMenuItems.get(aPosition);
                    // Direction is set on every bind, not only on inflate, so a reused row follows
                    // the current language.
                    TextViewUtil.setTextDirection(aParent.getContext(), _holder.title, Language.AR.equals(getLanguage()));
                    _holder.title.setText(_menuItem.getTitle());
                } catch (IndexOutOfBoundsException e) {

                }
                return aConvertView;
            }


            class ViewHolder {
                KvTextView title;
            }

        };
        listView.setAdapter(_arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> aParent, View aView, int aPosition, long anId) {
                // Opens the tab stored with the item, which here equals aPosition.
                loadMainPage(aMenuItems.get(aPosition).getIndex());
            }
        });
    }

    class MenuItem {
        private String title;
        private int index;

        public MenuItem(String aTitle, int aIndex) {
            this.title = aTitle;
            this.index = aIndex;
        }

        public String getTitle() {
            return title;
        }

        public int getIndex() {
            return index;
        }
    }
}
