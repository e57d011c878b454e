package com.facebook.crypto;

import com.facebook.crypto.b.a;
import com.facebook.crypto.e.b;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class c_2 {
  private final a a;
  private final b b;
  private final d_2 c;

  public c_2(
      final a keyChain,
      final b nativeLoader,
      final f config) {
    // this.a is built before c because e_2 receives it.
    this.a = new a_2(keyChain, config);
    this.b = nativeLoader;
    c = new e_2(nativeLoader, this.a, config);
  }

  /**
   * Creates a cipher input stream with the decrypted contents of the encrypted
   * payload.
   */
  public InputStream a(
      final InputStream input,
      final g cipherOptions) throws com.facebook.crypto.a.a, IOException {
    return c.a(input, cipherOptions);
  }

  /**
   * Creates a cipher output stream that when written to will encrypt the
   * written bytes, passing the ciphertext on to output.
   */
  public OutputStream a(
      final OutputStream output,
      final g cipherOptions,
      final byte[] cipherId) throws com.facebook.crypto.a.a, IOException {
    return c.a(output, cipherOptions, cipherId);
  }

  /**
   * Returns true if the underlying library loads without throwing.
   */
  public boolean a() {
    try {
      b.a();
    } catch (Throwable t) {
      return false;
    }
    return true;
  }

  /**
   * Encrypts a plaintext value.
   */
  public byte[] a(final byte[] plainText, final g cipherOptions)
      throws com.facebook.crypto.a.a, IOException {
    // Sizes the buffer as plaintext plus overhead; with a 20-byte overhead, 100 bytes of plaintext
    // gets 120.
    final int cipherTextLength = plainText.length + b();
    final com.facebook.crypto.d.a output = new com.facebook.crypto.d.a(cipherTextLength);
    final OutputStream os = a(output, cipherOptions, null);
    os.write(plainText);
    // Close before reading output, so the stream flushes anything it still holds into output.
    os.close();
    return output.a();
  }

  /**
   * Returns the size overhead of a ciphertext.
   */
  int b() {
    return c.a();
  }

  /**
   * Decrypts a ciphertext value.
   */
  public byte[] b(
      final byte[] cipherText,
      final g cipherOptions) throws com.facebook.crypto.a.a, IOException {
    final int cipherTextLength = cipherText.length;
    final InputStream input = a(new ByteArrayInputStream(cipherText), cipherOptions);
    // Expected plaintext size; with a 20-byte overhead, 120 bytes of ciphertext gives 100.
    final int plainTextLength = cipherTextLength - b();
    final com.facebook.crypto.d.a output = new com.facebook.crypto.d.a(plainTextLength);
    byte[] buffer = new byte[1024];
    // Reads in chunks of up to 1024 bytes until read returns -1 at end of stream.
    for (int n = 0; (n = input.read(buffer)) != -1;) {
      output.write(buffer, 0, n);
    }
    input.close();
    return output.a();
  }
}
