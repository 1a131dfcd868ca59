// Stand-in for Firebase Functions (Firebase can't be had here): callables run in this process (HttpsCallableReference).
package com.google.firebase.functions;

public class FirebaseFunctions {
  private static final FirebaseFunctions INSTANCE = new FirebaseFunctions();

  public static FirebaseFunctions getInstance() {
    return INSTANCE;
  }

  public HttpsCallableReference getHttpsCallable(String name) {
    return new HttpsCallableReference(name);
  }
}
