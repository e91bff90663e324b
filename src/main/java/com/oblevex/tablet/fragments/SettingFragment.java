/*
 * Shows the settings screen: it sets a transformed "settings" title and loads a
 * SettingPreferenceFragment into the settings holder.
 */
package com.oblevex.tablet.fragments;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;

/**
 * Gets allSettings layout holding the preference fragment and loads it
 */

public class SettingFragment extends ConnectivityFragment {

	public SettingFragment() {
		super(R.layout.settings_layout);
	}

	@Override
	protected void onCreate() {
		TextViewUtil.getTextView(getActivity(), getView(), R.id.title)
				.setTransformText(R.string.settings);

		// The fragment is added under the tag "setting" inside the setting_holder container.
		getFragmentsManager().<SettingPreferenceFragment> loadFragment(
				getActivity(), R.id.setting_holder,
				SettingPreferenceFragment.class, "setting");
	}

	@Override
	protected void onConnection() {
	}

	@Override
	protected void onNotConnected() {
	}

	@Override
	protected void onLandscape() {
	}

	@Override
	protected void onPortrait() {
	}
}
