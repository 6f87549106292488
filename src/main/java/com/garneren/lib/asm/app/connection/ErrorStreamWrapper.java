package com.garneren.lib.asm.app.connection;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The error stream of a traced connection. Reads pass through; a connection without an error
 * body gives an empty stream instead of null.
 */
public class ErrorStreamWrapper extends FilterInputStream {

    public ErrorStreamWrapper(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        return in == null ? -1 : in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in == null ? -1 : in.read(b, off, len);
    }

    @Override
    public int available() throws IOException {
        return in == null ? 0 : in.available();
    }

    @Override
    public void close() throws IOException {
        if (in != null) {
            in.close();
        }
    }
}
