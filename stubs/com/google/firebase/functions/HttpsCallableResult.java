// Stand-in for Firebase Functions' call result (Firebase can't be had here).
package com.google.firebase.functions;

public class HttpsCallableResult {
  private final Object data;

  HttpsCallableResult(Object data) {
    this.data = data;
  }

  public Object getData() {
    return data;
  }
}
