/*
 * Collects every page element of a fetched document into a Page list, each with its page content
 * and the resources picked by the stored Profile. It then reports through GotPages or calls
 * isEmpty.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.Page;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.Parser;
import com.oblevex.presenter.parser.ParserImpl;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotPages;
import com.oblevex.presenter.utils.Strings;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a list of page elements into Pages, with the resources of the given Profile, and reports to
 * the GotPages listener.
 */
public class AsyncPages extends AsyncDOMRequest<ArrayList<Page>> {

   private Profile profile;

   private GotPages gotPages;

   public AsyncPages(XmlDOMService aService, Profile aProfile, GotPages aGotPages, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      profile = aProfile;
      gotPages = aGotPages;
   }

   @Override
   protected ArrayList<Page> parse(Document aDocument) throws Exception {
      ArrayList<Page> _result = new ArrayList<Page>();
      // Matches at any depth in document order, so the list follows the order in which pages
      // appear, nested ones included.
      NodeList _nodes = aDocument.getElementsByTagName("page");
      for (int _i = 0; _i < _nodes.getLength(); _i++) {
         // One ParserImpl per element, reading only that element. The cast holds because the node
         // list contains only elements.
         Parser _parser = new ParserImpl((Element) _nodes.item(_i));
         Page _page = new Page();
         _page.setPageContent(_parser.getPageContent());
         _page.setResources(_parser.getResources(profile));
         _result.add(_page);
      }
      // Example: a document with three page elements yields a list of size three. With none, the
      // list is empty, not null.
      return _result;
   }

   @Override
   protected void postExecute(ArrayList<Page> aResult, Document aDocument) throws ResponseException {
      if (Strings.isEmpty(aResult))
         gotPages.isEmpty();
      else
         gotPages.got(aResult);
   }

}
