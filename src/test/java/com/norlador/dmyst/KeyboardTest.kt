/*
 * Drives the input method under Robolectric against a recording input connection, then checks what
 * reaches the app's text field. startKeyboard binds the keyboard to Field before it creates and
 * starts the input view, so every commit lands in Field's editable. settle then idles the app and
 * lays out the view, so lookups by label, tag or list row see current, attached views. Taps go
 * through press, which sends raw touch events to the found view. The clip tests seed groups and
 * items through the store before the keyboard starts, so its first load already holds them.
 */
package com.norlador.dmyst

import android.content.ClipboardManager
import android.content.Context
import android.os.Looper
import android.os.SystemClock
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.BaseInputConnection
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputBinding
import android.view.inputmethod.InputMethod
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.keyboard.Keys
import com.norlador.dmyst.keyboard.PRKeyboardIme
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.auth.AuthService
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.mp.KoinPlatform
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class KeyboardTest {

    /** The text field of the app being typed into, read back through its editable. */
    private class Field : BaseInputConnection(View(RuntimeEnvironment.getApplication()), true) {
        /**
         * Only key events land here, since text commits go to the editable. The first test expects
         * just the Enter pair in this list, so letters and Backspace must reach the field as
         * edits, not as key events.
         */
        val keys = mutableListOf<Pair<Int, Int>>()
        /**
         * The event is recorded, not dispatched; add returns true for a list, so the keyboard sees
         * the event as handled.
         */
        override fun sendKeyEvent(event: KeyEvent): Boolean = keys.add(event.action to event.keyCode)
        val text get() = editable.toString()
    }

    private val field = Field()
    private lateinit var view: View
    private lateinit var ime: PRKeyboardIme

    /** Starts the keyboard as the system does: created, bound to the field, its input view made and started. */
    private fun startKeyboard() {
        // buildService runs only onCreate. The binding must come before onStartInputView, or the
        // keyboard would have no connection to write into.
        ime = Robolectric.buildService(PRKeyboardIme::class.java).create().get()
        (ime.onCreateInputMethodInterface() as InputMethod).bindInput(InputBinding(field, null, 0, 0))
        view = ime.onCreateInputView()
        ime.onStartInputView(EditorInfo(), false)
        settle()
    }

    private fun settle() {
        AppDriver.idle()
        // The width is exactly 1080 and the height at most 1600. Without this measure and layout,
        // views have zero size and the RecyclerViews attach no rows for row() to find.
        view.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.AT_MOST))
        view.layout(0, 0, view.measuredWidth, view.measuredHeight)
    }

    /**
     * Lists root and then every descendant, depth first.
     */
    private fun all(root: View): List<View> =
        listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { all(root.getChildAt(it)) } else emptyList()

    /**
     * Walks up the parents until it reaches the input view, so a key counts only if it and every
     * ancestor are VISIBLE; a view inside a hidden layer fails even when its own visibility is
     * VISIBLE. It assumes v sits under view, which all(view) ensures; otherwise the cast fails at
     * the top.
     */
    private fun shown(v: View): Boolean = v.visibility == View.VISIBLE && (v === view || shown(v.parent as View))
    /**
     * Takes the first match in tree order and throws NoSuchElementException when no shown TextView
     * has exactly this label.
     */
    private fun key(label: String) = all(view).first { it is TextView && shown(it) && it.text.toString() == label }
    private fun key(tag: Keys) = all(view).first { it.tag == tag && shown(it) }

    /** A finger down and up on the view, held for [holdMs]; [end] ACTION_CANCEL is a gesture the system takes away. */
    private fun press(v: View, holdMs: Long = 0, end: Int = MotionEvent.ACTION_UP) {
        // Both events share this down time; the up's event time is read again after the hold.
        val down = SystemClock.uptimeMillis()
        v.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 1f, 1f, 0))
        // Idling the main looper for the hold lets timed callbacks such as a long press run before
        // the finger lifts; with 0 the up follows at once.
        if (holdMs > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs))
        v.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), end, 1f, 1f, 0))
        settle()
    }

    /**
     * Keys values are found by tag and anything else is cast to a String label, so any other type
     * throws ClassCastException.
     */
    private fun type(vararg keys: Any) = keys.forEach { press(if (it is Keys) key(it) else key(it as String)) }

    /** The row of a list (groups or items) that shows [text]. */
    private fun row(listId: Int, text: String): View {
        // Only rows attached to the RecyclerView are searched, so the wanted row must lie within
        // the laid-out height.
        val list = view.findViewById<RecyclerView>(listId)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { AppDriver.texts(it).contains(text) }
    }

    private fun rows(listId: Int) = AppDriver.texts(view.findViewById(listId))

    /**
     * Seeds two groups with one text item each before the keyboard starts, and returns "Work" so a
     * test can add to it later. firebaseUserId!! requires signedIn to have set a user.
     */
    private fun signedInWithItems(): Group {
        AppDriver.signedIn()
        val koin = KoinPlatform.getKoin()
        val uid = koin.get<AuthService>().firebaseUserId!!
        val home = Group(uid, "home")
        val work = Group(uid, "Work")
        runBlocking {
            koin.get<FirestoreService>().addGroup(home)
            koin.get<FirestoreService>().addGroup(work)
            koin.get<FirestoreService>().batchAddItems(listOf(Item(home.uid, "buy bread", ItemType.TEXT)), CollectionKey.ITEMS)
            koin.get<FirestoreService>().batchAddItems(listOf(Item(work.uid, "meeting at 5", ItemType.TEXT)), CollectionKey.ITEMS)
        }
        startKeyboard()
        return work
    }

    @Test
    fun keysTypeIntoTheField() {
        startKeyboard()
        // The keys are reached through btnKeyboard; the clip tests read their lists straight after
        // start without it.
        view.findViewById<View>(R.id.btnKeyboard).performClick()
        settle()
        // Shift upper-cases only the next letter, so "H" is followed by a lower-case "i". Symbols
        // reaches "1" and "!", Backspace removes "!", and Symbols returns to the letters for
        // space, "o", "k" and ",". Enter then sends a key-event pair instead of text.
        type(Keys.SHIFT, "H", "i", Keys.SYMBOLS, "1", "!", Keys.BACKSPACE, Keys.SYMBOLS, " ", "o", "k", ",", Keys.ENTER)
        assertEquals("Hi1 ok,", field.text)
        assertEquals(listOf(KeyEvent.ACTION_DOWN to KeyEvent.KEYCODE_ENTER, KeyEvent.ACTION_UP to KeyEvent.KEYCODE_ENTER), field.keys)

        // the repeat delete runs on real time; a cancelled hold deletes its one character only
        press(key(Keys.BACKSPACE), end = MotionEvent.ACTION_CANCEL)
        // Sleeps on the wall clock because the repeat timer runs on real time; 800 ms gives a
        // still-running repeat time to delete more than the comma.
        Thread.sleep(800)
        settle()
        assertEquals("Hi1 ok", field.text)
    }

    @Test
    fun clipsPanelListsGroupsAndTappingAnItemTypesIt() {
        val work = signedInWithItems()
        // "home" was added first and follows the fixed "All items" row. Code-point order would put
        // "Work" first, since 'W' sorts before 'h', so the list is not sorted that way.
        assertEquals(listOf("All items", "home", "Work"), rows(R.id.rvGroups))
        // Compared as sets, because the order of items across groups is not fixed here.
        assertEquals(setOf("buy bread", "meeting at 5"), rows(R.id.rvItems).toSet())

        // Selecting a group narrows the items list to that group's items.
        row(R.id.rvGroups, "Work").performClick()
        settle()
        assertEquals(listOf("meeting at 5"), rows(R.id.rvItems))
        // A plain tap on an item commits its content into the field.
        press(row(R.id.rvItems, "meeting at 5"))
        assertEquals("meeting at 5", field.text)

        // the next field keeps the picked group, and its items still follow the store
        ime.onFinishInput()
        // Finishing and restarting input mimics moving to another field with the same input view,
        // which must keep "Work" selected.
        ime.onStartInputView(EditorInfo(), false)
        // This item is added after the restart, so the list must pick it up from the live store,
        // not the first load.
        runBlocking { KoinPlatform.getKoin().get<FirestoreService>().batchAddItems(listOf(Item(work.uid, "call back", ItemType.TEXT)), CollectionKey.ITEMS) }
        settle()
        assertEquals(setOf("meeting at 5", "call back"), rows(R.id.rvItems).toSet())
    }

    @Test
    fun longPressCopiesAnItemWithTheKeyboardToast() {
        signedInWithItems()
        // A 1000 ms hold lets the long press fire before the finger lifts.
        press(row(R.id.rvItems, "buy bread"), holdMs = 1000)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("buy bread", clipboard.primaryClip!!.getItemAt(0).text.toString())
        assertEquals(listOf("Text copied"), AppDriver.texts(view.findViewById(R.id.cstToast)))
        // The long press only copies; nothing is typed into the field.
        assertEquals("", field.text)
    }
}
