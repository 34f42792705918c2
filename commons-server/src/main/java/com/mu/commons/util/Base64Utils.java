package com.mu.commons.util;

import java.util.Arrays;
import java.util.Base64;

public class Base64Utils {

	/**
	 * Encoder output is split into lines of at most 76 characters, as sun.misc.BASE64Encoder wrote
	 * them; the MIME decoder accepts those line breaks.
	 */
	public static Base64.Encoder encoder = Base64.getMimeEncoder(76, System.lineSeparator().getBytes());
	public static Base64.Decoder decoder = Base64.getMimeDecoder();

	public static byte[] decode(String input) {
		return decoder.decode(input);
	}

	public static String encode(byte[] input) {
		// sun.misc.BASE64Encoder ended every full line of 57 input bytes, the last one too.
		String out = encoder.encodeToString(input);
		return input.length > 0 && input.length % 57 == 0 ? out + System.lineSeparator() : out;
	}

	public static void main(String[] args) {

		String dd = "it's a string";
		// getBytes uses the platform default charset.
		byte[] bt = dd.getBytes();
		String tt = encode(bt);
		System.out.println(tt);
		byte[] gg = decode(tt);

		System.out.println(Arrays.equals(bt, gg));
	}

}
