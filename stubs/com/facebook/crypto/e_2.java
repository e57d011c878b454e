// Stand-in for the crypto library's AES-GCM algorithm, written on javax.crypto (its own cipher runs
// only in native code that can't load here). A ciphertext is a header (a version byte and the
// config's id), the IV, the encrypted bytes and the tag; the entity's bytes are the associated
// data, so a changed ciphertext or another entity fails to decrypt.
package com.facebook.crypto;

import com.facebook.crypto.b.a;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.CipherOutputStream;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

class e_2 implements d_2 {
    private static final byte VERSION = 1;

    private final com.facebook.crypto.e.b nativeLoader;
    private final a keyChain;
    private final f config;

    e_2(com.facebook.crypto.e.b nativeLoader, a keyChain, f config) {
        this.nativeLoader = nativeLoader;
        this.keyChain = keyChain;
        this.config = config;
    }

    @Override
    public InputStream a(InputStream input, g entity) throws com.facebook.crypto.a.a, IOException {
        DataInputStream data = new DataInputStream(input);
        byte version = data.readByte();
        byte id = data.readByte();
        if (version != VERSION || id != config.id) {
            throw new IOException("Unexpected header: version " + version + ", config " + id);
        }
        byte[] iv = new byte[config.ivLength];
        data.readFully(iv);
        return new CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    /** cipherId is not used: the header carries the config's id (c_2 passes null). */
    @Override
    public OutputStream a(OutputStream output, g entity, byte[] cipherId) throws com.facebook.crypto.a.a, IOException {
        byte[] iv = keyChain.b();
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, entity);
        output.write(new byte[] {VERSION, config.id});
        output.write(iv);
        return new CipherOutputStream(output, cipher);
    }

    @Override
    public int a() {
        return 2 + config.ivLength + config.tagLength;
    }

    private Cipher cipher(int mode, byte[] iv, g entity) throws com.facebook.crypto.a.a {
        nativeLoader.a();
        try {
            Cipher cipher = Cipher.getInstance(com.facebook.crypto.e.b.TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(keyChain.a(), "AES"), new GCMParameterSpec(config.tagLength * 8, iv));
            cipher.updateAAD(entity.a());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new com.facebook.crypto.a.a("Cipher can't start: " + e);
        }
    }
}
