/*
 * Scans QR codes with the back camera in one of two modes, chosen by whether an item was given.
 * With no item, each decoded text is kept and shown, and the save button hands it to the listener.
 * With an item, the decoded text is taken as an id: its existence is checked, then text or link
 * items are sent directly, while file or image items are uploaded first and the returned link is
 * sent. setupView must run first, since it registers the launcher and asks for camera permission,
 * and the scanner is built only once permission is granted. The scan mode drops to PREVIEW while a
 * send or alert is pending, and each alert's OK button sets it back to CONTINUOUS.
 */
package com.norlador.dmyst.dialogs

import android.annotation.SuppressLint
import android.app.Activity
import android.content.res.ColorStateList
import android.net.Uri
import android.text.Spannable
import android.text.SpannableString
import android.text.style.ForegroundColorSpan
import android.text.style.TypefaceSpan
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton

import androidx.lifecycle.lifecycleScope

import com.budiyev.android.codescanner.AutoFocusMode
import com.budiyev.android.codescanner.CodeScanner
import com.budiyev.android.codescanner.DecodeCallback
import com.budiyev.android.codescanner.ErrorCallback
import com.budiyev.android.codescanner.ScanMode
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DrawerScannerBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.ActivityResultLauncherService
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.github.kittinunf.fuel.Fuel
import com.github.kittinunf.fuel.core.FileDataPart
import com.github.kittinunf.fuel.core.Method
import com.google.zxing.BarcodeFormat

import java.io.File

import kotlinx.coroutines.launch

import org.json.JSONObject
import org.koin.android.ext.android.inject

/**
 * A null item means plain scanning with a save button; a non-null item turns each scan into a
 * quick send of that item.
 */
class QRScannerDialog(private val item: Item? = null) : BaseDialog(),
    ActivityResultLauncherService.ActionListener {

    private lateinit var binding: DrawerScannerBinding
    private lateinit var btnSave: ImageButton
    /**
     * Stays null until camera permission is granted, so the safe calls in onStart and onStop do
     * nothing before then.
     */
    private var codeScanner: CodeScanner? = null
    private val firestoreService: FirestoreService by inject()
    private val fileService: FileService by inject()

    /**
     * Holds the latest decoded text in plain mode; while it is empty, onSave does nothing.
     */
    private var savedText = ""
    private val launcherManager: ActivityResultLauncherService by inject()

    /**
     * Only onSave calls this listener, passing it the saved text.
     */
    var listener: QRScannerDialogListener? by WeakRefDelegate(null)

    override fun getHeaderTitle(): String {
        val headerTitle =
            if (item == null) getRs(R.string.scanner_qr_code) else getRs(R.string.scanner_quick_send)
        return headerTitle.string()
    }

    @SuppressLint("InflateParams")
    override fun setupView(): ViewGroup {
        // The launcher is set up and given this dialog as listener before the permission request
        // at the end of setupView, so the answer reaches onCameraPermission.
        launcherManager.initialize(this)
        launcherManager.listener = this
        binding = DrawerScannerBinding.inflate(requireActivity().layoutInflater, null, false)

        // This text is formatted into the quick-send instruction, which is shown only when an item
        // is set.
        val sendLink = "share.example/send"
        val str = getRs(R.string.scanner_quick_send_title).stringFormat(sendLink)
        val spannable = SpannableString(str)
        // The inserted address is highlighted wherever the translated text puts it.
        val linkStart = str.indexOf(sendLink)
        spannable.setSpan(ForegroundColorSpan(requireActivity().getColorFromAttr(R.attr.textColor)),
            linkStart,
            linkStart + sendLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannable.setSpan(
            TypefaceSpan("sans-serif-medium"),
            linkStart,
            linkStart + sendLink.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );

        // btnSave is assigned only if the drawable resolves, and both branches below use it.
        requireActivity().getDrawable(R.drawable.ic_fluent_checkmark_24_filled)?.let {
            btnSave = this.addRightNavButton(it)
        }

        binding.txtProgress.text = getRs(R.string.progress_sending).string() + "..."

        // In plain mode the save button starts out visible but disabled, with the disabled tint,
        // until handleText runs.
        if (this.item == null) {
            binding.lblInstruction.text = getRs(R.string.scanner_qr_code_title).string()
            btnSave.visibility = View.VISIBLE
            btnSave.isEnabled = false
            btnSave.imageTintList = ColorStateList.valueOf(
                requireActivity().getColorFromAttr(
                    R.attr.iconDisabledColor
                )
            )
            btnSave.setOnClickListener {
                onSave()
            }
        } else {
            binding.lblInstruction.text = spannable
            // In quick-send mode there is no save step, because each scan goes straight to
            // handleResult.
            btnSave.visibility = View.GONE
        }

        launcherManager.requestCameraPermission()

        return binding.root
    }

    override fun onCameraPermission(granted: Boolean) {
        // When permission is denied the scanner is never built, so no preview runs.
        if (granted) {
            startCodeScanner()
        }
    }

    private fun startCodeScanner() {
        // Only QR codes are decoded, and continuous scan mode can report the same code more than
        // once, which is why handleResult switches to PREVIEW first.
        codeScanner = CodeScanner(requireActivity(), binding.scannerView)
        codeScanner?.apply {
            camera = CodeScanner.CAMERA_BACK
            formats = listOf(BarcodeFormat.QR_CODE)
            autoFocusMode = AutoFocusMode.CONTINUOUS
            scanMode = ScanMode.CONTINUOUS
            isAutoFocusEnabled = true
            isFlashEnabled = false

            // The UI changes here are posted with runOnUiThread: quick-send mode shows the loading
            // view and sends, while plain mode stores the text.
            decodeCallback = DecodeCallback {
                item?.let { sendItem ->
                    requireActivity().runOnUiThread {
                        binding.loadingView.visibility = View.VISIBLE
                    }
                    handleResult(it.text, sendItem)
                } ?: run {
                    handleText(it.text)
                }
            }
            // On a scanner error, decoding stops until the error alert's OK button sets the mode
            // back to CONTINUOUS.
            errorCallback = ErrorCallback {
                scanMode = ScanMode.PREVIEW
                showErrorAlert()
            }

            startPreview()
        }
    }

    override fun onStart() {
        super.onStart()
        // The preview released in onStop starts again when the dialog comes back.
        codeScanner?.startPreview()
    }

    override fun onStop() {
        super.onStop()

        // Preview is stopped and camera resources are released whenever the dialog stops; onStart
        // starts the preview of the kept scanner instance again.
        codeScanner?.stopPreview()
        codeScanner?.releaseResources()
    }

    override fun getActivityForLauncher(): Activity = requireActivity()

    /**
     * The dialog is dismissed before the listener receives the text.
     */
    private fun onSave() {
        if (savedText.isNotEmpty()) {
            dismiss()
            listener?.didScanText(savedText)
        }
    }

    /**
     * Each decode overwrites savedText and shows it in the label, so a save always uses the last
     * code shown.
     */
    private fun handleText(text: String) {
        requireActivity().runOnUiThread {
            savedText = text
            btnSave.isEnabled = true
            btnSave.imageTintList = ColorStateList.valueOf(
                requireActivity().getColorFromAttr(
                    R.attr.primaryColor
                )
            )
            binding.lblInstruction.text = text
        }
    }

    private fun handleResult(id: String, item: Item) {
        // Stop scanner ASAP to ignore subsequent scan results
        codeScanner?.scanMode = ScanMode.PREVIEW

        // The id is checked first. A TEXT or LINK item is sent as it is, a FILE or IMAGE item is
        // uploaded first, and other types take no action. Any exception from the check ends in the
        // error alert.
        lifecycleScope.launch {
            try {
                val exists = firestoreService.checkQuickSendExists(id)
                if (exists) {
                    when (item.type) {
                        ItemType.TEXT, ItemType.LINK -> {
                            handleRegular(id, item)
                        }
                        ItemType.FILE, ItemType.IMAGE -> {
                            handleFile(id, item)
                        }
                        else -> {}
                    }
                } else {
                    // An unknown id brings up an alert whose OK button resumes continuous
                    // scanning.
                    showNotExistAlert()
                }
            } catch (e: Exception) {
                showErrorAlert()
            }
        }
    }

    /**
     * Hides the loading view and then sends. The dialog closes only after sendQuick returns, and a
     * failure shows the error alert instead.
     */
    private fun handleRegular(id: String, item: Item) {
        lifecycleScope.launch {
            try {
                binding.loadingView.visibility = View.GONE
                firestoreService.sendQuick(id, item)
                closeDialog()
            } catch (e: Exception) {
                showErrorAlert()
            }
        }
    }

    private fun handleFile(id: String, item: Item) {
        lifecycleScope.launch {
            // The item's local file is sent as a multipart part named "file", with the item's
            // content as its filename.
            val fileUrl = fileService.filePathForItem(item)
            val file = File(fileUrl)

            val request = Fuel.upload("https://file.io", Method.POST)
                .add(FileDataPart(file, name = "file", filename = item.content))
            // The response must be JSON with a "link" string. Invalid JSON or a missing key throws
            // and shows the error alert; otherwise a FILE item built from that link is quick-sent
            // through handleRegular.
            request.responseString { _, _, result ->
                result.fold(success = {
                    try {
                        val jsonResponse = JSONObject(it)
                        val link = jsonResponse.getString("link")
                        handleRegular(id, Item("", link, ItemType.FILE))
                    } catch (e: Exception) {
                        showErrorAlert()
                    }
                }, failure = {
                    showErrorAlert()
                })
            }
        }
    }

    /**
     * Hides the loading view and explains that the scanned code matched no quick-send target.
     */
    private fun showNotExistAlert() {
        requireActivity().runOnUiThread {
            binding.loadingView.visibility = View.GONE
            val title = getRs(R.string.scanner_invalid_qr).string()
            val message = getRs(R.string.scanner_invalid_qr_message).string()
            val builder = Utils.alertDialogBuilder(requireActivity(), title, message)
            builder.setPositiveButton("OK") { _, _ ->
                codeScanner?.scanMode = ScanMode.CONTINUOUS
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    private fun showErrorAlert() {
        // An upload can answer after the dialog closed; it then has no activity and shows nothing.
        activity?.runOnUiThread {
            binding.loadingView.visibility = View.GONE
            val title = getRs(R.string.error_something_wrong).string()
            val message = getRs(R.string.error_something_wrong_message).string()
            val builder = Utils.alertDialogBuilder(requireActivity(), title, message)
            // Dismissing the alert sets the scanner back to continuous scanning after the pause
            // set by handleResult or the error callback.
            builder.setPositiveButton("OK") { _, _ ->
                codeScanner?.scanMode = ScanMode.CONTINUOUS
            }
            val dialog = builder.create()
            dialog.show()
        }
    }

    /**
     * This dialog asks the launcher only for camera permission, so these result callbacks have
     * empty bodies.
     */
    override fun onCameraResult(url: Uri?) {}

    override fun onFileResult(url: Uri?) {}

    override fun onMediaResult(url: Uri?) {}

    override fun onOpenDocumentResult(url: Uri?) {}

}
