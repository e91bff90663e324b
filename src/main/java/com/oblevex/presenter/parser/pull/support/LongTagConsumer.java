package com.oblevex.presenter.parser.pull.support;

import com.oblevex.presenter.parser.pull.XmlParseException;

/**
 * Consumes a tag whose text is a long; non-numeric text throws NumberFormatException.
 */
public abstract class LongTagConsumer extends TextTagConsumer {

	@Override
	protected final void consume(final String aTagName, final String aText) throws XmlParseException {
		// Trimmed, so " 7 " gives 7; decimals or overflow throw NumberFormatException, not
		// XmlParseException.
		consume(aTagName, Long.parseLong(aText.trim()));
	}

	protected abstract void consume(String aTagName, long aValue) throws XmlParseException;
}
