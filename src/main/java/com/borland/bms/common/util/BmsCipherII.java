package com.borland.bms.common.util;

import com.sun.crypto.provider.SunJCE;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Arrays;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.CipherOutputStream;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

/**
 * 
 * This helper class encrypts and decrypt messages or string using DES. This
 * class uses symmetric encryption/decryption algorithm, Triple DES (DESede).
 * 
 */
public class BmsCipherII
{

	private Cipher	cipher	= null;

	/**
	 * 
	 * Return an instance of this helper, installing the SunJCE provider if
	 * DESede is not available.
	 * 
	 * @return BmsCipherII instance.
	 */
	public static BmsCipherII getInstance()
	{
		try
		{
			Cipher.getInstance("DESede");
		}
		catch (Exception e)
		{
			System.err.println("Installing sunJCE provider.");
			Provider sunjce = new SunJCE();
			Security.addProvider(sunjce);
		}
		return new BmsCipherII();
	}

	/**
	 * Decrypt file to message using a private key. This is referred to as
	 * symmetric cryptography.
	 * 
	 * @param rawkey byte[] of the key.
	 * @param file File
	 * @return byte array
	 */
	public byte[] decryptFromFile(byte[] rawkey, File file)
	{
		byte[] result = null;
		try
		{
			DataInputStream is = new DataInputStream(new FileInputStream(file));
			result = decrypt(rawkey, is);
		}
		catch (Exception e)
		{
			// No message. Expected if there is no file.
		}
		return result;
	}

	/**
	 * 
	 * Decrypt a byte array.
	 * 
	 * @param rawKey - raw byte array that makes up the key.
	 * @param message - String of messages.
	 * @return byte array as string.
	 */
	public String decrypt(byte[] rawKey, String message)
	{
		ByteArrayInputStream is = null;
		is = new ByteArrayInputStream(message.getBytes(StandardCharsets.ISO_8859_1), 0, message.length());

		return new String(decrypt(rawKey, is));
	}

	/**
	 * Decrypt inputstream to a byte array using a private key. This is referred to as
	 * symmetric cryptography.
	 * 
	 * @param rawkey byte[] for the encryption
	 * @param in Inputstream
	 * @return byte array
	 */
	public byte[] decrypt(byte[] rawkey, InputStream in)
	{
		byte[] result = null;
		try
		{
			// Create a DESede specification that uses the raw key
			DESedeKeySpec desKeySpec = new DESedeKeySpec(rawkey);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			SecretKey key = keyfactory.generateSecret(desKeySpec);
			result = decrypt(key, in);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Decryption failed.");
		}
		return result;
	}

	/**
     * Decrypt inputstream to a byte array using a private key. This is referred to as symmetric
     * cryptography.
     * 
     * @param key key for decrypt
     * @param in Inputstream
     * @return Decrypted byte array
     * @throws NoSuchAlgorithmException Algorithm not found
     * @throws InvalidKeyException Invalid key
     * @throws IOException Error reading input
     * @throws IllegalBlockSizeException Illegal sizing in decryption block
     * @throws NoSuchPaddingException Invalid padding
     * @throws BadPaddingException Invalid padding conditions
     */
	public byte[] decrypt(SecretKey key, InputStream in)
		throws NoSuchAlgorithmException, InvalidKeyException, IOException, IllegalBlockSizeException, NoSuchPaddingException, BadPaddingException
	{

		Cipher c = Cipher.getInstance("DESede");
		// init
		c.init(Cipher.DECRYPT_MODE, key);
		// Decrypt the input data
		byte[] buffer = new byte[2048];
		ByteArrayOutputStream out = new ByteArrayOutputStream();

		int bytesRead;
		while ((bytesRead = in.read(buffer)) != -1)
		{
			out.write(c.update(buffer, 0, bytesRead));
		}
		out.write(c.doFinal());
		out.flush();
		return out.toByteArray();
	}

	/**
	 * 
	 * Encrypt a string to a byte array.
	 * 
	 * @param rawkey - raw byte array that makes up the key.
	 * @param txt
	 * @return byte array
	 */
	public byte[] encryptBytes(byte[] rawkey, String txt)
	{
		byte[] result = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(txt.getBytes());
		try
		{
			// Create a DESede specification that uses the raw key
			DESedeKeySpec desKeySpec = new DESedeKeySpec(rawkey);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");

			SecretKey key = keyfactory.generateSecret(desKeySpec);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			encrypt(key, bis, baos);
			result = baos.toByteArray();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Encryption failed.");
		}
		return result;
	}

	/**
	 * 
	 * Encrypt a string to a file.
	 * 
	 * @param rawkey - raw byte array that makes up the key.
	 * @param txt
	 * @param file - File for the encrypted bytes.
	 */
	public void encryptToFile(byte[] rawkey, String txt, File file)
	{
		ByteArrayInputStream bis = new ByteArrayInputStream(txt.getBytes());
		try
		{
			if (!file.exists())
			{
				file.createNewFile();
			}

			// Create a DESede specification that uses the raw key
			DESedeKeySpec desKeySpec = new DESedeKeySpec(rawkey);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");
			SecretKey key = keyfactory.generateSecret(desKeySpec);

			DataOutputStream dos = new DataOutputStream(new FileOutputStream(file));
			encrypt(key, bis, dos);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Encryption failed.");
		}
	}

	/**
	 * Takes a text and private key returning encrypted value as string.
	 * 
	 * @param rawkey byte array as the key.
	 * @param txt - message to be encoded.
	 * @return Encoded message
	 */
	public String encrypt(byte[] rawkey, String txt)
	{
		String result = null;
		ByteArrayInputStream bis = new ByteArrayInputStream(txt.getBytes());
		try
		{
			// Create a DESede specification that uses the raw key
			DESedeKeySpec desKeySpec = new DESedeKeySpec(rawkey);
			SecretKeyFactory keyfactory = SecretKeyFactory.getInstance("DESede");

			SecretKey key = keyfactory.generateSecret(desKeySpec);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			encrypt(key, bis, baos);
			result = baos.toString(StandardCharsets.ISO_8859_1);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			System.out.println("Encryption failed.");
		}
		return result;
	}

	/**
     * Reads the input stream and writes its encrypted bytes to the output stream, which is closed
     * afterwards. This is referred to as symmetric cryptography.
     * 
     *
     * @param key Key for encryption
     * @param in Inputstream
     * @param out Output Stream
     * @throws NoSuchAlgorithmException Invalid algorithm
     * @throws InvalidKeyException Invalid key
     * @throws NoSuchPaddingException Invalid padding
     * @throws IOException Invalid input
     */
	public void encrypt(SecretKey key, InputStream in, OutputStream out)
		throws NoSuchAlgorithmException, InvalidKeyException, NoSuchPaddingException, IOException
	{
		Cipher c = Cipher.getInstance("DESede");
		// init
		c.init(Cipher.ENCRYPT_MODE, key);
		CipherOutputStream cos = new CipherOutputStream(out, c);
		// Encrypt the input data
		byte[] buffer = new byte[2048];
		int bytesRead;
		while ((bytesRead = in.read(buffer)) != -1)
		{
			cos.write(buffer, 0, bytesRead);
		}
		cos.close();
		Arrays.fill(buffer, (byte) 0);
	}
}
