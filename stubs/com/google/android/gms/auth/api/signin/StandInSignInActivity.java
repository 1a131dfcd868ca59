// Stand-in for Google's sign-in screen (a sign-in service): returns a local account at once.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class StandInSignInActivity extends Activity {
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    GoogleSignInAccount account = new GoogleSignInAccount("google.user@localhost", "Google", "User", "Google User");
    setResult(RESULT_OK, new Intent().putExtra(GoogleSignIn.EXTRA_ACCOUNT, account));
    finish();
  }
}
