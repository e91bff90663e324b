/*
 * Holds both profile variants and forwards one of them to the base Profile, chosen by screen
 * density.
 */
package com.oblevex.tablet;

import android.content.Context;

import com.oblevex.presenter.domain.Profile;
import com.oblevex.ui.utils.AndroidUtil;

public class KvProfile extends Profile {
	
	private String profile;
	private String xxhprofile;
	
	public void setProfile(Context context) {
		if (AndroidUtil.isXXHDPI(context)) {
			super.setProfile(xxhprofile);
		} else {
			super.setProfile(profile);
		}
	}
	
	
	public void setXXHProfile(String xxhprofile) {
		this.xxhprofile = xxhprofile;
	}

	/**
	 * Stores locally without calling super, so the base profile changes only through
	 * setProfile(Context).
	 */
	@Override
	public void setProfile(String profile) {
		this.profile = profile;
	}
}
