/*
 * Collects every edition element of a fetched document into an Edition list, each with its link
 * and the resources picked by the stored Profile. It then reports the list through GotEditions or
 * calls isEmpty.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.Edition;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.Parser;
import com.oblevex.presenter.parser.ParserImpl;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotEditions;
import com.oblevex.presenter.utils.Strings;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a list of edition elements into Editions, with the resources of the given Profile, and reports to
 * the GotEditions listener.
 */
public class AsyncEditions extends AsyncDOMRequest<ArrayList<Edition>> {

   private Profile profile;

   private GotEditions gotEditions;

   public AsyncEditions(XmlDOMService aService, Profile aProfile, GotEditions aGotEditions, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      profile = aProfile;
      gotEditions = aGotEditions;
   }

   @Override
   protected ArrayList<Edition> parse(Document aDocument) throws Exception {
      ArrayList<Edition> _result = new ArrayList<Edition>();
      // Matches by tag at any depth and in document order, so nested edition elements are
      // collected too and the list keeps that order.
      NodeList _nodes = aDocument.getElementsByTagName("edition");
      for (int _i = 0; _i < _nodes.getLength(); _i++) {
         // A fresh ParserImpl per element reads only that element. The cast holds because
         // getElementsByTagName returns only elements.
         Parser _parser = new ParserImpl((Element) _nodes.item(_i));
         Edition _edition = new Edition();
         _edition.setLink(_parser.getLink());
         _edition.setResources(_parser.getResources(profile));
         _result.add(_edition);
      }
      // With no edition elements this is an empty list, not null.
      return _result;
   }

   @Override
   protected void postExecute(ArrayList<Edition> aResult, Document aDocument) throws ResponseException {
      if (Strings.isEmpty(aResult))
         gotEditions.isEmpty();
      else
         gotEditions.got(aResult);
   }

}
