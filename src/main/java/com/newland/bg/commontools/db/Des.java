/*
 * Turns a password written as hex ciphertext back into plain text, using DES in ECB mode with
 * PKCS5 padding and the fixed key held in the class, and reads the result as UTF-8.
 */
package com.newland.bg.commontools.db;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * 数据库密码以DES/ECB/PKCS5Padding加密，密文以十六进制书写
 */
class Des {

	/** 固定的8字节密钥，十六进制为 6e6c62677470776b */
	private static final byte[] KEY = {'n', 'l', 'b', 'g', 't', 'p', 'w', 'k'};

	/**
	 * 解密十六进制密文，返回明文
	 */
	static String decrypt(String hex) {
		// Each pair of hex digits becomes one byte, so "0aff" gives {10, -1}; an odd last digit is
		// dropped, and a non-hex digit throws NumberFormatException.
		byte[] data = new byte[hex.length() / 2];
		for (int i = 0; i < data.length; i++) {
			data[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		try {
			Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY, "DES"));
			return new String(cipher.doFinal(data), StandardCharsets.UTF_8);
		} catch (GeneralSecurityException e) {
			// A wrong key or bad padding lands here as an unchecked exception.
			throw new IllegalArgumentException("cannot decrypt the password", e);
		}
	}
}
