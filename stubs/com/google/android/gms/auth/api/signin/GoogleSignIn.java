// Stand-in for Google Sign-In (a sign-in service): the sign-in screen is StandInSignInActivity, which signs in a local account.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public final class GoogleSignIn {
  static final String EXTRA_ACCOUNT = "googleSignInAccount";

  private GoogleSignIn() {}

  public static GoogleSignInClient getClient(Context context, GoogleSignInOptions options) {
    // The options are ignored here, unlike the library's client.
    return new GoogleSignInClient(context);
  }

  /** Fails with status 12501 (sign-in cancelled) when the result carries no account. */
  public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
    Object account = data == null ? null : data.getSerializableExtra(EXTRA_ACCOUNT);
    return account instanceof GoogleSignInAccount
        ? Tasks.forResult((GoogleSignInAccount) account)
        : Tasks.forException(new ApiException(new Status(12501)));
  }
}
