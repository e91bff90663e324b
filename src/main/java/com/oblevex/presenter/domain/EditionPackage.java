package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * The content of an edition: its pages. Stored locally under its id, which is the id of its EditionReference.
 * 
 */
public class EditionPackage {

	/**
	 * 0 until set, as long fields default to 0.
	 */
	private long id;
	private String productId;
	/**
	 * No empty list is created, so getPages returns null until setPages is called.
	 */
	private ArrayList<PagePackage> pages;

	public long getId() {
		return id;
	}

	public void setId(long anId) {
		this.id = anId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String aProductId) {
		this.productId = aProductId;
	}

	public ArrayList<PagePackage> getPages() {
		return pages;
	}

	public void setPages(ArrayList<PagePackage> aPages) {
		this.pages = aPages;
	}
}
