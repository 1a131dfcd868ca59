/*
 * Copies content picked from files, the camera or the media library into app storage and queues
 * each stored item for upload. File and media picks hand the saving to FileService and queue an
 * upload only on success. The camera path checks free space, copies the stream, deletes the source
 * and rewrites the JPEG upright according to its EXIF orientation. writeFile exports the item held
 * in tempItemHolder into a folder the user chose, so that field must be set first.
 */
package com.norlador.dmyst.services

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import androidx.exifinterface.media.ExifInterface
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.viewModel.FileSaveResult
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream

class ContentResolverService(
    private val context: Context,
    private val fileService: FileService,
    private val storageService: StorageService,
    private val purchaseService: PurchaseService
) {
    /**
     * writeFile reads and clears this before trying the export, so a held item is exported at most
     * once even if the write fails.
     */
    var tempItemHolder: Item? = null

    /**
     * Any result other than SUCCESS is returned without queueing, and so is a success with a null
     * item.
     */
    fun handleFileSelected(url: Uri, group: Group): FileSaveResult {
        val fileSaveResultObj = fileService.saveFileByUri(url, true, group)

        if (fileSaveResultObj.result == FileSaveResult.SUCCESS) {
            fileSaveResultObj.item?.let {
                storageService.queueUploadItem(it)
            }
        }

        return fileSaveResultObj.result
    }

    fun handleCameraSelected(url: Uri, group: Group): FileSaveResult {
        // Settings.imageCount is zero-padded to four digits, so 7 becomes DMYST_IMG_0007.jpg,
        // while 12345 stays five digits.
        val fileName = "DMYST_IMG_${Settings.imageCount.toString().padStart(4, '0')}.jpg"

        // Space is checked against the source size before anything is copied, so a failing result
        // leaves the source in place.
        val (_, fileSize) = fileService.getFileInfo(url)
        val spaceAvailable = fileService.hasAvailableSpace(fileSize)
        if (spaceAvailable != FileSaveResult.SUCCESS) {
            return spaceAvailable
        }

        val inputStream = context.contentResolver.openInputStream(url)

        val item = Item(owner = group.uid, content = fileName, type = ItemType.IMAGE)

        val file = fileService.fileDownloadDestination(item)
        val outputStream = FileOutputStream(file)

        outputStream.use {
            inputStream?.use { input -> input.copyTo(it) }
        }

        inputStream?.close()
        outputStream.flush()
        outputStream.close()

        // The source is deleted once the bytes are copied, before the rotation step.
        context.contentResolver.delete(url, null, null)

        val path = file.absolutePath
        // A missing tag counts as normal, and flipped or transposed orientations also fall through
        // to no rotation.
        val rotate = when (ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }

        val matrix = Matrix().apply {
            postRotate(rotate)
        }

        val originalImage = fileService.getOriginalImage(item)
        // A 90 or 270 degree turn swaps the dimensions, so 4000x3000 becomes 3000x4000, and the
        // result overwrites the copy at quality 100.
        val rotatedBitmap = Bitmap.createBitmap(originalImage, 0, 0, originalImage.width, originalImage.height, matrix, true)
        FileOutputStream(file).apply {
            rotatedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, this)
            flush()
            close()
        }

        storageService.queueUploadItem(item)

        return FileSaveResult.SUCCESS
    }

    fun handleMediaSelected(url: Uri, group: Group): FileSaveResult {
        val fileSaveResultObj = fileService.saveMediaByUri(url, group)

        if (fileSaveResultObj.result == FileSaveResult.SUCCESS) {
            fileSaveResultObj.item?.let {
                storageService.queueUploadItem(it)
            }
        }

        return fileSaveResultObj.result
    }

    /**
     * Returns false when no item is held, the tree or new file cannot be obtained, the descriptor
     * is null, or any exception is logged.
     */
    fun writeFile(treeUri: Uri): Boolean {
        return try {
            val tempItem = tempItemHolder ?: return false
            tempItemHolder = null
            val tree = DocumentFile.fromTreeUri(context, treeUri) ?: return false
            val path = fileService.filePathForItem(tempItem)
            // The MIME type comes from the stored path, and the display name comes from the item's
            // content.
            val newFile = tree.createFile(Utils.mimeType(path), tempItem.content) ?: return false
            val file = File(path)
            val pfd = context.contentResolver.openFileDescriptor(newFile.uri, "w") ?: return false
            pfd.use {
                FileOutputStream(pfd.fileDescriptor).use { fileOutputStream ->
                    FileInputStream(file).use { it.copyTo(fileOutputStream) }
                }
            }
            true
        } catch (e: Exception) {
            ConsoleLogger.error("Write file error", e)
            false
        }
    }
}
