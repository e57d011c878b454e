// Stand-in for the crypto library's config (its cipher runs only in native code that can't load
// here): the id written in each header and the key, IV and tag lengths in bytes.
package com.facebook.crypto;

public enum f {
    KEY_256((byte) 2, 32, 12, 16);

    final byte id;
    final int keyLength;
    final int ivLength;
    final int tagLength;

    f(byte id, int keyLength, int ivLength, int tagLength) {
        this.id = id;
        this.keyLength = keyLength;
        this.ivLength = ivLength;
        this.tagLength = tagLength;
    }
}
