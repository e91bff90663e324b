package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.rpc.GotItemsWithDocument;

import org.w3c.dom.Document;

/**
 * As AsyncItems, also handing over the document the items were read from, so it can be saved.
 */
public class AsyncItemsWithDocument extends AsyncItems {

   private GotItemsWithDocument gotItemsWithDocument;

   public AsyncItemsWithDocument(XmlDOMService aService, Profile aProfile, GotItemsWithDocument aGotItems,
                                 MessageHandler aMessageHandler) {
      super(aService, aProfile, aGotItems, aMessageHandler);
      // The same object as the superclass listener, held with its wider type to reach
      // got(Document).
      gotItemsWithDocument = aGotItems;
   }

   @Override
   protected void postExecute(Items aResult, Document aDocument) throws ResponseException {
      // A document that parsed is handed over even when it lists no items.
      if (aResult != null)
         gotItemsWithDocument.got(aDocument);
      // The superclass runs after the handoff, so got(Document) comes before got(Items) or
      // isEmpty.
      super.postExecute(aResult, aDocument);
   }

}
