/*
 * Turns a downloaded product list into a Products object and hands it to a listener.
 * createCallback supplies the step that reads the downloaded stream with a pull parser and returns
 * the parsed result. postExecute receives a result and routes it to the GotProducts listener kept
 * from the constructor. The parser factory is shared by every instance, and each parse gets its
 * own parser from it.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Products;
import com.oblevex.presenter.parser.ProductsPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotProducts;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Downloads the product list XML, pull-parses it into Products and reports to the GotProducts listener.
 */
public class AsyncPullParsedProducts extends AsyncInputStreamRequest<Products> {

   /**
    * Created once when the class loads and shared by all instances; each parse asks it for a fresh
    * parser, so no parser state is shared between requests.
    */
   private static XmlPullParserFactory factory;

   private GotProducts gotProducts;

   static {
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         // Rethrowing unchecked inside the static initializer makes loading the class fail, rather
         // than leaving factory null for later calls.
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedProducts(XmlInputStreamService aService, GotProducts aGotProducts,
           MessageHandler aMessageHandler) {
      // The service and the message handler belong to the base class; only the listener is kept
      // here.
      super(aService, aMessageHandler);
      gotProducts = aGotProducts;
   }

   @Override
   protected Downloader.Callback<Products> createCallback() {
      return new Downloader.Callback<Products>() {
         @Override
         public Products invoke(InputStream aStream, long aLength) throws Exception {
            try {
               XmlPullParser _p = factory.newPullParser();
               // Decoding is fixed to UTF-8 rather than left to the parser to work out.
               _p.setInput(aStream, "utf-8");
               XmlParser<Products> _parser = new ProductsPullParser(_p);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Any failure, checked or not, is rethrown as a RuntimeException that keeps the
               // original as its cause, so callers see one unchecked type.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(Products aResult) throws ResponseException {
      // Only a null result counts as empty; the listener handles an empty list itself.
      if (aResult == null)
         gotProducts.isEmpty();
      else
         gotProducts.got(aResult);
   }

}
