/*
 * Copies a video from a full URL into a fixed file under the root directory and returns that
 * file's absolute path. After an I/O error it reports the error and returns an empty string.
 */
package com.oblevex.presenter.connection;

import com.oblevex.presenter.utils.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class VideoService extends AbstractService<String>  {

    private String rootFile;

    public VideoService(String aRootFile, Downloader aDownloader) {
        super(aDownloader);
        this.rootFile = aRootFile;
    }


    @Override
    public String execute(String aLink, MessageHandler aMessageHandler) {
        InputStream _inputStream = null;
        try {
            // The link is used as given, not joined to the entry point, and the read bypasses the
            // Downloader.
            _inputStream = getInputStreamFullLink(aLink);
            return getDataSource(_inputStream);
        } catch
                (IOException e) {
            aMessageHandler.sendError("Video error message: " +e.getMessage());
            return "";
        } finally {
            StreamUtils.close(_inputStream);
        }
    }


    private String getDataSource(InputStream aInputStream) throws IOException {
        if (aInputStream != null) {
            // Each call overwrites the same file, so the path returned by an earlier call then
            // points at the newer content.
            File _mediaFile = new File(rootFile, "mediafile.dat");
            FileOutputStream _outputStream = new FileOutputStream(_mediaFile);
            StreamUtils.copyStreams(aInputStream, _outputStream, true);
            // Always the same file name.
            return _mediaFile.getAbsolutePath();
        } else {
            return "";
        }
    }

}
