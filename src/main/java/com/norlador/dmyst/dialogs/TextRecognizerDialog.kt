/*
 * Runs on-device text recognition on one image and turns the recognized text into a new item in
 * the given group. The dialog either starts from an existing item's stored file or waits for a
 * gallery pick, which the launcher service returns through onMediaResult. Recognition runs on an
 * IO coroutine, and the result is posted back to the lifecycle scope on the main thread. A URL is
 * saved straight to the ITEMS collection, and any other text opens in a text editor dialog.
 */
package com.norlador.dmyst.dialogs

import android.app.Activity
import android.net.Uri
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerTextRecognizerBinding
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.ActivityResultLauncherService
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getRs
import com.google.android.gms.tasks.Tasks
import com.google.mlkit.vision.common.InputImage
import com.google.mlkit.vision.text.Text
import com.google.mlkit.vision.text.TextRecognition
import com.google.mlkit.vision.text.latin.TextRecognizerOptions
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

/**
 * When item is given, its file is recognized as soon as the view is built. Group only supplies the
 * uid that the created item is stored under.
 */
class TextRecognizerDialog(
    private val item: Item? = null,
    private val group: Group = Group()
) : BaseDialog(), ActivityResultLauncherService.ActionListener {

    private lateinit var binding: DrawerTextRecognizerBinding

    private val launcherManager by inject<ActivityResultLauncherService>()
    private val fileService by inject<FileService>()
    private val firestoreService by inject<FirestoreService>()

    /**
     * Set in onDestroy and checked only by showSuccess, so a result that arrives after destruction
     * does not create an item.
     */
    private var isCancelled = false

    override fun getHeaderTitle(): String = getRs(R.string.text_recognizer_text_recognizer).string()

    override fun setupView(): ViewGroup {
        // The launcher is set up and the listener assigned before the button can open the gallery,
        // so the picked image comes back to this dialog.
        launcherManager.initialize(this)
        launcherManager.listener = this

        binding = DrawerTextRecognizerBinding.inflate(requireActivity().layoutInflater, null, false)

        binding.btnChoose.setOnClickListener { launcherManager.openPhotoGalleryImageOnly() }
        binding.progress.isVisible = false
        binding.txtLoading.text = getRs(R.string.text_recognizer_intro).string()

        // The choose button is hidden before the view is returned, so the dialog opens already
        // processing.
        item?.let {
            val filePath = fileService.filePathForItem(item)
            onImageChosen(Uri.fromFile(File(filePath)))
        }

        return binding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        isCancelled = true
    }

    private fun onImageChosen(uri: Uri?) {
        // A null uri leaves the intro text and choose button as they are.
        if (uri == null) {
            return
        }

        // display photo
        binding.imgView.setImageURI(uri)
        binding.btnChoose.isVisible = false
        binding.progress.isVisible = true
        binding.txtLoading.text = getRs(R.string.text_recognizer_processing).string() + "..."

        lifecycleScope.launch(Dispatchers.IO) {
            // A new recognizer client is created for each image.
            val recognizer = TextRecognition.getClient(TextRecognizerOptions.DEFAULT_OPTIONS)
            try {
                val image: InputImage = InputImage.fromFilePath(requireContext(), uri)
                // Blocks this IO thread until recognition finishes; a failed recognition task
                // surfaces as an ExecutionException and shows the failure like a read error.
                val result = Tasks.await(recognizer.process(image))
                // The binding is touched only here, on the main-thread lifecycle scope, and not
                // from the IO thread.
                lifecycleScope.launch {
                    showSuccess(result)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                lifecycleScope.launch {
                    showFailure()
                }
            }
        }
    }

    private suspend fun showSuccess(result: Text) {
        if (isCancelled) return
        val recognizedText = result.text

        // Empty text counts as failure, so no empty item is created.
        if (recognizedText.isEmpty()) {
            showFailure()
            return
        }

        dismiss()

        // create item
        val type = if (Utils.isValidUrl(recognizedText)) ItemType.LINK else ItemType.TEXT
        val item = Item(group.uid, recognizedText, type)
        // recognized links are saved at once instead of being opened in an editor
        if (type == ItemType.LINK) {
            firestoreService.batchAddItems(listOf(item), CollectionKey.ITEMS)
            return
        }
        TextEditDialog(item, true).openDialog()
    }

    private fun showFailure() {
        // The choose button stays hidden, so another image cannot be picked from this dialog after
        // an error.
        binding.progress.isVisible = false
        binding.txtLoading.text = getRs(R.string.text_recognizer_error).string()
    }

    override fun onMediaResult(url: Uri?) {
        onImageChosen(url)
    }

    override fun getActivityForLauncher(): Activity = requireActivity()

    /**
     * Only the gallery result is used, so the camera, file and document callbacks do nothing.
     */
    override fun onCameraPermission(granted: Boolean) {}

    override fun onCameraResult(url: Uri?) {}

    override fun onFileResult(url: Uri?) {}

    override fun onOpenDocumentResult(url: Uri?) {}
}
