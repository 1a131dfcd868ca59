/*
 * Bridges the system clipboard and Android share and view intents with the app's items. Copying
 * writes either plain text or a FileProvider URI, obtained from FileService, as the primary clip.
 * The three getters read only the first clip item: one returns its text, the other two wrap its
 * URI in a DataItem. submitClippedDataItem hands such a DataItem to FileService and queues a
 * successful save for upload through StorageService. Clipboard change events reach the listener
 * only between registerListener and unregisterListener.
 */
package com.norlador.dmyst.services

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import android.webkit.URLUtil
import android.widget.Toast

import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.viewModel.FileSaveResult

class PasteboardService(
    private val context: Context,
    private val fileService: FileService,
    private val storageService: StorageService
) : ClipboardManager.OnPrimaryClipChangedListener {

    /**
     * Looked up from the context on every access rather than cached, so every member works against
     * the current system service.
     */
    val clipboard: ClipboardManager
        get() =
            context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

    /**
     * Starts as null, and onPrimaryClipChanged does nothing while it is null.
     */
    var listener by WeakRefDelegate<ActionListener?>(null)

    val hasClip: Boolean
        get() = clipboard.hasPrimaryClip()

    /**
     * Registers the service itself as the callback, so each call should be balanced by
     * unregisterListener with the same instance.
     */
    fun registerListener() {
        clipboard.addPrimaryClipChangedListener(this)
    }

    fun unregisterListener() {
        clipboard.removePrimaryClipChangedListener(this)
    }

    override fun onPrimaryClipChanged() {
        listener?.onPrimaryClipChanged()
    }

    fun clear() {
        // clearPrimaryClip exists only from API 28. Older versions overwrite the clip with an
        // empty plain-text clip instead, so hasClip still reports true there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            clipboard.clearPrimaryClip()
        } else {
            val clipData: ClipData = ClipData.newPlainText("", "")
            clipboard.setPrimaryClip(clipData)
        }
    }

    /**
     * Returns false only for item types other than TEXT, LINK, IMAGE and FILE. Text and link
     * copies always report true.
     */
    fun copy(item: Item): Boolean {
        var didCopy = true
        when (item.type) {
            ItemType.TEXT, ItemType.LINK -> {
                copy(item.content)
            }
            ItemType.IMAGE, ItemType.FILE -> {
                // Only the URI half of the returned pair is used. ClipData.newUri resolves the
                // MIME type itself through the content resolver.
                val uri = fileService.createFileProviderUri(item).first
                val clipData: ClipData = ClipData.newUri(context.contentResolver, "Dmyst", uri)
                clipboard.setPrimaryClip(clipData)
            }
            else -> {
                didCopy = false
            }
        }
        return didCopy
    }

    fun copy(text: String) {
        clipboard.setPrimaryClip(ClipData.newPlainText("Dmyst", text))
    }

    /**
     * Unknown item types are ignored without feedback. Each branch shows a system chooser with no
     * title.
     */
    fun handleShare(item: Item, activity: Activity) {
        when (item.type) {
            ItemType.TEXT -> {
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, item.content)
                activity.startActivity(Intent.createChooser(shareIntent, null))
            }
            ItemType.LINK -> {
                val fixedUrl =
                    if (item.content.startsWith("http")) item.content else "https://" + item.content
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, fixedUrl)
                activity.startActivity(Intent.createChooser(shareIntent, null))
            }
            ItemType.IMAGE, ItemType.FILE -> {
                // The MIME type returned with the URI sets the intent type, so receivers can
                // filter on it.
                val (uri, typeString) = fileService.createFileProviderUri(item)
                val shareIntent: Intent = Intent(Intent.ACTION_SEND)
                shareIntent.type = typeString
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
                activity.startActivity(Intent.createChooser(shareIntent, null))
            }
            else -> {}
        }
    }

    fun handleOpenFile(item: Item, activity: Activity) {
        val (uri, typeString) = fileService.createFileProviderUri(item)
        val openIntent: Intent = Intent().apply {
            action = Intent.ACTION_VIEW
            setDataAndType(uri, typeString)
            // Lets the viewing app read the content URI. Without any matching viewer,
            // startActivity throws and a toast is shown instead of crashing.
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            activity.startActivity(openIntent)
        } catch (e: ActivityNotFoundException) {
            Toast
                .makeText(context, "File could not open application for preview", Toast.LENGTH_LONG)
                .show()
        }
    }

    /**
     * Returns null for a missing clip, a non-text first item or empty text. A clip with no items
     * makes getItemAt throw, which is logged and also yields null.
     */
    fun getTextClip(): String? {
        val primaryClip = clipboard.primaryClip
        if (primaryClip != null) {
            try {
                var clipItem: ClipData.Item = primaryClip.getItemAt(0)
                if (clipItem.text != null && clipItem.text.isNotEmpty()) {
                    return clipItem.text.toString()
                }
            } catch (e: Exception) {
                ConsoleLogger.error("No text clip", e)
            }
        }
        return null
    }

    fun getImageClipItem(): DataItem? {
        var primaryClip = clipboard.primaryClip
        if (primaryClip != null) {
            try {
                var clipItem: ClipData.Item = primaryClip.getItemAt(0)
                // A text-only clip has no URI. Assigning that null to the non-null type throws,
                // and the catch turns it into a null result.
                val uri: Uri = clipItem.uri
                var filename = URLUtil.guessFileName(uri.toString(), null, null)
                val contentType: String? = context.contentResolver.getType(uri)
                if (contentType != null) {
                    var contentExt: String? =
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
                    // Accepts only MIME types containing png, jpg or jpeg, so "image/gif" or
                    // "application/pdf" returns null.
                    if (!contentType.contains("png", ignoreCase = true) &&
                        !contentType.contains("jpg", ignoreCase = true) &&
                        !contentType.contains("jpeg", ignoreCase = true)
                    ) {
                        return null
                    }
                    // Example: imageCount 7 and type "image/png" give "DMYST_IMG_0007.png". The
                    // fallback applies whenever the guessed name lacks a dot.
                    if (filename.isEmpty() || !filename.contains(".")) {
                        filename = "DMYST_IMG_" +
                            Settings.imageCount.toString().padStart(4, '0') +
                            "." + contentExt
                    }
                    val newItem: DataItem = DataItem("", filename, ItemType.IMAGE)
                    newItem.uri = uri
                    return newItem
                }
            } catch (e: Exception) {
                ConsoleLogger.error("Image clip error", e)
            }
        }
        return null
    }

    fun getFileClipItem(): DataItem? {
        var primaryClip = clipboard.primaryClip
        if (primaryClip != null) {
            try {
                var clipItem: ClipData.Item = primaryClip.getItemAt(0)
                val uri: Uri = clipItem.uri
                var filename = URLUtil.guessFileName(uri.toString(), null, null)
                val contentType: String? = context.contentResolver.getType(uri)
                // A URI whose type the resolver cannot report yields null here, as in the image
                // path.
                if (contentType != null) {
                    var contentExt: String? =
                        MimeTypeMap.getSingleton().getExtensionFromMimeType(contentType)
                    // Unlike the image path, any MIME type is accepted, and only an empty name is
                    // replaced. The numbering shares the imageCount counter.
                    if (filename.isNullOrEmpty()) {
                        filename =
                            "DMYST_FILE_" + Settings.imageCount.toString().padStart(4, '0') + "." +
                                contentExt
                    }
                    val newItem: DataItem = DataItem("", filename, ItemType.FILE)
                    newItem.uri = uri
                    return newItem
                }
            } catch (e: Exception) {
                ConsoleLogger.error("Image clip error", e)
            }
        }
        return null
    }

    /**
     * Only IMAGE and FILE items are saved. Any other type returns FAILED with no item, and nothing
     * is queued.
     */
    fun submitClippedDataItem(item: DataItem, group: Group): FileSaveResultObj {
        if (item.type != ItemType.IMAGE && item.type != ItemType.FILE) {
            return FileSaveResultObj(FileSaveResult.FAILED, null)
        }
        // The intent only carries the clipped URI in its data field, in the form FileService's
        // save methods take. item.content is passed through unchanged.
        val fileStubIntent = Intent().apply { data = item.uri }
        val fileSaveResultObj = if (item.type == ItemType.FILE) {
            fileService.saveFileByIntent(fileStubIntent, item.content, group)
        } else {
            fileService.saveImageByIntent(fileStubIntent, item.content, group)
        }
        val fileSaved = fileSaveResultObj.item
        val fileSaveResult = fileSaveResultObj.result
        // Uploads are queued only when the save reports SUCCESS and produced an item. Otherwise
        // the result is returned without side effects.
        if (fileSaved != null && fileSaveResult == FileSaveResult.SUCCESS) {
            storageService.queueUploadItem(fileSaved)
        }
        return fileSaveResultObj
    }

    /**
     * Implemented by the owner of listener to react whenever the primary clip changes while the
     * service is registered.
     */
    interface ActionListener {
        fun onPrimaryClipChanged()
    }
}
