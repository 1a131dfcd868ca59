/*
 * Property delegate that keeps its value through a weak reference, so reads return null once the
 * object is collected.
 */
package com.norlador.dmyst.utils

import java.lang.ref.WeakReference
import kotlin.reflect.KProperty

class WeakRefDelegate<T : Any?>(value: T? = null) {
    private var ref = WeakReference(value)

    operator fun getValue(thisRef: Any?, property: KProperty<*>): T? {
        return ref.get()
    }

    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: T?) {
        ref = WeakReference(value)
    }

    /**
     * Stores the given reference's current referent, so a cleared one sets null.
     */
    operator fun setValue(thisRef: Any?, property: KProperty<*>, value: WeakReference<T?>) {
        ref = WeakReference(value.get())
    }
}
