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
            // Every write fails, including the flush of bytes the writer buffered.
            throw new IOException("No space left on device");
        }

        @Override
        public void close() {
            closed = true;
        }
    }

    @Test
    public void convertEncodingReportsAFailedWriteAndClosesTheOutput() throws IOException {
        // A short text is still held by the writer when the call ends: only the flush writes it.
        FullOutput _output = new FullOutput();
        try {
            // "Café" is 4 bytes in ISO-8859-1 and 5 in UTF-8, where é takes two; this is too few
            // to fill the writer's buffer.
            StreamUtils.convertEncoding(new ByteArrayInputStream("Caf\u00e9".getBytes(StandardCharsets.ISO_8859_1)), "ISO-8859-1",
                    _output, "UTF-8");
            fail("a failed write reported as done");
        } catch (IOException anExc) {
            assertEquals("No space left on device", anExc.getMessage());
        }
        assertTrue(_output.closed);
    }
}
