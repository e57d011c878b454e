// Stand-in for the crypto library's entity (its cipher runs only in native code that can't load
// here): the name a ciphertext is bound to; its bytes are the associated data.
package com.facebook.crypto;

import java.nio.charset.StandardCharsets;

public class g {
    private final String name;

    public g(String name) {
        this.name = name;
    }

    byte[] a() {
        return name.getBytes(StandardCharsets.UTF_8);
    }
}
