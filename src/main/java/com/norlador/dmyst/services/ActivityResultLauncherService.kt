/*
 * Wraps the AndroidX Activity Result API so a screen can pick media, open a file or folder,
 * request the camera permission and take a photo. initialize registers all five launchers against
 * a caller. It must run before any open or request method, because those methods use lateinit
 * launchers. Each result is forwarded to the listener, which also supplies the Activity that
 * openCamera needs. Both caller and listener are held through WeakRefDelegate.
 */
package com.norlador.dmyst.services

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import androidx.activity.result.ActivityResultCaller
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.PickVisualMediaRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.WeakRefDelegate
import java.io.File

class ActivityResultLauncherService {

    /**
     * Set by initialize. If it is null when a register method runs, that launcher stays unset and
     * any later launch call on it throws.
     */
    private var caller: ActivityResultCaller? by WeakRefDelegate(null)
    var listener: ActionListener? by WeakRefDelegate(null)

    private lateinit var pickMedia: ActivityResultLauncher<PickVisualMediaRequest>
    private lateinit var openDocumentTree: ActivityResultLauncher<Uri?>
    private lateinit var openDocument: ActivityResultLauncher<Array<String>>
    private lateinit var cameraPermission: ActivityResultLauncher<String>
    private lateinit var takePicture: ActivityResultLauncher<Uri>

    /**
     * Records the destination of the latest openCamera call, because the TakePicture callback only
     * receives a success flag and reads the Uri from here.
     */
    var tempCameraUri: Uri? = null
        private set

    /**
     * call as early as possible. can be even in onCreate.
     */
    fun initialize(caller: ActivityResultCaller) {
        // The caller is stored first because every register method reads it.
        this.caller = caller
        registerOpenPhotoGalleryLauncher()
        registerOpenDocumentLauncher()
        registerCameraPermissionLauncher()
        registerTakePictureLauncher()
        registerOpenDocumentTreeLauncher()
    }

    private fun registerOpenDocumentTreeLauncher() {
        // The elvis return leaves the launcher unset when caller is null.
        openDocumentTree = caller?.registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) {
            listener?.onOpenDocumentResult(it)
        } ?: return
    }

    fun openDocumentTree() {
        // Passing null suggests no starting folder.
        openDocumentTree.launch(null)
    }

    private fun registerOpenPhotoGalleryLauncher() {
        pickMedia = caller
            ?.registerForActivityResult(ActivityResultContracts.PickVisualMedia()) {
                listener?.onMediaResult(it)
            } ?: return
    }

    /**
     * opens camera gallery to pick image or video.
     */
    fun openPhotoGallery() {
        pickMedia.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageAndVideo
            )
        )
    }

    /**
     * opens camera gallery to pick image only.
     */
    fun openPhotoGalleryImageOnly() {
        pickMedia.launch(
            PickVisualMediaRequest(
                ActivityResultContracts.PickVisualMedia.ImageOnly
            )
        )
    }

    private fun registerOpenDocumentLauncher() {
        openDocument = caller
            ?.registerForActivityResult(ActivityResultContracts.OpenDocument()) {
                listener?.onFileResult(it)
            } ?: return
    }

    /**
     * performs [ActivityResultContracts.OpenDocument] contract for any file type.
     */
    fun openDocument() {
        // A single wildcard MIME type lets the user choose a file of any type.
        openDocument.launch(arrayOf("*/*"))
    }

    private fun registerCameraPermissionLauncher() {
        cameraPermission = caller
            ?.registerForActivityResult(ActivityResultContracts.RequestPermission()) {
                listener?.onCameraPermission(it)
            } ?: return
    }

    /**
     * requests the camera permission.
     */
    fun requestCameraPermission() {
        cameraPermission.launch(Manifest.permission.CAMERA)
    }

    private fun registerTakePictureLauncher() {
        takePicture = caller
            ?.registerForActivityResult(ActivityResultContracts.TakePicture()) { success ->
                if (success.not()) return@registerForActivityResult
                listener?.onCameraResult(tempCameraUri)
            } ?: return
    }

    /**
     * needs a FileProvider declared in AndroidManifest.xml with the "<package>.provider" authority.
     * Requests the camera permission first if it is not granted.
     * After taking the picture, it is saved on [tempCameraUri]
     */
    fun openCamera() {
        // Without an Activity from the listener, neither the permission request nor the capture
        // happens.
        val act = listener?.getActivityForLauncher() ?: return
        // When the permission is missing, only the request runs. Its answer goes to
        // onCameraPermission, and openCamera has to be called again to take the photo.
        if (act.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission()
            return
        }
        val uri = createTempCameraFileProviderDestination(
            act,
            Constants.tempFileName
        )
        // Stored before launching so the TakePicture callback reports this same Uri.
        tempCameraUri = uri
        takePicture.launch(uri)
    }

    private fun createTempCameraFileProviderDestination(activity: Activity, name: String): Uri {
        // Each call creates a new uniquely named .jpg in the app's external Documents folder,
        // using Constants.tempFileName as the prefix. The authority built below must match the
        // provider declared in the manifest.
        val tempFile =
            File.createTempFile(name, ".jpg", activity.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS))
        return FileProvider.getUriForFile(
            activity,
            activity.packageName + ".provider", tempFile
        )
    }

    /**
     * The picker and document callbacks receive null when the user backs out. onCameraResult fires
     * only after a successful capture and passes tempCameraUri.
     */
    interface ActionListener {
        fun getActivityForLauncher(): Activity?
        fun onCameraPermission(granted: Boolean)
        fun onCameraResult(url: Uri?)
        fun onFileResult(url: Uri?)
        fun onMediaResult(url: Uri?)
        fun onOpenDocumentResult(url: Uri?)
    }

}
