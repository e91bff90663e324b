/*
 * Collects every publication element of a fetched document into a Publication list, each with its
 * link and the resources picked by the stored Profile. It then reports through GotPublications or
 * calls isEmpty.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.Publication;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.Parser;
import com.oblevex.presenter.parser.ParserImpl;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotPublications;
import com.oblevex.presenter.utils.Strings;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Reads a list of publication elements into Publications, with the resources of the given Profile, and reports to
 * the GotPublications listener.
 */
public class AsyncPublications extends AsyncDOMRequest<ArrayList<Publication>> {

   /**
    * Used during parse to pick each publication's resources; the same Profile serves every
    * element.
    */
   private Profile profile;

   private GotPublications gotPublications;

   public AsyncPublications(XmlDOMService aService, Profile aProfile, GotPublications aGotPublications, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      profile = aProfile;
      gotPublications = aGotPublications;
   }

   @Override
   protected ArrayList<Publication> parse(Document aDocument) throws Exception {
      ArrayList<Publication> _result = new ArrayList<Publication>();
      // Matches at any depth in document order, nested publication elements included.
      NodeList _nodes = aDocument.getElementsByTagName("publication");
      for (int _i = 0; _i < _nodes.getLength(); _i++) {
         // A fresh ParserImpl per element. The cast holds because the node list returns only
         // elements.
         Parser _parser = new ParserImpl((Element) _nodes.item(_i));
         Publication _publication = new Publication();
         _publication.setLink(_parser.getLink());
         _publication.setResources(_parser.getResources(profile));
         _result.add(_publication);
      }
      // An empty list, never null, when no publication element is found; Strings.isEmpty then
      // decides the callback.
      return _result;
   }

   @Override
   protected void postExecute(ArrayList<Publication> aResult, Document aDocument) throws ResponseException {
      if (Strings.isEmpty(aResult))
         gotPublications.isEmpty();
      else
         gotPublications.got(aResult);
   }

}
