/*
 * Hashes a string's UTF-8 bytes with SHA-1 and returns the 20-byte digest as 40 hex characters, or
 * null if anything throws, a null input included.
 */
package com.cydenex.jichongchong.tools;

import java.security.MessageDigest;

/**
 * SHA-1签名，结果为小写十六进制
 */
public class SHA {

    public static String shaEncrypt(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // Masking with 0xff turns a negative byte into 0..255, so the byte -1 prints as
                // ff.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
