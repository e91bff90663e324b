package com.oblevex.presenter.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Utility class for streaming operations.
 */
public final class StreamUtils {

    /**
     * Size of each read; a read may return fewer bytes than this.
     */
    private static final int BUFFER_SIZE = 8192;

    private StreamUtils() {
    }

    /**
     * Receives the running total of bytes copied after each buffer.
     */
    public interface Progress {
        /**
         * aCount is the running total. For example, reads of 8192 and then 100 bytes give 8192,
         * then 8292.
         */
        void getCount(double aCount);
    }

    /**
     * Fills the receiving {@link OutputStream} with the data from the given back stream.
     * 
     * @param aInputStream the sending stream.
     * @param aOutputStream the receiving stream.
     * @param aAutoClose a boolean flag to define if the streams will be closed after this operation.
     * @return amount of read bytes.
     * @throws IOException
     */
    public static final long copyStreams(final InputStream aInputStream, final OutputStream aOutputStream,
                    final boolean aAutoClose) throws IOException {
        return copyStreamsWithProgress(aInputStream, aOutputStream, aAutoClose, null);
    }

    /**
     * Same as {@link #copyStreams(InputStream, OutputStream, boolean)}, reporting the cumulative
     * count of copied bytes to the given progress after every write.
     * 
     * @param aInputStream the sending stream.
     * @param aOutputStream the receiving stream.
     * @param aAutoClose a boolean flag to define if the streams will be closed after this operation.
     * @param aProgress told the bytes copied so far; may be null.
     * @return amount of read bytes.
     * @throws IOException
     */
    public static final long copyStreamsWithProgress(final InputStream aInputStream, final OutputStream aOutputStream,
                    final boolean aAutoClose, final Progress aProgress) throws IOException {

        byte[] _buffer = new byte[BUFFER_SIZE];

        long _result = 0L;

        int _byteCount = 0;
        // read gives -1 only at end of stream. A read of 0 bytes writes nothing and the loop goes
        // on.
        while ((_byteCount = aInputStream.read(_buffer)) > -1) {
            aOutputStream.write(_buffer, 0, _byteCount);
            _result += _byteCount;
            if (aProgress != null) {
                aProgress.getCount(_result);
            }
        }

        // Without autoclose only the output is flushed, and both streams stay open for the caller.
        if (aAutoClose) {
            // The streams are closed only after a full copy. If read or write throws, both stay
            // open whatever aAutoClose says, and close errors are swallowed.
            close(aInputStream);
            close(aOutputStream);
        } else {
            flush(aOutputStream);
        }

        // Bytes written, which equals bytes read.
        return _result;
    }

    /**
     * Shortcut to close an {@link InputStream}. This method will not throw an {@link Exception} in case of
     * <code>aInputStream</code> is <code>null</code> or {@link IOException} occurred on {@link InputStream#close()}.
     * 
     * @param aInputStream that method close.
     */
    public static final void close(final InputStream aInputStream) {
        if (aInputStream != null) {
            try {
                aInputStream.close();
            } catch (IOException ex) {
                // Ignore this exception because of close on this stream
            }
        }
    }

    /**
     * Shortcut to close an {@link OutputStream}. This method will not throw an {@link Exception} in case of
     * <code>aOutputStream</code> is <code>null</code> or {@link IOException} occurred on {@link OutputStream#close()}.
     * 
     * @param aOutputStream that method close.
     */
    public static final void close(final OutputStream aOutputStream) {
        if (aOutputStream != null) {
            try {
                aOutputStream.close();
            } catch (IOException ex) {
                // Ignore this exception because of close on this stream
            }
        }
    }

    /**
     * Shortcut to flush an {@link OutputStream}.
     * 
     * @param aOutputStream that should be flushed.
     */
    public static final void flush(final OutputStream aOutputStream) {
        if (aOutputStream != null) {
            try {
                // An IOException from flush is dropped, so the caller never sees it.
                aOutputStream.flush();
            } catch (final IOException ex) {
            }
        }
    }
}
