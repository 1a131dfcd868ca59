@file:JvmName("ResModuleExtKt")

package com.norlador.dmyst.utils

/**
 * Lets a resource id be read as 12.rs.string() and so on.
 */
val Int.rs: ResExtModule
    get() = ResExtModule(this)
