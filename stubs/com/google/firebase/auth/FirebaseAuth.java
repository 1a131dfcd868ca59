// Stand-in for Firebase Auth (a sign-in service; no real accounts): signs in a local user, kept in the app's SharedPreferences.
package com.google.firebase.auth;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FirebaseAuth {
  private static final FirebaseAuth INSTANCE = new FirebaseAuth();

  public static FirebaseAuth getInstance() {
    return INSTANCE;
  }

  private static SharedPreferences prefs() {
    return FirebaseApp.getInstance().getApplicationContext()
        .getSharedPreferences("firebase_auth_standin", Context.MODE_PRIVATE);
  }

  public FirebaseUser getCurrentUser() {
    SharedPreferences p = prefs();
    String uid = p.getString("uid", null);
    return uid == null ? null : new FirebaseUser(uid, p.getString("email", null), p.getString("displayName", null));
  }

  public void signOut() {
    prefs().edit().clear().commit();
  }

  /** A Google credential signs in the user whose e-mail is the credential's idToken. */
  public Task<AuthResult> signInWithCredential(AuthCredential credential) {
    if (credential.idToken == null) {
      return Tasks.forException(new IllegalArgumentException("Credential has no idToken"));
    }
    return signIn(credential.getProvider(), credential.idToken, null);
  }

  /** No browser: signs in one fixed local user at once. */
  public Task<AuthResult> startActivityForSignInWithProvider(Activity activity, OAuthProvider provider) {
    return signIn(provider.getProviderId(), "apple.user@localhost", "Apple User");
  }

  private Task<AuthResult> signIn(String provider, String email, String displayName) {
    // Here the uid is computed from provider and e-mail, not issued by a server, so the same pair
    // always gives the same uid.
    FirebaseUser user = new FirebaseUser(uid(provider + ":" + email), email, displayName);
    prefs().edit().putString("uid", user.getUid()).putString("email", email)
        .putString("displayName", displayName).commit();
    return Tasks.forResult(new AuthResult(user));
  }

  /** A stable 28-character hex id, the length of Firebase uids. */
  private static String uid(String key) {
    try {
      byte[] digest = MessageDigest.getInstance("SHA-256").digest(key.getBytes(StandardCharsets.UTF_8));
      return String.format("%064x", new BigInteger(1, digest)).substring(0, 28);
    } catch (NoSuchAlgorithmException e) {
      throw new IllegalStateException(e);
    }
  }
}
