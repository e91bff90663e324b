/*
 * Describes one available edition by its product id, last-modified date and issue date; only the
 * last-modified date has no getter.
 */
package com.oblevex.presenter.domain;

import java.util.Date;

/**
 * An available edition of the publication, identified by its product id.
 * 
 */
public class Product {

	private String productId;
	/**
	 * ProductsPullParser sets both dates to the current time when either attribute fails to parse.
	 */
	private Date lastModified;
	private Date issueDate;

	public String getProductId() {
		return productId;
	}

	public void setProductId(String aProductId) {
		this.productId = aProductId;
	}

	public void setLastModified(Date aLastModified) {
		this.lastModified = aLastModified;
	}

	public Date getIssueDate() {
		return issueDate;
	}

	public void setIssueDate(Date anIssueDate) {
		this.issueDate = anIssueDate;
	}
}
