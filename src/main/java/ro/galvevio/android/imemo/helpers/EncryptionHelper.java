package ro.galvevio.android.imemo.helpers;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * Encrypts the local backup files with AES. The encrypted text is Base64 on one line, because the
 * backup reader joins the file's lines before it decrypts. A null key means the helper's own key.
 */
public class EncryptionHelper {
    private static final String DEFAULT_KEY = "iMemo local backup";
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    public static String encrypt(String key, String text) {
        return Base64.encodeToString(crypt(Cipher.ENCRYPT_MODE, key, text.getBytes(UTF_8)), Base64.NO_WRAP);
    }

    public static String decrypt(String key, String text) {
        return new String(crypt(Cipher.DECRYPT_MODE, key, Base64.decode(text, Base64.NO_WRAP)), UTF_8);
    }

    private static byte[] crypt(int mode, String key, byte[] input) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest((key == null ? DEFAULT_KEY : key).getBytes(UTF_8));
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(mode, new SecretKeySpec(Arrays.copyOf(digest, 16), "AES"));
            return cipher.doFinal(input);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
