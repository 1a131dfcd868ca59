// Stand-in for App Check's Play Integrity provider factory (Firebase can't be had here).
package com.google.firebase.appcheck.playintegrity;

import com.google.firebase.appcheck.AppCheckProviderFactory;

public class PlayIntegrityAppCheckProviderFactory implements AppCheckProviderFactory {
  private static final PlayIntegrityAppCheckProviderFactory INSTANCE = new PlayIntegrityAppCheckProviderFactory();

  public static PlayIntegrityAppCheckProviderFactory getInstance() {
    return INSTANCE;
  }
}
