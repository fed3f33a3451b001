package com.borland.bms.common.util;

/**
 * Bms Implementation to simple returns the original text of what to be encrypted/decrypted.
 */
public class BmsSimpleEncryption extends BmsEncryption
{
	public String decrypt (String lstring)
	{
		return lstring;
	}

	@Override
	public String encryptMessage(String passwd, String message) {
		// The key is ignored, so encryptPassword yields only the HTML-encoded text.
		return message;
	}
	
	@Override
	public String decryptMessage(String passwd, String message) {
		return message;
	}
}
