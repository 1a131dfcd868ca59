// Stand-in for Firebase's ktx entry point (Firebase can't be had here): the object that the
// products' extension properties (firestore, storage, analytics) hang on.
package com.google.firebase.ktx

object Firebase
