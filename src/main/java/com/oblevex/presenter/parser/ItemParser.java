package com.oblevex.presenter.parser;

import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Profile;

import java.text.ParseException;

import org.w3c.dom.Element;

/**
 * Reads one "item" element of a DOM document, e.g. a referenced item or an item of a page or
 * concept, choosing its thumbnail with the given profile.
 */
public class ItemParser extends ParserImpl implements XmlParser<Item> {

	private Profile profile;

	public ItemParser(Element anItem, Profile aProfile) {
		super(anItem);
		this.profile = aProfile;
	}

	/**
	 * The getters come from ParserImpl and read the element passed in. The first ParseException
	 * ends the call, so a partly filled item is never returned.
	 */
	public Item parseXml() throws ParseException {

		Item _item = new Item();

		_item.setId(getId());
		_item.setTitle(getTitle());
		_item.setDescription(getDescription());
		_item.setLink(getLink());
		_item.setByLine(getByLine());
		_item.setPublicationDate(getPublicationDate());
		_item.setLastModifiedDate(getLastModifiedDate());
		_item.setMimeType(getMimeType());
		_item.setLanguage(getLanguage());
		_item.setSummaries(getSummaries());
		_item.setThumbnail(getThumbnail(profile));

		return _item;
	}

}
