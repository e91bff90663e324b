/*
 * Downloads page-metadata XML, pull-parses it into PageMetadata using a Profile fixed at
 * construction, and passes the result to a GotPageMetadata listener. createCallback builds the
 * stream conversion and postExecute routes its result. The XmlPullParserFactory is static and
 * created once per class load, while each conversion creates its own parser from it.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.PageMetadata;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.parser.PageMetadataPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotPageMetadata;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AsyncPullParsedPageMetadata extends AsyncInputStreamRequest<PageMetadata> {

   private static XmlPullParserFactory factory;

   /**
    * The callback reads this profile while parsing, so every download made by one instance is
    * parsed against the same profile.
    */
   private Profile profile;

   private GotPageMetadata gotPageMetadata;

   static {
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedPageMetadata(XmlInputStreamService aService, Profile aProfile,
                                      GotPageMetadata aGotPageMetadata, MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotPageMetadata = aGotPageMetadata;
      profile = aProfile;
   }

   @Override
   protected Downloader.Callback<PageMetadata> createCallback() {
      return new Downloader.Callback<PageMetadata>() {
         @Override
         public PageMetadata invoke(InputStream aStream, long aLength)
                 throws Exception {
            try {
               XmlPullParser _p = factory.newPullParser();
               _p.setInput(aStream, "utf-8");
               // Unlike the advertisement and geo-point requests, this parser needs the profile as
               // well as the pull parser.
               XmlParser<PageMetadata> _parser = new PageMetadataPullParser(_p, profile);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Any failure, checked or not, leaves as a RuntimeException wrapping the original
               // exception.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(PageMetadata aResult) throws ResponseException {
      // A null result goes to isEmpty and any other result to got, so the listener hears exactly
      // one call.
      if (aResult == null)
         gotPageMetadata.isEmpty();
      else
         gotPageMetadata.got(aResult);

   }

}
