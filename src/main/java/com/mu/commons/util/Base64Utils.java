package com.mu.commons.util;

import java.io.IOException;
import java.util.Arrays;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

public class Base64Utils {

	/**
	 * Encoder output is split into lines of at most 76 characters; decodeBuffer accepts those line
	 * breaks.
	 */
	public static BASE64Encoder encoder = new BASE64Encoder();
	public static BASE64Decoder decoder = new BASE64Decoder();

	public static byte[] decode(String input) {
		try {
			return decoder.decodeBuffer(input);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	public static String encode(byte[] input) {
		return encoder.encode(input);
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
