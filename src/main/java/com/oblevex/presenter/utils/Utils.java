package com.oblevex.presenter.utils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * DOM reading helpers for the parsers, and joining of string lists.
 */
public final class Utils {

	/**
	 * Key for a localized text that carries no language attribute, as in the pull parsers.
	 */
	private static final String DEFAULT_LANGUAGE = "ar";

	private Utils() {
	}

	/**
	 * Returns the attribute of the element, "" when it is missing. The node must be an element.
	 */
	public static String getElementAttribute(Node aNode, String aName) {
		// A node that is not an Element throws ClassCastException.
		return ((Element) aNode).getAttribute(aName);
	}

	/**
	 * Returns the trimmed text of the node and all its descendants.
	 */
	public static String getElementValue(Node aNode) {
		// Only leading and trailing whitespace is removed; whitespace inside the text stays.
		return aNode.getTextContent().trim();
	}

	/**
	 * Returns the text of the first child with the given tag, or null when there is none (so a
	 * numeric parse of a missing value throws). Only children count, so the same tag inside a
	 * nested element (a page's id inside an edition, a referenced item's title) is not taken.
	 */
	public static String getValue(Element aElement, String aTagName) {
		List<Element> _children = getChildrenByTagName(aElement, aTagName);
		return _children.isEmpty() ? null : getElementValue(_children.get(0));
	}

	/**
	 * Maps the first attribute of each child with the given tag (its language) to its text.
	 */
	public static Map<String, String> getValues(Element aElement, String aTagName) {
		Map<String, String> _values = new HashMap<String, String>();
		for (Element _child : getChildrenByTagName(aElement, aTagName)) {
			// Only the first attribute is read, whatever its name. A child without attributes goes
			// under DEFAULT_LANGUAGE, and a later child with the same key replaces an earlier one.
			String _key = _child.getAttributes().getLength() > 0 ? _child.getAttributes().item(0).getNodeValue() : DEFAULT_LANGUAGE;
			_values.put(_key, getElementValue(_child));
		}
		return _values;
	}

	/**
	 * Returns the direct child elements with the given tag, in document order.
	 */
	public static List<Element> getChildrenByTagName(Element aElement, String aTagName) {
		List<Element> _children = new ArrayList<Element>();
		NodeList _nodes = aElement.getChildNodes();
		// getChildNodes gives direct children only, unlike getElementsByTagName, which searches
		// all descendants.
		for (int _i = 0; _i < _nodes.getLength(); _i++) {
			Node _node = _nodes.item(_i);
			// The node name is the full tag, prefix included, so "x:title" does not match "title".
			if (_node.getNodeType() == Node.ELEMENT_NODE && aTagName.equals(_node.getNodeName())) {
				_children.add((Element) _node);
			}
		}
		return _children;
	}

	/**
	 * Joins the values with the separator, so that split(separator) gives them back.
	 */
	public static String implode(Collection<String> aValues, String aSeparator) {
		// For example, ["a", "b"] joined with "," gives "a,b"; an empty collection gives "".
		StringBuilder _result = new StringBuilder();
		boolean _first = true;
		for (String _value : aValues) {
			if (!_first) {
				_result.append(aSeparator);
			}
			_result.append(_value);
			_first = false;
		}
		return _result.toString();
	}
}
