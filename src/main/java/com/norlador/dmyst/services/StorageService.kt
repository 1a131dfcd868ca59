/*
 * Uploads and downloads item files between local storage and Firebase Storage under a per-user
 * path, keeping uploads in an in-memory queue. Callers add items with queueUploadItem and start
 * work with resumeQueuedUploadItems. Each successful upload removes the head, records the file
 * size, saves the item through FirestoreService, shows a toast and starts the next head. The
 * isUploadActive flag keeps a second resume from starting a parallel upload, and progress
 * publishes transfer fractions as a StateFlow.
 */
package com.norlador.dmyst.services

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.ConsoleLogger
import com.google.firebase.ktx.Firebase
import com.google.firebase.storage.StorageMetadata
import com.google.firebase.storage.StorageReference
import com.google.firebase.storage.ktx.storage
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await
import kotlin.random.Random

/**
 * Holds a single-file upload queue; only the head item is uploaded at a time, and each finished
 * upload starts the next one.
 */
class StorageService(private val context: Context, private val firestoreService: FirestoreService, private val authService: AuthService, private val fileService: FileService, private val toastService: ToastService) {
    /**
     * Coroutines here run on the main dispatcher, so upload steps, queue changes and progress
     * emits all happen on the main thread.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    val storage: StorageReference = Firebase.storage.reference
    private val uploadQueue: MutableList<Item> = mutableListOf()
    val progress = MutableStateFlow(0.0F)
    var isUploadActive = false
        private set

    /**
     * Builds the remote path from the signed-in user id, the item's path prefix, its uid and its
     * content, e.g. u1/images/i9/a.png; with no user id it returns early without building that
     * path.
     */
    private val Item.storagePath: String
        get() {
            val uid = authService.firebaseUserId ?: return ""
            val filePathPrefix = this.prefixFilePath
            val itemUid = this.uid

            return "$uid/$filePathPrefix/$itemUid/${content}"
        }

    suspend fun downloadFile(item: Item) {
        if (item.type == ItemType.IMAGE || item.type == ItemType.FILE) {
            val path = item.storagePath

            // The download writes to the same local file that uploadFile later reads, so both
            // directions share one location per item.
            val fileDestination = fileService.fileDownloadDestination(item)
            storage.child(path).getFile(fileDestination).await()
        }
    }

    fun queueUploadItem(item: Item) {
        // Items are matched by uid only, so a second copy with the same uid is ignored even if its
        // other fields differ.
        val queuedItem = uploadQueue.firstOrNull { it.uid == item.uid }

        if (queuedItem != null) {
            ConsoleLogger.debug("Upload item is already in the queue, do not add to queue")
        } else {
            uploadQueue.add(item)
        }
    }

    // Uploads the first queued item; on failure it is dropped from the queue and its local file deleted
    fun resumeQueuedUploadItems() {
        if (uploadQueue.isNotEmpty()) {
            val item = uploadQueue.first()

            scope.launch {
                try {
                    uploadFile(item)
                } catch (e: Exception) {
                    // Only the head is removed and the queue is not advanced here, so remaining
                    // items wait for the next resume call.
                    uploadQueue.removeAt(0)
                    isUploadActive = false
                    cleanupFailedUpload(item)
                }
            }
        }
    }

    private suspend fun uploadFile(item: Item) {
        // A resume while another upload is running returns here and leaves the head in place.
        if (isUploadActive) return

        if (item.type != ItemType.IMAGE && item.type != ItemType.FILE) return

        isUploadActive = true

        progress.emit(Random.nextFloat())

        val uri = Uri.fromFile(fileService.fileDownloadDestination(item))
        val filePath = item.storagePath
        val storageRef = storage.child(filePath)

        val metadata = StorageMetadata.Builder()
        // Gives the stored object a download filename taken from the item's content.
        metadata.setContentDisposition("attachment; filename=\"${item.content}\"")

        // When offline the item and its local file stay in the queue for a later retry.
        if (!isConnected()) {
            this.isUploadActive = false
            progress.emit(Random.nextFloat())
            return
        }

        val uploadTask = storageRef.putFile(uri, metadata.build())
            .addOnProgressListener {
                // Fraction of bytes sent, e.g. 512 of 2048 gives 0.25; the listener is a plain
                // callback, so the emit is launched on the scope.
                val progress = it.bytesTransferred.toFloat() / it.totalByteCount
                scope.launch {
                    this@StorageService.progress.emit(progress)
                }
            }
        val uploadSnapshot = uploadTask.await()

        uploadQueue.removeAt(0)
        item.fileSize = uploadSnapshot.metadata?.sizeBytes
        // The flag must be cleared before resumeQueuedUploadItems below, otherwise the next
        // uploadFile would return at its first check.
        isUploadActive = false

        firestoreService.batchAddItems(listOf(item), CollectionKey.ITEMS)
        progress.emit(Random.nextFloat())

        toastService.showToastForSaved(item)
        resumeQueuedUploadItems()
    }

    private fun cleanupFailedUpload(item: Item) {
        fileService.deleteItem(item)
    }

    private fun isConnected(): Boolean {
        val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

        // No active network yields null capabilities and counts as offline; only the internet
        // capability is checked, not whether it has been validated.
        val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork) ?: return false
        return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    }
}
