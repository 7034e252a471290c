/* Stand-in for Facebook's SDK: no picture is fetched; a solid placeholder, blue with a profile, grey without. */
package com.facebook.login.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ProfilePictureView extends View {

    public ProfilePictureView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProfileId(null);
    }

    public void setProfileId(String profileId) {
        // The SDK shows a blank silhouette image for null.
        setBackgroundColor(profileId == null ? 0xFFBDBDBD : 0xFF3B5998);
    }
}
