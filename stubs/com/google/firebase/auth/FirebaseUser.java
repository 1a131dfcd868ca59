// Stand-in for Firebase Auth's FirebaseUser (a sign-in service; no real accounts): a local user.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.StandInBackend;

public class FirebaseUser {
  private final String uid;
  private final String email;
  private final String displayName;

  FirebaseUser(String uid, String email, String displayName) {
    this.uid = uid;
    this.email = email;
    this.displayName = displayName;
  }

  public String getUid() {
    return uid;
  }

  public String getEmail() {
    return email;
  }

  public String getDisplayName() {
    return displayName;
  }

  /** Signs this user out if signed in, and the backend removes the user's data. */
  public Task<Void> delete() {
    StandInBackend.onUserDeleted(uid);
    FirebaseUser current = FirebaseAuth.getInstance().getCurrentUser();
    if (current != null && current.uid.equals(uid)) FirebaseAuth.getInstance().signOut();
    // Always succeeds here; Firebase can fail with FirebaseAuthRecentLoginRequiredException.
    return Tasks.forResult(null);
  }
}
