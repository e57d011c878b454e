// Stand-in for the crypto library's cipher algorithm (its cipher runs only in native code that
// can't load here): a decrypting input stream, an encrypting output stream and the overhead in
// bytes that encryption adds.
package com.facebook.crypto;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

interface d_2 {
    InputStream a(InputStream input, g entity) throws com.facebook.crypto.a.a, IOException;

    OutputStream a(OutputStream output, g entity, byte[] cipherId) throws com.facebook.crypto.a.a, IOException;

    int a();
}
