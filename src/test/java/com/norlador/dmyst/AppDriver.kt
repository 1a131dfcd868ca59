package com.norlador.dmyst

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.android.gms.auth.api.signin.StandInSignInActivity
import com.norlador.dmyst.views.MenuItemView
import com.norlador.dmyst.views.RenameGroupDialogFragment
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Drives the app as a user does, through its own activities: launcher start, sign-in, main screen.
 */
object AppDriver {
    /** Lets the main looper and the background work of the stand-ins settle. */
    fun idle(rounds: Int = 20) {
        // Each round runs the main looper, then sleeps so background threads can post their
        // results back for the next round.
        repeat(rounds) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }

    /** Runs the main looper's clock forward [ms], letting posted and delayed work run. */
    fun settle(ms: Long = 1500) = repeat((ms / 250).toInt()) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(250))
        idle(2)
    }

    /** The view and all its descendants. */
    fun views(v: View): List<View> =
        listOf(v) + ((v as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { views(g.getChildAt(it)) } } ?: emptyList())

    /** Starts the app from the launcher intent, the way a user opens it. */
    fun launch(): ActivityController<out Activity> {
        val app = RuntimeEnvironment.getApplication()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        val activityClass = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
        return Robolectric.buildActivity(activityClass, intent).setup().also { idle() }
    }

    /** Starts, as the system would, the activity that [from] asked for last. */
    fun <T : Activity> follow(from: Activity, type: Class<T>): ActivityController<T> {
        // A start made through the application is checked first, then one made by the activity
        // itself.
        val intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
            ?: shadowOf(from).nextStartedActivity
        // Fails at once, naming the intent actually found, when the last start is not for [type].
        require(intent?.component?.className == type.name) { "expected ${type.name}, got $intent" }
        return Robolectric.buildActivity(type, intent).setup().also { idle() }
    }

    /** Taps Google on the login screen and returns the stand-in account through the activity result. */
    fun signInWithGoogle(login: Activity): ActivityController<MainActivity> {
        login.findViewById<View>(R.id.btnSignInGoogle).performClick()
        idle()
        val request = shadowOf(login).nextStartedActivityForResult
        val picker = Robolectric.buildActivity(StandInSignInActivity::class.java, request.intent).setup().get()
        // Hands the sign-in activity's own result code and data back to the login screen as its
        // activity result.
        shadowOf(login).receiveResult(request.intent, shadowOf(picker).resultCode, shadowOf(picker).resultIntent)
        idle()
        return follow(login, MainActivity::class.java)
    }

    /** Launches the app signed out and signs in with Google: the main screen of a new user. */
    fun signedIn(): ActivityController<MainActivity> = signInWithGoogle(launch().get())

    /** Every text shown on screen under [view], in order. */
    fun texts(view: View): List<String> = when {
        // Anything not VISIBLE, INVISIBLE as well as GONE, hides its whole subtree.
        view.visibility != View.VISIBLE -> emptyList()
        // Blank texts are left out.
        view is TextView -> listOf(view.text.toString()).filter { it.isNotBlank() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    fun texts(activity: AppCompatActivity): List<String> = texts(activity.window.decorView)

    /** Opens the menu and taps its row labelled [text]. */
    fun tapMenu(main: MainActivity, text: String) {
        main.findViewById<View>(R.id.btnNav).performClick()
        settle(1000)
        // A row matches only when its texts are exactly [text] and nothing more.
        views(main.findViewById(R.id.drawerMenu)).first { it is MenuItemView && texts(it) == listOf(text) }
            .findViewById<View>(R.id.btnMenuItem).performClick()
        settle(2000)
    }

    /** Menu → Add group, types [name] and confirms; returns the dialog, which stays open on an error. */
    fun createGroup(main: MainActivity, name: String): RenameGroupDialogFragment {
        tapMenu(main, "Add group")
        // Earlier dialogs can stay in the fragment list, so the last one still added is taken.
        val d = main.supportFragmentManager.fragments.filterIsInstance<RenameGroupDialogFragment>().last { it.isAdded }
        d.requireView().findViewById<EditText>(R.id.editText).setText(name)
        d.requireView().findViewById<View>(R.id.btnCta).performClick()
        settle(2000)
        return d
    }

    /** Types [text] into the input bar and submits it. */
    fun addText(main: MainActivity, text: String) {
        main.findViewById<EditText>(R.id.editText).setText(text)
        main.findViewById<View>(R.id.btnSubmit).performClick()
        settle(2000)
    }

    /** Long-presses the list row under [root] showing [text], which starts selection mode with it selected. */
    fun longPress(root: View, text: String) {
        var row: View = views(root).first { it is TextView && it.text == text }
        // Climbs to the row that is a direct child of the RecyclerView.
        while (row.parent !is RecyclerView) row = row.parent as View
        val touch = (row as ViewGroup).getChildAt(0)
        val t = SystemClock.uptimeMillis()
        // Down and up share the down time t; the second's hold between them makes it a long press
        // rather than a tap.
        touch.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        settle(1000)
        touch.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 1f, 1f, 0))
    }

    /** Puts the device on a network with internet access, or takes it off. */
    fun network(context: Context, online: Boolean) {
        val cm = context.getSystemService(ConnectivityManager::class.java)
        // Offline only marks the default network inactive; online also gives the active network
        // the internet capability.
        shadowOf(cm).setDefaultNetworkActive(online)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        if (online) shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }
}
