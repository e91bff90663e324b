/*
 * Describes supplementary channels as three parallel collections, names, links and classes, where
 * entry i of each belongs to the same channel.
 */
package com.oblevex.tablet;

import java.util.ArrayList;

public class KvSupplementaryChannels {
	private String[] channelsNames ;
	private String[] channelsLinks ;
	
	private ArrayList<Class<?>> supplementaryChannelClasses;

	/**
	 * Empty collections, giving zero channels without nulls.
	 */
	public KvSupplementaryChannels() {
		
		channelsNames = new String[0];
		channelsLinks = new String[0];
		supplementaryChannelClasses = new ArrayList<Class<?>>();
	}
	
	/**
	 * Keeps the caller's arrays and list themselves rather than copies, so later changes to them
	 * show through the getters, and indexed getters throw on an out-of-range index.
	 */
	public KvSupplementaryChannels(String[] channelsNames,
			String[] channelLinks ,
			ArrayList<Class<?>> supplementaryChannelClasses) {
		super();
		this.channelsNames = channelsNames;
		this.channelsLinks = channelLinks;
		this.supplementaryChannelClasses = supplementaryChannelClasses;
	}
	
	
	public String getChannelsLink(int index) {
		return channelsLinks[index];
	}

	public String[] getChannelsLinks() {
		return channelsLinks;
	}

	public String[] getChannelsNames() {
		return channelsNames;
	}

	public String getChannelsName(int index) {
		return channelsNames[index];
	}
	
	public ArrayList<Class<?>> getSupplementaryChannelClasses() {
		return supplementaryChannelClasses;
	}
	
	public Class<?> getSupplementaryChannelClass(int index) {
		return supplementaryChannelClasses.get(index);
	}
	
}
