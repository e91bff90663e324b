/*
 * Streams an item feed from an XmlInputStreamService through a pull parser into Items, using the
 * stored Profile, then reports through GotItems or calls isEmpty. createCallback supplies the
 * Downloader.Callback that reads the stream. postExecute gets only the parsed result.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.ItemsPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotItems;
import com.oblevex.presenter.utils.Strings;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Downloads or reads an item feed, pull-parses it against the given Profile and reports to the
 * GotItems listener.
 */
public class AsyncPullParsedItems extends AsyncInputStreamRequest<Items> {

   /**
    * One factory for this class, shared by all its instances and separate from the channel
    * request's. It is set once at class load.
    */
   private static XmlPullParserFactory factory;

   private Profile profile;

   private GotItems gotItems;

   static {
      // A failure here surfaces as ExceptionInInitializerError the first time the class is used.
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedItems(XmlInputStreamService aService, Profile aProfile, GotItems aGotItems,
                               MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      profile = aProfile;
      gotItems = aGotItems;
   }

   @Override
   protected Downloader.Callback<Items> createCallback() {
      return new Downloader.Callback<Items>() {
         @Override
         public Items invoke(InputStream aStream, long aLength) throws Exception {
            try {
               // Each invoke gets a new parser, since a pull parser holds its position in one
               // stream.
               XmlPullParser _p = factory.newPullParser();
               _p.setInput(aStream, "utf-8");
               // The stored Profile is passed to the parser so each item is read against it.
               XmlParser<Items> _parser = new ItemsPullParser(_p, profile);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Checked parse errors are rethrown unchecked, with the original as cause.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(Items aResult) throws ResponseException {
      if (Strings.isEmpty(aResult))
         gotItems.isEmpty();
      else
         gotItems.got(aResult);
   }

}
