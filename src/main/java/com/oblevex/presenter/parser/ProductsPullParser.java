package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;
import com.oblevex.presenter.utils.Strings;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the available editions, one Product per "product" element with its id, last-modified and
 * issue-date attributes.
 */
public class ProductsPullParser implements XmlParser<Products> {

	private PullParser parser;
	private Products products;
	/**
	 * The compact edition date form, e.g. 20121201T080000.
	 */
	private DateFormat dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.US);

	public ProductsPullParser(XmlPullParser aPullParser) {
		parser = new PullParser(aPullParser, createHandler());
		products = new Products();
	}

	/**
	 * Returns the list made in the constructor; each product element adds one entry.
	 */
	public Products parseXml() throws XmlParseException {
		parser.parse();
		return products;
	}

	private Handler createHandler() {
		return whileNotEndOfDocument(
			whenTag("product").use(
				productConsumer()
			)
		);
	}

	private TagConsumer productConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				Product _product = new Product();
				_product.setProductId(aParser.getAttributeValue(null, "id"));
				try {
					// A missing attribute gives text that cannot be parsed, so it takes the
					// fallback below.
					_product.setLastModified(dateFormat.parse(Strings.null2String(aParser.getAttributeValue(null, "last-modified"))));
					_product.setIssueDate(dateFormat.parse(Strings.null2String(aParser.getAttributeValue(null, "issue-date"))));
				} catch (ParseException e) {
					// As in the DOM reader of a product: either date unreadable sets both to now.
					_product.setLastModified(new Date());
					_product.setIssueDate(new Date());
				}
				// Added even when the id attribute is missing, which leaves the product id null.
				products.add(_product);
			}
		};
	}

}
