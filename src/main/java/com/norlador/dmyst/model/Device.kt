/*
 * Describes this device: the token constructor takes the id from Settings.deviceId and the name
 * from Build.MODEL, marks the type android and stamps the time, while the empty constructor leaves
 * blank defaults.
 */
package com.norlador.dmyst.model

import android.os.Build
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils

class Device() {
    var uid: String = ""
    var name: String = ""
    var token: String = ""
    var deviceType: String = ""
    var timestamp: Long = 0L

    constructor(token: String) : this() {
        this.uid = Settings.deviceId
        this.name = Build.MODEL
        this.token = token
        this.deviceType = "android"
        this.timestamp = Utils.timestamp()
    }
}
