package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

/**
 * An image of an item or edition: its profile or name (an {@link ImageType} code) and its
 * relative source path.
 * 
 */
public class Thumbnail {

	private String profile;
	private String name;
	private String source;

	public Thumbnail() {
	}

	/**
	 * Leaves name null; a thumbnail known by name needs setName as well.
	 */
	public Thumbnail(final String aProfile, final String aSource) {
		this.profile = aProfile;
		this.source = aSource;
	}

	public String getProfile() {
		return profile;
	}

	public void setProfile(String aProfile) {
		this.profile = aProfile;
	}

	public String getName() {
		return name;
	}

	public void setName(String aName) {
		this.name = aName;
	}

	public String getSource() {
		return source;
	}

	public void setSource(String aSource) {
		this.source = aSource;
	}

	/**
	 * False for a null source and for an empty one.
	 */
	public boolean hasSource() {
		return !Strings.isEmpty(this.source);
	}
}
