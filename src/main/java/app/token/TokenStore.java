/*
 * Persists one token in private SharedPreferences, encrypted with TokenCipher. saveToken encrypts
 * the token and writes the returned pair as a two-element JSON array under one key. getToken reads
 * that array back, Base64-decodes element 0 as the IV and hands it with element 1 to the cipher.
 * Failures in either direction are reported as encryption events and swallowed.
 */
package app.token;

import app.crypto.TokenCipher;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Pair;

import com.digitalturbine.ignite.authenticator.events.O00o0o_2;
import com.digitalturbine.ignite.authenticator.events.OOoO0o0ooO0Oo_2;
import com.digitalturbine.ignite.authenticator.events.OooOo0O0Oo0O_2;

import java.io.IOException;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;

import app.error.ExceptionFormatter;

public final class TokenStore {
    public final SharedPreferences prefs;
    public final TokenCipher cipher;

    public TokenStore(Context context) {
        // MODE_PRIVATE restricts the preferences file to this app.
        prefs = context.getSharedPreferences("odt_storage", Context.MODE_PRIVATE);
        cipher = new TokenCipher();
    }

    public final String getToken() {
        String stored = prefs.getString("odt", null);
        // A missing or empty entry skips decryption and falls through to the empty-string return.
        if (!TextUtils.isEmpty(stored)) {
            try {
                JSONArray array = new JSONArray(stored);
                // Element 0 holds the IV and element 1 the encrypted payload, the order saveToken
                // writes them in.
                String iv = array.getString(0);
                String encodedData = array.getString(1);
                byte[] ivData = Base64.decode(iv, Base64.DEFAULT);
                return cipher.decrypt(encodedData, ivData);
            } catch (IOException | JSONException | InvalidAlgorithmParameterException |
                     NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
                // Checked crypto, I/O and JSON failures are reported with the extract-failure code
                // and yield an empty string, the same result as having no token.
                OOoO0o0ooO0Oo_2.OOoO0o0ooO0Oo(O00o0o_2.ENCRYPTION_EXCEPTION,
                        ExceptionFormatter.format(e, OooOo0O0Oo0O_2.FAILED_EXTRACT_ENCRYPTED_DATA));
                return "";
            } catch (Exception e) {
                // Every other Exception takes the same path, so no Exception escapes getToken.
                OOoO0o0ooO0Oo_2.OOoO0o0ooO0Oo(O00o0o_2.ENCRYPTION_EXCEPTION,
                        ExceptionFormatter.format(e, OooOo0O0Oo0O_2.FAILED_EXTRACT_ENCRYPTED_DATA));
                return "";
            }
        }
        return "";
    }

    public final void saveToken(String token) {
        try {
            Pair ivEncoded = cipher.encrypt(token);
            JSONArray array = new JSONArray();
            // getToken Base64-decodes slot 0, so the cipher's first pair element must be the IV in
            // Base64 text.
            array.put(ivEncoded.first).put(ivEncoded.second);
            // apply updates memory at once and writes to disk asynchronously.
            prefs.edit().putString("odt", array.toString()).apply();
        } catch (IOException |
                 InvalidAlgorithmParameterException |
                 NoSuchAlgorithmException | NoSuchPaddingException | InvalidKeyException e) {
            // Failures use the store-failure code; nothing is written, so any earlier token stays.
            OOoO0o0ooO0Oo_2.OOoO0o0ooO0Oo(O00o0o_2.ENCRYPTION_EXCEPTION,
                    ExceptionFormatter.format(e, OooOo0O0Oo0O_2.FAILED_STORE_ENCRYPTED_DATA));
        } catch (Exception e) {
            OOoO0o0ooO0Oo_2.OOoO0o0ooO0Oo(O00o0o_2.ENCRYPTION_EXCEPTION,
                    ExceptionFormatter.format(e, OooOo0O0Oo0O_2.FAILED_STORE_ENCRYPTED_DATA));
        }
    }
}
