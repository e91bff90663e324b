/*
 * Turns a fetched document into one DetailedItem by running a DetailedItemParser with the stored
 * Profile, then reports through GotDetailedItem. AsyncDetailedItemWithDocument extends it and
 * calls this postExecute after its own.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.DetailedItemParser;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotDetailedItem;

import org.w3c.dom.Document;

/**
 * Reads a detailed item document, parsed against the given Profile, and reports to the
 * GotDetailedItem listener.
 */
public class AsyncDetailedItem extends AsyncDOMRequest<DetailedItem> {

   private Profile profile;

   private GotDetailedItem gotDetailedItem;

   public AsyncDetailedItem(XmlDOMService aService, Profile aProfile, GotDetailedItem aGotDetailedItem,
                            MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      profile = aProfile;
      gotDetailedItem = aGotDetailedItem;
   }

   @Override
   protected DetailedItem parse(Document aDocument) throws Exception {
      // A new parser is built for each document, so nothing from an earlier parse carries over.
      return new DetailedItemParser(aDocument, profile).parseXml();
   }

   @Override
   protected void postExecute(DetailedItem aResult, Document aDocument) throws ResponseException {
      // Only null counts as empty here, unlike the list requests, which ask Strings.isEmpty. Any
      // non-null item goes to got.
      if (aResult == null)
         gotDetailedItem.isEmpty();
      else
         gotDetailedItem.got(aResult);
   }

}
