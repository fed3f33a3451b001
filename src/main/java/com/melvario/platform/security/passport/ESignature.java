/*
 * Derives a signature with PBKDF2-HMAC-SHA256 over the message, using the key as salt, then
 * escapes the 64-digit hex form. The second constructor wraps an already serialized value.
 * Comparisons use the stored string, which stays null if derivation throws.
 */
package com.melvario.platform.security.passport;

import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonFormatHelper;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class ESignature {
	private String m_eSignature = null;

	public ESignature(String message, String key) {
		m_eSignature = createESignature(key, message);
	}

	public ESignature(String serializedValue) {
		m_eSignature = serializedValue;
	}

	/**
	 * @return true if this is a valid ESignature.
	 */
	public boolean isValid() {
		return m_eSignature != null;
	}

	private String createESignature(String key, String clearText) {
		String eSignature = null;
		try {
			byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
					new PBEKeySpec(clearText.toCharArray(), key.getBytes(StandardCharsets.UTF_8), 10000, 256)).getEncoded();
			// Signum 1 keeps the hash non-negative, and %064x zero-pads, so a hash with a leading
			// zero byte still yields 64 characters.
			eSignature = String.format("%064x", new BigInteger(1, hash));
			eSignature = new String(CommonFunctions.escape(eSignature.toCharArray(), CommonFormatHelper.alphanumChar,
					true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eSignature;
	}

	public boolean equals(ESignature eSignature) {
		String serialized = serialize();
		String otherSerialized = eSignature.serialize();
		// An invalid receiver is unequal to everything. An argument holding null compares false.
		boolean isEqual = isValid() && (serialized.equals(otherSerialized));
		return isEqual;
	}

	public String toString() {
		return CommonFunctions.unescape(m_eSignature);
	}

	public String serialize() {
		return m_eSignature;
	}
}
