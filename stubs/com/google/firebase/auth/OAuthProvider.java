// Stand-in for Firebase Auth's OAuthProvider (a sign-in service; no real accounts): names the provider of a browser sign-in.
package com.google.firebase.auth;

import java.util.List;

public class OAuthProvider {
  private final String providerId;

  private OAuthProvider(String providerId) {
    this.providerId = providerId;
  }

  public String getProviderId() {
    return providerId;
  }

  public static Builder newBuilder(String providerId) {
    return new Builder(providerId);
  }

  public static class Builder {
    private final String providerId;

    private Builder(String providerId) {
      this.providerId = providerId;
    }

    public Builder setScopes(List<String> scopes) {
      // Scopes are ignored here, unlike Firebase.
      return this;
    }

    public OAuthProvider build() {
      return new OAuthProvider(providerId);
    }
  }
}
