/*
 * Lets the user take a photo or pick one from the gallery, crops it with uCrop and hands the
 * cropped file's Uri to a listener. setupView connects an ActivityResultLauncherService to this
 * dialog, and the service reports back through the callback methods here. Camera and gallery
 * results both go to launchCropper. uCrop returns its result through onActivityResult, which
 * notifies the listener and then closes the dialog. The launcher is set up only in setupView, so
 * the buttons work only after the view has been built.
 */
package com.norlador.dmyst.dialogs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.ViewGroup
import androidx.core.net.toUri
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.ActivityDocScannerBinding
import com.norlador.dmyst.services.ActivityResultLauncherService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr
import com.yalantis.ucrop.UCrop
import com.yalantis.ucrop.model.AspectRatio
import java.io.File

class CaptureCropDialog : BaseDialog(), ActivityResultLauncherService.ActionListener {
    fun interface ActionListener {
        fun onCropResult(url: Uri?)
    }

    private lateinit var binding: ActivityDocScannerBinding
    private val launcherManager = ActivityResultLauncherService()

    var listener by WeakRefDelegate<ActionListener>(null)

    override fun setupView(): ViewGroup {
        launcherManager.initialize(this)
        launcherManager.listener = this

        binding = ActivityDocScannerBinding.inflate(layoutInflater)
        binding.btnCapture.setOnClickListener {
            onCameraStart()
        }
        binding.btnChoose.setOnClickListener {
            onChooseStart()
        }
        return binding.root
    }

    private fun onChooseStart() {
        launcherManager.openPhotoGallery()
    }

    private fun onCameraStart() {
        launcherManager.openCamera()
    }

    override fun onOpenDocumentResult(url: Uri?) {
    }

    override fun onFileResult(url: Uri?) {
    }

    /**
     * Once permission is granted the camera launch is retried; a denial leaves the dialog open
     * with nothing launched.
     */
    override fun onCameraPermission(granted: Boolean) {
        if(granted) launcherManager.openCamera()
    }

    override fun onMediaResult(url: Uri?) {
        // A null Uri, for example when the user backs out of the picker, starts no crop.
        url?.let {
            launchCropper(it)
        }
    }

    override fun onCameraResult(url: Uri?) {
        url?.let {
            launchCropper(it)
        }
    }

    override fun getActivityForLauncher(): Activity = requireActivity()

    private fun launchCropper(source: Uri) {
        val suffix = ".jpg"
        // Each crop writes to a new uniquely named temp file in the app's external Documents
        // folder. If getExternalFilesDir returns null, createTempFile falls back to the default
        // temp directory, and it throws if the file cannot be created.
        val tempFile = File.createTempFile(Constants.tempFileName, suffix, requireActivity().getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS))
        val uri = tempFile.toUri()

        val options : UCrop.Options = UCrop.Options().apply {
            setStatusBarColor(getColorFromAttr(requireActivity(), R.attr.primaryColor))
            setActiveControlsWidgetColor(getColorFromAttr(requireActivity(), R.attr.primaryColor))
            setToolbarWidgetColor(getColorFromAttr(requireActivity(), R.attr.iconLightColor))

            setToolbarColor(getColorFromAttr(requireActivity(), R.attr.primaryColor))
            setToolbarTitle("")

            setFreeStyleCropEnabled(true)
            // The leading 0 makes the first entry, 16:9, the ratio selected at start; free-style
            // cropping still lets the user drag the frame freely.
            setAspectRatioOptions(0, AspectRatio("16:9", 16f, 9f), AspectRatio("4:3", 4f, 3f), AspectRatio("1:1", 1f, 1f), AspectRatio("IMG", 0f, 0f))
        }

        // Starting with this fragment sends the result to this fragment's onActivityResult, tagged
        // with UCrop.REQUEST_CROP.
        UCrop.of(source, uri)
            .withOptions(options)
            .start(requireActivity(), this)
    }
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only a successful crop with data reaches the listener. A cancelled or failed crop leaves
        // the dialog open, so the user can try again.
        if (requestCode == UCrop.REQUEST_CROP && resultCode == Activity.RESULT_OK && data != null) {
            val url = UCrop.getOutput(data)

            listener?.onCropResult(url)
            closeDialog()
        }
    }

    override fun getHeaderTitle(): String = ""
}
