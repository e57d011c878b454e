// Stand-in for the crypto library's AES-GCM algorithm, written on javax.crypto (its own cipher runs
// only in native code that can't load here). A ciphertext is a header (a version byte and the
// config's id), the IV, the encrypted bytes and the tag; the entity's bytes are the associated
// data, so a changed ciphertext or another entity fails to decrypt.
package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.util.JdkCryptoLibrary;
import com.facebook.crypto.util.NativeCryptoLibrary;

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

class JdkCryptoAlgoGcm implements CryptoAlgo {
    private static final byte VERSION = 1;

    private final NativeCryptoLibrary nativeLoader;
    private final KeyChain keyChain;
    private final CryptoConfig config;

    JdkCryptoAlgoGcm(NativeCryptoLibrary nativeLoader, KeyChain keyChain, CryptoConfig config) {
        this.nativeLoader = nativeLoader;
        this.keyChain = keyChain;
        this.config = config;
    }

    @Override
    public InputStream wrap(InputStream input, Entity entity)
            throws CryptoInitializationException, KeyChainException, IOException {
        DataInputStream data = new DataInputStream(input);
        byte version = data.readByte();
        byte id = data.readByte();
        if (version != VERSION || id != config.cipherId) {
            throw new IOException("Unexpected header: version " + version + ", config " + id);
        }
        byte[] iv = new byte[config.ivLength];
        data.readFully(iv);
        return new CipherInputStream(input, cipher(Cipher.DECRYPT_MODE, iv, entity));
    }

    /** cipherId is not used: the header carries the config's id (c_2 passes null). */
    @Override
    public OutputStream wrap(OutputStream output, Entity entity, byte[] cipherId)
            throws CryptoInitializationException, KeyChainException, IOException {
        byte[] iv = keyChain.getNewIV();
        Cipher cipher = cipher(Cipher.ENCRYPT_MODE, iv, entity);
        output.write(new byte[] {VERSION, config.cipherId});
        output.write(iv);
        return new CipherOutputStream(output, cipher);
    }

    @Override
    public int getCipherMetaDataLength() {
        return 2 + config.ivLength + config.tagLength;
    }

    private Cipher cipher(int mode, byte[] iv, Entity entity) throws CryptoInitializationException, KeyChainException {
        nativeLoader.ensureCryptoLoaded();
        try {
            Cipher cipher = Cipher.getInstance(JdkCryptoLibrary.TRANSFORMATION);
            cipher.init(mode, new SecretKeySpec(keyChain.getCipherKey(), "AES"), new GCMParameterSpec(config.tagLength * 8, iv));
            // Only the entity's bytes go in as associated data here; the library's own GCM also
            // authenticates the version and config id bytes, though a changed header is still
            // refused by wrap's check.
            cipher.updateAAD(entity.getBytes());
            return cipher;
        } catch (GeneralSecurityException e) {
            throw new CryptoInitializationException(e);
        }
    }
}
