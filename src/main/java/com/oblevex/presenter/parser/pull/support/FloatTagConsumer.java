/*
 * Converts a tag's text to a float and hands it to the subclass's float overload of consume.
 */
package com.oblevex.presenter.parser.pull.support;

import com.oblevex.presenter.parser.pull.XmlParseException;

public abstract class
FloatTagConsumer
extends TextTagConsumer
{
	@Override
	protected final void
	consume(String aTagName,
			String aText)
	throws XmlParseException
	{
		// Text that is malformed or empty makes Float.parseFloat throw an unchecked
		// NumberFormatException, not an XmlParseException.
		consume(aTagName,
				Float.parseFloat(aText));
	}

    protected abstract void
    consume(String aTagName,
    		float    aValue)
    throws XmlParseException;
}
