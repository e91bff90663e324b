package com.oblevex.presenter.parser;

/**
 * Reads one XML document into a domain object. DOM parsers throw ParseException, pull parsers
 * XmlParseException.
 * 
 * @param <T> the domain type read
 */
public interface XmlParser<T> {

	/**
	 * Declared with Exception so both parser families fit, which means callers catch broadly.
	 */
	T parseXml() throws Exception;
}
