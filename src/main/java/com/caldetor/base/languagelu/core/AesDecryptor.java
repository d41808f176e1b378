/*
 * Decrypts Base64 text into a UTF-8 string with AES in CBC mode with PKCS5 padding, using a
 * 128-bit key built from the UTF-8 bytes of a password.
 */
package com.caldetor.base.languagelu.core;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesDecryptor {
    private final String charset = "UTF-8";
    private final String transformation = "AES/CBC/PKCS5Padding";
    private final String algorithm = "AES";
    
    public AesDecryptor()
    {
    	
    }
    
    /**
     * The Base64 text is decoded first, then deciphered in one doFinal call; every checked
     * exception from charset lookup, cipher setup or the final block passes straight to the
     * caller.
     */
    public static String decrypt(String EncryptedPayload, String password) throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException 
    {
		byte[] encryptedData = Base64.decode(EncryptedPayload, Base64.DEFAULT);
		byte[] rawKey = new byte[16]; //16*8=128bit
		byte[] pwB = password.getBytes("UTF-8");
		// The password bytes fill the 16-byte key from its start, so a 5-byte password leaves
		// bytes 5 to 15 as zero and a 20-byte password is cut to its first 16 bytes.
		System.arraycopy(pwB, 0, rawKey, 0, Math.min(pwB.length, rawKey.length));
		
		String transformation = "AES/CBC/PKCS5Padding";
		Cipher c = Cipher.getInstance(transformation);
		SecretKeySpec k = new SecretKeySpec(rawKey, "AES");
		// The same 16 bytes serve as both the key and the initialization vector.
		c.init(Cipher.DECRYPT_MODE, k, new IvParameterSpec(rawKey));
		
		byte[] decrypted = c.doFinal(encryptedData);
		return new String(decrypted, "UTF-8");
	}   
}
