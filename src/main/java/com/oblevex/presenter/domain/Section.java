package com.oblevex.presenter.domain;

/**
 * The section of an edition page, titled in one language.
 * 
 */
public class Section {

	/**
	 * Language and section text are set separately; either may stay null.
	 */
	private Language language;
	private String section;

	public void setLanguage(Language aLanguage) {
		this.language = aLanguage;
	}

	public void setSection(String aSection) {
		this.section = aSection;
	}
}
