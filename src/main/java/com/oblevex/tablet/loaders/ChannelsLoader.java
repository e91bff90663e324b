/*
 * Loads the channel list either from the remote adapter or from the settings cache, then turns it
 * into rows of a list view, each row hosting one fragment for a top-level channel and its
 * sub-channels. The remote path stores the full list in the shared data model, drops hidden and
 * advertising channels, applies the saved order, seeds the visible set on a first run and keeps
 * only visible channels before grouping. Both paths end either in checkForSubChannels, which
 * groups the channels and builds the adapter, or in showMessage when nothing is left. Subclasses
 * decide what happens when an item inside a row is chosen.
 */
package com.oblevex.tablet.loaders;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotChannels;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.KvMessageHandler;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.SettingManager;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.fragments.HomeChannelFragment;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class ChannelsLoader {

    private AbstractApplication application;
    private Adapter adapter;
    private Context context;
    private FragmentManager fragmentManager;
    private KvMessageHandler messageHandler;
    private KvListView listView;
    private SettingManager settingManager;
    /**
     * Cached entries are strings of three parts joined by ";;": title, link and localized title.
     */
    private ArrayList<String> cachedChannels;
    private ArrayList<String> orderedChannels;
    private ArrayList<String> visibleChannels;

    public ChannelsLoader(Context aContext, Adapter aAdapter, SettingManager aSettingManager, FragmentManager aFragmentManager, KvListView aListView, KvMessageHandler aMessageHandler) {
        context = aContext;
        adapter = aAdapter;
        application = (AbstractApplication) context.getApplicationContext();
        settingManager = aSettingManager;
        fragmentManager = aFragmentManager;
        listView = aListView;
        messageHandler = aMessageHandler;
        // The three lists are read once here; only the visible list is read again later, after a
        // remote load.
        visibleChannels = settingManager.getVisibleChannels();
        cachedChannels = settingManager.getCachedChannels();
        orderedChannels = settingManager.getOrderedChannels();
    }

    /**
     * Any request type other than REMOTE reads the cached channels instead of calling the adapter.
     */
    public void loadChannels(RequestType aRequestType) {
        if (RequestType.REMOTE.equals(aRequestType)) {
            loadRemoteChannels();
        } else {
            loadLocalChannels();
        }
    }

    private void loadRemoteChannels() {
        adapter.listChannels(new GotChannels() {
            @Override
            public void got(Channels aChannels) {
                // The unfiltered list goes into the shared model before hidden channels are
                // dropped.
                application.getShareDataModel().setChannels(aChannels);
                Channels _filteredChannels = removeHiddenChannel(aChannels);
                Channels _loadedChannels = reorderChannels(_filteredChannels);
                saveFirstTimeChannelsForSetting(_loadedChannels);
                Channels _channels = new Channels();
                // The visible filter runs after reordering, so the rows follow the saved order.
                for (Channel _channel : _loadedChannels) {
                    if (isChannelVisible(_channel)) {
                        _channels.add(_channel);
                    }
                }
                if (_channels.isEmpty()) {
                    showMessage(R.string.noContent);
                } else {
                    checkForSubChannels(_channels);
                }
            }

            @Override
            public void isEmpty() {
                showMessage(R.string.noContent);
            }
        }, messageHandler);
    }

    private void loadLocalChannels() {
        Channels _channels = new Channels();
        for (String cachedChannel : cachedChannels) {
            // For example "a;;b;;c" gives title a, link b and localized title c under the current
            // language; each entry needs all three parts.
            final String[] _splitString = cachedChannel.split(";;");
            Channel _channel = new Channel();
            _channel.setTitle(_splitString[0]);
            _channel.setLink(_splitString[1]);
            _channel.setLocalizedTitle(new HashMap<String, String>() {{put(settingManager.getLanguage(), _splitString[2]);}});
            _channels.add(_channel);
        }
        if (_channels.isEmpty()) {
            showMessage(R.string.noContent);
        } else {
            checkForSubChannels(_channels);
        }
    }

    private void checkForSubChannels(Channels aChannels) {
        // The LinkedHashMap keeps groups in the order their top-level channels arrive. Keys are
        // top-level titles, matched against each sub-channel's root channel.
        HashMap<String, Channels> _map = new LinkedHashMap<String, Channels>();
        for (Channel _channel : aChannels) {
            // A sub-channel joins its root's group only if the root came earlier in the list;
            // otherwise it is left out. For example A, A1 (root A), B gives the groups [A, A1] and
            // [B].
            if (_channel.isSubChannel()) {
                if (_map.containsKey(_channel.getRootChannel())) {
                    _map.get(_channel.getRootChannel()).add(_channel);
                }
            } else {
                Channels _channels = new Channels();
                _channels.add(_channel);
                _map.put(_channel.getTitle(), _channels);
            }
        }
        loadChannels(new ArrayList<Channels>(_map.values()));
    }

    /**
     * Called from each row's fragment when one of its items is chosen, with that item and its
     * channel.
     */
    protected abstract void loadAbstractDetailedItem(Channel aChannel, Item aItem);

    private void showMessage(int aResId) {
        // The message goes into the list view, with the application font and text direction, and
        // is also sent to the message handler as a resource id.
        KvTextView _message = listView.setMessage(aResId);
        _message.setTypeface(application.getFont());
        TextViewUtil.setTextDirection(context, _message, application.isRTL());
        messageHandler.sendMessage(aResId);
    }

    /**
     * Reorder the list of channels with the order saved during the previous
     * sessions.
     *
     * @param aChannels
     *            the list of channels
     * @return the list of channel with the order saved during the previous
     *         sessions pre-ordered
     */
    private Channels reorderChannels(Channels aChannels) {
        // With no saved order, the incoming titles become the saved order and the list is returned
        // as it came. Otherwise channels follow the saved titles: a channel whose title is not
        // saved is left out, and a title matching several channels takes only the first.
        if (Strings.isEmpty(orderedChannels)) {
            ArrayList<String> _listChannelsName = new ArrayList<String>();
            for (Channel _channel : aChannels) {
                _listChannelsName.add(_channel.getTitle());
            }
            settingManager.saveOrderedChannels(_listChannelsName);
            return aChannels;
        } else {
            Channels _channels = new Channels();
            for (String _name : orderedChannels) {
                for (Channel _channel : aChannels) {
                    if (_channel.getTitle().equals(_name)) {
                        _channels.add(_channel);
                        break;
                    }
                }
            }
            return _channels;
        }
    }

    /**
     * Check if the channel is among the one that are currently visible.
     *
     * @param aChannel
     *            the channel
     * @return true if the channel is has to be visible, false otherwise
     */
    private boolean isChannelVisible(Channel aChannel) {
        // Titles are compared exactly, case included.
        for (String _title : visibleChannels) {
            if (aChannel.getTitle().equals(_title)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Removes all the hidden channels.
     *
     * @param aChannels
     *            the list of channel
     * @return the list of channel with all hidden channels removed
     */
    private Channels removeHiddenChannel(Channels aChannels) {
        Channels _channels = new Channels();
        ArrayList<String> _hiddenChannels = new ArrayList<String>();
        // Supplementary channel links are compared against channel titles, the same way as the
        // hidden channel names.
        Collections.addAll(_hiddenChannels, application.getCustomisation().config().getHiddenChannels());
        Collections.addAll(_hiddenChannels, application.getCustomisation().config().getSupplementaryChannels().getChannelsLinks());
        for (Channel _channel : aChannels) {
            if (!_hiddenChannels.contains(_channel.getTitle())) {
                // The suffix check is case-insensitive, so a title such as "Sport_ADS" is dropped
                // too.
                if (!_channel.getTitle().toLowerCase().endsWith("_ads")) {
                    _channels.add(_channel);
                }
            }
        }
        return _channels;
    }

    private void saveFirstTimeChannelsForSetting(Channels aChannels) {
        if (settingManager.isFirstTime()) {
            settingManager.setFirstTime(true);
            ArrayList<String> _channels = new ArrayList<String>();
            for (Channel _channel : aChannels) {
                _channels.add(_channel.getTitle());
            }
            settingManager.saveVisibleChannels(_channels);
        }
        // The visible list is reloaded in every case, so it follows whatever the settings now
        // hold.
        visibleChannels = settingManager.getVisibleChannels();
    }

    private void loadChannels(final ArrayList<Channels> aChannelsList) {
        // Fragments are kept per first-channel title, so each group gets one fragment that later
        // getView calls reuse.
        final Map<String, Fragment> _fragmentMap = new HashMap<String, Fragment>();
        ArrayAdapter<Channels> _channelAdapter = new ArrayAdapter<Channels>(context, 0, aChannelsList) {
            @Override
            public int getCount() {
                return aChannelsList.size();
            }

            @Override
            public Channels getItem(int aPosition) {
                return aChannelsList.get(aPosition);
            }

            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                if (!Strings.isEmpty(aChannelsList)) {
                    if (aConvertView == null) {
                        aConvertView = new LinearLayout(context);
                        // Adding one keeps the container id non-zero, which replace needs; a
                        // recycled row keeps the id it was given when it was created.
                        aConvertView.setId(aPosition + 1);
                    }
                    Channels _channels = aChannelsList.get(aPosition);
                    Channel _channel = _channels.get(0);
                    Fragment _itemFragment = _fragmentMap.get(_channel.getTitle());
                    if (_itemFragment == null) {
                        _itemFragment = new HomeChannelFragment(_channels) {
                            @Override
                            protected void loadAbstractItem(Channel aChannel, Item aItem) {
                                loadAbstractDetailedItem(aChannel, aItem);
                            }
                        };
                        _fragmentMap.put(_channel.getTitle(), _itemFragment);
                    }
                    // A fragment already added is not placed again, so scrolling back to a row
                    // does not repeat the transaction.
                    if (!_itemFragment.isAdded()) {
                        FragmentTransaction _fragmentTransaction = fragmentManager.beginTransaction();
                        _fragmentTransaction.replace(aConvertView.getId(), _itemFragment);
                        _fragmentTransaction.commit();
                    }
                }
                return aConvertView;
            }
        };
        // The loading indicator is hidden before the rows are attached.
        listView.showLoader(false);
        listView.setAdapter(_channelAdapter);
    }

}
