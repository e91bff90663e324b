/*
 * Builds an Advertisements list by streaming XML through a PullParser whose handler tree is built
 * once in the constructor. Each opened config-group appends a fresh Advertisement and makes it the
 * current one. Each property tag inside that group then sets one field of the current
 * advertisement, chosen by its name attribute. parseXml runs the pull parser once and returns the
 * list that these callbacks filled.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.Advertisements;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;

import org.xmlpull.v1.XmlPullParser;

public class AdvertisementsPullParser implements XmlParser<Advertisements> {

	private PullParser parser;
	private Advertisements advertisements;
	/**
	 * Current target for property values, reassigned by createAdvertisement, so properties always
	 * land on the most recently opened group.
	 */
	private Advertisement advertisement;

	public AdvertisementsPullParser(XmlPullParser aPullParser) {
		// createHandler runs before advertisements is assigned, which works because the callbacks
		// read the fields only when invoked during parse.
		parser = new PullParser(aPullParser, createHandler());
		advertisements = new Advertisements();
	}

	public Advertisements parseXml() throws XmlParseException {
		parser.parse();
		return advertisements;
	}

	private Handler createHandler() {
		return whileNotEndOfDocument(
			whenTag("config-group").opened(
				first(createAdvertisement()),
				then(
					whenTag("property").use(
						propertyConsumer()
					)
				)
			)
		);
	}

	private TagOpened createAdvertisement() {
		return new TagOpened() {
			public void invoke() {
				advertisements.add(advertisement = new Advertisement());
			}
		};
	}

	private TagConsumer propertyConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				String _attribute = aParser.getAttributeValue(null, "name");
				String _content = PullParser.getTextContent(aParser);

				// Names match case-insensitively and unknown names are ignored; height, frequency
				// and width go through Integer.parseInt, so text "250" becomes 250 while
				// non-numeric text raises NumberFormatException out of consume.
				if ("html-tag".equalsIgnoreCase(_attribute)) {
					advertisement.setHtmlTag(_content);
				} else if ("Mobile-Tag".equalsIgnoreCase(_attribute)) {
					advertisement.setMobileTag(_content);
				} else if ("height".equalsIgnoreCase(_attribute)) {
					advertisement.setHeight(Integer.parseInt(_content));
				} else if ("location".equalsIgnoreCase(_attribute)) {
					advertisement.setLocation(_content);
				} else if ("Default-Location".equalsIgnoreCase(_attribute)) {
					advertisement.setDefaultLocation(_content);
				} else if ("frequency".equalsIgnoreCase(_attribute)) {
					advertisement.setFrequency(Integer.parseInt(_content));
				} else if ("width".equalsIgnoreCase(_attribute)) {
					advertisement.setWidth(Integer.parseInt(_content));
				}
			}
		};
	}

}
