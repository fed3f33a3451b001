/*
 * Checks that BmsCipherII gives back the same text under one fixed key, through two routes: the
 * byte-array encryption read back from an input stream, and the string-to-string pair. Text with
 * non-ASCII letters is included.
 */
package com.borland.bms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayInputStream;

import org.junit.Test;

public class BmsCipherIITest
{
	private static final byte[] KEY = "0123456789abcdefghijklmn".getBytes();

	@Test
	public void encryptedBytesDecryptWithTheSameKey()
	{
		BmsCipherII cipher = BmsCipherII.getInstance();
		byte[] sealed = cipher.encryptBytes(KEY, "project budget 42");
		// Guards against a pass-through: the sealed bytes must differ from the plain text, not
		// merely decrypt back to it.
		assertFalse("project budget 42".equals(new String(sealed)));
		assertEquals("project budget 42", new String(cipher.decrypt(KEY, new ByteArrayInputStream(sealed))));
	}

	@Test
	public void accentedTextDecryptsWhole()
	{
		BmsCipherII cipher = BmsCipherII.getInstance();
		byte[] sealed = cipher.encryptBytes(KEY, "Budget für Straße");
		assertEquals("Budget für Straße", new String(cipher.decrypt(KEY, new ByteArrayInputStream(sealed))));
	}

	@Test
	public void encryptedTextDecryptsWithTheSameKey()
	{
		BmsCipherII cipher = BmsCipherII.getInstance();
		assertEquals("project budget 42", cipher.decrypt(KEY, cipher.encrypt(KEY, "project budget 42")));
	}
}
