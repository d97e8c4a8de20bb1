/*
 * Encrypts a UTF-8 string with Triple DES in ECB mode with PKCS5 padding and returns the
 * ciphertext as single-line Base64.
 */
package com.pelreren.lib.http.rsa;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 3DES（DESede/ECB/PKCS5Padding）加密，结果为 Base64，用于 H5 页面地址的 p 参数
 */
public class Des3_g {
	public static String encode(String plainText, String secretKey) throws Exception {
		// DESedeKeySpec needs at least 24 key bytes after UTF-8 encoding and throws
		// InvalidKeyException with fewer; only the first 24 bytes are used.
		DESedeKeySpec spec = new DESedeKeySpec(secretKey.getBytes("UTF-8"));
		Cipher cipher = Cipher.getInstance("DESede/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, SecretKeyFactory.getInstance("DESede").generateSecret(spec));
		// NO_WRAP leaves out line breaks, so the whole result is one line.
		return Base64.encodeToString(cipher.doFinal(plainText.getBytes("UTF-8")), Base64.NO_WRAP);
	}
}
