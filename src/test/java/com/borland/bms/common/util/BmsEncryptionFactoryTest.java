/*
 * Checks the encryptions that BmsEncryptionFactory.create returns for each type. The cipher type
 * is tested for password and message round trips and for a wrong key. The simple type is tested as
 * well, and so is the refusal of an unknown type name.
 */
package com.borland.bms.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import com.borland.bms.common.exception.SecurityException;

import org.junit.Test;

/**
 * The encryptions the factory hands out for passwords and messages.
 */
public class BmsEncryptionFactoryTest {

    @Test
    public void cipherPasswordsDecryptToTheirHtmlEncodedTextAndOnlyWithTheirKey() throws Exception {
        BmsEncryption cipher = BmsEncryptionFactory.create(BmsEncryptionFactory.ENCRYPTION_TYPE_CIPHER);
        String sealed = cipher.encryptPassword("s3cret & <more>");
        // The sealed form must differ from the HTML-encoded password, so encryptPassword has to do
        // more than encode it.
        assertNotEquals("s3cret &amp; &lt;more&gt;", sealed);
        // Without a key, decryptPassword gives back the password HTML-encoded, not the raw text it
        // was given.
        assertEquals(HTMLCodec.getInstance().encode("s3cret & <more>"), cipher.decryptPassword(sealed));
        // Decrypting with a key the text was not sealed with yields null rather than an exception.
        assertNull(cipher.decryptPassword("another key", sealed));
    }

    @Test
    public void cipherMessagesLongerThanItsBlocksAndBuffersComeBackWhole() throws Exception {
        BmsEncryption cipher = BmsEncryptionFactory.create(BmsEncryptionFactory.ENCRYPTION_TYPE_CIPHER);
        StringBuilder text = new StringBuilder();
        for (int i = 0; text.length() < 3000; i++) {
            text.append("line ").append(i).append(" of the budget; ");
        }
        // The lengths cover empty, one character, 64 and 65 characters one apart, 1024, and the
        // full text of at least 3000 characters.
        for (String message : new String[] {"", "x", text.substring(0, 64), text.substring(0, 65), text.substring(0, 1024), text.toString()}) {
            assertEquals(message, cipher.decryptMessage("key-42", cipher.encryptMessage("key-42", message)));
        }
    }

    @Test(expected = SecurityException.class)
    public void simpleEncryptionKeepsTheTextAndAnUnknownTypeIsRefused() throws Exception {
        assertEquals("plain", BmsEncryptionFactory.create(BmsEncryptionFactory.ENCRYPTION_TYPE_SIMPLE).encryptMessage("k", "plain"));
        // Only this call may throw the expected exception. If the simple-type assertion above
        // failed, its AssertionError would fail the test instead.
        BmsEncryptionFactory.create("rot13");
    }
}
