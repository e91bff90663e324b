package com.oblevex.presenter.domain;

import java.util.Date;

/**
 * The Class EditionReference.
 */
public class EditionReference {

    /** The product id. */
    private String productId;

    /** The edition's unique ID. */
    private long id;

    /** The name. */
    private String name;

    /** The issue date. */
    private Date issueDate;

    /**
     * Kept as a plain int, so an unset issue number reads as 0.
     */
    private int issueNumber;

    /** The page count. */
    private int pageCount;

    /**
     * Attached status to current edition.
     */
    private String commercialStatus;

    /** Getting xml data */
    private String editionXml;

    /** The pdf file info */
    private Pdf pdf;

    /** The thumbnails */
    private Thumbnails thumbnails = new Thumbnails();

    /**
     * Relative path, as documented on the getter.
     */
    private String editionPDFPath;

    /**
     * @return Edition PDF's relative path.
     */
    public String getEditionPDFPath() {
        return editionPDFPath;
    }

    /**
     * @param anEditionPDFPath
     *            Edition PDF's relative path.
     */
    public void setEditionPDFPath(final String anEditionPDFPath) {
        this.editionPDFPath = anEditionPDFPath;
    }

    /**
     * Gets the edition's unique ID.
     * 
     * @return the edition's unique ID
     */
    public long getId() {
        return id;
    }

    /**
     * Sets the edition's unique ID.
     * 
     * @param id
     *            the new edition's unique ID
     */
    public void setId(long id) {
        this.id = id;
    }

    /**
     * Gets the product id.
     * 
     * @return the product id
     */
    public String getProductId() {
        return productId;
    }

    /**
     * Sets the product id.
     * 
     * @param productId
     *            the new product id
     */
    public void setProductId(String productId) {
        this.productId = productId;
    }

    /**
     * Gets the name.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Sets the name.
     * 
     * @param name
     *            the new name
     */
    public void setName(String name) {
        this.name = name;
    }

    /**
     * Gets the issue date.
     * 
     * @return the issue date
     */
    public Date getIssueDate() {
        return issueDate;
    }

    /**
     * Sets the issue date.
     * 
     * @param issueDate
     *            the new issue date
     */
    public void setIssueDate(Date issueDate) {
        this.issueDate = issueDate;
    }

    public int getIssueNumber() {
        return issueNumber;
    }

    public void setIssueNumber(int aIssueNumber) {
        this.issueNumber = aIssueNumber;
    }

    /**
     * Gets the page count.
     * 
     * @return the page count
     */
    public int getPageCount() {
        return pageCount;
    }

    /**
     * Sets the page count.
     * 
     * @param pageCount
     *            the new page count
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
    }

    /**
     * Gets the commercial status.
     * 
     * @return the commercial status
     */
    public String getCommercialStatus() {
        return commercialStatus;
    }

    /**
     * @param commercialStatus
     *            the new commercial status
     */
    public void setCommercialStatus(String commercialStatus) {
        this.commercialStatus = commercialStatus;
    }

    /**
     * Gets the xml edition file.
     * 
     * @return the edition xml file
     */
    public String getEditionXml() {

        return editionXml;
    }

    /**
     * Sets the xml file.
     * 
     * @param editionXml
     *            the new xml file
     */
    public void setEditionXml(String editionXml) {

        this.editionXml = editionXml;
    }

    /**
     * Gets the pdf file info.
     * 
     * @return the pdf file info
     */
    public Pdf getPdf() {
        return pdf;
    }

    public void setPdf(Pdf aPdf) {
        this.pdf = aPdf;
    }

    /**
     * @return Preview Images
     */
    public Thumbnails getThumbnails() {
        return thumbnails;
    }

    /**
     * Replaces the list; a null argument makes later addThumbnail calls throw.
     */
    public void setThumbnails(Thumbnails aThumbnails) {
        this.thumbnails = aThumbnails;
    }

    /**
     * Adds to whichever list is current, including one passed to setThumbnails.
     */
    public void addThumbnail(Thumbnail aThumbnail) {
        this.thumbnails.add(aThumbnail);
    }

}
