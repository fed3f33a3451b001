package com.borland.bms.common.util;

/**
 * This utility class encrypts a user password inputed at the command line.
 * 
 */
public final class BMSCipherUtil
{
	private static final String	ENCRYPT_OPTION_STR	= "-encrypt";

	/**
	 * The main method for the utility class.
	 * 
	 * @param args - exactly two options.
	 */
	public static final void main(String[] args)
	{
		// Check arguments length.
		if (args.length != 2 || !ENCRYPT_OPTION_STR.equalsIgnoreCase(args[0]))
		{
			// printUsage exits the JVM, so args[1] below is only read when exactly two arguments
			// were given.
			printUsage();
		}

		if (args[1].length() == 0)
		{
			System.out.println("A valid non-empty string password is required.");
			System.exit(1);
		}

		// Encrypt plain text user password.
		try
		{
			// Always uses the cipher type; the checked SecurityException comes only from an
			// unknown type.
			BmsEncryption simpleEncryption = BmsEncryptionFactory.create(BmsEncryptionFactory.ENCRYPTION_TYPE_CIPHER);
			String encryptedPasswd = simpleEncryption.encryptPassword(args[1]);
			System.out.println(encryptedPasswd);
		}
		catch (com.borland.bms.common.exception.SecurityException e1)
		{
			// The catch is fully qualified so it is not taken as java.lang.SecurityException.
			String msg = "Failed to encrypt password (Unable to create Encryption instance): " + e1.getMessage();
			System.err.println(msg);
		}
		catch (Exception e2)
		{
			// getMessage may be null. On both failure paths main returns normally after printing
			// to stderr.
			System.err.println("Failed to encrypt password: "
					+ (e2.getMessage() == null ? "null" : e2.getMessage()));
		}
	}

	private static final void printUsage()
	{
		System.out.println("This " + BMSCipherUtil.class.getSimpleName()
				+ " class encrypts a plain text user password.");
		System.out.println("\nThe valid arguments are: \n\t-encrypt <plain_text_password>");
		System.exit(1);
	}
}
