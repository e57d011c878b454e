package com.facebook.crypto;

import com.facebook.crypto.exception.CryptoInitializationException;
import com.facebook.crypto.exception.KeyChainException;
import com.facebook.crypto.keychain.KeyChain;
import com.facebook.crypto.streams.FixedSizeByteArrayOutputStream;
import com.facebook.crypto.util.NativeCryptoLibrary;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c_2 {
  private final KeyChain keyChain;
  private final NativeCryptoLibrary nativeCryptoLibrary;
  private final CryptoAlgo cryptoAlgo;

  public c_2(
      final KeyChain keyChain,
      final NativeCryptoLibrary nativeLoader,
      final CryptoConfig config) {
    // this.keyChain is built before cryptoAlgo because JdkCryptoAlgoGcm receives it.
    this.keyChain = new CheckedKeyChain(keyChain, config);
    this.nativeCryptoLibrary = nativeLoader;
    cryptoAlgo = new JdkCryptoAlgoGcm(nativeLoader, this.keyChain, config);
  }

  /**
   * Creates a cipher input stream with the decrypted contents of the encrypted
   * payload.
   */
  public InputStream getCipherInputStream(
      final InputStream input,
      final Entity entity) throws CryptoInitializationException, KeyChainException, IOException {
    return cryptoAlgo.wrap(input, entity);
  }

  /**
   * Creates a cipher output stream that when written to will encrypt the
   * written bytes, passing the ciphertext on to output.
   */
  public OutputStream getCipherOutputStream(
      final OutputStream output,
      final Entity entity,
      final byte[] cipherId) throws CryptoInitializationException, KeyChainException, IOException {
    return cryptoAlgo.wrap(output, entity, cipherId);
  }

  /**
   * Returns true if the underlying library loads without throwing.
   */
  public boolean isAvailable() {
    try {
      nativeCryptoLibrary.ensureCryptoLoaded();
    } catch (Throwable t) {
      return false;
    }
    return true;
  }

  /**
   * Encrypts a plaintext value.
   */
  public byte[] encrypt(final byte[] plainText, final Entity entity)
      throws CryptoInitializationException, KeyChainException, IOException {
    // Sizes the buffer as plaintext plus overhead; with a 20-byte overhead, 100 bytes of plaintext
    // gets 120.
    final int cipherTextLength = plainText.length + getCipherMetaDataLength();
    final FixedSizeByteArrayOutputStream output = new FixedSizeByteArrayOutputStream(cipherTextLength);
    final OutputStream os = getCipherOutputStream(output, entity, null);
    os.write(plainText);
    // Close before reading output, so the stream flushes anything it still holds into output.
    os.close();
    return output.getBytes();
  }

  /**
   * Returns the size overhead of a ciphertext.
   */
  int getCipherMetaDataLength() {
    return cryptoAlgo.getCipherMetaDataLength();
  }

  /**
   * Decrypts a ciphertext value.
   */
  public byte[] decrypt(
      final byte[] cipherText,
      final Entity entity) throws CryptoInitializationException, KeyChainException, IOException {
    final int cipherTextLength = cipherText.length;
    final InputStream input = getCipherInputStream(new ByteArrayInputStream(cipherText), entity);
    // Expected plaintext size; with a 20-byte overhead, 120 bytes of ciphertext gives 100.
    final int plainTextLength = cipherTextLength - getCipherMetaDataLength();
    final FixedSizeByteArrayOutputStream output = new FixedSizeByteArrayOutputStream(plainTextLength);
    byte[] buffer = new byte[1024];
    // Reads in chunks of up to 1024 bytes until read returns -1 at end of stream.
    for (int n = 0; (n = input.read(buffer)) != -1;) {
      output.write(buffer, 0, n);
    }
    input.close();
    return output.getBytes();
  }
}
