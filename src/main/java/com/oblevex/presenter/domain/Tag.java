/*
 * Wraps a single tag string; the no-argument constructor leaves it null.
 */
package com.oblevex.presenter.domain;

/**
 * Associates opaque tag with item.
 * 
 */
public class Tag {

	private String tag;

	public Tag() {
	}

	public Tag(final String aTag) {
		this.tag = aTag;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}
}
