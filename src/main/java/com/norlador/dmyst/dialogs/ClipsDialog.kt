/*
 * Shows one clipped DataItem so the user can confirm it. setupView builds the layout and wires the
 * paste, cancel and preview buttons. onStart then fills the view according to the item type.
 * onSave hands the item to listener and closes the dialog. The item comes in through newInstance,
 * and the result goes out only through ActionListener, so the caller should set listener before
 * the user can tap paste.
 */
package com.norlador.dmyst.dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.BitmapFactory
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatButton
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerClipsBinding
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.rs
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class ClipsDialog: BaseDialog() {
    /**
     * Set only by newInstance; onStart and the buttons read it, so it must be set before the
     * dialog is shown. An instance the system recreates has none and is closed at once.
     */
    lateinit var dataItem: DataItem;

    interface ActionListener {
        fun onItemClipped(item: DataItem);
    }

    /**
     * Starts null; if it is still null when paste fires, the item is dropped but the dialog closes
     * anyway.
     */
    var listener by WeakRefDelegate<ActionListener>(null)

    private lateinit var binding: DrawerClipsBinding
    private lateinit var btnSave: AppCompatButton

    companion object {
        fun newInstance(dataItem: DataItem): ClipsDialog {
            return ClipsDialog().apply {
                this.dataItem = dataItem
            }
        }


    }

    override fun getHeaderTitle(): String {
        return ""
    }

    override fun setupView(): ViewGroup {
        binding = DrawerClipsBinding.inflate(requireActivity().layoutInflater)
        btnSave = addRightNavButton(R.string.system_paste.rs.string(), 0)
        btnSave.setOnClickListener { onSave() }

        binding.btnPreview.setOnClickListener { onPreview() }

        // Action Bar Init
        baseBinding.btnCancel.visibility = ViewGroup.GONE
        baseBinding.llRightBtns.visibility = ViewGroup.VISIBLE

        val btnCancel = addLeftNavButton(R.string.general_cancel.rs.string(), 0)
        baseBinding.llLeftBtns.visibility = ViewGroup.VISIBLE
        btnCancel.setOnClickListener {
            closeDialog()
        }

        return binding.root
    }

    override fun onStart() {
        super.onStart()
        if (!::dataItem.isInitialized) return
        // Initial data view setup
        when(dataItem.type) {
            ItemType.IMAGE -> {
                // An IMAGE item with a null uri shows nothing; the image view keeps its layout
                // visibility.
                dataItem.uri?.let {
                    // The stream is opened and decoded on the main thread on every onStart, so
                    // returning to the dialog decodes the image again.
                    val inputStream = requireActivity().contentResolver.openInputStream(it)
                    // use closes the stream after decoding. A stream that cannot be decoded gives
                    // a null bitmap, which leaves the image view visible but empty.
                    val bitmap = inputStream.use { BitmapFactory.decodeStream(it) }
                    binding.imageView.setImageBitmap(bitmap)
                    binding.imageView.visibility = ViewGroup.VISIBLE
                }
            }
            ItemType.FILE -> {
                binding.llFile.visibility = ViewGroup.VISIBLE
            }
            else -> {}
        }
    }

    private fun onPreview() {
        // With no uri the preview button does nothing.
        dataItem.uri?.let {
            val mimeType = requireActivity().contentResolver.getType(it)
            val viewIntent = Intent()
            viewIntent.action = Intent.ACTION_VIEW
            // The resolver may return a null type, which is passed on as is.
            viewIntent.setDataAndType(it, mimeType)
            // Lets the receiving viewer read the content URI, which this app would otherwise keep
            // to itself.
            viewIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            try {
                requireActivity().startActivity(viewIntent);
            } catch (exception: ActivityNotFoundException) {
                // Raised when no installed app handles ACTION_VIEW for this data and type.
                toastService.buildOkAlertDialog(requireContext(), R.string.viewer_no_preview_message.rs.string(), "")
            }
        }
    }

    private fun onSave() {
        lifecycleScope.launch {
            // Runs in lifecycleScope, so if the dialog is destroyed during these 150 ms, the
            // coroutine is cancelled and the listener is never called.
            delay(150)
            listener?.onItemClipped(dataItem)
            closeDialog()
        }
    }

}
