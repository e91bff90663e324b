package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.parser.EditionRefernceParser;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotEditionReference;

import org.w3c.dom.Document;

/**
 * Reads an edition reference document and reports to the GotEditionReference listener; callers
 * decide in saveEdition whether the reference and its document are stored.
 */
public abstract class AsyncEditionReference extends AsyncDOMRequest<EditionReference> {

   private GotEditionReference gotEditionReference;

   public AsyncEditionReference(XmlDOMService aService, GotEditionReference aGotEditionReference,
                                MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotEditionReference = aGotEditionReference;
   }

   @Override
   protected EditionReference parse(Document aDocument) throws Exception {
      return new EditionRefernceParser(aDocument).parseXml();
   }

   @Override
   protected void postExecute(EditionReference aResult, Document aDocument) throws ResponseException {
      // A null reference goes to isEmpty and is never passed to saveEdition.
      if (aResult == null) {
         gotEditionReference.isEmpty();
      } else {
         // Saving is started before the listener hears of the reference; if saveEdition throws,
         // got is never called.
         saveEdition(aResult, aDocument);
         gotEditionReference.got(aResult);
      }
   }

   /**
    * Called on the UI thread before the listener hears of the reference.
    */
   protected abstract void saveEdition(EditionReference aEditionReference, Document aDocument);

}
