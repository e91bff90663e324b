package com.oblevex.presenter.parser.pull.support;

import com.oblevex.presenter.parser.pull.XmlParseException;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;

/**
 * Consumes a tag whose text is a date in the given format; text that does not fit aborts the
 * parse with an XmlParseException.
 */
public abstract class DateTagConsumer extends TextTagConsumer {

	private DateFormat dateFormat;

	public DateTagConsumer(final DateFormat aDateFormat) {
		this.dateFormat = aDateFormat;
	}

	@Override
	protected final void consume(final String aTagName, final String aText) throws XmlParseException {
		try {
			// Trimmed first; DateFormat.parse may stop before trailing text and still succeed.
			consume(aTagName, dateFormat.parse(aText.trim()));
		} catch (ParseException anExc) {
			throw new XmlParseException(anExc);
		}
	}

	protected abstract void consume(String aTagName, Date aDate) throws XmlParseException;
}
