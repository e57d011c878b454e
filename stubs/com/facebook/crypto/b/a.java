// Stand-in for the crypto library's key chain, which the caller hands in: a() gives the cipher
// key, b() a fresh IV for each encryption.
package com.facebook.crypto.b;

public interface a {
    byte[] a() throws com.facebook.crypto.a.a;

    byte[] b() throws com.facebook.crypto.a.a;
}
