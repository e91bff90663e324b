/*
 * Turns a fetched concept document into ItemConcepts by handing its root element to
 * XmlParseUtil.getConcept. It then reports through GotConcepts, and the document itself is not
 * passed on.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.ItemConcepts;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotConcepts;
import com.oblevex.presenter.utils.Strings;

import org.w3c.dom.Document;

/**
 * Reads a concept scheme document into ItemConcepts and reports to the GotConcepts listener.
 */
public class AsyncConcepts extends AsyncDOMRequest<ItemConcepts> {

   private GotConcepts gotConcepts;

   public AsyncConcepts(XmlDOMService aService, GotConcepts aGotConcepts, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotConcepts = aGotConcepts;
   }

   @Override
   protected ItemConcepts parse(Document aDocument) throws Exception {
      return XmlParseUtil.getConcept(aDocument.getDocumentElement());
   }

   @Override
   protected void postExecute(ItemConcepts aResult, Document aDocument) throws ResponseException {
      // Strings.isEmpty alone decides between isEmpty and got. A ResponseException thrown by got
      // propagates out of postExecute, which declares it.
      if (Strings.isEmpty(aResult))
         gotConcepts.isEmpty();
      else
         gotConcepts.got(aResult);
   }

}
