/*
 * Downloads an advertisements XML stream, pull-parses it into an Advertisements object and reports
 * the result to a GotAdvertisements listener. createCallback supplies the stream-to-object
 * conversion and postExecute delivers the converted value. One XmlPullParserFactory is shared by
 * all instances, and each callback invocation builds its own parser from it.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Advertisements;
import com.oblevex.presenter.parser.AdvertisementsPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotAdvertisements;
import com.oblevex.presenter.utils.Strings;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AsyncPullParsedAdvertisements extends AsyncInputStreamRequest<Advertisements> {

   private static XmlPullParserFactory factory;

   private GotAdvertisements gotAdvertisements;

   static {
      // The factory is built once, when the class loads; if that fails, the rethrown exception
      // aborts class initialization and the class cannot be used.
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedAdvertisements(XmlInputStreamService aService,
                                        GotAdvertisements aGotAdvertisements, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotAdvertisements = aGotAdvertisements;
   }

   @Override
   protected Downloader.Callback<Advertisements> createCallback() {
      return new Downloader.Callback<Advertisements>() {
         @Override
         public Advertisements invoke(InputStream aStream, long aLength)
                 throws Exception {
            try {
               // A new parser per download keeps parser state from carrying over between streams,
               // and the explicit utf-8 encoding is used instead of the parser's own detection.
               XmlPullParser _p = factory.newPullParser();
               _p.setInput(aStream, "utf-8");
               XmlParser<Advertisements> _parser = new AdvertisementsPullParser(_p);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Checked and unchecked failures alike leave as a RuntimeException whose cause is
               // the original exception.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(Advertisements aResult) throws ResponseException {
      // Strings.isEmpty chooses the listener call, so each result reaches exactly one of isEmpty
      // or got.
      if (Strings.isEmpty(aResult))
         gotAdvertisements.isEmpty();
      else
         gotAdvertisements.got(aResult);

   }

}
