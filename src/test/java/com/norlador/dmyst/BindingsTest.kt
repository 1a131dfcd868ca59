/*
 * Inflates every generated view-binding class in the databinding source folder inside a themed
 * Robolectric activity and checks that each one returns a binding. Class names come from the file
 * names in that folder, so the test depends on the working directory being the module root. Each
 * class is loaded by reflection. Its static inflate method is tried first in the three-argument
 * form and then in the two-argument form.
 */
package com.norlador.dmyst

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import org.robolectric.Robolectric
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.io.File

@RunWith(RobolectricTestRunner::class)
class BindingsTest {

    /** Every binding class inflates its layout and finds each view it binds, of its class. */
    @Test
    fun everyLayoutInflatesThroughItsBinding() {
        // A fragment host, since activity_main names its menu fragment.
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java)
        // The theme is set before setup runs onCreate, so layouts that resolve theme attributes
        // inflate against it.
        controller.get().setTheme(R.style.Theme_Dmyst_Light)
        val context = controller.setup().get()
        val inflater = LayoutInflater.from(context)
        // The path is relative and resolves against the working directory. If the folder is
        // absent, list() returns null and the !! fails the test, so it cannot pass with no names.
        val names = File("src/main/java/com/norlador/dmyst/databinding").list()!!.map { it.removeSuffix(".java") }
        for (name in names) {
            val cls = Class.forName("com.norlador.dmyst.databinding.$name")
            val binding = try {
                // Boolean::class.javaPrimitiveType is the primitive boolean class, which matches
                // inflate(LayoutInflater, ViewGroup, boolean). A boxed Boolean would not find the
                // method.
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java, Boolean::class.javaPrimitiveType)
                    .invoke(null, inflater, FrameLayout(context), false)
            } catch (e: NoSuchMethodException) {
                // <merge> layouts inflate into their parent.
                cls.getMethod("inflate", LayoutInflater::class.java, ViewGroup::class.java)
                    .invoke(null, inflater, FrameLayout(context))
            }
            assertNotNull(name, binding)
        }
    }
}
