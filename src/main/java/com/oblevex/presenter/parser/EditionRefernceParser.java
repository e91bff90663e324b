/*
 * Builds an EditionReference from a DOM document. It takes the first "edition" element, wraps it
 * in a ParserImpl, and copies each edition field that the parser extracts into a new result. The
 * document is stored at construction and read only when parseXml runs.
 */
package com.oblevex.presenter.parser;

import com.oblevex.presenter.domain.EditionReference;

import java.text.ParseException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class EditionRefernceParser implements XmlParser<EditionReference> {

	private Document document;

	public EditionRefernceParser(Document doc) {
		this.document = doc;
	}

	@Override
	public EditionReference parseXml() throws ParseException {
		NodeList _nodes = document.getElementsByTagName("edition");

		// Only the first "edition" element is used, and any later ones are ignored.
		Parser _parser = new ParserImpl((Element) _nodes.item(0));

		EditionReference _result = new EditionReference();
		// The id, issue number and page count are parsed with Long.parseLong and Integer.parseInt,
		// so non-numeric text throws NumberFormatException. A ParseException from getIssueDate
		// passes straight out of parseXml.
		_result.setId(_parser.getPackageId());
		_result.setProductId(_parser.getProductId());
		_result.setName(_parser.getName());
		_result.setIssueDate(_parser.getIssueDate());
		_result.setIssueNumber(_parser.getIssueNumber());
		_result.setPageCount(_parser.getPageCount());
		_result.setEditionPDFPath(_parser.getEditionPDFPath());
		_result.setCommercialStatus(_parser.getCommercialStatus());
		_result.setEditionXml(_parser.getEditionXml());
		_result.setThumbnails(_parser.getThumbnails());
		_result.setPdf(_parser.getPdf());

		return _result;
	}

}
