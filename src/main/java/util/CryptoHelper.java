/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, under a key fixed for each
 * instance. encrypt returns Base64 of a random 16-byte IV followed by the ciphertext, and decrypt
 * reads that same layout back.
 */
package util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

// 로컬 문서파일(임시저장/작성완료) 암호화 : AES, 키는 keyIndex로부터 만든다.
public class CryptoHelper {
    private final Cipher cipher;
    private final SecretKeySpec key;

    public CryptoHelper(int keyIndex) throws NoSuchPaddingException, NoSuchAlgorithmException {
        cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest(("jaitsign-doc-" + keyIndex).getBytes(StandardCharsets.UTF_8));
        // Keeps the first 16 of the 32 SHA-256 bytes, giving a 128-bit AES key; the same keyIndex
        // always produces the same key, so separate instances can read each other's output.
        key = new SecretKeySpec(Arrays.copyOf(digest, 16), "AES");
    }

    // 평문 -> Base64(IV + 암호문)
    public String encrypt(String plain) throws GeneralSecurityException {
        byte[] iv = new byte[16];
        // A fresh IV on each call makes the same plaintext encrypt to different output every time.
        new SecureRandom().nextBytes(iv);
        cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
        byte[] enc = cipher.doFinal(plain.getBytes(StandardCharsets.UTF_8));
        byte[] out = new byte[iv.length + enc.length];
        System.arraycopy(iv, 0, out, 0, iv.length);
        System.arraycopy(enc, 0, out, iv.length, enc.length);
        return Base64.getEncoder().encodeToString(out);
    }

    // Base64(IV + 암호문) -> 평문
    public String decrypt(String encrypted) throws GeneralSecurityException {
        // trim drops surrounding whitespace, such as a trailing newline, before Base64 decoding.
        byte[] in = Base64.getDecoder().decode(encrypted.trim());
        // The first 16 decoded bytes are the IV and the rest is the ciphertext; fewer than 16
        // decoded bytes makes the IV construction throw.
        cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(in, 0, 16));
        return new String(cipher.doFinal(in, 16, in.length - 16), StandardCharsets.UTF_8);
    }
}
