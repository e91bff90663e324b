/*
 * Streams the channel index XML from an XmlInputStreamService through a pull parser into Channels,
 * then reports through GotChannels or calls isEmpty. createCallback supplies the
 * Downloader.Callback that turns the stream into the result. postExecute receives only that
 * result, with no document.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.parser.ChannelsPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotChannels;
import com.oblevex.presenter.utils.Strings;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Downloads the channel index XML, pull-parses it into Channels and reports to the GotChannels
 * listener.
 */
public class AsyncPullParsedChannels extends AsyncInputStreamRequest<Channels> {

   /**
    * Shared by all instances and set once when the class loads. Each parse asks it for its own
    * parser.
    */
   private static XmlPullParserFactory factory;

   private GotChannels gotChannels;

   static {
      // A factory failure is rethrown unchecked from the static block, so loading the class fails
      // with an ExceptionInInitializerError.
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedChannels(XmlInputStreamService aService, GotChannels aGotChannels,
                                  MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      gotChannels = aGotChannels;
   }

   @Override
   protected Downloader.Callback<Channels> createCallback() {
      return new Downloader.Callback<Channels>() {
         @Override
         public Channels invoke(InputStream aStream, long aLength) throws Exception {
            try {
               // Each invoke gets a new parser, because a pull parser holds its position within
               // one stream.
               XmlPullParser _p = factory.newPullParser();
               _p.setInput(aStream, "utf-8");
               XmlParser<Channels> _parser = new ChannelsPullParser(_p);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Checked parser errors leave invoke wrapped in a RuntimeException, with the
               // original as its cause.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(Channels aResult) throws ResponseException {
      if (Strings.isEmpty(aResult))
         gotChannels.isEmpty();
      else
         gotChannels.got(aResult);
   }

}
