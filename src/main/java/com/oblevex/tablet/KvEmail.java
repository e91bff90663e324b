/*
 * Carries the content of an item to share by email: title, author, body and link fixed at
 * construction, plus a sharing link, subject and message that stay null until their setters run.
 */
package com.oblevex.tablet;

public class KvEmail {

	private String title;
	private String author;
	private String body;
	private String link;
	private String sharingLink;
	private String subject;
	private String message;

	public KvEmail(String title, String author, String body, String link) {
		super();
		this.title = title;
		this.author = author;
		this.body = body;
		this.link = link;
	}

	public String getTitle() {
		return title;
	}

	public String getAuthor() {
		return author;
	}

	public String getBody() {
		return body;
	}

	public String getLink() {
		return link;
	}

	/**
	 * These three fields have no constructor argument, so setters are the only way to fill them.
	 */
	public void setSharingLink(String sharingLink) {
		this.sharingLink = sharingLink;
	}
	
	public void setSubject(String subject) {
		this.subject = subject;
	}
	
	public void setMessage(String message) {
		this.message = message;
	}
	
	public String getSharingLink() {
		return sharingLink;
	}
	
	public String getSubject() {
		return subject;
	}
	
	
	public String getMessage() {
		return message;
	}
	

}
