package com.melvario.platform.security.passport;

import com.borland.bms.common.util.BmsEncryption;
import com.borland.bms.common.util.BmsEncryptionFactory;
import com.melvario.util.CommonFunctions;
import com.melvario.util.commonhelpers.CommonFormatHelper;

public class ESignature {
	private String m_eSignature = null;

	public ESignature(String message, String key) {
		// Note the order: the constructor takes message, key, while createESignature takes key,
		// message.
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
		// Any failure is printed and leaves the signature null, so isValid returns false.
		try {
			BmsEncryption simple = BmsEncryptionFactory.create("simple");
			eSignature = simple.encryptMessage(key, clearText);
			eSignature = new String(CommonFunctions.escape(eSignature.toCharArray(), CommonFormatHelper.alphanumChar,
					true));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return eSignature;
	}

	/**
	 * This overloads Object.equals and does not override it, so collections compare by identity.
	 * Two invalid signatures are never equal, and a null argument throws.
	 */
	public boolean equals(ESignature eSignature) {
		String serialized = serialize();
		String otherSerialized = eSignature.serialize();
		boolean isEqual = isValid() && (serialized.equals(otherSerialized));
		return isEqual;
	}

	/**
	 * Returns the unescaped form. Store and compare the escaped form from serialize().
	 */
	public String toString() {
		return CommonFunctions.unescape(m_eSignature);
	}

	public String serialize() {
		return m_eSignature;
	}
}
