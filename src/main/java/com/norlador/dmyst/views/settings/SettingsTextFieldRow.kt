/*
 * A settings row with a title and a single text field that reports every edit, trimmed, to a
 * listener together with the row's uid. setContent fills the row and installs the watcher,
 * disableFocus makes the field read-only, and the set* methods choose the background and separator
 * for the row's position.
 */
package com.norlador.dmyst.views.settings

import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiSettingsTextFieldRowBinding
import com.norlador.dmyst.utils.WeakRefDelegate

class SettingsTextFieldRow
@JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs) {

    private val binding: UiSettingsTextFieldRowBinding = UiSettingsTextFieldRowBinding.inflate(LayoutInflater.from(context), this)

    var listener: ActionListener? by WeakRefDelegate(null)

    interface ActionListener {
        fun onTextChanged(uid: Int?, value: String?)
    }

    val dummyClick: View
        get() = binding.dummyClick

    // Sent back unchanged with each text change; stays null if never assigned.
    var uid: Int? = null

    fun setContent(title: String, value: String?, maxLength: Int) {
        binding.txtTitle.text = title
        // On the first call no watcher is attached yet, so the initial value is not reported. On
        // later calls the watcher from the previous call is still attached here and reports the
        // new text.
        binding.editText.setText(value)
        // Installed after setText, so the value passed in is not cut to this call's maxLength.
        binding.editText.filters = arrayOf(InputFilter.LengthFilter(maxLength))

        // Removing before adding keeps exactly one watcher attached when setContent runs more than
        // once.
        binding.editText.removeTextChangedListener(textWatcher)
        binding.editText.addTextChangedListener(textWatcher)
    }

    fun disableFocus() {
        binding.editText.isFocusable = false
        binding.editText.isClickable = false
        binding.editText.isEnabled = false
    }

    fun setTop() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_top)
        // Only setTop and setMiddle touch the separator. setBottom and setFull leave whatever
        // visibility it already had.
        binding.bottomSep.visibility = View.VISIBLE
    }

    fun setBottom() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_bottom)
    }

    fun setMiddle() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_middle)
        binding.bottomSep.visibility = View.VISIBLE
    }

    fun setFull() {
        binding.root.setBackgroundResource(R.drawable.bg_setting_row_full)
    }

    // reports the trimmed text to the listener, or null when it is blank
    private val textWatcher: TextWatcher = object : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        override fun afterTextChanged(p0: Editable?) {
            // Reads the field rather than the callback argument. For example, "  ab " is reported
            // as "ab", and "   " trims to "" and is reported as null.
            var enteredText: String? = binding.editText.text.toString().trim()

            if (enteredText?.isNotEmpty() == false) {
                enteredText = null
            }

            listener?.onTextChanged(uid, enteredText)
        }
    }
}
