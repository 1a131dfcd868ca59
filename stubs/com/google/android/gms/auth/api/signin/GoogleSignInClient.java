// Stand-in for Google Sign-In's client (a sign-in service): its sign-in intent opens StandInSignInActivity.
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class GoogleSignInClient {
  private final Context context;

  GoogleSignInClient(Context context) {
    this.context = context;
  }

  public Intent getSignInIntent() {
    return new Intent(context, StandInSignInActivity.class);
  }

  public Task<Void> signOut() {
    // Signs nothing out here, unlike the library.
    return Tasks.forResult(null);
  }
}
