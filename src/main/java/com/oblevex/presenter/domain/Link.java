package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

/**
 * A Link within the body of an item
 * 
 */
public class Link {
	private String label;
	
	private String hyperlink;

	/* Constructor */
	public Link(final String aHyperlink) {
		// With one argument the label is the hyperlink itself.
		this(aHyperlink, aHyperlink);	
	}
	
	public Link(final String aLabel, final String aHyperlink) {
		this.label = aLabel;
		this.hyperlink = aHyperlink;
	}
	
	/* Gets the Label */
	public String getLabel() {

	    	return label;
	}
	
	/* Sets the Label */
	public void setLabel(String aLabel) {
	    
	    	this.label = aLabel;
	}
	    
	/* Gets the Hyperlink */
	public String getHyperlink() {

		return hyperlink;
    }
	
	/* Sets the Hyperlink */
	public void setHyperlink(String aHyperlink) {
	    
		this.hyperlink = aHyperlink;
	}
	
	/* Checks if this object has a link */
	public boolean hasLink() {
	    	
	    	// True only for a non-empty hyperlink; the label is ignored.
	    	return !Strings.isEmpty(this.hyperlink);
	}	

}
