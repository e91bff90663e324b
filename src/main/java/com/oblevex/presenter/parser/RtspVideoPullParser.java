package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.RtspVideo;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;

import org.xmlpull.v1.XmlPullParser;

/**
 * Reads the RTSP link of a YouTube mobile video entry: the url of the first media "content"
 * element whose url is an rtsp: one. The result is null when the entry has none.
 */
public class RtspVideoPullParser implements XmlParser<RtspVideo> {

	private PullParser parser;
	private RtspVideo rtspVideo;

	public RtspVideoPullParser(XmlPullParser aPullParser) {
		parser = new PullParser(aPullParser, createHandler());
	}

	public RtspVideo parseXml() throws XmlParseException {
		parser.parse();
		// Null when no content element had an rtsp: url.
		return rtspVideo;
	}

	private Handler createHandler() {
		return whileNotEndOfDocument(
			new ContentTagHandler()
		);
	}

	// Matches "content" by its local name, so "media:content" is found whether or not the parser
	// processes namespaces.
	class ContentTagHandler implements Handler {

		public boolean handle(XmlPullParser aParser) throws XmlParseException {
			// getAttributeCount is -1 except on a start tag, so this check also keeps getName,
			// null on text events, from being read. Once rtspVideo is set, later elements are
			// ignored.
			if (rtspVideo == null && aParser.getAttributeCount() > 0
					&& aParser.getName().substring(aParser.getName().indexOf(':') + 1).equals("content")) {
				// The local name is taken after the first colon: "media:content" gives "content",
				// and "content" stays "content".
				String _url = aParser.getAttributeValue(null, "url");
				// Only rtsp: URLs count; an http content element is passed over and the search
				// goes on.
				if (_url != null && _url.startsWith("rtsp:")) {
					rtspVideo = new RtspVideo(_url);
					return true;
				}
			}
			return false;
		}
	}

}
