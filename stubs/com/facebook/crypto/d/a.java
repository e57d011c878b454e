// Stand-in for the crypto library's fixed-size byte output stream, written on java.io: it holds at
// most the size it was made with, and a() returns the bytes written.
package com.facebook.crypto.d;

import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

public class a extends OutputStream {
    private final byte[] buffer;
    private int count;

    public a(int size) {
        buffer = new byte[size];
    }

    @Override
    public void write(int b) throws IOException {
        write(new byte[] {(byte) b}, 0, 1);
    }

    @Override
    public void write(byte[] b, int off, int len) throws IOException {
        if (len > buffer.length - count) {
            throw new IOException("Buffer of " + buffer.length + " bytes is full");
        }
        System.arraycopy(b, off, buffer, count, len);
        count += len;
    }

    public byte[] a() {
        return count == buffer.length ? buffer : Arrays.copyOf(buffer, count);
    }
}
