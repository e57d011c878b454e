/*
 * Builds a c_2 from an in-memory KeyChain, the JDK crypto library and the KEY_256 config, then
 * checks what encrypt, decrypt and the cipher streams must do. One test covers byte-array and
 * stream round trips and the exact output size. The other covers decryption with a different
 * entity or with altered ciphertext, and encryption with a key of the wrong length.
 */
package com.facebook.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.facebook.crypto.util.JdkCryptoLibrary;
import com.facebook.crypto.keychain.KeyChain;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;

import org.junit.Test;

public class CryptoTest {
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Random 32-byte key, which matches the KEY_256 config. Every test in the class shares it.
     */
    private static final byte[] KEY = random(32);

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    /**
     * The KeyChain always returns the given key and a null MAC key, and it makes a fresh 12-byte
     * random IV on every call; destroyKeys does nothing.
     */
    private static c_2 crypto(byte[] key) {
        return new c_2(new KeyChain() {
            public byte[] getCipherKey() {
                return key;
            }

            public byte[] getMacKey() {
                return null;
            }

            public byte[] getNewIV() {
                return random(12);
            }

            public void destroyKeys() {
            }
        }, new JdkCryptoLibrary(), CryptoConfig.KEY_256);
    }

    @Test
    public void bytesAndStreamsRoundTrip() throws Exception {
        c_2 crypto = crypto(KEY);
        assertTrue(crypto.isAvailable());
        byte[] plain = "hello dock".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = crypto.encrypt(plain, Entity.create("notes"));
        // The ciphertext must be the plaintext length plus exactly getCipherMetaDataLength bytes,
        // whatever the input.
        assertEquals(plain.length + crypto.getCipherMetaDataLength(), cipher.length);
        assertArrayEquals(plain, crypto.decrypt(cipher, Entity.create("notes")));

        // 5000 random bytes take the stream path, and the reader must use the same entity name as
        // the writer.
        byte[] big = random(5000);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (OutputStream out = crypto.getCipherOutputStream(sink, Entity.create("file"), null)) {
            out.write(big);
        }
        try (InputStream in = crypto.getCipherInputStream(new ByteArrayInputStream(sink.toByteArray()), Entity.create("file"))) {
            assertArrayEquals(big, in.readAllBytes());
        }
    }

    @Test
    public void refusesChangedCiphertextOtherEntityAndWrongKey() throws Exception {
        c_2 crypto = crypto(KEY);
        byte[] cipher = crypto.encrypt(new byte[100], Entity.create("notes"));
        // Decrypting under an entity name other than the one used to encrypt must fail with
        // IOException.
        assertThrows(IOException.class, () -> crypto.decrypt(cipher, Entity.create("other")));
        // Flips the lowest bit of the middle byte, so decryption under the right entity must now
        // fail as well.
        cipher[cipher.length / 2] ^= 1;
        assertThrows(IOException.class, () -> crypto.decrypt(cipher, Entity.create("notes")));
        // A 16-byte key under KEY_256 must make encrypt throw IllegalStateException.
        assertThrows(IllegalStateException.class, () -> crypto(random(16)).encrypt(new byte[1], Entity.create("notes")));
    }
}
