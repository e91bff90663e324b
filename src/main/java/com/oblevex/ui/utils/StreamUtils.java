package com.oblevex.ui.utils;

import java.io.ByteArrayOutputStream;
import java.io.CharConversionException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

/**
 * Utility class for streaming operations.
 */
public class StreamUtils {

    private static final int BUFFER_SIZE = 8192;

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

        // One fixed 8192-byte buffer is reused, so memory use does not grow with the stream
        // length.
        byte[] _buffer = new byte[BUFFER_SIZE];

        long _result = 0l;

        int _byteCount = 0;
        // Copying stops only at -1, so a read of 0 bytes is simply repeated. If read or write
        // throws, nothing is closed here and the caller must close both streams.
        while ((_byteCount = aInputStream.read(_buffer)) > -1) {
            aOutputStream.write(_buffer, 0, _byteCount);
            _result += _byteCount;
        }

        // Without autoclose only the output is flushed, and both streams stay open for the caller.
        if (aAutoClose) {
            close(aInputStream);
            close(aOutputStream);
        } else {
            aOutputStream.flush();
        }

        return _result;
    }

    /**
     * Fills the receiving {@link Writer} with the data from the given back stream.
     * 
     * @param aInputStream the sending stream.
     * @param aOutputStream the receiving stream.
     * @param aAutoClose a boolean flag to define it streams will be closed after this operation.
     * @return amount of read characters.
     * @throws IOException
     */
    public static final long copyStreams(final Reader aInputStream, final Writer aOutputStream,
                    final boolean aAutoClose) throws IOException {

        char[] _buffer = new char[BUFFER_SIZE];

        long _result = 0L;

        int _byteCount = 0;
        // Unlike the byte version, the returned total counts chars, not bytes.
        while ((_byteCount = aInputStream.read(_buffer)) > -1) {
            aOutputStream.write(_buffer, 0, _byteCount);
            _result += _byteCount;
        }

        if (aAutoClose) {
            close(aInputStream);
            close(aOutputStream);
        } else {
            aOutputStream.flush();
        }

        return _result;
    }

    /**
     * This method reads a source stream containing characters encoded in one encoding and writes the same set of
     * characters into the given output stream, encoded using a different encoding. Both streams are closed inside of
     * the function call. This implementation assumes that the set of characters decoded by the source
     * {@link InputStream} can also be encoded by the target {@link OutputStream}. No information loss will happen if
     * this precondition is met.
     * 
     * @param aInputStream the sending stream.
     * @param aInputEncoding the encoding to use for converting the incoming stream.
     * @param aOutputStream the receiving stream.
     * @param aOutputEncoding the encoding to use when stream all read data into the receiving stream.
     * @throws UnsupportedEncodingException if the given encoding is unknown.
     * @throws IOException
     * @throws CharConversionException
     */
    public static final void convertEncoding(final InputStream aInputStream, final String aInputEncoding,
                    final OutputStream aOutputStream, final String aOutputEncoding) throws UnsupportedEncodingException,
                    IOException, CharConversionException {

        // The whole decoded text is held in memory before re-encoding, so its size is limited by
        // the heap.
        String _string = getInputStreamAsString(aInputStream, aInputEncoding);
        Writer _streamWriter = new OutputStreamWriter(aOutputStream, aOutputEncoding);
        try {
            _streamWriter.write(_string);
            // The writer holds encoded text until flushed; a failure here is thrown, while close
            // below would ignore it.
            _streamWriter.flush();
        } finally {
            close(_streamWriter);
        }
    }

    /**
     * Read a {@link InputStream} into a byte array using the given initial output buffer size. Closes the input
     * stream.
     * 
     * @param anInputStream
     * @return the byte array with the read bytes.
     * @throws IOException
     */
    public static final byte[] toByteArray(final InputStream anInputStream, final int anOutputBufferSize)
                    throws IOException {
        // The size only sets the starting capacity; the buffer grows as needed, and the input is
        // closed afterwards.
        ByteArrayOutputStream _out = new ByteArrayOutputStream(anOutputBufferSize);
        copyStreams(anInputStream, _out, true);
        return _out.toByteArray();
    }

    /**
     * Use {@link #toByteArray(InputStream, int)} with the {@value #BUFFER_SIZE} as default for the second parameter.
     * 
     * @param anInputStream
     * @return
     * @throws IOException
     */
    public static final byte[] toByteArray(final InputStream anInputStream) throws IOException {
        return toByteArray(anInputStream, BUFFER_SIZE);
    }

    /**
     * Reads the InpuStream and closes it on exit.<br>
     * 
     * @param aReader the source to read
     * @return the read string
     * @throws IOException
     */
    public static final String toString(final Reader aReader) throws IOException {
        StringWriter _writer = new StringWriter();
        copyStreams(aReader, _writer, true);
        return _writer.toString();
    }

    /**
     * Reads the inputstream from the passed stream and returns this as string. The inputstream is always closed after
     * read has been completed.
     * 
     * @param aInputStream the stream to read.
     * @param anEncoding the encoding used when reading the data.
     * @return the read stream string.
     * @throws UnsupportedEncodingException if the decoding is not supported.
     * @throws IOException if an error occures o the stream.
     */
    public static final String getInputStreamAsString(final InputStream aInputStream, final String anEncoding)
                    throws IOException {
        // An unknown encoding name throws before any reading happens, and then the stream is not
        // closed.
        InputStreamReader _reader = new InputStreamReader(aInputStream, anEncoding);
        return StreamUtils.toString(_reader);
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
                aOutputStream.flush();
            } catch (final IOException ex) {
            }
        }
    }

    /**
     * Shortcut to close an {@link Reader}. This method will not throw an {@link Exception} in case of
     * <code>aInputStream</code> is <code>null</code> or {@link IOException} occurred on {@link Reader#close()}.
     * 
     * @param aReader that method close.
     */
    public static final void close(final Reader aReader) {
        if (aReader != null) {
            try {
                aReader.close();
            } catch (final IOException ex) {
                // Ignore this exception because of close on this stream
            }
        }
    }

    /**
     * Shortcut to close an {@link Writer}. This method will not throw an {@link Exception} in case of
     * <code>aOutputStream</code> is <code>null</code> or {@link IOException} occurred on {@link Writer#close()}.
     * 
     * @param aWriter that method close.
     */
    public static final void close(final Writer aWriter) {
        if (aWriter != null) {
            try {
                aWriter.close();
            } catch (final IOException ex) {
                // Ignore this exception because of close on this stream
            }
        }
    }

    /**
     * Shortcut to flush an {@link Writer}. This method will not throw an {@link Exception} in case of
     * <code>aOutputStream</code> is <code>null</code> or {@link IOException} occurred on {@link Writer#flush()}.
     * 
     * @param aWriter that should be flushed.
     */
    public static final void flush(final Writer aWriter) {
        if (aWriter != null) {
            try {
                aWriter.flush();
            } catch (final IOException ex) {
                // Ignore this exception on flush of this stream
            }
        }
    }
}
