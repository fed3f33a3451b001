package com.borland.bms.common.util;

import com.borland.bms.common.exception.SecurityException;

/**
 * Factory class used to create instances of BmsEncryption extended class. It is used
 * to encrypt and decript passwords used for BMS user authentication.
 * 
 */
public class BmsEncryptionFactory 
{
    public static final String ENCRYPTION_TYPE_CIPHER = "cipher";
    public static final String ENCRYPTION_TYPE_SIMPLE = "simple";
    
    public static BmsEncryption create(String encryptionType) throws SecurityException 
    {
        // Matching is case-sensitive. A null type throws NullPointerException, not
        // SecurityException.
        if (encryptionType.equals(ENCRYPTION_TYPE_CIPHER)) 
        {
            // Returns a new instance on every call; nothing is cached.
            return new BmsCipher();
        }
        else if (encryptionType.equals(ENCRYPTION_TYPE_SIMPLE))
        {
            return new BmsSimpleEncryption();
        }
        else 
        {
            throw new SecurityException("Invalid encryption type was specified.");
        }
    }
}
