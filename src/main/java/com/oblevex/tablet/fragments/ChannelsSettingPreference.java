/*
 * Lets the user reorder channels by drag and drop and switch each channel's visibility and offline
 * caching. The layout is inflated once and returned for every bind. Each bind reloads the saved
 * visible, cached and ordered lists from the SettingManager, sorts the shared model's channels by
 * the saved order, filters out hidden ones, and fills the drag-drop list. Row toggles and drops
 * write back to the SettingManager and mark the channel fragment for reload. Cache changes also go
 * to the remote Adapter and are rolled back locally if that call fails.
 */
package com.oblevex.tablet.fragments;

import android.content.Context;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.google.analytics.tracking.android.EasyTracker;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotDeleted;
import com.oblevex.presenter.rpc.GotSaved;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.SettingManager;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.components.dragdroplist.DragDropAdapter;
import com.oblevex.ui.components.dragdroplist.DragDropList;
import com.oblevex.ui.utils.AndroidUtil;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;
import java.util.Collections;

public class ChannelsSettingPreference extends Preference {
    /**
     * Titles of channels the user shows; the visibility toggles are checked against this list, and
     * it is saved whole on each change.
     */
    private ArrayList<String> visibleChannels = new ArrayList<String>();
    /**
     * Cache keys in the getCachedLink format, not bare titles, so lookups must build the key the
     * same way.
     */
    private ArrayList<String> cachedChannels = new ArrayList<String>();
    private ArrayList<String> orderedChannels = new ArrayList<String>();
    /**
     * Holds the reordered and filtered list once channels are loaded, and getOrderedChannels reads
     * it when an order is saved.
     */
    private Channels channels = new Channels();
    private Adapter adapter;
    private View view;
    private MessageHandler messageHandler;
    private SettingManager settingsManager;
    private AbstractApplication application;

    public ChannelsSettingPreference(Context aContext) {
        super(aContext);
        initView(aContext);
    }

    public ChannelsSettingPreference(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        initView(aContext);
    }

    public ChannelsSettingPreference(Context aContext, AttributeSet attrs, int defStyle) {
        super(aContext, attrs, defStyle);
        initView(aContext);
    }

    private void initView(Context aContext) {
        // Inflated with no parent and kept, so every onCreateView returns this same view and
        // onBindView fills it.
        view = LayoutInflater.from(aContext).inflate(R.layout.channels_setting_layout, null);
        application = (AbstractApplication) aContext.getApplicationContext();
        this.adapter = application.getAdapter();
        messageHandler = application.getMessageHandler();
        settingsManager = application.getSettingManager();
    }

    @Override
    protected void onBindView(View aView) {
        super.onBindView(aView);
        TextViewUtil.getTextView(getContext(), view, R.id.channel_name).setText(R.string.channels);
        TextViewUtil.getTextView(getContext(), view, R.id.visible).setText(R.string.visibility);
        TextViewUtil.getTextView(getContext(), view, R.id.offline).setText(R.string.off_line_browsing);
        // The lists are re-read on every bind, which drops any unsaved in-memory edits and picks
        // up changes made elsewhere.
        visibleChannels = settingsManager.getVisibleChannels();
        cachedChannels = settingsManager.getCachedChannels();
        orderedChannels = settingsManager.getOrderedChannels();
        if (application.getShareDataModel().hasChannels()) {
            // Ordering runs before filtering, so the saved order only ever lists channels that
            // survive the filter. The filtered list is also stored in the field for later saves.
            channels = reorderChannels(application.getShareDataModel().getChannels());
            loadChannels(channels = removeHiddenChannel(channels));
        }
    }

    /**
     * Drops channels whose title is in the configured hidden list or among the supplementary
     * channel links, and any title ending in "_ads" in any letter case, for example "Sports_ADS".
     * Order is kept.
     */
    private Channels removeHiddenChannel(Channels aChannels) {
        Channels _channels = new Channels();
        ArrayList<String> _hiddenChannels = new ArrayList<String>();
        Collections.addAll(_hiddenChannels, application.getCustomisation().config().getHiddenChannels());
        Collections.addAll(_hiddenChannels, application.getCustomisation().config().getSupplementaryChannels().getChannelsLinks());
        for (Channel _channel : aChannels)
            if (!_hiddenChannels.contains(_channel.getTitle()) && !_channel.getTitle().toLowerCase().endsWith("_ads"))
                _channels.add(_channel);
        return _channels;
    }

    /**
     * Puts channels named in the saved order first, in that order, then the rest in their original
     * order. For example, saved [B, A] and channels [A, B, C] give B, A, C. Saved names with no
     * matching channel are skipped. If Strings.isEmpty reports the saved order empty, the input is
     * returned unchanged.
     */
    private Channels reorderChannels(Channels aChannels) {
        if (!Strings.isEmpty(orderedChannels)) {
            Channels _newChannels = new Channels();
            _newChannels.addAll(aChannels);
            Channels _channels = new Channels();
            for (String _name : orderedChannels)
                for (Channel _channel : aChannels)
                    if (_name.equals(_channel.getTitle())) {
                        _channels.add(_channel);
                        // Removing the matched channel from the copy leaves only the unmatched
                        // channels, which are appended after the loop.
                        _newChannels.remove(_channel);
                        break;
                    }
            for (Channel _channel : _newChannels)
                _channels.add(_channel);
            aChannels = _channels;
        }
        return aChannels;
    }

    /**
     * Reads the channels field, the list the drag-and-drop adapter reorders (hidden ones, which the
     * home drops before ordering, are not in it).
     */
    private ArrayList<String> getOrderedChannels() {
        ArrayList<String> _list = new ArrayList<String>();
        for (Channel _channel : channels)
            _list.add(_channel.getTitle());
        return _list;
    }

    private void loadChannels(final Channels aList) {
        // Rows are recycled through a ViewHolder kept in the view's tag, so each bind must reset
        // both toggles and their listeners for the current position.
        DragDropAdapter<Channel> _adapter = new DragDropAdapter<Channel>(aList) {
            @Override
            public View getView(int aPosition, View aConvertView, ViewGroup aParent) {
                ViewHolder _holder;
                if (aConvertView == null) {
                    aConvertView = LayoutInflater.from(aParent.getContext()).inflate(R.layout.channel_setting_layout, null);
                    _holder = new ViewHolder();
                    _holder.titleView = TextViewUtil.getTextView(getContext(), aConvertView, R.id.channel_setting_name);
                    _holder.titleView.setTextDirection(application.isRTL());
                    _holder.visibleSwitch = (ToggleButton) aConvertView.findViewById(R.id.channel_visible);
                    _holder.cacheSwitch = (ToggleButton) aConvertView.findViewById(R.id.channel_caching);
                    aConvertView.setTag(_holder);
                } else _holder = (ViewHolder) aConvertView.getTag();
                Channel _channel = aList.get(aPosition);
                String _title = _channel.getTitle();
                _holder.titleView.setText(_channel.getLocalizedTitle(application.getLanguage()));
                // The new listener is attached before setChecked. If a recycled row changes state,
                // that listener sees the stored state already matches and saves nothing.
                _holder.visibleSwitch.setOnCheckedChangeListener(addVisibleChangeListener(_title));
                _holder.visibleSwitch.setChecked(visibleChannels.contains(_title));
                // The caching listener is not a no-op offline (it turns the toggle off with a
                // message), so the stored state is set with no listener and this row's is set after.
                _holder.cacheSwitch.setOnCheckedChangeListener(null);
                _holder.cacheSwitch.setChecked(cachedChannels.contains(getCachedLink(_channel)));
                _holder.cacheSwitch.setOnCheckedChangeListener(addCacheChangeListener(_channel, getCachedLink(_channel)));
                return aConvertView;
            }

            @Override
            public void onDrop(int from, int to) {
                super.onDrop(from, to);
                // Saves the order of the channels field, which the drop has updated through the
                // shared adapter data.
                settingsManager.saveOrderedChannels(getOrderedChannels());
                reloadChannelFragment();
            }
        };
        DragDropList _listView = (DragDropList) view.findViewById(R.id.channel_list_holder);
        _listView.setAdapter(_adapter);
        // The list is sized to hold all its rows, so it shows them all inside the preference
        // screen rather than scrolling on its own.
        Utility.setListViewHeightBasedOnChildren(_listView);
    }

    // Cache key format: title;;link;;localized title
    private String getCachedLink(Channel aChannel) {
        return aChannel.getTitle() + ";;" + aChannel.getLink() + ";;" + aChannel.getLocalizedTitle(application.getLanguage());
    }

    /**
     * Each toggle updates the visible list only when membership really changes, then saves the
     * whole list and triggers a reload. Repeated events for the same state are ignored.
     */
    private CompoundButton.OnCheckedChangeListener addVisibleChangeListener(final String aTitle) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    if (!visibleChannels.contains(aTitle)) {
                        trackEvent("Application Channel", aTitle, "Show Channel");
                        visibleChannels.add(aTitle);
                        settingsManager.saveVisibleChannels(visibleChannels);
                        reloadChannelFragment();
                    }
                } else if (visibleChannels.contains(aTitle)) {
                    trackEvent("Application Channel", aTitle, "Hide Channel");
                    visibleChannels.remove(aTitle);
                    settingsManager.saveVisibleChannels(visibleChannels);
                    reloadChannelFragment();
                }
            }
        };
    }

    /**
     * Clears the edition cache and flags the fragments as reloadable, so the channel screen is
     * rebuilt with the new settings.
     */
    private void reloadChannelFragment() {
        application.getCacheManager().getEditionCacheManager().clear();
        application.getFragmentsManager().setFragmentReloadable(true);
    }

    /**
     * With no network, the toggle is forced back off and a no-internet message is shown. When
     * online, changes are recorded only if clear-account is enabled in the config and the user is
     * logged in; otherwise the toggle moves but nothing is saved.
     */
    private CompoundButton.OnCheckedChangeListener addCacheChangeListener(final Channel aChannel, final String aLink) {
        return new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (AndroidUtil.isNetworkAvailable(getContext())) {
                    if (application.getCustomisation().config().isClearAccountEnabled())
                        if (settingsManager.isLoggedIn()) {
                            if (isChecked) {
                                // Turning on records the key locally first and then saves
                                // remotely; a failed remote save takes the local entry out again.
                                if (!cachedChannels.contains(aLink)) {
                                    cachedChannels.add(aLink);
                                    settingsManager.saveCachedChannels(cachedChannels);
                                    saveCachedChannel(aChannel, aLink);
                                }
                            } else if (cachedChannels.contains(aLink))
                                adapter.deleteChannel(aChannel, new GotDeleted() {
                                    @Override
                                    public void isDeleted(boolean aIsDeleted) {
                                        if (aIsDeleted) {
                                            trackEvent("Application Channel", aChannel.getTitle(), "set offline Channel");
                                            cachedChannels.remove(aLink);
                                            settingsManager.saveCachedChannels(cachedChannels);
                                        }
                                    }
                                }, messageHandler);
                        }
                } else {
                    application.getMessageHandler().sendMessage(R.string.noInternet);
                    buttonView.setChecked(false);
                }
            }
        };
    }

    /**
     * Sends a new Channel that carries only the link part of the key. On failure, the key added by
     * the caller is removed and the list saved again.
     */
    private void saveCachedChannel(final Channel aChannel, final String aLink) {
        Channel _channel = new Channel();
        _channel.setLink(aLink.split(";;")[1]);
        adapter.saveChannel(_channel, true, new GotSaved() {
            @Override
            public void onSave() {
                trackEvent("Application Channel", aChannel.getTitle(), "set online Channel");
            }

            @Override
            public void onFail() {
                cachedChannels.remove(aLink);
                settingsManager.saveCachedChannels(cachedChannels);
            }
        }, messageHandler);
    }

    private void trackEvent(String aCategory, String aLabel, String aAction) {
        EasyTracker.getTracker().sendEvent(aCategory, aAction, "", 10L);
    }

    @Override
    protected View onCreateView(ViewGroup aParent) {
        return view;
    }

    @Override
    public View getView(View convertView, ViewGroup parent) {
        return super.getView(convertView, parent);
    }

    static class ViewHolder {
        KvTextView titleView;
        ToggleButton visibleSwitch;
        ToggleButton cacheSwitch;
    }

    public static class Utility {
        /**
         * Sets the height to the row count times 65, plus one divider between each pair of rows.
         * For 4 rows and a divider height of 2, that is 4*65 + 2*3 = 266. The height is left
         * unchanged when there is no adapter.
         */
        public static void setListViewHeightBasedOnChildren(ListView listView) {
            ListAdapter listAdapter = listView.getAdapter();
            if (listAdapter != null) {
                int _totalHeight = listAdapter.getCount() * 65;
                ViewGroup.LayoutParams params = listView.getLayoutParams();
                params.height = _totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
                listView.setLayoutParams(params);
                listView.requestLayout();
            }
        }
    }
}
