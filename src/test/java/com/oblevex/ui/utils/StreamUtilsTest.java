package com.oblevex.ui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;

public class StreamUtilsTest {

    /** An output whose device is full: every write fails. */
    private static class FullOutput extends OutputStream {
        boolean closed;

        @Override
        public void write(int aByte) throws IOException {
            throw new IOException("No space left on device");
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    private static void convert(String aText, OutputStream anOutput) throws IOException {
        StreamUtils.convertEncoding(new ByteArrayInputStream(aText.getBytes(StandardCharsets.ISO_8859_1)), "ISO-8859-1",
                anOutput, "UTF-8");
    }

    @Test
    public void convertEncodingReportsAFailedWriteAndClosesTheOutput() throws IOException {
        // A short text is still held by the writer when the call ends, a long one is written at once.
        for (String _text : new String[] { "Caf\u00e9", "Caf\u00e9 ".repeat(4000) }) {
            FullOutput _output = new FullOutput();
            try {
                convert(_text, _output);
                fail("a failed write reported as done");
            } catch (IOException anExc) {
                assertEquals("No space left on device", anExc.getMessage());
            }
            assertTrue(_output.closed);
        }
    }
}
