/*
 * Builds an on-screen keyboard into the binding's four rows and turns key touches into edits on
 * the listener's input connection. buildKeyboard sizes keys from a width, recreates every key
 * view, and gives each key onBtnTouch, which recolors it and, on release, commits its label and
 * passes its Keys tag to handleKeyAction. Shift, symbols, and a typed key while caps is on flip
 * state flags and rebuild the whole keyboard with the stored width. Holding backspace deletes
 * once, then a coroutine repeats deletes on the main thread until release or cancel stops it.
 */
package com.norlador.dmyst.keyboard

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.graphics.drawable.GradientDrawable
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputConnection
import android.widget.Button
import android.widget.ImageButton
import android.widget.LinearLayout
import com.norlador.dmyst.MainApplication
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiKeyboardBinding
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.toPixel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform

class KeyboardManager(private val binding: UiKeyboardBinding) {
    interface ActionListener {
        val inputConnection : InputConnection?
    }
    /**
     * Every edit reads the input connection through this listener with safe calls, so while it or
     * its connection is null, key presses change only the keyboard's own state.
     */
    var listener by WeakRefDelegate<ActionListener>(null)
    /**
     * Kept so handleKeyAction can rebuild with the last width it was given.
     */
    private var width = 0
    /**
     * Runs the backspace repeat loop off the main thread; each delete it makes is posted to
     * Dispatchers.Main.
     */
    private val scope = CoroutineScope(Dispatchers.IO)
    /**
     * Cleared by onBackSpace on any non-down event; the repeat loop checks it after each delete.
     */
    private var run = false
    private var job: Job? = null
    private var isCaps = false
    private var isSymbols = false

    fun initializeActions() {
        binding.btnBackSpace.setOnTouchListener(this::onBackSpace)
        binding.btnEnter.setOnClickListener(this::onEnter)
        binding.btnSpace.setOnClickListener(this::onSpace)
        binding.btnKeyboard.setOnClickListener(this::onKeyboard)
    }

    /**
     * Safe to call again: each call clears all four rows before adding keys, so rebuilds never
     * duplicate views.
     */
    fun buildKeyboard(width: Int) {

        if (this.width != width)
            this.width = width

        // total height of the key rows, derived from the keyboard width
        val keyboardHeight = if(KoinPlatform.getKoin().get<RouterService>().isTablet()){
            width * 0.2733333333333333
        } else {
            width * 0.599406528189911
        }

        val rowCount = 4
        // Worked example on a phone with width 1080: 1080 × 0.5994… = 647.36, toInt 647, 647 / 4 =
        // 161, minus 2 gives 159 px per key; keyWidth is 108 and spaceSpacing 54.
        val cellHeight = keyboardHeight.toInt() / rowCount - 2
        val keyWidth = width / 10
        val spacing = 2.toPixel()
        val spaceSpacing = keyWidth / 2
        binding.qweRow.removeAllViews()
        binding.asdRow.removeAllViews()
        binding.zxcRow.removeAllViews()
        binding.bottomRow.removeAllViews()
        // Letter keys use MATCH_PARENT with weight 1, so each key in a row gets an equal share of
        // the row width.
        Keys.row(0, isSymbols).forEach { key ->
            val button = buildBtnWithTag(Keys.NONE, key, isCaps)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight)
            params.weight = 1F
            binding.qweRow.addView(button, params)
        }
        // In letter mode the middle row is inset on both sides by half a key minus 2, e.g. 52 px
        // at width 1080, so its nine keys sit centred under the ten above.
        val startingMargin = if(!isSymbols){
            spaceSpacing - 2
        } else {
            0
        }
        val asdRowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        asdRowParams.setMargins(startingMargin,spacing,startingMargin,0)
        binding.asdRow.layoutParams = asdRowParams
        Keys.row(1, isSymbols).forEach { key ->
            val button = buildBtnWithTag(Keys.NONE, key, isCaps)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight)
            params.weight = 1F
            binding.asdRow.addView(button, params)
        }
        // In symbols mode no shift key is added, so the bottom letter row takes the half-key inset
        // on its left instead.
        val endingMargin = if(!isSymbols) 0 else spaceSpacing - 2
        val zxcRowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        zxcRowParams.setMargins(endingMargin,spacing,0,0)
        binding.zxcRow.layoutParams = zxcRowParams
        // shift button
        if (!isSymbols) {
            // Shift spans one and a half keys minus the row spacing, e.g. 108 + 54 = 162 px less 2
            // dp.
            val span = keyWidth + spaceSpacing
            val shiftBtn = buildImgBtnWithTag(Keys.SHIFT, MainApplication.appContext.getDrawable(R.drawable.ic_fluent_arrow_up_24_regular))
            binding.zxcRow.addView(
                shiftBtn,
                LinearLayout.LayoutParams(span - spacing, cellHeight)
            )
        }
        Keys.row(2, isSymbols).forEach { key ->
            val button = buildBtnWithTag(Keys.NONE, key, isCaps)
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight)
            params.weight = 1F
            binding.zxcRow.addView(button, params)
        }
        // backspace button
        val span = (spaceSpacing  + keyWidth)
        val backspaceBtn = buildImgBtnWithTag(Keys.BACKSPACE, MainApplication.appContext.getDrawable(R.drawable.ic_fluent_backspace_24_regular))
        binding.zxcRow.addView(backspaceBtn, LinearLayout.LayoutParams(span - spacing, cellHeight))
        val bottomRowParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT)
        bottomRowParams.setMargins(0,spacing,0,0)
        binding.bottomRow.layoutParams = bottomRowParams
        // symbol/alphabet key
        val sym = buildImgBtnWithTag(Keys.SYMBOLS, MainApplication.appContext.getDrawable(R.drawable.ic_fluent_number_symbol_square_24_regular))
        binding.bottomRow.addView(sym, LinearLayout.LayoutParams(span - spacing, cellHeight))
        // clip board
        val clip = buildImgBtnWithTag(Keys.CLIPS, MainApplication.appContext.getDrawable(R.drawable.ic_fluent_grid_24_regular))
        binding.bottomRow.addView(clip, LinearLayout.LayoutParams(keyWidth - spacing, cellHeight))
        // comma
        val comma = buildBtnWithTag(Keys.NONE, ",", isCaps)
        binding.bottomRow.addView(comma, LinearLayout.LayoutParams(keyWidth - spacing, cellHeight))
        // space
        val space = buildBtnWithTag(Keys.NONE, " ", isCaps)
        // Space alone has weight 1, so it fills whatever the fixed-width bottom keys leave.
        binding.bottomRow.addView(space, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, cellHeight).apply { weight = 1F })
        // dot
        val dot = buildBtnWithTag(Keys.NONE, ".", isCaps)
        binding.bottomRow.addView(dot, LinearLayout.LayoutParams(keyWidth - spacing, cellHeight))
        // enter
        val enter = buildImgBtnWithTag(Keys.ENTER, MainApplication.appContext.getDrawable(R.drawable.ic_fluent_arrow_enter_left_24_regular))
        binding.bottomRow.addView(enter, LinearLayout.LayoutParams(span - spacing, cellHeight))
    }

    /**
     * Always returns true, consuming every touch, so these generated keys act only through this
     * method and never fire click listeners.
     */
    private fun onBtnTouch(v: View?, ev: MotionEvent?) : Boolean {
        if (v != null) {
            when {
                ev?.action == MotionEvent.ACTION_DOWN -> {
                    // onTouch down
                    val shape = GradientDrawable()
                    shape.setColor(Color.parseColor("#0078D4"))
                    v.background = shape

                    // Only backspace acts on press, so deletion and its repeat timer start without
                    // waiting for release.
                    val key = v.tag
                    if(key is Keys) {
                        when(key) {
                            Keys.BACKSPACE -> handleKeyAction(key, v, ev)
                            else -> {}
                        }
                    }
                }
                ev?.action == MotionEvent.ACTION_UP -> {
                    val shape = GradientDrawable()
                    when (v) {
                        is Button -> {
                            shape.setColor(Color.parseColor("#333333"))
                            // The button's shown label is committed, so the case typed matches
                            // what buildBtnWithTag displayed.
                            commitText(v.text.toString())
                        }
                        is ImageButton -> {
                            shape.setColor(Color.parseColor("#4a4a4a"))
                        }
                    }
                    v.background = shape
                    val key = v.tag
                    if(key is Keys) {
                        // Text keys carry Keys.NONE, so they too reach handleKeyAction, which is
                        // how caps resets after one key.
                        handleKeyAction(key, v, ev)
                    }
                }
                // A cancelled gesture brings no release, so it stops the repeat delete here.
                ev?.action == MotionEvent.ACTION_CANCEL && v.tag == Keys.BACKSPACE -> onBackSpace(v, ev)
            }
        }

        return true
    }

    private fun handleKeyAction(key : Keys, v : View?, ev: MotionEvent?) {
        when(key) {
            Keys.BACKSPACE ->{
                onBackSpace(v, ev)
            }
            Keys.ENTER -> onEnter(null)
            Keys.SYMBOLS -> {
                // The caps flag is kept across the symbols toggle and is applied again on the
                // rebuild.
                isSymbols = !isSymbols
                buildKeyboard(width)
            }
            Keys.SHIFT -> {
                isCaps = !isCaps
                buildKeyboard(width)
            }
            Keys.CLIPS -> {
                onClips()
            }
            else -> {
                // Makes caps last for one key: any key without its own case here turns caps off
                // and redraws the lowercase labels.
                if(isCaps) {
                    isCaps = false
                    buildKeyboard(width)
                }
            }
        }
    }

    private fun commitText(key: String) {
        listener
            ?.inputConnection
            ?.commitText(key, 1)
    }

    private fun buildBtnWithTag(key : Keys, text : String, isCaps : Boolean) : Button {
        val btn = Button(MainApplication.appContext)
        btn.setPadding(0,0,0,0)
        btn.tag = key
        btn.textSize = 16f
        // Turning off the widget's own all-caps keeps the lowercase labels visible; case comes
        // only from the uppercase call below.
        btn.isAllCaps = false
        btn.text = if(isCaps) text.uppercase() else text
        btn.setTextColor(binding.root.context.getColor(android.R.color.white))
        val shape = GradientDrawable()
        shape.setColor(Color.parseColor("#333333"))
        btn.background = shape
        btn.setOnTouchListener(this::onBtnTouch)
        return btn
    }

    private fun buildImgBtnWithTag(key: Keys, image : Drawable?) : ImageButton {
        val imgBtn = ImageButton(MainApplication.appContext)
        imgBtn.setImageDrawable(image)
        imgBtn.tag = key
        // Tints every icon white whichever drawable is passed; a null drawable gives a blank
        // coloured key.
        imgBtn.setColorFilter(MainApplication.appContext.getColor(android.R.color.white))
        val shape = GradientDrawable()
        shape.setColor(Color.parseColor("#4d4d4d"))
        imgBtn.background = shape
        imgBtn.setOnTouchListener(this::onBtnTouch)
        return imgBtn
    }

    /**
     * Switches back from the clips panel to the keys; onClips does the reverse.
     */
    private fun onKeyboard(v : View?) {
        binding.cstClips.visibility = View.GONE
        binding.cstKeyboard.visibility = View.VISIBLE
    }

    private fun onClips() {
        binding.cstClips.visibility = View.VISIBLE
        binding.cstKeyboard.visibility = View.GONE
    }

    private fun onSpace(v : View?) {
        listener?.inputConnection?.commitText(" ", 1)
    }

    private fun onEnter(v : View?) {
        // Enter is sent as a press and a release, so fields acting on either see it.
        listener?.inputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER))
        listener?.inputConnection?.sendKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER))
    }

    private fun onBackSpace(v : View?, e : MotionEvent?) : Boolean {
        when {
            e?.action == MotionEvent.ACTION_DOWN -> {
                // Removes one character before the cursor and none after it.
                listener?.inputConnection?.deleteSurroundingText(1, 0)
                startTimer()
            }
            else -> {
                // Any action other than a press, including release and cancel, stops the repeat
                // loop.
                job?.cancel()
                run = false
            }
        }
        return true
    }

    private fun startTimer() {
        // Cancelling first ensures a new press never leaves an older repeat loop running
        // alongside.
        job?.cancel()
        run = true
        job = scope.launch {
            if(!run) return@launch
            // First repeat comes 400 ms after the press (300 + 100), then one delete every 100 ms
            // until cancel or run turns false.
            delay(300)
            do {
                delay(100)
                // Each delete is launched on the main thread, so input connection calls stay off
                // the IO dispatcher.
                CoroutineScope(Dispatchers.Main).launch {
                    listener?.inputConnection?.deleteSurroundingText(1, 0)
                }
                if(!run) return@launch
            }while (true)
        }

    }

}
