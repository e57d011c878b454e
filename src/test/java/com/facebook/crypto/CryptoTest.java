package com.facebook.crypto;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.facebook.crypto.e.b;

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
    private static final byte[] KEY = random(32);

    private static byte[] random(int length) {
        byte[] bytes = new byte[length];
        RANDOM.nextBytes(bytes);
        return bytes;
    }

    private static c_2 crypto(byte[] key) {
        return new c_2(new com.facebook.crypto.b.a() {
            public byte[] a() {
                return key;
            }

            public byte[] b() {
                return random(12);
            }
        }, new b(), f.KEY_256);
    }

    @Test
    public void bytesAndStreamsRoundTrip() throws Exception {
        c_2 crypto = crypto(KEY);
        assertTrue(crypto.a());
        byte[] plain = "hello dock".getBytes(StandardCharsets.UTF_8);
        byte[] cipher = crypto.a(plain, new g("notes"));
        assertEquals(plain.length + crypto.b(), cipher.length);
        assertArrayEquals(plain, crypto.b(cipher, new g("notes")));

        byte[] big = random(5000);
        ByteArrayOutputStream sink = new ByteArrayOutputStream();
        try (OutputStream out = crypto.a(sink, new g("file"), null)) {
            out.write(big);
        }
        try (InputStream in = crypto.a(new ByteArrayInputStream(sink.toByteArray()), new g("file"))) {
            assertArrayEquals(big, in.readAllBytes());
        }
    }

    @Test
    public void refusesChangedCiphertextOtherEntityAndWrongKey() throws Exception {
        c_2 crypto = crypto(KEY);
        byte[] cipher = crypto.a(new byte[100], new g("notes"));
        assertThrows(IOException.class, () -> crypto.b(cipher, new g("other")));
        cipher[cipher.length / 2] ^= 1;
        assertThrows(IOException.class, () -> crypto.b(cipher, new g("notes")));
        assertThrows(com.facebook.crypto.a.a.class, () -> crypto(random(16)).a(new byte[1], new g("notes")));
    }
}
