package com.oblevex.presenter.parser.pull;

/**
 * Thrown when a pulled document cannot be read or lacks a value the parser requires.
 */
public class XmlParseException extends Exception {

	private static final long serialVersionUID = 1L;

	/**
	 * For a missing required value; the Throwable form wraps pull and I/O errors.
	 */
	public XmlParseException(final String aMessage) {
		super(aMessage);
	}

	public XmlParseException(final Throwable aCause) {
		super(aCause);
	}
}
