// Stand-in for the Facebook SDK's AccessToken (facebook-login, whose service can't be reached
// here): the token of the current Facebook login, kept in memory.
package com.facebook;

public final class AccessToken {
    private static AccessToken currentAccessToken;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
