/*
 * loadPublicKey turns PEM text into a PublicKey, which decryptData then uses to undo the
 * counterpart's private-key operation block by block. decryptData returns null rather than
 * throwing on any failure.
 */
package com.cydenex.jichongchong.tools;

import android.util.Base64;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

/**
 * RSA公钥工具: loads the server's public key (PEM) and decrypts what the server encrypted with its
 * private key (PKCS#1 v1.5, 2048-bit key, so 256-byte blocks).
 */
public class RSAUtils {

    /**
     * 从PEM输入流读取公钥 (X.509 SubjectPublicKeyInfo)
     */
    public static PublicKey loadPublicKey(InputStream in) throws Exception {
        BufferedReader reader = new BufferedReader(new InputStreamReader(in, "UTF-8"));
        StringBuilder sb = new StringBuilder();
        String line;
        while ((line = reader.readLine()) != null) {
            // Dropping the dash-delimited BEGIN and END lines and trimming the rest leaves only
            // the Base64 body, joined into one string.
            if (!line.startsWith("-----")) {
                sb.append(line.trim());
            }
        }
        reader.close();
        byte[] der = Base64.decode(sb.toString(), Base64.DEFAULT);
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(der));
    }

    /**
     * 用公钥分段解密, 失败时返回null
     */
    public static byte[] decryptData(byte[] data, PublicKey publicKey) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, publicKey);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Each 256-byte block is decrypted on its own with doFinal and the unpadded plaintexts
            // are appended in order, so a 512-byte input takes two doFinal calls.
            for (int i = 0; i < data.length; i += 256) {
                out.write(cipher.doFinal(data, i, Math.min(256, data.length - i)));
            }
            return out.toByteArray();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
