// Stand-in for the crypto library's loader of its native cipher, written on javax.crypto: a()
// checks that the JDK's AES/GCM is there.
package com.facebook.crypto.e;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class b {
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";

    public void a() throws com.facebook.crypto.a.a {
        try {
            Cipher.getInstance(TRANSFORMATION);
        } catch (GeneralSecurityException e) {
            throw new com.facebook.crypto.a.a("AES/GCM is not available: " + e);
        }
    }
}
