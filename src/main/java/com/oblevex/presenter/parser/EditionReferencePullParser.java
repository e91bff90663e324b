/*
 * Streams an edition element into one EditionReference. Each child tag is matched inside edition
 * and sets one field through a typed consumer: text, long, int or date. img tags each add a
 * Thumbnail, so they accumulate, while scalar tags overwrite, so the last occurrence wins. The
 * target object is created in the constructor and filled as a side effect of parseXml, which runs
 * the parser once.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Pdf;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;
import com.oblevex.presenter.parser.pull.support.DateTagConsumer;
import com.oblevex.presenter.parser.pull.support.IntegerTagConsumer;
import com.oblevex.presenter.parser.pull.support.LongTagConsumer;
import com.oblevex.presenter.parser.pull.support.TextTagConsumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class EditionReferencePullParser implements XmlParser<EditionReference> {

	private EditionReference editionReference;
	private PullParser parser;
	/**
	 * Compact pattern without separators, unlike the ISO-style one in DetailedItemPullParser;
	 * issueDate text must match it to parse.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);

	public EditionReferencePullParser(XmlPullParser aPullParser) {
		parser = new PullParser(aPullParser, createHandler());
		editionReference = new EditionReference();
	}

	public EditionReference parseXml() throws XmlParseException {
		parser.parse();
		return editionReference;
	}

	private Handler createHandler() {
		// then without opened and first is used because no object needs creating on entry; the
		// constructor already made editionReference.
		return whileNotEndOfDocument(
			whenTag("edition").then(
					whenTag("id").use(
						idConsumer()
					),
					whenTag("product-id").use(
						productIdConsumer()
					),
					whenTag("name").use(
						nameConsumer()
					),
					whenTag("issueDate").use(
						issueDateConsumer()
					),
					whenTag("issueNumber").use(
						issueNumberConsumer()
					),
					whenTag("page-count").use(
						pageCountConsumer()
					),
					whenTag("edition-pdf").use(
						editionPDFPathConsumer()
					),
					whenTag("commercial-status").use(
						commercialStatusConsumer()
					),
					whenTag("edition-xml").use(
						editionXmlConsumer()
					),
					whenTag("img").use(
						imageConsumer()
					),
					whenTag("pdf").use(
						pdfConsumer()
					)
			)
		);
	}

	/**
	 * id is parsed as a long, while issueNumber and page-count below are ints.
	 */
	private TagConsumer idConsumer() {
		return new LongTagConsumer() {
			protected void consume(String aTagName, long aValue) throws XmlParseException {
				editionReference.setId(aValue);
			}
		};
	}

	private TagConsumer productIdConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				editionReference.setProductId(aText);
			}
		};
	}

	private TagConsumer nameConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				editionReference.setName(aText);
			}
		};
	}

	private TagConsumer issueDateConsumer() {
		return new DateTagConsumer(dateFormat) {
			protected void consume(String aTagName, Date aDate) throws XmlParseException {
				editionReference.setIssueDate(aDate);
			}
		};
	}

	private TagConsumer issueNumberConsumer() {
		return new IntegerTagConsumer() {
			@Override
			protected void consume(String aTagName, int aValue) throws XmlParseException {
				editionReference.setIssueNumber(aValue);
			}
		};
	}

	private TagConsumer pageCountConsumer() {
		return new IntegerTagConsumer() {
			@Override
			protected void consume(String aTagName, int aValue) throws XmlParseException {
				editionReference.setPageCount(aValue);
			}
		};
	}

	private TagConsumer editionPDFPathConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				editionReference.setEditionPDFPath(aText);
			}
		};
	}

	private TagConsumer commercialStatusConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				editionReference.setCommercialStatus(aText);
			}
		};
	}

	private TagConsumer editionXmlConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				editionReference.setEditionXml(aText);
			}
		};
	}

	private TagConsumer imageConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				Thumbnail _thumbnail = new Thumbnail();
				// The thumbnail name comes from the first attribute by position, whatever it is
				// called.
				_thumbnail.setName(aParser.getAttributeValue(0));
				_thumbnail.setSource(PullParser.getTextContent(aParser));
				// Every img tag adds another thumbnail.
				editionReference.addThumbnail(_thumbnail);
			}
		};
	}

	private TagConsumer pdfConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				// Each pdf tag replaces the previous Pdf, so only the last one is kept.
				editionReference.setPdf(new Pdf(aText));
			}
		};
	}

}
