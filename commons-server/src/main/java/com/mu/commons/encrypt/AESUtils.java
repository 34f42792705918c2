/*
 * Converts between strings and AES-CBC ciphertext, and wraps byte arrays in GZIP; these are the
 * two layers of an encrypted JSON-RPC body. A shared helper builds a fresh cipher on each call
 * from the key and iv strings, so no cipher state survives between calls. Callers encrypt first
 * and then compress, and undo the layers in the opposite order.
 */
package com.mu.commons.encrypt;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding with the UTF-8 bytes of key (16, 24 or 32 of them) and iv (16), and GZIP, as
 * JsonRpcServlet puts them on the wire: AES first, then GZIP.
 */
public class AESUtils {

	private static Cipher cipher(int mode, String key, String iv) throws Exception {
		// A new Cipher is made each time because JCA Cipher objects are not thread-safe, and these
		// static methods can run on many threads at once.
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		// The key size comes from the UTF-8 byte count, not the character count: 16 ASCII
		// characters give AES-128.
		cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"),
				new IvParameterSpec(iv.getBytes(StandardCharsets.UTF_8)));
		return cipher;
	}

	public static byte[] encryptAES(String content, String key, String iv) {
		try {
			return cipher(Cipher.ENCRYPT_MODE, key, iv).doFinal(content.getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static String decryptAES(byte[] content, String key, String iv) {
		try {
			return new String(cipher(Cipher.DECRYPT_MODE, key, iv).doFinal(content), StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static byte[] encryptGZIP(byte[] data) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the GZIP stream writes its trailer, so the buffer is read only after the try
		// block ends.
		try (GZIPOutputStream gzip = new GZIPOutputStream(out)) {
			gzip.write(data);
		}
		return out.toByteArray();
	}

	public static byte[] decryptGZIP(byte[] data) throws IOException {
		try (GZIPInputStream gzip = new GZIPInputStream(new ByteArrayInputStream(data))) {
			return gzip.readAllBytes();
		}
	}
}
