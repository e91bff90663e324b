/*
 * A list of channels with filtering and lookup by title, plus an optional link to the list it is
 * nested in.
 */
package com.oblevex.presenter.domain;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

public class Channels extends ArrayList<Channel>{

    private Channels parent;


    /**
     * Matches titles exactly and case-sensitively, unlike getChannelByTitle. The result is a new
     * list with no parent set, and it holds the same Channel objects.
     */
    public Channels exclude(String ... aChannelTitles) {
        List<String> _exclusions = Arrays.asList(aChannelTitles);
        Channels _newChannels = new Channels();
        for (Channel _channel : this) {
            if (!_exclusions.contains(_channel.getTitle())) {
                _newChannels.add(_channel);
            }
        }
        return _newChannels;
    }

    /**
     * Case-insensitive; returns the first match, or null if none. Every channel's title must be
     * non-null.
     */
    public Channel getChannelByTitle(String aTitle) {
        Iterator<Channel> iterator = iterator();
        Channel channel;
        while (iterator.hasNext()) {
            channel = iterator.next();
            if(channel.getTitle().equalsIgnoreCase(aTitle)) {
                return channel;
            }
        }
        return null;
    }

    /**
     *  Parent list of this channel list.
     */
    public Channels getParent() {
        return  parent;
    }

    public void setParent(Channels aParent) {
        parent = aParent;
    }


}
