/* Stand-in for Facebook's SDK: a button that signs in with public_profile, or signs out. */
package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Collections;

public class LoginButton extends Button {

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        showState();
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Signs out at once, without the SDK's confirmation dialog.
                if (AccessToken.getCurrentAccessToken() != null) {
                    LoginManager.getInstance().logOut();
                } else {
                    LoginManager.getInstance().logInWithReadPermissions((Activity) getContext(),
                            Collections.singletonList("public_profile"));
                }
                showState();
            }
        });
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    /**
     * Refreshed only at creation and on click; the SDK's button also follows token changes.
     */
    private void showState() {
        setText(AccessToken.getCurrentAccessToken() == null ? "Iniciar sesión con Facebook" : "Cerrar sesión");
    }
}
