/*
 * Decodes an image fetched from the entry point plus the link into a Bitmap. Failures are reported
 * to the message handler, and the method returns null instead of throwing.
 */
package com.oblevex.presenter.connection;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.InputStream;

public class ImageService extends AbstractService<Bitmap> {

    public ImageService(Downloader aDownloader) {super(aDownloader);}

    @Override
    public Bitmap execute(String aLink, final MessageHandler aMessageHandler) {
        Bitmap _bitmap = null;
        try {
            _bitmap = withLinkContent(aLink,
                    new Downloader.Callback<Bitmap>() {
                        @Override
                        public Bitmap invoke(InputStream anInputStream, long aLength) {
                            Bitmap bitmap = null;
                            try {
                                // decodeStream returns null without an exception when the data is
                                // not a decodable image, so a null result can arrive with no error
                                // sent.
                                bitmap = BitmapFactory.decodeStream(anInputStream, null, null);
                            } catch (Exception anExc) {
                                aMessageHandler.sendError("Image error message: " +anExc.getMessage());
                            }
                            return bitmap;
                        }
                    });
        } catch (Exception anExc) {
            // Fetch and I/O failures land here with the raw exception message, while decode
            // failures above get a prefix.
            aMessageHandler.sendError(anExc.getMessage());
        }
        return _bitmap;

    }

}
