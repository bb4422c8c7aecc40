// Stand-in for Firebase Installations' token (not served).
package com.google.firebase.installations;

public class InstallationTokenResult {
    public final String token;

    public InstallationTokenResult(String token) {
        this.token = token;
    }
}
