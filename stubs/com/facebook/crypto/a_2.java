// Stand-in for the crypto library's checked key chain (its cipher runs only in native code that
// can't load here): it checks that the keys and IVs the caller's key chain hands out have the
// lengths the config asks for.
package com.facebook.crypto;

import com.facebook.crypto.b.a;

class a_2 implements a {
    private final a keyChain;
    private final f config;

    a_2(a keyChain, f config) {
        this.keyChain = keyChain;
        this.config = config;
    }

    @Override
    public byte[] a() throws com.facebook.crypto.a.a {
        return checked(keyChain.a(), config.keyLength, "key");
    }

    @Override
    public byte[] b() throws com.facebook.crypto.a.a {
        return checked(keyChain.b(), config.ivLength, "IV");
    }

    private static byte[] checked(byte[] value, int length, String what) throws com.facebook.crypto.a.a {
        if (value == null || value.length != length) {
            throw new com.facebook.crypto.a.a("The " + what + " must be " + length + " bytes long");
        }
        return value;
    }
}
