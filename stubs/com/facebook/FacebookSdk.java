/* Stand-in for Facebook's SDK, a sign-in service that can't be had here: it loads the stand-in account,
   a JSON file (stubs/facebook-account.json, or the file the system property facebook.account names). */
package com.facebook;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class FacebookSdk {

    private static Context applicationContext;
    private static JSONObject account;
    // Permissions asked for and granted since the application started.
    private static final Set<String> remembered = new HashSet<>();

    public static void sdkInitialize(Context context) {
        // The real sdkInitialize reads no account file and does not reset the current token and
        // profile; this one does whenever the context changes.
        if (context != applicationContext) {
            // Another application is another process: the account is read again, nobody is signed in
            // and nothing tracks yet.
            String path = System.getProperty("facebook.account", "stubs/facebook-account.json");
            try {
                account = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
            } catch (IOException | JSONException e) {
                throw new FacebookException("Cuenta de Facebook ilegible: " + path + ": " + e.getMessage());
            }
            applicationContext = context;
            remembered.clear();
            ProfileTracker.trackers.clear();
            AccessToken.setCurrentAccessToken(null);
            Profile.setCurrentProfile(null);
        }
    }

    public static JSONObject getAccount() {
        return account;
    }

    /** What the account has granted the app, plus the permissions asked now, which it remembers. */
    public static Set<String> grant(Collection<String> asked) {
        remembered.addAll(asked);
        Set<String> granted = new HashSet<>(remembered);
        JSONArray given = account.optJSONArray("granted");
        for (int i = 0; i < given.length(); i++) {
            granted.add(given.optString(i));
        }
        return granted;
    }
}
