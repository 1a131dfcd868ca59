/*
 * Holds a signed-in user's profile. Every setter is private, so values come only from the
 * constructors. The second constructor copies uid and email from a FirebaseUser, storing an empty
 * email when it has none. The empty constructor leaves every field at its default.
 */
package com.norlador.dmyst.model

import com.google.firebase.auth.FirebaseUser

class User {
    var uid: String = ""
        private set
    var email: String = ""
        private set
    var lastLogin = 0L
        private set
    var name: String? = null
        private set
    var birthDate: String? = null
        private set
    var gender: String? = null
        private set

    constructor() {}

    constructor(firebaseUser: FirebaseUser, lastLogin: Long, name: String?, gender: String?, birthDate: String?) {
        this.uid = firebaseUser.uid
        this.email = firebaseUser.email ?: ""
        this.lastLogin = lastLogin
        this.name = name
        this.birthDate = birthDate
        this.gender = gender
    }
}
