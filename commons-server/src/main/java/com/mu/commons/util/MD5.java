/*
 * A reversible string encoding shifts each byte by 36 and writes the results as '%'-separated
 * decimals, which decrypt parses and shifts back. Two MD5 helpers return the digest either as
 * lowercase hex or as raw bytes.
 */
package com.mu.commons.util;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.StringTokenizer;

public class MD5 {
    public MD5() {
    }

    public static String decrypt(String inputString) {
        try {
            String encryKey = new String();
            // StringTokenizer skips the trailing '%' that encrypt appends, so "101%" yields the
            // single token 101, which becomes 65, i.e. 'A'.
            for (StringTokenizer st = new StringTokenizer(inputString, "%"); st.hasMoreElements();) {
                int encryCode = Integer.parseInt((String) st.nextElement());
                encryCode -= 36;
                encryKey += (char) encryCode;
            }

            return encryKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Shifts each ISO-8859-1 byte by 36 and joins the values with "%".
     */
    public static String encrypt(String inputString) {
        try {
            byte[] byteArray = inputString.getBytes("ISO-8859-1");
            String encryKey = new String();
            for (int i = 0; i < byteArray.length; i++) {
                int b = byteArray[i];
                // The text uses the int sum, so 'A' (65) becomes "101%".
                b += 36;
                byteArray[i] = (byte) b;
                encryKey += b + "%";
            }

            return encryKey;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void main(String[] args) {
        String s = MD5.md5Digest("1");
        System.out.println(s);
    }

    public static final String md5Digest(String str) {
        final char hexDigits[] = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f' };
        // Null or empty input gives null instead of a digest.
        if (str == null || "".equals(str)) {
            return null;
        }
        try {
            byte[] strTemp = str.getBytes("UTF-8");
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str0[] = new char[j * 2];
            int k = 0;
            for (int i = 0; i < j; i++) {
                byte byte0 = md[i];
                // Each of the 16 digest bytes becomes two hex digits, high nibble first; masking
                // after >>> strips the sign extension, so byte 0xA5 (-91) gives 'a' then '5'.
                str0[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str0[k++] = hexDigits[byte0 & 0xf];
            }

            String s = new String(str0);
            return s;
        } catch (UnsupportedEncodingException e) {
        } catch (Exception e) {
        }
        return null;
    }

    public static final byte[] md5SrcDigest(String str) {
        if (str == null || "".equals(str)) {
            return null;
        }
        // Uses the platform default charset, so for non-ASCII text the bytes, and thus the digest,
        // can differ from md5Digest, which hashes UTF-8.
        byte strTemp[] = str.getBytes();
        try {
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte b[] = mdTemp.digest();
            return b;
        } catch (Exception e) {
            return null;
        }
    }

}
