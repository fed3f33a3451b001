package com.borland.bms.common.util;

/**
 * Bms Implementation to Encrypt and Decrypt Messages.
 * 
 */
public class BmsCipher extends BmsEncryption
{

	int	cipher_block_size	= 64;

	int	encoding_buffer		= 1024;

	// 1024 is reasonable default

	/**
	 * Returns hex string for the given integer. Pads out to 2 if needed.
	 * 
	 * @param i integer
	 * @return string 2 characters wide.
	 */
	public String toHex(int i)
	{

		// Expects 0 to 255, so that the result is exactly the two hex digits that decrypt reads
		// per character.
		return ((i < 16) ? "0" + Integer.toHexString(i) : Integer.toHexString(i));
	}

	/**
	 * Parse Hex to Integer.
	 * 
	 * @param hex string assumed to be hex.
	 * @return integer value of the hex value.
	 */
	public int parseHex(String hex)
	{

		return Integer.parseInt(hex, 16);
	}

	/**
	 * create a one byte salt value based on the key content. This will be used to confirm that the
	 * correct key is being used And not recover messages.
	 * 
	 * @param inkey
	 * @return salt as a two character hex string
	 */
	public String salt(String inkey)
	{
		int cmd = 0;
		for (int j = 0; j < inkey.length(); j++)
		{
			// Only the key characters ANDed with their index count, e.g. key "ab" gives (0 & 97) +
			// (1 & 98) = 0, so salt "00".
			cmd += (j & inkey.charAt(j));
		}
		return toHex(cmd % 256);
	}

	/**
	 * Encrypt text. Use a random byte together with the key to seed the XOR algorithm. Return the
	 * result as hex.
	 * 
	 * @param intext - in bytes as a string
	 * @param key
	 * @return hex string that can be decrypted giving the plain text.
	 */
	public String encrypt(String intext, String key)
	{
		if (intext.length() > this.cipher_block_size)
		// do a recursive split
		{
			// The cut is half the whole 64-character blocks, rounded down; Math.round on an int
			// changes nothing. E.g. 200 characters split into 64 + 136, then 136 into 64 + 72, and
			// 72 stays whole because its cut is 0.
			int n = intext.length() / this.cipher_block_size;
			n = Math.round(n / 2);
			n *= this.cipher_block_size;
			if (n != 0)
			{
				return encrypt(intext.substring(0, n), key) + encrypt(intext.substring(n), key);
			}

		}
		// create a short random value smaller than a byte. To seed the encryption.
		int r = (int) (Math.random() * 256d);
		String hr = toHex(r);
		int p = 0;
		for (p = 0; p < (intext.length()); p++)
		{
			hr += toHex(intext.charAt(p) ^ r ^ key.charAt(p % key.length()));
		}
		return hr;
	}

	/**
	 * Decrypt hex in the crypted string. The first byte is the random seed used together with the
	 * key for the Xor algorithm. Return the result.
	 * 
	 * @param crypted bytes as a hex string.
	 * @param key
	 * @return string text
	 */
	public String decrypt(String crypted, String key)
	{
		// 130 hex digits is one full 64-character piece with its seed. Halving the same way as
		// encrypt lands the cuts between pieces: 200 characters become 130 + 130 + 146 digits.
		int cipher_block_size_2 = (this.cipher_block_size + 1) * 2;// add rand on
		if (crypted.length() > cipher_block_size_2)
		// do a recursive split
		{
			int n = crypted.length() / cipher_block_size_2;
			n = Math.round(n / 2);
			n *= (cipher_block_size_2);
			if (n != 0)
			{
				return decrypt(crypted.substring(0, n), key) + decrypt(crypted.substring(n), key);
			}
		}
		// read the random seed byte.
		int r = parseHex(crypted.substring(0, 2));
		String d = "";
		for (int p = 2; p < (crypted.length()); p += 2)
		{

			// (p - 2) / 2 is the character index, so the key character lines up with the one
			// encrypt used.
			d += ((char) (parseHex(crypted.substring(p, p + 2)) ^ r ^ (key.charAt((p - 2) / 2 % key.length()))));
		}
		return d;

	}

	/**
	 * (Re)Encrypt based on the password.
	 * 
	 * @param password - assumed valid.
	 * @param message - plain bytes as a string
	 * @return the encoded crypted bytes as a string.
	 */
	public String encipher(String password, String message)
	{
		String intext = message;
		String keysalt = salt(password);
		String outtext = keysalt;
		int i = 0;
		int module = encoding_buffer;
		// Chunks of 1024 characters. The count is length / 1024 + 1, so 2048 characters give a
		// third, empty chunk, which still adds a lone seed byte.
		for (int numModules = ((int) Math.floor(intext.length() / module) + 1); numModules > i++;)
		{
			int start = (i - 1) * module;
			outtext += encrypt(intext.substring(start, Math.min(start + module, intext.length())), password);
		}

		return outtext;
	}

	/**
	 * (Re)Decrypt based on the password.
	 * 
	 * @param key - assumed valid.
	 * @param crypted - bytes in hex for ascii as string
	 * @return decrypted bytes as string, or null if the key does not match.
	 */
	public String decipher(String key, String crypted)
	{
		String outtext = "";
		String intext = crypted.substring(2);
		String keysalt = salt(key);
		int i = 0;
		// 2080 hex digits is one full 1024-character chunk: 16 pieces of 64 characters, each 128
		// digits plus 2 for its seed.
		int module = 2 * (encoding_buffer + encoding_buffer / cipher_block_size);
		int numModules = ((int) Math.floor(intext.length() / module) + 1);
		// A key with a different salt returns null before anything is decrypted.
		if (!keysalt.equals(crypted.substring(0, 2)))
		{
			return null;
		}
		while (i++ < numModules)
		{
			int start = (i - 1) * module;
			outtext += decrypt(intext.substring(start, Math.min(start + module, intext.length())), key);
		}

		return outtext;
	}

	@Override
	public String encryptMessage(String passwd, String message)
	{
		return encipher(passwd, message);
	}

	@Override
	public String decryptMessage(String passwd, String message)
	{
		return decipher(passwd, message);
	}
}
