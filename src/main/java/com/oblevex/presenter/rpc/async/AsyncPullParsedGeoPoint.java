/*
 * Fetches a geo-point XML stream, pull-parses it with GeoPointsPullParser into GeoPoints and
 * reports the outcome to a GotGeoPoints listener. createCallback provides the conversion and
 * postExecute routes its result. The static factory is built when the class loads, and every
 * conversion gets a new parser from it.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.GeoPoints;
import com.oblevex.presenter.parser.GeoPointsPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotGeoPoints;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AsyncPullParsedGeoPoint extends AsyncInputStreamRequest<GeoPoints> {

   private static XmlPullParserFactory factory;

   private GotGeoPoints gotGeoPoints;

   static {
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedGeoPoint(XmlInputStreamService aService, GotGeoPoints aGotGeoPoints,
           MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotGeoPoints = aGotGeoPoints;
   }

   @Override
   protected Downloader.Callback<GeoPoints> createCallback() {
      return new Downloader.Callback<GeoPoints>() {
         @Override
         public GeoPoints invoke(InputStream aStream, long aLength) throws Exception {
            try {
               // The stream is read as utf-8 whatever encoding the document declares.
               XmlPullParser _p = factory.newPullParser();
               _p.setInput(aStream, "utf-8");
               XmlParser<GeoPoints> _parser = new GeoPointsPullParser(_p);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Parse errors surface as a RuntimeException carrying the original cause, even when
               // that cause was already unchecked.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(GeoPoints aResult) throws ResponseException {
      // Only a null result goes to isEmpty; any non-null GeoPoints goes to got, even one holding
      // no points.
      if (aResult == null) {
         gotGeoPoints.isEmpty();
      } else {
         gotGeoPoints.got(aResult);
      }
   }

}
