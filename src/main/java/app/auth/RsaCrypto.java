/*
 * Wraps RSA work on Android. It decodes Base64 key strings into KeyFactory keys, encrypts or
 * decrypts byte arrays with the two embedded key strings, and unscrambles a Base64 payload in
 * decodeKey. Each encrypt or decrypt call parses its key again through parsePublicKey or
 * parsePrivateKey and builds a new Cipher, so no key or cipher state is kept between calls.
 * decodeKey chains decryptByPublicKey with a swap of character positions driven by a digit string,
 * and it reports failures to CrashHandler2 outside debug builds.
 */
package app.auth;

import android.util.Base64;
import android.util.Log;

import com.fm.commons.http.ContextHolder;
import com.fm.commons.util.ApkResources;

import app.guide.CrashHandler2;

import java.security.KeyFactory;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RsaCrypto {

    public static String seed = "jfds89023lds*（";

    /**
     * 随机生成密钥对
     */
    public static KeyPair generateKeyPair(int a) throws Exception {
        // KeyPairGenerator类用于生成公钥和私钥对，基于RSA算法生成对象
        KeyPairGenerator keyPairGen = KeyPairGenerator.getInstance("RSA");
        // The modulus is fixed at 1024 bits, and each call produces a fresh random pair.
        keyPairGen.initialize(1024);
        // 生成密匙对
        // 密匙对
        KeyPair keyPair = keyPairGen.generateKeyPair();
        return keyPair;
    }

    public static PublicKey parsePublicKey(String key) throws Exception {
        //公钥Base64解密 byte数组
        byte[] publicKeyByte = Base64.decode(key.getBytes(), Base64.DEFAULT);
        // The decoded bytes must be an X.509 SubjectPublicKeyInfo encoding, otherwise
        // generatePublic throws InvalidKeySpecException.
        X509EncodedKeySpec x509EncodedKeySpec = new X509EncodedKeySpec(publicKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PublicKey publicKey = keyFactory.generatePublic(x509EncodedKeySpec);
        return publicKey;
    }

    public static byte[] encryptByPrivateKey(byte[] data) throws Exception {
        // Plain "RSA" leaves mode and padding to the provider default, unlike the two decrypt
        // methods, which name PKCS1Padding explicitly.
        Cipher cipher = Cipher.getInstance("RSA");
        // 初始化, 设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, parsePrivateKey(getPrivateKeyString()));

        // doFinal handles a single RSA block, so input too long for one block throws rather than
        // being split.
        return cipher.doFinal(data);
    }

    public static byte[] encryptByPublicKey(byte[] data) throws Exception {

        Cipher cipher = Cipher.getInstance("RSA");
        // 初始化, 设置为加密模式
        cipher.init(Cipher.ENCRYPT_MODE, parsePublicKey(getPublicKeyString()));

        return cipher.doFinal(data);
    }

    public static PrivateKey parsePrivateKey(String key) throws Exception {
        //私钥Base64解密 byte数组
        byte[] privateKeyByte = Base64.decode(key.getBytes(), Base64.DEFAULT);
        // The decoded bytes are read as a PKCS#8 encoding, and generatePrivate throws
        // InvalidKeySpecException if they are not one.
        PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(privateKeyByte);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        PrivateKey privatekey = keyFactory.generatePrivate(pkcs8EncodedKeySpec);

        return privatekey;
    }

    public static byte[] decryptByPublicKey(byte[] data) throws Exception {

        // The public key in DECRYPT_MODE recovers data that was encrypted with the matching
        // private key, and doFinal strips the PKCS#1 v1.5 padding.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        // 初始化, 设置为解密模式
        cipher.init(Cipher.DECRYPT_MODE, parsePublicKey(getPublicKeyString()));

        return cipher.doFinal(data);
    }

    public static byte[] decryptByPrivateKey(byte[] data) throws Exception {
        // Expects ciphertext made with the matching public key under PKCS#1 v1.5 padding; a
        // mismatch makes doFinal throw BadPaddingException.
        final Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        //使用私钥进行解密
        cipher.init(Cipher.DECRYPT_MODE, parsePrivateKey(getPrivateKeyString()));
        return cipher.doFinal(data);
    }

    public static String decodeKey(String input,String key){
        try {
            String str ;
            // The input is Base64 text, and the decrypted bytes become a String in the platform
            // default charset.
            str = new String(decryptByPublicKey(Base64.decode(input, Base64.DEFAULT)));
            Log.d("ijimu","decode vipKey : "+str);
            StringBuilder sb = new StringBuilder(str);
            char[] keyChars = key.toCharArray();
            String lo;
            String hi;
            // 按密钥中成对的数字位交换字符
            for(int k = keyChars.length/2-1; k >= 0; k--){
                int i = Integer.parseInt(String.valueOf(keyChars[k]));
                int i2 = Integer.parseInt(String.valueOf(keyChars[keyChars.length - 1 -k]));
                // Both characters are read before either replace, so the second write does not
                // copy over the first.
                lo = sb.toString().substring(i, i+1);
                hi = sb.toString().substring(i2, i2+1);
                sb.replace(i, i+ 1, hi);
                sb.replace(i2, i2 + 1, lo);
            }
           return sb.toString();
        }catch (Exception e){
            e.printStackTrace();
            // Outside debug builds the exception also goes to CrashHandler2; either way control
            // falls through to return null.
            if (!ApkResources.isDebug(ContextHolder.get())) {
                CrashHandler2.getInstance().handleException(e);
            }
        }

        // Null covers every failure: bad Base64, a decryption error, or a key digit that is not
        // valid for the string.
        return null;
    }
    /**
     *  RSA公钥
     */
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCZP0BBV3Q0OwwqjsfUZmfKiOcScuyCNmynZs6UAyPDfMgVBvDnMIJ/pjveDuPfq5ILl+aSkDi3zhC2Hn8r0TdBz/RQv4IuOa46PdrlQAtmcRiubIRp+t8KeMUEIZZO+txqC1LQApfpIHddSQfDM+q5OLc7Bn0NUNiWLmO+FlvTPQIDAQAB";

    /**
     * RSA私钥
     */
    private static final String PRIVATE_KEY = "SJFIOWEJFIWOFDSIFJLjfiskldijlfsdklfjlJIGOERJGIOWJ2309RU902URT029JIOVWJOFJOIFJIWJFWW=0-2R-=O=G0ISJDIVFPSJFISO";

    /**
     * 获取公钥的字符串
     */
    public static String getPublicKeyString() {

        return PUBLIC_KEY;
    }

    /**
     * 获取私钥的字符串
     */
    public static String getPrivateKeyString()  {

        return PRIVATE_KEY;
    }
}
