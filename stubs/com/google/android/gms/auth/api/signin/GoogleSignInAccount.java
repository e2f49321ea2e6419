// Stand-in for the Google sign-in client (a sign-in service, not rebuilt here): sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInAccount {
    private String id;
    private String email;
    private String displayName;
    private String givenName;
    private String familyName;

    private GoogleSignInAccount() {
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }
}
