// Stand-in for Firebase App Check's provider factory type (Firebase can't be had here).
package com.google.firebase.appcheck;

public interface AppCheckProviderFactory {}
