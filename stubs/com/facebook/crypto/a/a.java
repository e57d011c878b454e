// Stand-in for the crypto library's checked exception (its cipher runs only in native code that
// can't load here): thrown when the key chain or the cipher can't serve a call.
package com.facebook.crypto.a;

public class a extends Exception {
    public a(String message) {
        super(message);
    }
}
