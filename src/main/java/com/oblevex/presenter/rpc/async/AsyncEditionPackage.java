package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.domain.EditionPackage;
import com.oblevex.presenter.parser.Parser;
import com.oblevex.presenter.parser.ParserImpl;
import com.oblevex.presenter.rpc.AsyncDOMRequest;
import com.oblevex.presenter.rpc.GotEditionPackage;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Reads the first edition element of an edition package document and reports to the
 * GotEditionPackage listener; callers decide in saveEdition whether the package is stored.
 */
public abstract class AsyncEditionPackage extends AsyncDOMRequest<EditionPackage> {

   private GotEditionPackage gotEditionPackage;

   public AsyncEditionPackage(XmlDOMService aService, GotEditionPackage aGotEditionPackage,
                              MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotEditionPackage = aGotEditionPackage;
   }

   @Override
   protected EditionPackage parse(Document aDocument) throws Exception {
      // Only the first edition element is read; any further ones are ignored.
      Parser _parser = new ParserImpl((Element) aDocument.getElementsByTagName(XmlParseUtil.EDITION).item(0));
      EditionPackage _editionPackage = new EditionPackage();
      // Only the package id, product id and pages are taken over into the package.
      _editionPackage.setId(_parser.getPackageId());
      _editionPackage.setProductId(_parser.getProductId());
      _editionPackage.setPages(_parser.getPages());
      return _editionPackage;
   }

   @Override
   protected void postExecute(EditionPackage aResult, Document aDocument) throws ResponseException {
      if (aResult == null) {
         gotEditionPackage.isEmpty();
      } else {
         // saveEdition gets the package and its document before the listener hears of it; if
         // saveEdition throws, got is never called.
         saveEdition(aResult, aDocument);
         gotEditionPackage.got(aResult);
      }
   }

   /**
    * Called on the UI thread before the listener hears of the package.
    */
   protected abstract void saveEdition(EditionPackage aEditionPackage, Document aDocument);

}
