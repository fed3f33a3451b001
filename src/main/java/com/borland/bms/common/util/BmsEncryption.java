package com.borland.bms.common.util;

import java.util.ArrayList;
import java.util.List;

/**
 * Base class defines abstract methods so that that implementing classes
 * can provide encryption and decryption operations to store and retrieve
 * BMS password information from the datastore.
 * 
 */
public abstract class BmsEncryption 
{
	/**
     * Defines the Encryption type parameter. This parameter indicates
     * whether encryption should be turned on, and if so, what type of
     * encryption implementation should be instantiated by BMS.
     * 
     */
    public final static String ENCRYPTION_TYPE = "encryptiontype";
    
    /**
     * Defines the strongsecurity parameter name.
     * 
     */
    public final static String STRONG_SECURITY = "strongsecurity";
    
	/**
	 * passwd is the key string supplied by the password helpers below; implementations may ignore
	 * it.
	 */
	public abstract String encryptMessage(String passwd, String message);
	
	public abstract String decryptMessage(String passwd, String message);

	/**
     * Returns a list of the parameter names (keys) required by this
     * service implementation.
     * 
     */
    public List<String> getRequiredInitParams() 
    {
        // A new list on every call, so callers may change it without affecting other callers.
        List<String> initParams = new ArrayList<String>();
        
        initParams.add(ENCRYPTION_TYPE);
        initParams.add(STRONG_SECURITY);
        
        return initParams;
    }
    
    public String encryptPassword(String passwd)
    {
		// The password is HTML-encoded before encryption. decryptPassword does not decode it, so
		// callers get the encoded form back.
		return encryptMessage("1222", HTMLCodec.getInstance().encode(passwd));
	}
	 
	public String decryptPassword(String keystr, String message)
	{
		return decryptMessage(keystr, message);
	}
	 
	public String decryptPassword(String message)
	{
		// Uses the same fixed key as encryptPassword; both must change together.
		return decryptMessage("1222", message);
	}
}
