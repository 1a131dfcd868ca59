@file:JvmName("ResModuleExtKt")

package com.norlador.dmyst.utils

/**
 * Lets a resource id be read as 12.rs.string() and so on.
 */
val Int.rs: ResExtModule
    get() = ResExtModule(this)

// The same module under its call forms getRs(id) and id.getRs().
@JvmName("getRsOf")
fun getRs(res: Int): ResExtModule = ResExtModule(res)

@JvmName("getRsExt")
fun Int.getRs(): ResExtModule = ResExtModule(this)
