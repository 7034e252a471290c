/* Stand-in for Facebook's SDK: the signed-in session's token and the permissions it holds. */
package com.facebook;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The real SDK token also carries token string, app and user ids.
 */
public class AccessToken {

    private static AccessToken currentAccessToken;
    private final Set<String> permissions;

    public AccessToken(Set<String> permissions) {
        this.permissions = Collections.unmodifiableSet(new HashSet<>(permissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public Set<String> getPermissions() {
        return permissions;
    }
}
