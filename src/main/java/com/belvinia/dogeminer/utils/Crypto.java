/*
 * Encrypts and decrypts config values with AES in CBC mode under one constant key, converting a
 * whole map at a time into a new HashMap and leaving the keys unchanged. encrypt draws a fresh
 * random IV for each value, so the same plain value yields different stored text on each call;
 * decrypt reads that IV back from the front of the stored bytes. Any cipher or Base64 failure is
 * rethrown as IllegalStateException, so a single bad value fails the whole map.
 */
package com.belvinia.dogeminer.utils;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the config values on their way into the database and decrypts them on the way out.
 * Keys stay plain. Each value is stored as Base64 text of a random IV followed by its AES
 * ciphertext.
 */
public class Crypto {

	private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
	private static final SecretKeySpec KEY = new SecretKeySpec(
			"com.belvinia.key".getBytes(StandardCharsets.UTF_8), "AES");
	private static final int IV_LENGTH = 16;
	private static final SecureRandom RANDOM = new SecureRandom();

	public static Map<String, String> getEncryptedConfig(Map<String, String> config) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : config.entrySet()) {
			result.put(entry.getKey(), encrypt(entry.getValue()));
		}
		return result;
	}

	public static Map<String, String> getDecryptedConfig(Map<String, String> config) {
		Map<String, String> result = new HashMap<String, String>();
		for (Map.Entry<String, String> entry : config.entrySet()) {
			result.put(entry.getKey(), decrypt(entry.getValue()));
		}
		return result;
	}

	private static String encrypt(String value) {
		try {
			byte[] iv = new byte[IV_LENGTH];
			// A new IV for every value, which is why each value's stored bytes carry their own IV.
			RANDOM.nextBytes(iv);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, KEY, new IvParameterSpec(iv));
			byte[] encrypted = cipher.doFinal(value.getBytes(StandardCharsets.UTF_8));
			// IV first, then ciphertext. For "1.0" (3 bytes), PKCS5 pads to one 16-byte block, so
			// 32 bytes are stored, which Base64 turns into 44 characters.
			byte[] stored = new byte[IV_LENGTH + encrypted.length];
			System.arraycopy(iv, 0, stored, 0, IV_LENGTH);
			System.arraycopy(encrypted, 0, stored, IV_LENGTH, encrypted.length);
			return Base64.encodeToString(stored, Base64.NO_WRAP);
		} catch (Exception e) {
			throw new IllegalStateException("Failure to encrypt a config value.", e);
		}
	}

	private static String decrypt(String value) {
		try {
			byte[] stored = Base64.decode(value, Base64.NO_WRAP);
			Cipher cipher = Cipher.getInstance(TRANSFORMATION);
			// The first IV_LENGTH bytes are the IV and only the rest is deciphered; input shorter
			// than that throws and surfaces as IllegalStateException.
			cipher.init(Cipher.DECRYPT_MODE, KEY, new IvParameterSpec(stored, 0, IV_LENGTH));
			byte[] plain = cipher.doFinal(stored, IV_LENGTH, stored.length - IV_LENGTH);
			return new String(plain, StandardCharsets.UTF_8);
		} catch (Exception e) {
			throw new IllegalStateException("Failure to decrypt a config value.", e);
		}
	}
}
