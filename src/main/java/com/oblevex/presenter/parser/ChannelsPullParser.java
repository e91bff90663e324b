/*
 * Parses a tree of channels: each item tag appends a new Channel to the list currently being
 * filled, and its title, description, link, label and category children fill that channel. A
 * channel tag inside an item opens a sub-list and re-enters the same item handler, so nesting of
 * any depth is handled recursively. Two shared cursors, currentIndex and channel, are moved down
 * by createSubChannels and back up by endOfSubChannels. These moves must stay paired so that the
 * cursors return to the enclosing level. parseXml returns the root list.
 */
package com.oblevex.presenter.parser;

import static com.oblevex.presenter.parser.pull.PullParser.*;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.parser.pull.PullParser;
import com.oblevex.presenter.parser.pull.XmlParseException;
import com.oblevex.presenter.parser.pull.support.TextTagConsumer;

import org.xmlpull.v1.XmlPullParser;

public class ChannelsPullParser implements XmlParser<Channels> {

	/**
	 * Root list returned by parseXml; sub-lists hang off its channels.
	 */
	private Channels mainIndex;
	/**
	 * List that receives new channels; starts at the root and follows the nesting depth.
	 */
	private Channels currentIndex;
	private Channel channel;
	private PullParser parser;

	public ChannelsPullParser(XmlPullParser aPullParser) {
		parser = new PullParser(aPullParser, createHandler());
		mainIndex = new Channels();
		currentIndex = mainIndex;
	}

	public Channels parseXml() throws XmlParseException {
		parser.parse();
		return mainIndex;
	}

	private Handler createHandler() {
		return whileNotEndOfDocument(
			new ItemTagHandler()
		);
	}

	// Nested <channel> tags reuse this handler, so sub-channels are parsed recursively.
	class ItemTagHandler implements Handler {

		/**
		 * Built per ItemTagHandler instance; the then(this) below makes a nested channel tag loop
		 * back into this same handler instead of a copy.
		 */
		Handler delegate =
			whenTag("item").opened(
				first(createAChannel()),
				then(
					whenTag("title").use(
							titleConsumer()
					),
					whenTag("description").use(
							descriptionConsumer()
					),
					whenTag("link").use(
							linkConsumer()
					),
					whenTag("label").use(
							labelConsumer()
					),
					whenTag("category").use(
						channelConstantConsumer()
					),
					whenTag("channel").opened(
						first(createSubChannels()),
						then(this),
						whenFinished(endOfSubChannels())
					)
				)
			);

		public boolean handle(XmlPullParser aParser) throws XmlParseException {
			return delegate.handle(aParser);
		}
	}

	private TagConsumer titleConsumer() {
		return new TextTagConsumer() {
			protected void consume(String aTagName, String aText) throws XmlParseException {
				channel.setTitle(aText);
			}
		};
	}

	private TagConsumer channelConstantConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				// The domain attribute and the text together form one constant on the current
				// channel, so repeated category tags add several constants.
				String _domain = aParser.getAttributeValue(null, "domain");
				String _label = getTextContent(aParser);
				channel.addChannelConstant(_domain, _label);

			}
		};
	}

	private TagConsumer descriptionConsumer() {
		return new TextTagConsumer() {
			protected void consume(String aTagName, String aText) throws XmlParseException {
				channel.setDescription(aText);
			}
		};
	}

	private TagConsumer linkConsumer() {
		return new TextTagConsumer() {
			protected void consume(String aTagName, String aText) throws XmlParseException {
				channel.setLink(aText);
			}
		};
	}

	private TagConsumer labelConsumer() {
		return new TagConsumer() {
			public void consume(String aTagName, XmlPullParser aParser) throws XmlParseException {
				// The key is taken from the first attribute by position, whatever its name.
				channel.addLabel(
					aParser.getAttributeValue(0),
					getTextContent(aParser)
				);
			}
		};
	}

	private TagOpened createAChannel() {
		return new TagOpened() {
			public void invoke() {
				// The new channel becomes the target of every following title, description, link,
				// label and category tag until the next item opens or its sub-channel list closes.
				currentIndex.add(channel = new Channel());
			}
		};
	}

	private TagOpened createSubChannels() {
		return new TagOpened() {
			public void invoke() {
				// The new list records the current list as its parent so endOfSubChannels can
				// climb back up.
				Channels _subChannel = new Channels();
				_subChannel.setParent(currentIndex);
				channel.setSubChannels(_subChannel);
				currentIndex = _subChannel;
			}
		};
	}

	private TagClosed endOfSubChannels() {
		return new TagClosed() {
			public void invoke() {
				// Trace: root holds A, A's channel tag sets currentIndex to A's list and adds B
				// there; on close currentIndex returns to root and channel is reset to A.
				currentIndex = currentIndex.getParent();
				// The owner of the closed list is the last channel of its parent list.
				channel = currentIndex.get(currentIndex.size() - 1);
			}
		};
	}

}
