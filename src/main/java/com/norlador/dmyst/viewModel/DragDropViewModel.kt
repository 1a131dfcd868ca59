/*
 * Handles drag-and-drop onto a view. Enter and exit events are forwarded to a weakly held
 * listener, and a drop turns the dragged content into an item of the currently selected group. A
 * drop goes ahead only if the listener exists, allows it and supplies an activity. That activity
 * requests the drag permissions and reads the content URI, and the permissions are released at the
 * end. Dropped png/jpg/jpeg images are decoded, saved through FileService and queued for upload,
 * while dropped text becomes a TEXT or LINK item written to Firestore.
 */
package com.norlador.dmyst.viewModel

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.view.DragEvent
import android.view.View
import android.webkit.MimeTypeMap
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.StorageService
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.WeakRefDelegate
import kotlinx.coroutines.launch

class DragDropViewModel(private val globalDataService: GlobalDataService,
                        private val firestoreService: FirestoreService,
                        private val fileService: FileService,
                        private val storageService: StorageService): ViewModel(), View.OnDragListener {

    /**
     * Held through a weak reference, so once the listener is gone, drops are ignored and enter and
     * exit events are no longer reported.
     */
    var listener:ActionListener? by WeakRefDelegate(null)

    override fun onDrag(v: View?, dragEvent: DragEvent?): Boolean {
        dragEvent ?: return true
        when (dragEvent.action) {
            DragEvent.ACTION_DRAG_LOCATION -> {}
            DragEvent.ACTION_DROP -> {
                onDrop(dragEvent)
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                listener?.onDragEnter()
            }
            else -> {
                // Every other action, including drag start, exit and end, is reported as an exit.
                listener?.onDragExit()
            }
        }
        // Returning true for every action, ACTION_DRAG_STARTED included, keeps the view receiving
        // the rest of the drag's events.
        return true
    }

    private fun onDrop(dragEvent: DragEvent) {
        listener?.apply {
            if(!this.allowDrop()) {
                return
            }
        } ?: return
        // Without a selected group the drop is discarded.
        val group = globalDataService.selectedGroup.value ?: return
        val groupId = group.uid
        listener?.dragDropActivity?.apply activity@{
            val dragAndDropPermissions = this
                .requestDragAndDropPermissions(dragEvent)
            dragEvent.apply {
                if (clipData != null && clipData.itemCount > 0) {
                    var name = ""
                    var text = ""
                    var uri: Uri? = null
                    // Each entry overwrites the one before it, so the last URI and the last text
                    // win, and text is taken only from entries without a URI.
                    for (i in 0..<clipData.itemCount) {
                        clipData.getItemAt(i)?.apply {
                            if (this.uri != null) {
                                uri = this.uri
                            } else if (this.text != null) {
                                text = this.text.toString().trim()
                            }
                        }
                    }
                    uri?.apply file@{
                        this@activity.contentResolver.getType(this)?.apply {
                            val ext = MimeTypeMap.getSingleton()
                                .getExtensionFromMimeType(this)
                            val pair = fileService.getFileInfo(this@file)
                            name = pair.first
                            // Example: with imageCount 3 and MIME type image/png, an unnamed file
                            // becomes "DMYST_IMG_0003.png".
                            if (name.isEmpty()) {
                                name = "DMYST_IMG_${Settings.imageCount.toString()
                                    .padStart(4, '0')}.$ext"
                            }
                            // The check ignores case, so "photo.PNG" is kept while "photo" becomes
                            // "photo.png".
                            if (!name.endsWith(".$ext", true)) {
                                name += ".$ext"
                            }
                            // For any other MIME type a name is still computed, but nothing is
                            // saved.
                            if (this.contains("png", true)
                                || this.contains("jpg", true)
                                || this.contains("jpeg", true)) {
                                val input = this@activity.contentResolver.openInputStream(this@file)
                                val bitmap: Bitmap? = input?.use { BitmapFactory.decodeStream(it) }
                                // An undecodable image ends the drop early; the permissions are
                                // still released below.
                                bitmap ?: return@apply
                                val item = Item(groupId, name, ItemType.IMAGE).also {
                                    fileService.saveBitmap(bitmap, it)
                                }
                                // The item is queued first, and then the queued uploads are
                                // resumed.
                                storageService.queueUploadItem(item)
                                storageService.resumeQueuedUploadItems()
                            }
                        }
                    } ?: let {
                        // Runs only when no URI was found, because apply returns the non-null URI
                        // itself.
                        if(text.isNotEmpty()) {
                            val type = if (Utils.isValidUrl(text)) ItemType.LINK else ItemType.TEXT
                            val item = Item(groupId, text, type)
                            viewModelScope.launch {
                                firestoreService.batchAddItems(listOf(item), CollectionKey.ITEMS)
                            }
                        }
                    }
                }
            }
            // Reached after both branches, including the early image return.
            dragAndDropPermissions?.release()
        }
    }

    /**
     * Implemented by the hosting screen. allowDrop gates each drop, and dragDropActivity provides
     * the permissions and the content resolver.
     */
    interface ActionListener {
        fun onDragEnter()
        fun onDragExit()
        fun allowDrop(): Boolean
        val dragDropActivity: Activity?
    }
}
