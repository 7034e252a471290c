/* Stand-in for Facebook's SDK: a successful sign-in; the app reads nothing from it. */
package com.facebook.login;

/**
 * Empty; the SDK's carries the token.
 */
public class LoginResult {
}
