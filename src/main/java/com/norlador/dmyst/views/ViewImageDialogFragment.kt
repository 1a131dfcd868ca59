/*
 * Shows one Item's image file full screen with pinch zoom, plus copy, share, delete and back
 * buttons. newInstance stores the item as JSON in the arguments, and the lazy item property
 * decodes it on first use. FileService turns the item into a file path. If that file is missing,
 * no image is loaded and only back stays useful. ToastService is tied to the root view from
 * onViewCreated until onDestroyView. A confirmed delete closes the dialog and reports the item to
 * the listener.
 */
package com.norlador.dmyst.views

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.lifecycleScope
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.FragViewImageBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.toPixel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import java.io.File

class ViewImageDialogFragment : DialogFragment() {

    // Read from the arguments, so a fragment the system recreates after the process was killed
    // still has its item.
    private val item: Item by lazy { Gson().fromJson(requireArguments().getString("item"), Item::class.java) }

    private var _binding: FragViewImageBinding? = null
    /**
     * Throws on the !! if read before onCreateView assigns _binding.
     */
    private val binding: FragViewImageBinding get() = _binding!!
    private val fileService: FileService by inject()
    private val pasteboardService: PasteboardService by inject()
    private val toastService: ToastService by inject()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps this instance, and with it the item passed to newInstance, across configuration
        // changes.
        retainInstance = true
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragViewImageBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart because the dialog window exists by then; it makes the dialog fill the
        // screen instead of wrapping its content.
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Hides any toast still showing, then drops the registration made in onViewCreated, so
        // toasts no longer use this root.
        toastService.hideToast()
        toastService.unregisterParentView(binding.root)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Registered before any click handler is set, so toasts from copy and delete have a parent
        // view.
        toastService.registerParentView(binding.root)

        val file = File(fileService.filePathForItem(item))

        if (file.exists()) {
            // The zoom range runs from the fitted size up to three times it.
            binding.imgPhoto.maximumScale = 3f
            binding.imgPhoto.minimumScale = 1f
            Glide.with(requireContext())
                .load(file)
                .into(binding.imgPhoto)

            binding.btnCopy.setOnClickListener {
                pasteboardService.copy(item)
                toastService.showToastForCopied(listOf(item))
            }

            binding.btnShare.setOnClickListener {
                pasteboardService.handleShare(item, requireActivity())
            }

            binding.btnDelete.setOnClickListener {
                // Only the second callback acts here: it dismisses and notifies the listener, and
                // the first callback is empty.
                toastService.deleteDialogBuilder(requireContext(), listOf(item),
                    {

                    }, {
                        lifecycleScope.launch {
                            // Waits 200 ms and then dismisses; because it runs in lifecycleScope,
                            // it is cancelled if the fragment is destroyed first.
                            delay(200)
                            dismiss()
                            // Runs after dismiss(). The safe call skips it when no listener is
                            // set.
                            listener?.viewImageDidDeleteItem(item)
                        }
                    }).create().show()
            }
        } else {
            // Without the file, share and delete are hidden; copy stays visible but has no click
            // handler.
            binding.btnShare.isVisible = false
            binding.btnDelete.isVisible = false
        }

        binding.btnBack.setOnClickListener {
            lifecycleScope.launch {
                delay(200)
                dismiss()
            }
        }

        // Moves the back button below the status bar. For example, a top inset of 24 px gives a
        // top margin of 24 + 16.toPixel(). The insets are returned unchanged.
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            (binding.btnBack.layoutParams as ViewGroup.MarginLayoutParams).apply {
                setMargins(16.toPixel(), systemBars.top + 16.toPixel(), 0, 0)
                binding.btnBack.layoutParams = this
            }

            insets
        }
    }

    /**
     * Starts as null and is stored through WeakRefDelegate; it is read only when a delete is
     * confirmed.
     */
    var listener: ActionListener? by WeakRefDelegate(null)

    interface ActionListener {
        fun viewImageDidDeleteItem(item: Item)
    }

    companion object {
        fun newInstance(item: Item): ViewImageDialogFragment {
            // Writes the item as JSON under the "item" key, the same key the lazy item property
            // reads back.
            return  ViewImageDialogFragment().apply { arguments = Bundle().apply { putString("item", Gson().toJson(item)) } }
        }
    }
}
