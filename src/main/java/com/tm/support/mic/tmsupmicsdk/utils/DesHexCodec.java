/*
 * Encrypts text with DES under the shared static key and renders the ciphertext as uppercase hex:
 * encryptToHex encodes the text as UTF-8, passes the bytes to desEncrypt, then formats them with
 * bytesToHex, while toBase64 offers a one-line Base64 form.
 */
package com.tm.support.mic.tmsupmicsdk.utils;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesHexCodec {
    //密钥    8位
    public static String desKey = "changeme";
    //字符编码
    private static String charsetName = "UTF-8";

    /**
     * 二进制数组转十六进制字符串
     *
     * @param bytes byte array to be converted
     * @return string containing hex values
     */
    public static String bytesToHex(byte[] bytes) {
        String word = "";
        for (int n = 0; n < bytes.length; n++) {
            // Masking with 0xFF maps a negative byte into 0–255, so byte -1 gives "ff", not
            // "ffffffff"; one-digit results get a leading "0" so each byte yields two characters.
            String stmp = java.lang.Integer.toHexString(bytes[n] & 0XFF);
            if (stmp.length() == 1) {
                word = word + "0" + stmp;
            } else {
                word = word + stmp;
            }
        }
        return word.toUpperCase();
    }

    /**
     * UTF-8编码后，DES加密，然后再转十六进制，返回大写的十六进制
     *
     * @param message 要加密的数据串
     * @return DES加密
     */
    public static String encryptToHex(String message) {
        // Null or empty input comes back as is; on any exception the trace is printed and the
        // original message is returned unchanged.
        if (message != null && message.length() > 0) {
            try {
                byte[] utf8Encoded = message.getBytes(charsetName);
                byte[] desEncrypted = desEncrypt(utf8Encoded);
                message = bytesToHex(desEncrypted);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        return message;
    }

    public static String toBase64(byte[] b) {
        return Base64.encodeToString(b, Base64.NO_WRAP);
    }

    /**
     * DES加密转字节
     */
    public static byte[] desEncrypt(byte[] plainText) throws Exception {
        DESKeySpec dks = new DESKeySpec(desKey.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey key = keyFactory.generateSecret(dks);
        // Only the algorithm name is given, so mode and padding are the provider defaults; the key
        // object is rebuilt on every call.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, key);
        byte[] data = cipher.doFinal(plainText);
        return data;
    }
}
