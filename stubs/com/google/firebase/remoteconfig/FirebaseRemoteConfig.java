// Stand-in for Firebase Remote Config (Firebase can't be had here): values come only from local defaults.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
  private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
  private volatile Map<String, Object> defaults = new HashMap<>();

  public static FirebaseRemoteConfig getInstance() {
    return INSTANCE;
  }

  public Task<Void> setDefaultsAsync(Map<String, Object> defaults) {
    this.defaults = new HashMap<>(defaults);
    return Tasks.forResult(null);
  }

  /**
   * Never contacts a server, unlike Firebase; reports false, meaning no fetched values were
   * activated.
   */
  public Task<Boolean> fetchAndActivate() {
    return Tasks.forResult(false);
  }

  public Task<Void> fetch() {
    return Tasks.forResult(null);
  }

  public String getString(String key) {
    Object value = defaults.get(key);
    return value == null ? "" : value.toString();
  }
}
