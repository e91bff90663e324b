/*
 * Streams an item feed into an Items collection through a PullParser handler tree. Each "item"
 * element starts a fresh Item, its child tags are routed to consumers that set or accumulate
 * values on it, and the item is appended when the element closes. Container tags (classifications,
 * body, properties) route their repeated children to dedicated consumers. All consumers share the
 * current item, the result collection, the caller's Profile and one date format, so they only run
 * inside parseXml, after the constructor has set those fields.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Item.CommercialStatus;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.MimeType;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;
import com.oblevex.presenter.parser.pull.support.DateTagConsumer;
import com.oblevex.presenter.parser.pull.support.LongTagConsumer;
import com.oblevex.presenter.parser.pull.support.TextTagConsumer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

public class ItemsPullParser implements XmlParser<Items> {

	private PullParser			parser;
	/**
	 * Holds the item being filled. It is replaced on every opening "item" tag and appended on the
	 * matching close.
	 */
	private Item				current;
	private Items				items;
	private Profile				profile;
	/**
	 * Shared by the pubDate and lastmodified consumers. The pattern expects a four-digit year,
	 * month and day separated by dashes, a literal T, then hours, minutes and seconds separated by
	 * colons, with no zone.
	 */
	private DateFormat			dateFormat		= new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	public ItemsPullParser(final XmlPullParser aPullParser, final Profile aProfile) {
		parser = new PullParser(aPullParser, createHandler());
		profile = aProfile;
		items = new Items();
	}

	@Override
	public Items parseXml() throws XmlParseException {
		parser.parse();
		return items;
	}

	private Handler createHandler() {
		// The publication tag is registered with no actions. Each container's children are only
		// routed when they appear inside that container.
		return whileNotEndOfDocument(whenTag("item").opened(
				first(initialiseNextItem()),
				then(
						whenTag("title").use(titleConsumer()),
						whenTag("description").use(descriptionConsumer()),
						whenTag("link").use(linkConsumer()),
						whenTag("byline").use(byLineConsumer()),
						whenTag("guid").use(idConsumer()),
						whenTag("pubDate").use(pubDateConsumer()),
						whenTag("lastmodified").use(lastModifiedDateConsumer()),
						whenTag("summary").use(summaryConsumer()),
						whenTag("mimetype").use(mimeTypeConsumer()),
						whenTag("language").use(languageConsumer()),
						whenTag("thumb").use(thumbConsumer()),
						whenTag("publication").opened(/* do nothing */),
						whenTag("classifications").opened(
								then(
										whenTag("classification").use(classificationConsumer())
								)
						),
						whenTag("body").opened(
								then(
										whenTag("line").use(bodyConsumer())
								)
						),
						whenTag("properties").opened(
								then(
										whenTag("property").use(propertyConsumer())
								)
						)
						),
				whenFinished(addItemToItems())
		)
		);
	}

	private TagOpened initialiseNextItem() {
		return new TagOpened() {
			@Override
			public void invoke() {
				current = new Item();
			}
		};
	}

	private TagClosed addItemToItems() {
		return new TagClosed() {
			@Override
			public void invoke() {
				items.add(current);
			}
		};
	}

	private TagConsumer titleConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				current.setTitle(aText);
			}
		};
	}

	private TagConsumer descriptionConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				current.setDescription(aText);
			}
		};
	}

	private TagConsumer linkConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				current.setLink(aText);
			};
		};
	}

	private TagConsumer byLineConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				current.setByLine(aText);
			}
		};
	}

	/**
	 * The guid is parsed as a long. An empty guid aborts the whole parse with XmlParseException
	 * instead of producing an item without an id.
	 */
	private TagConsumer idConsumer() {
		return new LongTagConsumer() {
			@Override
			protected void consume(final String aTagName, final long aValue) throws XmlParseException {
				current.setId(aValue);
			}

			@Override
			protected void whenEmpty(final String aTagName) throws XmlParseException {
				throw new XmlParseException("missing item id");
			}
		};
	}

	private TagConsumer pubDateConsumer() {
		return new DateTagConsumer(dateFormat) {

			@Override
			protected void consume(final String aTagName, final Date aDate) throws XmlParseException {
				current.setPublicationDate(aDate);
			}
		};
	}

	private TagConsumer lastModifiedDateConsumer() {
		return new DateTagConsumer(dateFormat) {

			@Override
			protected void consume(final String aTagName, final Date aDate) throws XmlParseException {
				current.setLastModifiedDate(aDate);
			}
		};
	}

	private TagConsumer summaryConsumer() {
		return new TagConsumer() {
			@Override
			public void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
				// The summary's first attribute is used as its key, with "ar" when it has none, so
				// several summaries of one item are kept side by side.
				current.addSummary(getAttributeAtIndex(aParser, 0, "ar"), getTextContent(aParser));
			}
		};
	}

	private TagConsumer mimeTypeConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				current.setMimeType(MimeType.parse(aText));
			}

			// An empty mimetype tag sets plain text directly instead of passing empty text to
			// MimeType.parse.
			@Override
			public void whenEmpty(final String aTagName) {
				current.setMimeType(MimeType.TEXT_PLAIN);
			}
		};
	}

	private TagConsumer languageConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				// The name is upper-cased before lookup, so "en" and "EN" both give EN. Any
				// failure, including a name with no matching Language constant, falls back to EN,
				// as does an empty tag below.
				try {
					current.setLanguage(Language.valueOf(aText.toUpperCase()));
				} catch (Exception exception) {
					current.setLanguage(Language.EN);
				}
			}

			@Override
			public void whenEmpty(final String aTagName) {
				current.setLanguage(Language.EN);
			}
		};
	}

	private TagConsumer thumbConsumer() {
		return new TagConsumer() {
			@Override
			public void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
				// The first attribute value (empty when absent) and the text content build the
				// thumbnail, and every thumbnail is added to the item. Any thumbnail whose profile
				// the caller's Profile accepts also becomes the item's main thumbnail, so when
				// several match, the last one in the feed wins.
				Thumbnail _thumbnail = new Thumbnail(getAttributeAtIndex(aParser, 0, ""), getTextContent(aParser));
				current.addThumbnail(_thumbnail);
				if (profile.is(_thumbnail.getProfile())) {
					current.setThumbnail(_thumbnail);
				}
			}
		};
	}

	private TagConsumer classificationConsumer() {
		return new TagConsumer() {
			@Override
			public void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
				// Only classifications whose type attribute equals ContentType, ignoring case, are
				// considered. All others are skipped silently.
				if ("ContentType".equalsIgnoreCase(aParser.getAttributeValue(null, "type"))) {
					try {
						// The "matter" value is upper-cased and must name a CommercialStatus
						// constant; a missing or unknown one leaves the status unset.
						CommercialStatus _commercialStatus = CommercialStatus.valueOf(aParser.getAttributeValue(null, "matter").toUpperCase());
						current.setCommercialStatus(_commercialStatus);
					} catch (Exception exception) {
						// ignored
					}
				}
			}
		};
	}

	private TagConsumer bodyConsumer() {
		return new TagConsumer() {
			@Override
			public void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
				// Each "line" element inside "body" is passed to addLine in document order.
				current.addLine(getTextContent(aParser));
			}
		};
	}

	private TagConsumer propertyConsumer() {
		return new TagConsumer() {
			@Override
			public void consume(final String aTagName, final XmlPullParser aParser) throws XmlParseException {
				// The name attribute picks the target field, ignoring case. The IPad Report value
				// must be a decimal long; a missing or non-numeric value is swallowed and the
				// report id stays unset. Properties with any other name are skipped.
				if ("RewardisementID".equalsIgnoreCase(aParser.getAttributeValue(null, "name"))) {
					current.setRewardisementID(aParser.getAttributeValue(null, "value"));
				} else if ("IPad Report".equalsIgnoreCase(aParser.getAttributeValue(null, "name"))) {
					try {
						current.setPdfReportId(Long.parseLong(aParser.getAttributeValue(null, "value")));
					} catch (Exception exception) {
						// ignored
					}
				}  else if ("Youtube-URL".equalsIgnoreCase(aParser.getAttributeValue(null, "name"))) {
					current.setExternalVideoLink(aParser.getAttributeValue(null, "value"));
				}
			}
		};
	}

}
