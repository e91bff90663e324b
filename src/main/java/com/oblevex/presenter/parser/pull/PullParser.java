package com.oblevex.presenter.parser.pull;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Runs a tree of {@link Handler}s over the events of an XmlPullParser. Handlers are built with the
 * static methods, e.g.
 * 
 * <pre>
 * whileNotEndOfDocument(whenTag("item").opened(first(..), then(whenTag("title").use(..)), whenFinished(..)))
 * </pre>
 * 
 * A handler claims a start tag by its exact name; tags nobody claims are descended into, so
 * handlers match at any depth inside the element whose handlers they are.
 */
public class PullParser {

	private XmlPullParser parser;
	private Handler handler;

	public PullParser(final XmlPullParser aParser, final Handler aHandler) {
		this.parser = aParser;
		this.handler = aHandler;
	}

	/**
	 * Runs the handler from the parser's current position: the whole document, or, when the
	 * parser stands on a start tag, that element only.
	 */
	public void parse() throws XmlParseException {
		// The boolean result is ignored; the handler itself decides where it stops.
		handler.handle(parser);
	}

	/**
	 * Offered each event; returns true when it has handled it.
	 */
	public interface Handler {
		/**
		 * Returning false passes the event to the next handler; if none claims a start tag, its
		 * children are offered next.
		 */
		boolean handle(XmlPullParser aParser) throws XmlParseException;
	}

	/**
	 * Reads a claimed tag, starting on its start tag. Whatever of the element it leaves unread is
	 * skipped afterwards.
	 */
	public interface TagConsumer {
		void consume(String aTagName, XmlPullParser aParser) throws XmlParseException;
	}

	/** Runs when a claimed tag opens. */
	public interface TagOpened {
		void invoke();
	}

	/** Runs when a claimed tag closes. */
	public interface TagClosed {
		void invoke();
	}

	/**
	 * A part of an opened tag: what runs when it opens, the handlers of its content, what runs
	 * when it closes.
	 */
	public static class Step {
		private TagOpened opened;
		/**
		 * Defaults to an empty array, so steps made by first or whenFinished add no handlers in
		 * opened().
		 */
		private Handler[] handlers = new Handler[0];
		private TagClosed closed;
	}

	/**
	 * Builds the handlers that claim one tag name.
	 */
	public static class TagHandlerBuilder {
		private String tagName;

		private TagHandlerBuilder(final String aTagName) {
			this.tagName = aTagName;
		}

		/**
		 * Hands the whole element to the consumer.
		 */
		public Handler use(final TagConsumer aConsumer) {
			return new Handler() {
				public boolean handle(final XmlPullParser aParser) throws XmlParseException {
					if (!isStartTag(aParser, tagName)) {
						return false;
					}
					// Taken before the consumer runs. The consumer must stop inside the element or
					// on its end tag; the loop below then skips to that end tag.
					final int _depth = aParser.getDepth();
					aConsumer.consume(tagName, aParser);
					try {
						// END_DOCUMENT ends the skip for a truncated document.
						while (!isEndTag(aParser, _depth) && aParser.getEventType() != XmlPullParser.END_DOCUMENT) {
							aParser.next();
						}
					} catch (XmlPullParserException anExc) {
						throw new XmlParseException(anExc);
					} catch (IOException anExc) {
						throw new XmlParseException(anExc);
					}
					return true;
				}
			};
		}

		/**
		 * Runs the steps over the element; with no steps the element is skipped.
		 */
		public Handler opened(final Step... aSteps) {
			// Collected once, when the handler is built, in step order; every occurrence of the
			// tag reuses them.
			final List<Handler> _handlers = new ArrayList<Handler>();
			for (final Step _step : aSteps) {
				_handlers.addAll(Arrays.asList(_step.handlers));
			}
			final Handler _content = whileNotEndOfDocument(_handlers.toArray(new Handler[_handlers.size()]));

			return new Handler() {
				public boolean handle(final XmlPullParser aParser) throws XmlParseException {
					if (!isStartTag(aParser, tagName)) {
						return false;
					}
					// All opened callbacks run before the content and all closed callbacks after
					// it, in step order.
					for (final Step _step : aSteps) {
						if (_step.opened != null) {
							_step.opened.invoke();
						}
					}
					// Started on this start tag, so it stops on the element's own end tag.
					_content.handle(aParser);
					for (final Step _step : aSteps) {
						if (_step.closed != null) {
							_step.closed.invoke();
						}
					}
					return true;
				}
			};
		}

		/**
		 * Same as opened(then(aHandlers)).
		 */
		public Handler then(final Handler... aHandlers) {
			return opened(PullParser.then(aHandlers));
		}
	}

	/**
	 * Offers every following event to the handlers in order, the first that handles it wins. Stops
	 * at the end of the document or, when started on a start tag, at the end of that element.
	 */
	public static Handler whileNotEndOfDocument(final Handler... aHandlers) {
		return new Handler() {
			public boolean handle(final XmlPullParser aParser) throws XmlParseException {
				try {
					// -1 never equals a real depth, so from anywhere other than a start tag the
					// loop runs to the end of the document.
					final int _depth = aParser.getEventType() == XmlPullParser.START_TAG ? aParser.getDepth() : -1;
					// Advances first so the start tag itself is not offered again; otherwise
					// opened() would claim its own tag over and over.
					int _event = aParser.next();
					while (_event != XmlPullParser.END_DOCUMENT && !isEndTag(aParser, _depth)) {
						for (final Handler _handler : aHandlers) {
							if (_handler.handle(aParser)) {
								break;
							}
						}
						// A handler that returns true leaves the parser on its element's end tag,
						// and this step moves past it.
						_event = aParser.next();
					}
				} catch (XmlPullParserException anExc) {
					throw new XmlParseException(anExc);
				} catch (IOException anExc) {
					throw new XmlParseException(anExc);
				}
				return true;
			}
		};
	}

	public static TagHandlerBuilder whenTag(final String aTagName) {
		return new TagHandlerBuilder(aTagName);
	}

	public static Step first(final TagOpened aTagOpened) {
		final Step _step = new Step();
		_step.opened = aTagOpened;
		return _step;
	}

	public static Step then(final Handler... aHandlers) {
		final Step _step = new Step();
		_step.handlers = aHandlers;
		return _step;
	}

	public static Step whenFinished(final TagClosed aTagClosed) {
		final Step _step = new Step();
		_step.closed = aTagClosed;
		return _step;
	}

	/**
	 * Reads the text of the element the parser stands on and leaves it on its end tag; "" for an
	 * empty element.
	 */
	public static String getTextContent(final XmlPullParser aParser) throws XmlParseException {
		try {
			// XmlPullParser.nextText throws when the element holds child elements, so mixed
			// content ends in an XmlParseException.
			return aParser.nextText();
		} catch (XmlPullParserException anExc) {
			throw new XmlParseException(anExc);
		} catch (IOException anExc) {
			throw new XmlParseException(anExc);
		}
	}

	/**
	 * @return the value of the attribute at the index, or aDefault when the tag has fewer
	 *         attributes
	 */
	public static String getAttributeAtIndex(final XmlPullParser aParser, final int anIndex, final String aDefault) {
		// getAttributeCount is -1 except on a start tag, so the default is returned there as well.
		return anIndex < aParser.getAttributeCount() ? aParser.getAttributeValue(anIndex) : aDefault;
	}

	private static boolean isStartTag(final XmlPullParser aParser, final String aTagName) throws XmlParseException {
		try {
			// Exact, case-sensitive match on the name as the parser reports it, prefix included
			// when namespaces are off.
			return aParser.getEventType() == XmlPullParser.START_TAG && aTagName.equals(aParser.getName());
		} catch (XmlPullParserException anExc) {
			throw new XmlParseException(anExc);
		}
	}

	private static boolean isEndTag(final XmlPullParser aParser, final int aDepth) throws XmlPullParserException {
		// An end tag reports the same depth as its start tag, so this matches only the element's
		// own end.
		return aParser.getEventType() == XmlPullParser.END_TAG && aParser.getDepth() == aDepth;
	}
}
