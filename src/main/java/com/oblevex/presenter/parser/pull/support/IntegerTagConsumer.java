package com.oblevex.presenter.parser.pull.support;

import com.oblevex.presenter.parser.pull.XmlParseException;

/**
 * Consumes a tag whose text is an int; non-numeric text throws NumberFormatException.
 */
public abstract class IntegerTagConsumer extends TextTagConsumer {

	@Override
	protected final void consume(final String aTagName, final String aText) throws XmlParseException {
		// Trimmed, so " 42 " gives 42; "4.2" or values past 2147483647 throw NumberFormatException
		// unwrapped.
		consume(aTagName, Integer.parseInt(aText.trim()));
	}

	protected abstract void consume(String aTagName, int aValue) throws XmlParseException;
}
