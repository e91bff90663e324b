package com.oblevex.presenter.domain;

/**
 * The device profile (e.g. "ipad") that selects thumbnails and resources made for it.
 * 
 */
public class Profile {

	private String profile;

	public String getProfile() {
		return profile;
	}

	public void setProfile(String aProfile) {
		this.profile = aProfile;
	}

	/**
	 * Checks if the given profile name is this profile, ignoring case.
	 * 
	 * @param aProfile profile name, may be null
	 * @return false for null or another profile
	 */
	public boolean is(String aProfile) {
		// Null-safe on both sides: a null field gives false, and equalsIgnoreCase(null) is false.
		return profile != null && profile.equalsIgnoreCase(aProfile);
	}
}
