package com.oblevex.presenter.parser.pull.support;

import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;
import com.oblevex.presenter.utils.Strings;

import org.xmlpull.v1.XmlPullParser;

/**
 * Consumes the text of a tag; an empty or blank text goes to whenEmpty instead.
 */
public abstract class TextTagConsumer implements PullParser.TagConsumer {

	public final void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
		// Leaves the parser on the end tag, so use() has nothing left to skip; an element with
		// child elements throws.
		final String _text = PullParser.getTextContent(aParser);
		if (Strings.isEmpty(_text)) {
			whenEmpty(aTagName);
		} else {
			consume(aTagName, _text);
		}
	}

	protected abstract void consume(String aTagName, String aText) throws XmlParseException;

	/**
	 * Does nothing by default, so an empty tag leaves the value unset.
	 */
	protected void whenEmpty(final String aTagName) throws XmlParseException {
	}
}
