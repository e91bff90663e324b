/*
 * Turns a pull-parsed XML response into a GeoPoints collection. Each "result" element yields one
 * GeoPoint, filled from its "formatted_address" text and the "lat" and "lng" floats nested under
 * geometry and location, and the point is added to the collection when the result element closes.
 * The handler tree is built once in the constructor. Every callback writes to the shared geoPoint
 * and geoPoints fields, so parseXml drives all state changes and returns the same collection
 * instance each time.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.GeoPoint;
import com.oblevex.presenter.domain.GeoPoints;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;
import com.oblevex.presenter.parser.pull.support.FloatTagConsumer;
import com.oblevex.presenter.parser.pull.support.TextTagConsumer;

import org.xmlpull.v1.XmlPullParser;

public class GeoPointsPullParser implements XmlParser<GeoPoints> {

	private PullParser					parser;
	/**
	 * Holds the point being filled for the current "result". It is replaced each time a result
	 * opens, so the consumers only make sense between that opening and the matching close.
	 */
	private GeoPoint					geoPoint;
	private GeoPoints					geoPoints;

	public GeoPointsPullParser(final XmlPullParser aPullParser) {
		parser = new PullParser(aPullParser, createHandler());
		geoPoints = new GeoPoints();
	}

	@Override
	public GeoPoints parseXml() throws XmlParseException {
		parser.parse();
		return geoPoints;
	}

	private Handler createHandler() {
		// The nesting follows the element path result, geometry, location, then lat and lng. The
		// first step replaces the point, the middle steps fill it, and whenFinished adds it once
		// the result is complete.
		return whileNotEndOfDocument(whenTag("result").opened(
				                first(initialiseNextGeoPoint()),
				                then(
				                		whenTag("formatted_address").use(addressConsumer()),
				                		whenTag("geometry").opened(
				                				then( whenTag("location").opened(
				                						then(
				                								whenTag("lat").use(latitudeConsumer()),
				                								whenTag("lng").use(longitudeConsumer())
				                						))
				                				))
				                ),
				                whenFinished(addGeoPointToGeoPoints())
				           )
		);
	}

	private TagOpened initialiseNextGeoPoint() {
		return new TagOpened() {
			@Override
			public void invoke() {
				geoPoint= new GeoPoint();
			}
		};
	}

	/**
	 * Adds the object the consumers just filled. Because initialiseNextGeoPoint assigns a new
	 * GeoPoint instead of clearing the old one, points already in the collection are left
	 * untouched.
	 */
	private TagClosed addGeoPointToGeoPoints() {
		return new TagClosed() {
			@Override
			public void invoke() {
				geoPoints.add(geoPoint);
			}
		};
	}

	private TagConsumer addressConsumer() {
		return new TextTagConsumer() {
			@Override
			public void consume(final String aTagName, final String aText) throws XmlParseException {
				geoPoint.setAddress(aText);
			}
		};
	}

	private TagConsumer latitudeConsumer() {
		return new FloatTagConsumer() {
			@Override
			protected void consume(final String aTagName, final float aValue) throws XmlParseException {
				geoPoint.setLatitude(aValue);
			}

		};
	}

	private TagConsumer longitudeConsumer() {
		return new FloatTagConsumer() {
			@Override
			protected void consume(final String aTagName, final float aValue) throws XmlParseException {
				geoPoint.setLongitude(aValue);
			}
		};
	}
}
