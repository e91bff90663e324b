/*
 * Holds custom action-bar tabs as two parallel collections: the name at index i belongs with the
 * listener at index i.
 */
package com.oblevex.tablet;

import android.app.ActionBar;

import java.util.ArrayList;

public class KvCustomTabs {

	private String[] tabNames;
	private ArrayList<ActionBar.TabListener> tabListeners;

	/**
	 * Starts with zero tabs rather than null collections.
	 */
	public KvCustomTabs() {
		tabNames = new String[0];
		tabListeners = new ArrayList<ActionBar.TabListener>();
	}
	
	
	public KvCustomTabs(String[] tabNames,
			ArrayList<ActionBar.TabListener> tabListeners) {
		super();
		this.tabNames = tabNames;
		this.tabListeners = tabListeners;
	}
	
	/**
	 * Getters return the stored array and list themselves, and the indexed getters throw on an
	 * out-of-range index.
	 */
	public String[] getTabNames() {
		return tabNames;
	}
	public String getTabName(int index) {
		return tabNames[index];
	}
	public ArrayList<ActionBar.TabListener> getTabListeners() {
		return tabListeners;
	}
	public ActionBar.TabListener getTabListener(int index) {
		return tabListeners.get(index);
	}


}
