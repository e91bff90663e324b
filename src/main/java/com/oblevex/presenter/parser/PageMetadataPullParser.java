/*
 * Collects the "resource" elements inside "metadata" from a pull-parsed page metadata document.
 * Only resources whose profile attribute the caller's Profile accepts are turned into Resource
 * objects, and each is added to a single PageMetadata that parseXml returns after the handler has
 * run over the whole document.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.MimeType;
import com.oblevex.presenter.domain.PageMetadata;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;

import org.xmlpull.v1.XmlPullParser;

public class PageMetadataPullParser implements XmlParser<PageMetadata> {

	private PullParser				parser;
	private PageMetadata			pageMetadata;
	private Profile					profile;

	public PageMetadataPullParser(final XmlPullParser aPullParser, final Profile aProfile) {
		parser = new PullParser(aPullParser, createHandler());
		profile = aProfile;
		pageMetadata = new PageMetadata();
	}

	@Override
	public PageMetadata parseXml() throws XmlParseException {
		parser.parse();
		return pageMetadata;
	}

	private Handler createHandler() {
		return whileNotEndOfDocument(whenTag("metadata").opened(
				then(whenTag("resource").use(binaryConsumer()))
		)
		);
	}

	private TagConsumer binaryConsumer() {
		return new TagConsumer() {
			@Override
			public void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
				// Non-matching resources are skipped before their text is read. A match takes its
				// profile name from the caller's Profile rather than from the attribute; its mime
				// type and description come from attributes and its source from the element's
				// text.
				if (profile.is(aParser.getAttributeValue(null, "profile"))) {
					Resource _binary = new Resource();
					_binary.setProfile(profile.getProfile());
					_binary.setMimeType(MimeType.parse(aParser.getAttributeValue(null, "mimetype")));
					_binary.setDescription(aParser.getAttributeValue(null, "desc"));
					_binary.setSource(getTextContent(aParser));
					pageMetadata.addResource(_binary);
				}
			}
		};
	}

}
