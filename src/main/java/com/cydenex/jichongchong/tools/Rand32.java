/*
 * Builds random strings of the requested length from 62 letters and digits, each character drawn
 * independently and uniformly by one shared SecureRandom; a length of 0 gives an empty string.
 */
package com.cydenex.jichongchong.tools;

import java.security.SecureRandom;

/**
 * 随机字符串（请求签名用的随机串）
 */
public class Rand32 {
    private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    public static String getRandomString(int length) {
        StringBuilder sb = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            sb.append(CHARS.charAt(RANDOM.nextInt(CHARS.length())));
        }
        return sb.toString();
    }
}
