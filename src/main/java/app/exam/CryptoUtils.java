/*
 * Encrypts and decrypts strings with a key built by AesCipher and loaded as a DESede key spec, and
 * reads JSON text from app assets. Both cipher methods catch any failure in cipher setup or
 * processing, log it and return the empty string. Callers therefore cannot tell a failure from an
 * empty result.
 */
package app.exam;

import android.content.Context;

import br.com.bradafen.framework.utils.Base64;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;

public final class CryptoUtils {

    public static String decrypt(String encrypted) throws Exception {
        String retorno = "";
        String encryptionKey = "ENCRYPTION_KEY_HERE";
        AesCipher orgin = new AesCipher(encryptionKey);
        // The input becomes bytes in the platform default charset before Base64 decoding. This
        // call sits outside the try, so anything it throws propagates to the caller.
        byte[] encryptedBytes = Base64.decode(encrypted.getBytes());
        byte[] decipheredBytes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            // DESedeKeySpec reads the first 24 bytes of the 32-byte array. Because AesCipher
            // copies bytes 0–7 into 16–23, the first and third 8-byte blocks are equal.
            DESedeKeySpec spec = new DESedeKeySpec(orgin.key);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            Key key = factory.generateSecret(spec);
            cipher.init(Cipher.DECRYPT_MODE, key);
            decipheredBytes = cipher.doFinal(encryptedBytes);
        } catch (Exception any) {
            any.printStackTrace();
        }
        if (decipheredBytes != null) {
            retorno = new String(decipheredBytes, Charset.forName("UTF-8"));
        }

        return retorno;
    }

    public static String encrypt(String encrypted) throws Exception {
        String retorno = "";
        String encryptionKey = "ENCRYPTION_KEY_HERE";
        AesCipher orgin = new AesCipher(encryptionKey);
        // The plaintext is encoded with the platform default charset, while decrypt always reads
        // its output as UTF-8.
        byte[] bencrypted = encrypted.getBytes();
        byte[] decipheredBytes = null;
        try {
            Cipher cipher = Cipher.getInstance("AES");
            DESedeKeySpec spec = new DESedeKeySpec(orgin.key);
            SecretKeyFactory factory = SecretKeyFactory.getInstance("DESede");
            Key key = factory.generateSecret(spec);
            cipher.init(Cipher.ENCRYPT_MODE, key);
            decipheredBytes = cipher.doFinal(bencrypted);
        } catch (Exception any) {
            any.printStackTrace();
        }

        if (decipheredBytes != null) {
            // The cipher output is Base64-encoded and wrapped as a UTF-8 string, which is the form
            // decrypt takes as input.
            retorno = new String(Base64.encodeBytesToBytes(decipheredBytes), Charset.forName("UTF-8"));
        }

        return retorno;
    }

    /**
     * Returns the whole asset named file plus ".json" as UTF-8 text. It returns null when the
     * asset is missing: FileNotFoundException is caught before its superclass IOException and
     * leaves json null. It also returns null when reading fails.
     */
    public static String readAssetJson(Context mActivity, String file) {
        String json = null;
        try {
            InputStream is = mActivity.getAssets().open(file + ".json");

            int size = is.available();

            // The buffer is sized from available() and filled by a single read() call.
            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");


        } catch (FileNotFoundException e) {

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }
}
