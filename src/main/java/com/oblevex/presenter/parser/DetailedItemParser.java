/*
 * Builds a DetailedItem from a DOM Document by pointing the ParserImpl base class at the first
 * item element and copying each extracted field onto a new item. Optional sections are copied only
 * when the base class reports them present.
 */
package com.oblevex.presenter.parser;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Profile;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DetailedItemParser extends ParserImpl implements XmlParser<DetailedItem> {

	private Profile profile;

	public DetailedItemParser(Document aDocument, Profile aProfile) {
		// Only the first item element is used; with none, NodeList.item returns null and the base
		// class receives null.
		super((Element) aDocument.getElementsByTagName("item").item(0));
		this.profile = aProfile;
	}

	public DetailedItem parseXml() throws ParseException {

		DetailedItem _item = new DetailedItem();

		_item.setId(getId());
		_item.setTitle(getTitle());
		_item.setLink(getLink());
		_item.setPublicationDate(getPublicationDate());
		_item.setLastModifiedDate(getLastModifiedDate());
		_item.setByLine(getByLine());
		_item.setSource(getSource());
		_item.setGenerator(getGenerator());
		_item.setMimeType(getMimeType());
		_item.setSummary(getSummary());
		_item.setLanguage(getLanguage());
		_item.setType(getType());
		_item.setLinksource(getLinksource());
		_item.setReferencedItems(getReferencedItems(profile));
		_item.setTags(getTags());

		// Bodies, resources and concepts are only set when present, so absent sections keep
		// DetailedItem's own defaults.
		if (hasBodies())
			_item.setBodies(getBodies());

		if (hasResources()) {
			_item.setResources(getDetailedItemResources(profile));
			_item.setAllResources(getAllDetailedItemResources());
		}

		if (hasConcepts())
			_item.setConcepts(getConcepts());

		_item.addProperties(getProperties());
		// Reads the id back from the properties just added, so this line must stay after
		// addProperties.
		_item.setRewardisementID(_item.getPropertyValue("RewardisementID"));

		return _item;
	}

}
