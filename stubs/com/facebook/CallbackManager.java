/* Stand-in for Facebook's SDK: hands a sign-in's result to the callback registered for it. */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

public class CallbackManager {

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LoginManager.REQUEST_CODE || loginCallback == null) {
            return false;
        }
        // Any result but RESULT_OK cancels here; the real SDK can also call onError.
        if (resultCode == Activity.RESULT_OK) {
            loginCallback.onSuccess(new LoginResult());
        } else {
            loginCallback.onCancel();
        }
        return true;
    }
}
