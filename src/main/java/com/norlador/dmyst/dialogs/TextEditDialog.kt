/*
 * Shows one item's text in a dialog that stays read-only until the header button switches it into
 * edit mode. Pressing the same button again trims the text, saves it, and locks the field. The
 * word and character counts are refreshed after every change to the field's text. A fresh item
 * opens straight into edit mode from onStart, hides the delete button, and stops being fresh once
 * it is saved.
 */
package com.norlador.dmyst.dialogs

import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerEditTextBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.dismissKeyboard
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.rs
import com.norlador.dmyst.utils.showKeyboard
import com.norlador.dmyst.utils.toPixel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * isFresh is a var because onSave clears it, so after the first save a fresh item is saved again
 * only when its text changes.
 */
class TextEditDialog(private val item: Item = Item(), private var isFresh: Boolean = false) : BaseDialog() {

	private lateinit var binding : DrawerEditTextBinding

	override fun getHeaderTitle(): String = ""

	interface ActionListener {
		fun textEditDidDelete(item:Item)
    }

	private val firestoreService: FirestoreService by inject()
    private val pasteboardService : PasteboardService by inject()

	/**
	 * Fires for every change to the field, including the setText in setupView, so the counts
	 * always follow the field's text.
	 */
	private val textWatcher = object : TextWatcher {
		override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
		}

		override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
		}

		override fun afterTextChanged(s: Editable?) {
			updateCounts()
		}
	}

	private lateinit var editBtn : Button
	override fun setupView(): ViewGroup {
		binding = DrawerEditTextBinding.inflate(requireActivity().layoutInflater, null, false)
		binding.btnCopy.setOnClickListener {
			onCopy()
		}
		binding.btnShare.setOnClickListener {
			onShare()
		}
		binding.btnDelete.setOnClickListener {
			onDelete()
		}

		// Setup header
		val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
		editBtn = Button(requireContext()).apply {
			minWidth = 44.toPixel()
			minimumWidth = 44.toPixel()
			background = null
			setPadding(0, 0, 0, 0)
			text = R.string.system_edit.rs.string()
			textSize = 16f
			setTextColor(requireContext().getColorFromAttr(R.attr.primaryColor))
		}

		editBtn.setOnClickListener { onEditClicked() }

		baseBinding.apply {
			btnBack.setImageDrawable(R.drawable.ic_fluent_dismiss_24_filled.rs.drawable())
			btnBack.visibility = View.VISIBLE
			btnBack.setOnClickListener { closeDialog() }
			btnCancel.visibility = View.GONE

			llRightBtns.visibility = View.VISIBLE
			llRightBtns.addView(editBtn, lp)
		}

		// The field's enabled state also serves as the dialog's mode flag, which onEditClicked and
		// onStart read.
		binding.editText.isEnabled = false
		binding.editText.addTextChangedListener(textWatcher)
		binding.editText.setText(item.content)
		binding.txtTimestamp.text = Utils.datePretty(item.created)
		updateCounts()
		// This is decided only once, here, so a fresh item that has been saved still shows no
		// delete button.
		binding.btnDelete.visibility = if (isFresh) View.GONE else View.VISIBLE
		return binding.root
	}

	override fun onStart() {
		super.onStart()
		// A fresh item enters edit mode once; a later start finds it editing already.
		if (isFresh && !binding.editText.isEnabled) {
			onEditClicked()
		}
	}

	/**
	 * Toggles between view and edit mode. Entering edit mode puts the cursor at the end of the
	 * text and shows the keyboard after 500 ms. The launch is tied to the dialog's lifecycle, so
	 * it is cancelled if the lifecycle ends first.
	 */
	private fun onEditClicked() {
		if (!binding.editText.isEnabled) {
			PRAnalytics.log(PREvent.editText)
			editBtn.text = R.string.system_done.rs.string()
			binding.editText.isEnabled = true
			binding.editText.requestFocus()
			binding.editText.setSelection(binding.editText.text.length)

			lifecycleScope.launch {
				delay(500)
				requireActivity().showKeyboard(binding.editText)
			}
		}
		else {
			// Whitespace-only text leaves the dialog in edit mode with the button still reading
			// done, and nothing is saved.
			if (binding.editText.text.toString().trim().isEmpty()) {
				return
			}
			editBtn.text = R.string.system_edit.rs.string()
			binding.editText.isEnabled = false
			dismissKeyboard()
			onSave()
		}
	}

	var listener: ActionListener? by WeakRefDelegate(null)

	private fun onDelete() {
		// The dialog closes before the listener hears of the delete, and cancelling does nothing.
		toastService.deleteDialogBuilder(requireContext(), listOf(item),
			{ /* onCancelled */ },
			{ /* onDeleted */
				closeDialog()
				listener?.textEditDidDelete(item)
			}
		).create().show()
	}

	private fun updateCounts() {
		val txt = binding.editText.text.toString().trim()
		// Splitting is done on the trimmed text, so leading and trailing spaces add no empty
		// words.
		val words = txt.split(Regex("\\s+")).size
		// Any run of spaces or line breaks separates two words. Splitting blank text yields one
		// empty string, so blank text counts as 0 words, not 1; "a  b" counts 2.
		val wordCount = if (words == 1 && txt.split(" ").get(0) == "") 0 else words
		val charCount = txt.length
		binding.txtWordCount.text = " | " + R.string.text_count_words.rs.stringFormat(wordCount.toString())
		binding.txtCharCount.text = " | " + R.string.text_count_character.rs.stringFormat(charCount.toString())
	}

	/**
	 * Shares the trimmed text currently on screen, wrapped in a new TEXT item, so unsaved edits
	 * are shared as well.
	 */
	private fun onShare() {
		val text = binding.editText.text.toString().trim()
		if (text.isNotEmpty()) {
			val item = Item(
				"", text, ItemType.TEXT
			)
			pasteboardService.handleShare(item, requireActivity())
		}
	}

	private fun onCopy() {
		// Copies the untrimmed text, unlike share and save, while the toast is built from the
		// stored item.
		pasteboardService.copy(binding.editText.text.toString())
		toastService.showToastForCopied(listOf(item))
	}

	/**
	 * Writes only when the trimmed text is non-empty and either differs from the stored content or
	 * the item is fresh. For example, stored "hi" and edited " hi " trims to "hi", so nothing is
	 * written. Text that is a valid URL becomes LINK, and anything else becomes TEXT. The item is
	 * updated in place before the asynchronous write. The saved toast is shown without waiting for
	 * that write to finish.
	 */
	private fun onSave() {
		val text = binding.editText.text.toString().trim()
		if (text.isNotEmpty()) {
			if (text != item.content || isFresh) {
				isFresh = false
				item.type = if (Utils.isValidUrl(text)) ItemType.LINK else ItemType.TEXT
				item.content = text

				lifecycleScope.launch {
					firestoreService.batchAddItems(listOf(item), CollectionKey.ITEMS)
				}
				toastService.showToastForSaved(item)
			}
		}
	}

	override fun getEnableToastRegister(): Boolean = true
}
