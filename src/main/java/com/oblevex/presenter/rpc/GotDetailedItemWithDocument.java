package com.oblevex.presenter.rpc;

import org.w3c.dom.Document;

/**
 * Callback delivering a DetailedItem together with the document it was read from.
 */
public interface GotDetailedItemWithDocument extends GotDetailedItem {
	/**
	 * Called before got(DetailedItem), and only when the document parsed into an item.
	 */
	void got(Document aDocument);
}
