package com.oblevex.presenter.rpc;

import org.w3c.dom.Document;

/**
 * Callback delivering Items together with the document they were read from.
 */
public interface GotItemsWithDocument extends GotItems {
	/**
	 * Called before got(Items), even when the document lists no items.
	 */
	void got(Document aDocument);
}
