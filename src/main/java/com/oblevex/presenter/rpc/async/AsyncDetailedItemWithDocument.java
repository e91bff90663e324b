package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.rpc.GotDetailedItemWithDocument;

import org.w3c.dom.Document;

/**
 * As AsyncDetailedItem, also handing over the document the item was read from, so it can be
 * saved.
 */
public class AsyncDetailedItemWithDocument extends AsyncDetailedItem {

   private GotDetailedItemWithDocument gotDetailedItemWithDocument;

   public AsyncDetailedItemWithDocument(XmlDOMService aService, Profile aProfile,
                                        GotDetailedItemWithDocument aGotDetailedItem, MessageHandler aMessageHandler) {
      super(aService, aProfile, aGotDetailedItem, aMessageHandler);
      // The same listener as in the superclass, kept with its wider type to reach got(Document).
      gotDetailedItemWithDocument = aGotDetailedItem;
   }

   @Override
   protected void postExecute(DetailedItem aResult, Document aDocument) throws ResponseException {
      // Only a document that parsed is handed over.
      if (aResult != null)
         gotDetailedItemWithDocument.got(aDocument);
      // Called after the document handoff, so a listener that saves the document has it before
      // got(DetailedItem).
      super.postExecute(aResult, aDocument);
   }

}
