/* Stand-in for Facebook's SDK: signs the stand-in account in with the permissions asked for, or out.
   A permission the account refuses cancels the sign-in; the result goes through the CallbackManager. */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.Profile;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Collection;

public class LoginManager {

    public static final int REQUEST_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private CallbackManager callbackManager;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callbackManager = callbackManager;
        callbackManager.registerLoginCallback(callback);
    }

    /**
     * The activity is ignored and no dialog opens; unlike the SDK, publish permissions are not
     * rejected.
     */
    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
        logIn(permissions);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void logIn(Collection<String> permissions) {
        JSONObject account = FacebookSdk.getAccount();
        JSONArray refused = account.optJSONArray("refused");
        int resultCode = Activity.RESULT_OK;
        // A refused permission cancels the sign-in, where the SDK signs in and marks it declined.
        for (int i = 0; i < refused.length(); i++) {
            if (permissions.contains(refused.optString(i))) {
                resultCode = Activity.RESULT_CANCELED;
            }
        }
        if (resultCode == Activity.RESULT_OK) {
            AccessToken.setCurrentAccessToken(new AccessToken(FacebookSdk.grant(permissions)));
            Profile.setCurrentProfile(new Profile(account.optString("id"),
                    account.optString("first_name"), account.optString("last_name")));
        }
        if (callbackManager != null) {
            callbackManager.onActivityResult(REQUEST_CODE, resultCode, null);
        }
    }
}
