package com.oblevex.presenter.domain;

import com.oblevex.presenter.utils.Strings;

/**
 * Mime type of an item or resource, e.g. "text/plain" or "image/jpeg".
 * 
 */
public class MimeType {

	public static final MimeType TEXT_PLAIN = new MimeType("text/plain");
	public static final MimeType VIDEO = new MimeType("video/mp4");
	/**
	 * Binary content such as PDF reports; only its primary type "application" is compared.
	 */
	public static final MimeType BINARY = new MimeType("application/octet-stream");

	private String mimeType;

	/**
	 * Stores the value as given. parse trims and lowercases it, and the constants above are
	 * already lowercase.
	 */
	private MimeType(final String aMimeType) {
		this.mimeType = aMimeType;
	}

	/**
	 * Never returns null: a null or empty value gives a mime type whose primary type is "".
	 * 
	 * @param aMimeType e.g. "application/pdf", case is ignored
	 * @return the mime type
	 */
	public static MimeType parse(final String aMimeType) {
		return new MimeType(Strings.null2String(aMimeType).trim().toLowerCase());
	}

	/**
	 * @return the part before the "/", e.g. "application" for "application/pdf"
	 */
	public String getPrimaryType() {
		final int _slash = mimeType.indexOf('/');
		// Without a slash the whole value is the primary type, e.g. "text" stays "text" and ""
		// stays "".
		return _slash < 0 ? mimeType : mimeType.substring(0, _slash);
	}
}
