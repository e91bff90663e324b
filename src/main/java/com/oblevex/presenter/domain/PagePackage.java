/*
 * Holds one page of a downloaded edition package: its ids, title, page number and count, section,
 * PDF, thumbnails and articles. Every field is written by a setter; only the product id, PDF,
 * thumbnails and articles can be read back.
 */
package com.oblevex.presenter.domain;

/**
 * A page of a downloaded edition package.
 * 
 */
public class PagePackage {

	private long id;
	private String productId;
	private String title;
	/**
	 * A numeric id kept apart from pdf, whose Pdf object holds only a link.
	 */
	private long pdfId;
	/**
	 * The page number and page count are set independently; nothing here checks one against the
	 * other.
	 */
	private int pageNumber;
	private int pageCount;
	private Section section;
	private Pdf pdf;
	private Thumbnails thumbnails;
	private Articles articles;

	public void setId(long anId) {
		this.id = anId;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String aProductId) {
		this.productId = aProductId;
	}

	public void setTitle(String aTitle) {
		this.title = aTitle;
	}

	public void setPdfId(long aPdfId) {
		this.pdfId = aPdfId;
	}

	public void setPageNumber(int aPageNumber) {
		this.pageNumber = aPageNumber;
	}

	public void setPageCount(int aPageCount) {
		this.pageCount = aPageCount;
	}

	public void setSection(Section aSection) {
		this.section = aSection;
	}

	public Pdf getPdf() {
		return pdf;
	}

	public void setPdf(Pdf aPdf) {
		this.pdf = aPdf;
	}

	public Thumbnails getThumbnails() {
		return thumbnails;
	}

	public void setThumbnails(Thumbnails aThumbnails) {
		this.thumbnails = aThumbnails;
	}

	public Articles getArticles() {
		return articles;
	}

	public void setArticles(Articles anArticles) {
		this.articles = anArticles;
	}
}
