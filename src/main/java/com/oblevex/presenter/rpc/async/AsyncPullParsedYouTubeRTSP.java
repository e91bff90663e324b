/*
 * Turns a downloaded YouTube mobile video entry into an RtspVideo and hands it to a listener. The
 * callback from createCallback pull-parses the stream with RtspVideoPullParser. postExecute then
 * sends null to the listener's isEmpty and any other result to got. It follows the same pattern as
 * the product request: one static factory shared by all instances, and a new parser for each
 * stream.
 */
package com.oblevex.presenter.rpc.async;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.RtspVideo;
import com.oblevex.presenter.parser.RtspVideoPullParser;
import com.oblevex.presenter.parser.XmlParser;
import com.oblevex.presenter.rpc.AsyncInputStreamRequest;
import com.oblevex.presenter.rpc.GotRTSP;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Downloads a YouTube mobile video entry, pull-parses its RTSP link and reports to the GotRTSP listener.
 */
public class AsyncPullParsedYouTubeRTSP extends AsyncInputStreamRequest<RtspVideo> {

   /**
    * Built once per class load; a factory error surfaces as a failure to load the class, because
    * the static block rethrows it.
    */
   private static XmlPullParserFactory factory;

   private GotRTSP gotYouTubeRTSP;

   static {
      try {
         factory = XmlPullParserFactory.newInstance();
      } catch (Exception anExc) {
         throw new RuntimeException(anExc);
      }
   }

   public AsyncPullParsedYouTubeRTSP(XmlInputStreamService aService, GotRTSP aGotYouTubeRTSP,
           MessageHandler aMessageHandler) {
      super(aService, aMessageHandler);
      // The listener is the only state this class keeps; the download itself is driven by the base
      // class.
      gotYouTubeRTSP = aGotYouTubeRTSP;
   }

   @Override
   protected Downloader.Callback<RtspVideo> createCallback() {
      return new Downloader.Callback<RtspVideo>() {
         @Override
         public RtspVideo invoke(InputStream aStream, long aLength) throws Exception {
            try {
               // A new parser on every invoke keeps concurrent or repeated downloads from sharing
               // parser position.
               XmlPullParser _p = factory.newPullParser();
               // The stream is read as UTF-8 whatever the entry declares.
               _p.setInput(aStream, "utf-8");
               XmlParser<RtspVideo> _parser = new RtspVideoPullParser(_p);
               return _parser.parseXml();
            } catch (Exception anExc) {
               // Parse and read errors leave invoke as a RuntimeException wrapping the cause, not
               // as a checked exception.
               throw new RuntimeException(anExc);
            }
         }
      };
   }

   @Override
   protected void postExecute(RtspVideo aResult) throws ResponseException {
      // No RTSP link in the entry gives null, reported as empty.
      if (aResult == null)
         gotYouTubeRTSP.isEmpty();
      else
         gotYouTubeRTSP.got(aResult);
   }

}
