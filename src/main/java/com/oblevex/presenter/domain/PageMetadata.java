/*
 * Keeps a page's resources in insertion order and finds one by an exact match on its description.
 */
package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

/**
 * Entity representing relation between page metadata and its resources.
 * 
 */
public class PageMetadata {

	private Resources resources = new Resources();

	public Resources getResources() {
		return resources;
	}

	public void addResource(final Resource aResource) {
		this.resources.add(aResource);
	}

	/**
	 * Returns the first resource whose description equals aDescription, or null if none matches;
	 * aDescription must not be null.
	 */
	public final Resource getResource(final String aDescription) {

		for (final Resource _resource : getResources()) {
			if (aDescription.equals(_resource.getDescription())) {
				return _resource;
			}
		}

		return null;
	}

	public boolean hasResources() {
		return !Strings.isEmpty(this.resources);
	}
}
