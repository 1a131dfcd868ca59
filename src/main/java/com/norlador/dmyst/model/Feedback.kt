/*
 * A feedback message with sender details, built in one step by the five-argument constructor,
 * which adds a fresh id, the current timestamp and an Android type tag; the empty constructor
 * keeps blank defaults for deserialization.
 */
package com.norlador.dmyst.model

import com.norlador.dmyst.utils.Utils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class Feedback() {
    var uid: String = ""; private set
    var email: String = ""
    var name: String = ""
    var message: String = ""
    var userId: String = ""
    var date: String = ""
    var type: String = ""
    var created: Long = 0L
    var premium: Boolean = false

    constructor(email: String, name: String, message: String, userId: String, premium: Boolean) : this() {
        uid = Utils.fireId()
        this.email = email
        this.name = name
        this.message = message
        created = Utils.timestamp()
        this.userId = userId
        this.premium = premium
        type = "Android"

        // date is a readable copy of the creation moment in the device's default locale and time
        // zone, so its text varies by device, while created holds the numeric value.
        val formatter = SimpleDateFormat("MMMM d, yyyy hh:mm aa", Locale.getDefault())
        val today = Date()
        date = formatter.format(today)
    }
}
