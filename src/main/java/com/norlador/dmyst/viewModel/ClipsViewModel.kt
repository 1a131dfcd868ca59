/*
 * Turns the clipboard's primary clip into a pending item and then stores it in a group.
 * parseLastItem reads only the first clip entry and prefers non-empty text over a content URI.
 * Text becomes LINK when Utils.isValidUrl accepts it and TEXT otherwise, while a URI becomes IMAGE
 * for png/jpg/jpeg MIME types and FILE for any other. The result is left in producedItem and
 * clipboardEmpty. processClippedItem then takes that item: text and links go to Firestore in the
 * caller's scope, while images and files go through FileService and reach StorageService's upload
 * queue only when that save succeeds.
 */
package com.norlador.dmyst.viewModel

import android.app.Activity
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import androidx.lifecycle.ViewModel
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.StorageService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import kotlin.Pair
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.koin.mp.KoinPlatform

class ClipsViewModel: ViewModel() {

    /**
     * Starts true. parseLastItem sets it to false while a primary clip is present and keeps it
     * false after a parse error, but resets it to true when no item could be built from the clip.
     */
    var clipboardEmpty = true
    /**
     * Written only on the paths that build an item; parseLastItem never clears it, so in every
     * other case it keeps its earlier value.
     */
    var producedItem: Item? = null

    fun parseLastItem(activity: Activity) {
        val clipboard = activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        if(clipboard.hasPrimaryClip()) {
            clipboardEmpty = false
            // The returns inside this inline block leave parseLastItem itself, which skips the
            // final reset of clipboardEmpty.
            clipboard.primaryClip?.apply {
                try {
                    val item = getItemAt(0)
                    var text = ""
                    // Text wins over a URI on the same entry, and empty text falls through to the
                    // URI branch.
                    if (item.text != null && item.text.isNotEmpty()) {
                        text = item.text.toString()
                        val type = if (Utils.isValidUrl(text)) ItemType.LINK else ItemType.TEXT
                        producedItem = DataItem("", text, type)
                        return
                    } else if(item.uri != null) {
                        val uri = item.uri
                        // The name is guessed from the URI string; for images it is kept only when
                        // it contains a dot, and for other files it is always replaced.
                        var name = URLUtil.guessFileName(uri.toString(), null, null)
                        val mimetype = activity.contentResolver.getType(uri)
                        val ext = mimetype?.run {
                            MimeTypeMap.getSingleton().getExtensionFromMimeType(mimetype)
                        }
                        if (mimetype != null) {
                            // This is a substring test on the MIME type, so "image/png" and
                            // "image/jpeg" count as images, while anything else, such as
                            // "application/pdf", is treated as a plain file.
                            if (!mimetype.contains("png", true)
                                && !mimetype.contains("jpg", true)
                                && !mimetype.contains("jpeg", true)) {
                                // Zero-padded counter, e.g. imageCount 7 gives
                                // "DMYST_FILE_0007.pdf". If no extension is known for the MIME
                                // type, the name gets no suffix.
                                name = "DMYST_FILE_${Settings.imageCount.toString().padStart(4, '0')}${ext?.let { ".$it" } ?: ""}"
                                val dmystItem = DataItem("", name, ItemType.FILE)
                                dmystItem.uri = uri
                                producedItem = dmystItem
                                return
                            } else {
                                if (name.isEmpty() || !name.contains(".")) {
                                    // Example: imageCount 12 with extension "png" gives
                                    // "DMYST_IMG_0012.png".
                                    name = "DMYST_IMG_${Settings.imageCount.toString().padStart(4, '0')}.$ext"
                                }
                                val input = activity.contentResolver.openInputStream(uri)
                                val bitMap = input?.use { BitmapFactory.decodeStream(it) }
                                val dmystItem = DataItem("", name, ItemType.IMAGE)
                                dmystItem.uri = uri
                                producedItem = dmystItem
                                return
                            }
                        }
                    }
                } catch (e: Exception) {
                    ConsoleLogger.error("Clipboard parsing error", e)
                    clipboardEmpty = false
                    return
                }
            }
        }
        // Reached when there is no primary clip, or when the first entry has neither usable text
        // nor a URI with a known MIME type.
        clipboardEmpty = true
    }

    companion object {
        /**
         * Returns the save outcome with the stored item. The item stays null for non-DataItem
         * input, so callers get SUCCESS with no item.
         */
        fun processClippedItem(producedItem: Item?, group: Group, scope: CoroutineScope): Pair<FileSaveResult, Item?> {
            var item: Item? = null
            var fileResult = FileSaveResult.SUCCESS
            val fileService = KoinPlatform.getKoin().scopeRegistry.rootScope.get<FileService>()
            val firestoreService = KoinPlatform.getKoin().scopeRegistry.rootScope.get<FirestoreService>()
            val storageService = KoinPlatform.getKoin().scopeRegistry.rootScope.get<StorageService>()
            if(producedItem is DataItem) {
                when(producedItem.type) {
                    ItemType.TEXT, ItemType.LINK -> {
                        val textItem = Item(group.uid,
                            producedItem.content, producedItem.type)
                        item = textItem
                        // The item is returned at once while the Firestore write runs in the
                        // caller's scope, so the result stays SUCCESS whatever that write does.
                        scope.launch {
                            firestoreService.batchAddItems(listOf(textItem), CollectionKey.ITEMS)
                        }
                    }
                    ItemType.IMAGE -> {
                        val intent = Intent()
                        intent.data = producedItem.uri
                        // FileService supplies both the stored item and the outcome, and any
                        // outcome other than SUCCESS blocks the upload below.
                        val result = fileService.saveImageByIntent(intent, producedItem.content, group)
                        item = result.item
                        fileResult = result.result
                    }
                    ItemType.FILE -> {
                        val intent = Intent()
                        intent.data = producedItem.uri
                        val result = fileService.saveFileByIntent(intent, producedItem.content, group)
                        item = result.item
                        fileResult = result.result
                    }
                    else -> {}
                }
            }

            // Only saved images and files are queued for upload; text and link items never reach
            // StorageService here.
            if(item != null && fileResult == FileSaveResult.SUCCESS) {
                if(item.type == ItemType.FILE || item.type == ItemType.IMAGE) {
                    storageService.queueUploadItem(item)
                }
            }
            return Pair(fileResult, item)
        }
    }
}
