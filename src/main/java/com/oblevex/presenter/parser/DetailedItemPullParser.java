/*
 * Streams one item element into a single DetailedItem, using a handler tree where each child tag
 * has a consumer that sets or appends one field. Container tags (bodies/body/line,
 * binary/resource, properties/property) are matched only inside their parents. Resources are
 * filtered by the Profile given to the constructor, and referencedItems is handed to a nested
 * ItemsPullParser that reads from the same XmlPullParser. Date tags share one formatter, and
 * parseXml runs the parse once and returns the filled item.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.ItemConcept;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Language;
import com.oblevex.presenter.domain.MimeType;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.domain.Tag;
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

public class DetailedItemPullParser implements XmlParser<DetailedItem> {

	private DetailedItem detailedItem;
	private PullParser parser;
	private Profile profile;
	/**
	 * Field initializers run before the constructor body, so this formatter exists when
	 * createHandler passes it to both date consumers; the pattern has no zone, so times are read
	 * in the default time zone.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US);

	public DetailedItemPullParser(XmlPullParser aPullParser, Profile aProfile) {
		parser = new PullParser(aPullParser, createHandler());
		// Assigned after createHandler, which works because binaryConsumer and
		// referencedItemsConsumer read profile only during parse.
		profile = aProfile;
		detailedItem = new DetailedItem();
	}

	public DetailedItem parseXml() throws XmlParseException {
		parser.parse();
		return detailedItem;
	}

	private Handler createHandler() {
		return whileNotEndOfDocument(
			whenTag("item").opened(
				then(
					whenTag("title").use(
						titleConsumer()
					),
					whenTag("byline").use(
						byLineConsumer()
					),
					whenTag("guid").use(
						idConsumer()
					),
					whenTag("pubDate").use(
						pubDateConsumer()
					),
					whenTag("lastmodified").use(
						lastModifiedDateConsumer()
					),
					whenTag("link").use(
						linkConsumer()
					),
					whenTag("mimetype").use(
						mimeTypeConsumer()
					),
					whenTag("language").use(
						languageConsumer()
					),
					whenTag("type").use(
						typeConsumer()
					),
					whenTag("summary").use(
						summaryConsumer()
					),
					whenTag("concept").use(
						conceptsConsumer()
					),
					whenTag("tag").use(
						tagsConsumer()
					),
					whenTag("bodies").opened(
						then(
							whenTag("body").opened(
								then(
									whenTag("line").use(
										bodyConsumer()
									)
								)
							)
						)
					),
					whenTag("binary").opened(
						then(
							whenTag("resource").use(
								binaryConsumer()
							)
						)
					),
					whenTag("referencedItems").use(
						referencedItemsConsumer()
					),
					whenTag("properties").opened(
						then(
							whenTag("property").use(
								propertyConsumer()
							)
						)
					)
				)
			)
		);
	}

	private TagConsumer titleConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.setTitle(aText);
			}
		};
	}

	private TagConsumer byLineConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.setByLine(aText);
			}
		};
	}

	private TagConsumer idConsumer() {
		return new LongTagConsumer() {
			protected void consume(String aTagName, long aValue) throws XmlParseException {
				detailedItem.setId(aValue);
			}
			// An empty guid aborts the whole parse, unlike other empty tags, which are left to the
			// base consumer.
			@Override
			protected void whenEmpty(String aTagName) throws XmlParseException {
				throw new XmlParseException("missing item id");
			}
		};
	}

	private TagConsumer pubDateConsumer() {
		return new DateTagConsumer(dateFormat) {
			protected void consume(String aTagName, Date aDate) throws XmlParseException {
				detailedItem.setPublicationDate(aDate);
			}
		};
	}

	private TagConsumer lastModifiedDateConsumer() {
		return new DateTagConsumer(dateFormat) {
			protected void consume(String aTagName, Date aDate) throws XmlParseException {
				detailedItem.setLastModifiedDate(aDate);
			}
		};
	}

	private TagConsumer linkConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.setLink(aText);
			}
		};
	}

	private TagConsumer mimeTypeConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.setMimeType(MimeType.parse(aText));
			}
			// An empty mimetype tag yields TEXT_PLAIN instead of parsing empty text.
			@Override
			public void whenEmpty(String aTagName) {
				detailedItem.setMimeType(MimeType.TEXT_PLAIN);
			}
		};
	}

	private TagConsumer languageConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				// Upper-casing lets "en" match Language.EN; any exception, such as an unknown
				// code, falls back to EN, as does an empty tag below.
				try {
					detailedItem.setLanguage(Language.valueOf(aText.toUpperCase()));
				}
				catch (Exception e) {
					detailedItem.setLanguage(Language.EN);
				}
			}

			@Override
			public void whenEmpty(String aTagName) {
				detailedItem.setLanguage(Language.EN);
			}
		};
	}
	
	private TagConsumer typeConsumer(){
		return new TextTagConsumer(){
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.setType(aText);
			}
		};
	}

	private TagConsumer summaryConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.setSummary(aText);
			}
		};
	}

	private TagConsumer bodyConsumer() {
		return new TextTagConsumer() {
			public void consume(String aTagName, String aText) throws XmlParseException {
				// Lines from every body are appended in document order to one list on the item.
				detailedItem.addLine(aText);
			}
		};
	}

	private TagConsumer binaryConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				// Resources whose profile attribute does not match the configured profile are
				// dropped; matching ones take the profile from the Profile object, not the
				// attribute.
				if (profile.is(aParser.getAttributeValue(null, "profile"))) {
					Resource _resource = new Resource();
					_resource.setProfile(profile.getProfile());
					_resource.setMimeType(MimeType.parse(aParser.getAttributeValue(null, "mimetype")));
					_resource.setDescription(aParser.getAttributeValue(null, "desc"));
					_resource.setSource(getTextContent(aParser));
					detailedItem.addResource(_resource);
				}
			}
		};
	}

	private TagConsumer conceptsConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				ItemConcept _itemConcept = new ItemConcept();
				_itemConcept.setId(aParser.getAttributeValue(null, "public-id"));
				_itemConcept.setLink(aParser.getAttributeValue(null, "concept-items-link"));
				_itemConcept.setTitle(getTextContent(aParser));
				detailedItem.addConcept(_itemConcept);
			}
		};
	}

	private TagConsumer referencedItemsConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				// The nested parser shares the live XmlPullParser, so it continues from the
				// referencedItems tag and its result replaces any earlier referenced items.
				ItemsPullParser _itemsPullParser = new ItemsPullParser(aParser, profile);
				Items _items = _itemsPullParser.parseXml();
				detailedItem.setReferencedItems(_items);
			}
		};
	}

	private TagConsumer tagsConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(String aTagName, String aText) throws XmlParseException {
				detailedItem.addTag(new Tag(aText));
			}
		};
	}

	private TagConsumer propertyConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				// Only the RewardisementID property is read, case-insensitively, and its value
				// comes from the value attribute rather than tag text; all other properties are
				// ignored.
				if ("RewardisementID".equalsIgnoreCase(aParser.getAttributeValue(null, "name"))) {
					detailedItem.setRewardisementID(aParser.getAttributeValue(null, "value"));
				}
			}
		};
	}

}
