package com.oblevex.tablet.fragments;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.oblevex.ui.utils.AndroidUtil;

/**
 * Base fragment that reacts to orientation changes.
 * 
 * Subclasses define their landscape and portrait presentation by
 * implementing {@code onLandscape} and {@code onPortrait}.
 */
public abstract class OrientationFragment extends GoogleAnalyticsFragment {

	/**
	 * Create a new instance of the fragment, identified by resource id.
	 * 
	 * @param aId
	 *            Resource id.
	 */
	public OrientationFragment(int aId) {
		super(aId);
	}

	@Override
	public View onCreateView(LayoutInflater aInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		return super.onCreateView(aInflater, aContainer, aSavedInstanceState);
	}

	@Override
	public void onConfigurationChanged(Configuration aConfiguration) {
		super.onConfigurationChanged(aConfiguration);
		// The locale is reapplied on every configuration change, since a rotation can revert
		// resources to the system language.
		AndroidUtil.localize(getLanguage().getCode(), getActivity());
		// Anything other than landscape, including undefined orientation, is treated as portrait.
		if (aConfiguration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			trackEvent("Application Orientation", "Landscape Rotate");
			onLandscape();
		} else {
			trackEvent("Application Orientation", "Portrait Rotate");
			onPortrait();
		}
	}

	/**
	 * @return True if app is in Landscape mode , False otherwise
	 */
	public boolean isLandscape() {
		return getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
	}

	/**
	 * Called when the device is rotated to landscape.
	 */
	protected abstract void onLandscape();

	/**
	 * Called when the device is rotated to portrait.
	 */
	protected abstract void onPortrait();
}
