/*
 * In-memory state shared across screens; AbstractApplication creates one and hands it out through
 * getShareDataModel. Model keeps one selected item, ItemModel adds an ordered list for moving to
 * the next or previous item, and ChannelsModel keeps an item list per channel plus the channel
 * last selected. clearAll empties the list models, the channel map and, when non-empty, the
 * channels and advertisements, while the page and detailed-item models and switchItemModel keep
 * their values.
 */
package com.oblevex.tablet;

import com.oblevex.presenter.domain.Advertisements;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.PagePackage;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;
import java.util.HashMap;

public class ShareDataModel {

	private int switchItemModel = 0;
	private Advertisements advertisements;
	private ItemModel<EditionReference> editionModel;
	private Model<PagePackage> pageModel;
	private Model<DetailedItem> detailedItemModel;
	private ItemModel<Item> photosModel;
	private ItemModel<Item> searchItemsModel;
	private ItemModel<DetailedItem> favoriteItems;
	private ChannelsModel channelsModel;
	private Channels channels;

	public ShareDataModel() {
		channelsModel = new ChannelsModel();
		searchItemsModel = new ItemModel<Item>();
		favoriteItems = new ItemModel<DetailedItem>();
		editionModel = new ItemModel<EditionReference>();
		pageModel = new Model<PagePackage>();
		detailedItemModel = new Model<DetailedItem>();
		photosModel = new ItemModel<Item>();
	}

	public Channels getChannels() {
		return channels;
	}

	public void setChannels(Channels channels) {
		this.channels = channels;
	}

	/**
	 * Emptiness is decided by the ui.utils Strings.isEmpty overload, and clearAll checks this
	 * before calling clear.
	 */
	public boolean hasChannels() {
		return !Strings.isEmpty(channels);
	}
	
	public int getSwitchItemModel() {
		return switchItemModel;
	}

	public void setSwitchItemModel(int switchItemModel) {
		this.switchItemModel = switchItemModel;
	}

	public ChannelsModel getChannelsModel() {
		return channelsModel;
	}

	public Advertisements getAdvertisements() {
		return advertisements;
	}

	public void setAdvertisements(Advertisements advertisements) {
		this.advertisements = advertisements;
	}

	public boolean hasAdvertisements() {
		return !Strings.isEmpty(advertisements);
	}

	public ItemModel<Item> getSearchItemsModel() {
		return searchItemsModel;
	}

	public ItemModel<DetailedItem> getFavoriteItemModel() {
		return favoriteItems;
	}
	
	public ItemModel<EditionReference> getEditionModel() {
		return editionModel;
	}

	public Model<PagePackage> getPageModel() {
		return pageModel;
	}

	public Model<DetailedItem> getDetailedItemModel() {
		return detailedItemModel;
	}

	public ItemModel<Item> getPhotoModel() {
		return photosModel;
	}

	public void clearAll() {
		channelsModel.clear();
		searchItemsModel.clear();
		favoriteItems.clear();
		editionModel.clear();
		photosModel.clear();
		if (hasChannels()) channels.clear(); 
		if (hasAdvertisements()) advertisements.clear();
	}

	/**
	 * Items per channel, plus the channel most recently passed to setItem (an empty channel until
	 * then, e.g. for a search result opened first).
	 */
	public class ChannelsModel extends HashMap<Channel, ItemModel<Item>> {

		private Channel channel = new Channel();

		/**
		 * Replaces any existing list for the channel with a new model whose selection is null.
		 */
		public void setItems(Channel aChannel, Items aItems) {
			ItemModel<Item> _items = new ItemModel<Item>();
			_items.setItems(aItems);
			put(aChannel, _items);
		}

		/**
		 * The channel is remembered even when it has no list; the selection is set only on an
		 * existing entry.
		 */
		public void setItem(Channel aChannel, Item aItem) {
			channel = aChannel;
			if (containsKey(channel)) {
				get(aChannel).setItem(aItem);
			}
		}

		public boolean hasItems(Channel aChannel) {
			return containsKey(aChannel) ? get(aChannel).hasItems() : false;
		}

		/**
		 * An unknown channel yields a fresh empty model that is not stored, so selections made on
		 * it are lost.
		 */
		public ItemModel<Item> getItemModel(Channel aChannel) {
			return containsKey(aChannel) ? get(aChannel) : new ItemModel<Item>();
		}

		public ItemModel<Item> getItemModel() {
			return getItemModel(channel);
		}

		public Channel getChannel() {
			return channel;
		}
	}

	public class ItemModel<E> extends Model<E> {

		private ArrayList<E> items;

		public ItemModel() {
			super();
			items = new ArrayList<E>();
		}

		/**
		 * Stores the given list itself, not a copy.
		 */
		public void setItems(ArrayList<E> aItems) {
			items = aItems;
		}

		public ArrayList<E> getItems() {
			return items;
		}

		/**
		 * Items already present by equals are skipped.
		 */
		public void addItem(E aItem) {
			if (!items.contains(aItem)) {
				items.add(aItem);
			}
		}

		/**
		 * Position comes from indexOf(getItem()), so equality decides. With [A, B, C] and B
		 * selected, index 1 gives C here and A from getPreviousItem; with no selection or one not
		 * in the list the index is -1 and this returns the first item. Check hasNextItem first,
		 * since the last item has no successor.
		 */
		public E getNextItem() {
			int _index = items.indexOf(getItem());
			return items.get(_index + 1);
		}

		/**
		 * For [A, B, C] with C selected, 2 < 2 is false.
		 */
		public boolean hasNextItem() {
			return items.indexOf(getItem()) < items.size() - 1;
		}

		public E getPreviousItem() {
			int _index = items.indexOf(getItem());
			return items.get(_index - 1);
		}

		public boolean hasPreviousItem() {
			return items.indexOf(getItem()) > 0;
		}

		public int getSize() {
			return items.size();
		}

		public int getItemPosition() {
			return items.indexOf(getItem());
		}

		/**
		 * One-based; 0 when the selection is not in the list.
		 */
		public int getItemNumber() {
			return getItemPosition() + 1;
		}

		public E getItemAtIndex(int aIndex) {
			return items.get(aIndex);
		}

		public boolean hasItems() {
			return getSize() > 0;
		}

		/**
		 * Drops the selection as well as the items.
		 */
		public void clear() {
			setItem(null);
			items.clear();
		}
	}

	public class Model<E> {

		private E item;

		public E getItem() {
			return item;
		}

		public void setItem(E aItem) {
			item = aItem;
		}

		public boolean hasItem() {
			return item != null;
		}
	}
}
