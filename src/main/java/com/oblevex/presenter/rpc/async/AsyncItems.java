/*
 * Builds Items from the item elements of a fetched document, parsing each one with an ItemParser
 * and the stored Profile. It then reports through GotItems or calls isEmpty.
 * AsyncItemsWithDocument extends it and relies on this parse.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.ItemParser;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.utils.Strings;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads an item list document, each item parsed against the given Profile, and reports to the
 * GotItems listener.
 */
public class AsyncItems extends AsyncDOMRequest<Items> {

   private Profile profile;

   private GotItems gotItems;

   public AsyncItems(XmlDOMService aService, Profile aProfile, GotItems aGotItems, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      profile = aProfile;
      gotItems = aGotItems;
   }

   @Override
   protected Items parse(Document aDocument) throws Exception {
      Items _items = new Items();
      // Matches at any depth, so items nested inside other items come back as well and must be
      // filtered in the loop.
      NodeList _nodes = aDocument.getElementsByTagName(XmlParseUtil.ITEM);
      // Example: two top-level items, one of them listing a single item under its referenced-items
      // element, give three nodes but only two entries in the result.
      for (int _i = 0; _i < _nodes.getLength(); _i++) {
         Element _item = (Element) _nodes.item(_i);
         // Items referenced by another item belong to that item, not to the list.
         if (!XmlParseUtil.REFERENCED_ITEMS.equals(_item.getParentNode().getNodeName()))
            _items.add(new ItemParser(_item, profile).parseXml());
      }
      return _items;
   }

   @Override
   protected void postExecute(Items aResult, Document aDocument) throws ResponseException {
      // Strings.isEmpty picks the callback, so what counts as no items is decided there.
      if (Strings.isEmpty(aResult))
         gotItems.isEmpty();
      else
         gotItems.got(aResult);
   }

}
