/*
 * Encrypts a byte array with AES in CBC mode and PKCS5 padding, and decrypts ciphertext back to a
 * UTF-8 string without padding removal. Both methods take the key and IV as strings and run the
 * same key checks.
 */
package com.cydenex.jichongchong.tools;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES对称加密/解密算法
 *
 *
 */
public class AES {
    //加密
    public static byte[] Encrypt(String aes_key, String aes_iv, byte[] sSrc) throws Exception {
        byte[] encrypted = null;
        // A null key, or one that is not exactly 32 characters, only prints a message, and the
        // method returns null instead of throwing.
        if (aes_key == null) {
            System.out.print("Key id null");
        } else if (aes_key.length() != 32) {
            System.out.print("Key's length is not 32");
        } else {
            // With single-byte characters the 32-character key gives 32 bytes, which is an AES-256
            // key.
            byte[] raw = aes_key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");//"算法"
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");//"算法/模式/补码方式"
            // CBC needs a 16-byte IV, so aes_iv must encode to 16 bytes or init throws; a null
            // aes_iv throws NullPointerException.
            IvParameterSpec iv = new IvParameterSpec(aes_iv.getBytes());
            cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
            encrypted = cipher.doFinal(sSrc);
        }

        return encrypted;
    }

    //解密
    public static String Decrypt(String aes_key, String aes_iv, byte[] ciphertext) throws Exception {
        String result = null;
        if (aes_key == null) {
            System.out.print("Key id null");
        } else if (aes_key.length() != 32) {
            System.out.print("Key's length is not 32");
        } else {
            byte[] raw = aes_key.getBytes();
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            // With NoPadding the ciphertext length must be a multiple of 16 bytes, and every
            // decrypted byte, including any trailing padding, goes into the returned string.
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            IvParameterSpec iv = new IvParameterSpec(aes_iv.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, iv);
            byte[] original = cipher.doFinal(ciphertext);
            result = new String(original, "UTF-8");
        }
        return result;
    }

}
