/*
 * Models a feed channel: id, title, link, description, date, per-language titles, typed constants
 * and an optional nested Channels list. A title containing a dot names a sub-channel, and the part
 * before the first dot is its root. Equality and hashing use only the link and the title, so two
 * channels with the same link and title are interchangeable in sets and maps, whatever their id or
 * date.
 */
package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Channel {

    private long id;
    private String title;
    private String link;
    private String description;
    private Date date;

    /**
     * Keys are language codes as returned by Language.getCode.
     */
    private Map<String, String> localizedTitle = new HashMap<String, String>();
    private List<ChannelConstant> channelConstants = new ArrayList<ChannelConstant>();
    private Channels subChannels;


    public Channel() {
    }

    /**
     * Copies only the id, title, link, description and date; the copy starts with no localized
     * titles, no constants and no sub-channels.
     */
    public Channel(Channel aChannel) {
        super();
        this.id = aChannel.getId();
        this.title = aChannel.getTitle();
        this.link = aChannel.getLink();
        this.description = aChannel.getDescription();
        this.date = aChannel.getDate();
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Falls back to the plain title when the language has no label or its label is empty; for
     * example, a missing "fr" entry gives getTitle().
     */
    public String getLocalizedTitle(Language aLanguage) {
        String _name = getLocalizedLabel(aLanguage);
        if(Strings.isEmpty(_name)) {
            _name = getTitle();
        }
        return _name;
    }

    public void addLabel(String aLanguageCode, String aLabel) {
        localizedTitle.put(aLanguageCode, aLabel);
    }

    /**
     * Returns "" rather than null for a missing code, so the caller needs only one emptiness test.
     */
    private String getLocalizedLabel(Language aLanguage) {
        if (localizedTitle.containsKey(aLanguage.getCode())) {
            return localizedTitle.get(aLanguage.getCode());
        } else {
            return "";
        }
    }

    public void addChannelConstant(String aDomain, String aLabel) {
        channelConstants.add(new ChannelConstant(aDomain, aLabel));
    }


    public String getDescription() {
        return description;
    }

    /**
     * Reads the same date field as getDate, so setPublicationDate changes what both return.
     */
    public Date getPublicationDate() {
        return date;
    }

    public String getLink() {
        return link;
    }

    public Date getDate() {
        return date;
    }

    public void setId(long aId) {
        this.id = aId;
    }

    public void setTitle(String aTitle) {
        this.title = aTitle;
    }

    public void setDescription(String aDescription) {
        this.description = aDescription;
    }


    public void setPublicationDate(Date aDate) {
        this.date = aDate;
    }

    public void setLink(String aLink) {
        this.link = aLink;
    }

    /**
     * Stores the given map itself, so the caller's later changes to it show up here, and addLabel
     * writes into it.
     */
    public void setLocalizedTitle(Map<String, String> aLocalizedLabels) {
        this.localizedTitle = aLocalizedLabels;
    }


    /**
     * Requires a non-null title. "Sports.Football" splits into two parts, so this returns true;
     * "Sports" and "Sports." each give one part, because split drops trailing empty strings, so
     * these return false.
     */
    public boolean isSubChannel() {
        String[] _root = getTitle().split("\\.");
        return _root.length > 1;
    }

    /**
     * "Sports.Football" gives "Sports"; a title without dots is its own root.
     */
    public String getRootChannel() {
        return getTitle().split("\\.")[0];
    }

    public Channels getSubChannels() {
        return subChannels;
    }

    public void setSubChannels(Channels aSubChannels) {
        subChannels = aSubChannels;
    }

    public boolean hasSubChannels() {
        return subChannels != null && !subChannels.isEmpty();
    }

    public List<ChannelConstant> getChannelConstants() {
        return channelConstants;
    }



    /**
     * Built from the link and the title to stay consistent with equals. Changing either one while
     * the channel is in a hash set, or is a map key, leaves it in the wrong bucket.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((link == null) ? 0 : link.hashCode());
        result = prime * result + ((title == null) ? 0 : title.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        Channel other = (Channel) obj;
        if (link == null) {
            if (other.link != null)
                return false;
        } else if (!link.equals(other.link))
            return false;
        if (title == null) {
            if (other.title != null)
                return false;
        } else if (!title.equals(other.title))
            return false;
        return true;
    }



    /**
     * An inner (non-static) class, so each constant is tied to an enclosing Channel instance.
     */
    public class ChannelConstant {
        String type;
        String label;
        String value;

        /**
         * aDomain must contain "#", or reading index 1 throws ArrayIndexOutOfBoundsException.
         * "section#42" gives type "section" and value "42"; "a#b#c" gives type "a" and value "b"
         * and drops "c".
         */
        public ChannelConstant(String aDomain, String aLabel) {
            type = aDomain.split("#")[0];
            value = aDomain.split("#")[1];
            label = aLabel;
        }

        public String getType() {
            return type;
        }

        public String getLabel() {
            return label;
        }

        public String getValue() {
            return value;
        }
    }
}
