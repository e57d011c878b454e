// Stand-in for the crypto library's loader of its native cipher, which can't load here: written on
// javax.crypto, ensureCryptoLoaded() checks that the JDK's AES/GCM is there.
package com.facebook.crypto.util;

import com.facebook.crypto.exception.CryptoInitializationException;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

public class JdkCryptoLibrary implements NativeCryptoLibrary {
    public static final String TRANSFORMATION = "AES/GCM/NoPadding";

    @Override
    public void ensureCryptoLoaded() throws CryptoInitializationException {
        try {
            Cipher.getInstance(TRANSFORMATION);
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
