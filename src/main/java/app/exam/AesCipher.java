/*
 * Encrypts text with AES/CBC/PKCS5Padding under a zero-padded 32-byte key and returns it as
 * Base64. It also derives a 32-byte key array that other classes read from the public key field.
 */
package app.exam;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public final class AesCipher {

	public byte[] key;
	
	/**
	 * Copies the key bytes into a zeroed 32-byte array, then copies bytes 0–7 over bytes 16–23.
	 * For example, a 10-byte key gives bytes 0–9, zeros at 10–15, a copy of 0–7 at 16–23 and zeros
	 * at 24–31. A key longer than 32 bytes makes the copy loop throw.
	 */
	public AesCipher(String key) {
		byte[] keyHelper = new byte[32];
		
		for(int i = 0; i < key.getBytes().length; ++i) {
			keyHelper[i] = key.getBytes()[i];
		}
		
		int helperPos = 16;
		
		for(int i = 0; i < 8; ++i) {
			keyHelper[helperPos++] = keyHelper[i];
		}
		
		this.key = keyHelper;
	}
	
	public static String encrypt(String text, String key) throws Exception {	
		
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
		
		byte[] tmpKey = new byte[32];
        byte[] keyBytes = key.getBytes("UTF-8");
        // Keys longer than 32 UTF-8 bytes are cut to 32 and shorter ones are zero-padded, so the
        // key is always 32 bytes long.
        System.arraycopy(keyBytes, 0, tmpKey, 0, keyBytes.length <= 32 ? keyBytes.length : 32);

        SecretKeySpec myKeySpec = new SecretKeySpec(tmpKey, "AES");
        IvParameterSpec iv = new IvParameterSpec(new byte[16]); //just zero

        cipher.init(Cipher.ENCRYPT_MODE, myKeySpec, iv);
		
		byte[] encrypted = cipher.doFinal(text.getBytes("UTF-8"));
		// An IOException from Base64 encoding is swallowed, and in that case the method returns
		// null.
		String retorno = null;
		
        try {
        	retorno = br.com.bradafen.framework.utils.Base64.encodeBytes(encrypted, encrypted.length);
		} catch (IOException e) {}
		
		return retorno;
	}	
	
}
