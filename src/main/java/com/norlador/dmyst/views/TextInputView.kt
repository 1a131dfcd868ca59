/*
 * The bottom text-entry bar holds an edit field with submit, paste and add-content buttons, and it
 * forwards user actions to an ActionListener. Each edit runs the text watcher. The watcher shows
 * or hides the submit button, tints it, and checks again whether the paste button should show.
 * Paste puts clipboard text into the field, or passes an image or file item to the listener. An
 * insets listener sizes a bottom spacer to fit the navigation bar. isUploading swaps the add
 * button for a progress indicator.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.content.Intent
import android.os.Build
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.PopupMenu

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiTextInputBinding
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.showKeyboard

import org.koin.mp.KoinPlatform

class TextInputView(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    /**
     * Passing this as the parent attaches the inflated layout's children directly to this
     * ConstraintLayout.
     */
    private val binding = UiTextInputBinding.inflate(LayoutInflater.from(context), this)

    private val pasteboardService: PasteboardService = KoinPlatform.getKoin().get()

    /**
     * A null Editable gives "", so callers never get null.
     */
    val text: String
        get() = binding.editText.text?.toString() ?: ""
    val trimmedText: String
        get() = this.text.trim()

    /**
     * Every call site uses listener?., so these events are silently dropped while no listener is
     * set.
     */
    interface ActionListener {
        fun onTextInputActionClicked(type: TextInputActionType)
        fun onTextInputPasteObj(item: DataItem?)
        fun onTextSubmitAction()
    }

    var listener by WeakRefDelegate<ActionListener>(null)

    constructor(context: Context) : this(context, null)

    /**
     * This is declared above init, so it is already initialized when setupView registers it.
     * Kotlin runs property initializers and init blocks in declaration order.
     */
    private val textWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(text: CharSequence, p1: Int, p2: Int, p3: Int) {}

        override fun afterTextChanged(p0: Editable?) {
            // Decisions use the trimmed text, so whitespace counts as empty. For "  ", submit is
            // hidden and disabled.
            binding.editText.text?.trim()?.let {

                binding.btnSubmit.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
                val isEnabled = it.isNotEmpty()
                binding.btnSubmit.isEnabled = isEnabled
                // The tint follows the enabled state: primaryColor when there is text,
                // iconDisabledColor otherwise.
                val color = if (isEnabled) {
                    context.getColorFromAttr(R.attr.primaryColor)
                } else {
                    context.getColorFromAttr(R.attr.iconDisabledColor)
                }
                binding.btnSubmit.setColorFilter(color)
                // The paste check uses the untrimmed text, so for "  " both submit and paste end
                // up hidden.
                updatePasteButton()
            }
        }
    }

    init {
        setupView()
    }

    fun clearTextInput() {
        binding.editText.setText("")
    }

    /**
     * Paste shows only when the field is completely empty and the clipboard has a clip; any
     * character hides it. It can also be called outside text changes to refresh the button.
     */
    fun updatePasteButton() {
        if (text.isEmpty()) {
            binding.btnPaste.visibility = if (pasteboardService.hasClip) View.VISIBLE else View.GONE
        } else {
            binding.btnPaste.visibility = View.GONE
        }
    }

    private fun setupView() {
        binding.btnPaste.setOnClickListener(::onPasteClicked)
        binding.btnSubmit.setOnClickListener(::onTextSubmitAction)
        binding.editText.addTextChangedListener(textWatcher)
        binding.btnAddContent.setOnClickListener(::onAddClicked)

        // The bottom spacer's height is set to the navigation bar inset. Its final visibility
        // follows the keyboard: gone while the IME shows, visible otherwise.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.navigationBars())
            val lp = binding.bottomInsetView.layoutParams
            lp.height = systemBars.bottom
            binding.bottomInsetView.layoutParams = lp

            binding.bottomInsetView.visibility = if (systemBars.bottom > 0) VISIBLE else GONE

            val keyboardVisible = insets.isVisible(WindowInsetsCompat.Type.ime())
            binding.bottomInsetView.visibility = if (keyboardVisible) GONE else VISIBLE
            insets
        }
    }

    private fun onAddClicked(v: View) {
        val popupMenu = PopupMenu(context, v)
        popupMenu.menuInflater.inflate(R.menu.menu_add_content, popupMenu.menu)
        // setForceShowIcon exists only from API 29 (Q), so older versions skip it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            popupMenu.setForceShowIcon(true)
        }
        // Camera, media, file, text and tools reach the listener as a TextInputActionType, while
        // browser starts BrowserActivity directly. Returning true marks every click as handled,
        // including unmatched ids.
        popupMenu.setOnMenuItemClickListener {
            when (it.itemId) {
                R.id.menuCamera -> {
                    listener?.onTextInputActionClicked(TextInputActionType.CAMERA)
                }
                R.id.menuMedia -> {
                    listener?.onTextInputActionClicked(TextInputActionType.GALLERY)
                }
                R.id.menuFile -> {
                    listener?.onTextInputActionClicked(TextInputActionType.FILE)
                }
                R.id.menuText -> {
                    listener?.onTextInputActionClicked(TextInputActionType.TEXT)
                }
                R.id.menuTools -> listener?.onTextInputActionClicked(TextInputActionType.TOOLS)
                R.id.menuBrowser -> context.startActivity(Intent(context, BrowserActivity::class.java))
            }
            return@setOnMenuItemClickListener true
        }
        val menu = popupMenu.menu
        // Each of the six menu items is styled before the popup is shown.
        listOf(
            menu.findItem(R.id.menuCamera),
            menu.findItem(R.id.menuMedia),
            menu.findItem(R.id.menuFile),
            menu.findItem(R.id.menuText),
            menu.findItem(R.id.menuTools),
            menu.findItem(R.id.menuBrowser),
        ).forEach {
            Utils.styleMenuItem(context, it)
        }
        popupMenu.show()
    }

    private fun onTextSubmitAction(v: View) {
        listener?.onTextSubmitAction()
    }

    /**
     * Text is tried first, then an image, then a file, and each success returns early. The
     * listener gets null only when the clipboard has no clip or none of these could be read.
     */
    private fun onPasteClicked(v: View) {
        if (pasteboardService.hasClip) {
            val textClip = pasteboardService.getTextClip()
            if (textClip != null) {
                PRAnalytics.log(PREvent.clickPasteButton)
                // setText fires the text watcher, which shows submit and hides paste for non-empty
                // text.
                binding.editText.setText(textClip)
                context.showKeyboard(binding.editText)
                // This moves the cursor to the end of the pasted text.
                binding.editText.setSelection(text.length)
                return
            }
            pasteboardService.getImageClipItem()?.let { item ->
                listener?.onTextInputPasteObj(item)
                return
            }
            pasteboardService.getFileClipItem()?.let { item ->
                listener?.onTextInputPasteObj(item)
                return
            }
        }
        listener?.onTextInputPasteObj(null)
    }

    /**
     * The add button becomes INVISIBLE rather than GONE, so it keeps its layout space while the
     * progress indicator shows. Disabling it blocks clicks during the upload.
     */
    var isUploading = false
        set(value) {
            field = value
            binding.btnAddContent.visibility = if (value) View.INVISIBLE else View.VISIBLE
            binding.btnAddContent.isEnabled = !value
            binding.progress.visibility = if (value) VISIBLE else GONE
        }
}
