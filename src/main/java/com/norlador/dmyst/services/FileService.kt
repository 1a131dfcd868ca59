/*
 * Keeps each signed-in user's media under the app's private files directory, with items at
 * root/userId/prefixFilePath/itemUid/content and groups at root/userId/groupUid. Import methods
 * read a content URI's name and size, ask SubmitCheck whether the quota allows the size, choose or
 * generate a file name, and stream the bytes into the item folder that fileDownloadDestination
 * creates. Image helpers decode a file, scale it so its shorter side equals maxSize.toPixel(), and
 * apply the EXIF rotation. Temp and export helpers copy item files to a temp tree or to
 * app-specific external Documents to share through FileProvider. When authService has no user id,
 * item and group folder paths are empty strings and listing methods return empty results.
 */
package com.norlador.dmyst.services

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.net.Uri
import android.os.Environment
import android.provider.DocumentsContract
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap

import androidx.core.content.FileProvider
import androidx.exifinterface.media.ExifInterface

import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.SubmitCheck
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.viewModel.FileSaveResult
import com.google.firebase.crashlytics.FirebaseCrashlytics

import java.io.File
import java.io.FileOutputStream

import org.koin.mp.KoinPlatform

class FileService(private val context: Context, private val authService: AuthService) {

    /**
     * Every path built here starts with this absolute internal files directory, and
     * getAllFilePaths strips it back off so its results fit deleteFileAtPath.
     */
    private val rootPath = context.filesDir.absolutePath

    /**
     * mkdirs also creates missing parents; its boolean result is ignored, so a failure only shows
     * when the file is opened later.
     */
    private fun createDirectoryIfNeeded(directoryPath: String) {
        val fileObj = File(directoryPath)
        if (!fileObj.exists()) {
            fileObj.mkdirs()
        }
    }

    /**
     * For user "u1", prefixFilePath "p" and item uid "i1" this gives root/u1/p/i1/; the trailing
     * slash lets filePathForItem append content directly.
     */
    private fun folderPathForItem(item: Item): String {
        val uid = authService.getFirebaseUserId() ?: return ""
        return "${rootPath}/${uid}/${item.prefixFilePath}/${item.uid}/"
    }

    private fun folderPathForTemp(): String {
        return "${rootPath}/temp/"
    }

    /**
     * Nested inside the temp folder, so deleteTemp removes exported copies too.
     */
    fun folderPathForTempZip(): String {
        return "${rootPath}/temp/exported/"
    }

    fun copyToTempZipFolder(item: Item): String {
        // Create folder if needed
        val itemPath = filePathForItem(item)
        val zipFolderPath = "${folderPathForTempZip()}${item.content}"

        val zipsDir = File(folderPathForTempZip())
        if (!zipsDir.exists()) {
            zipsDir.mkdirs()
        }
        // If "photo.jpg" is taken, the loop tries "photo_copy.jpg", then "photo_copy_copy.jpg",
        // building each new name from the previous candidate.
        var destination = File(zipFolderPath)

        // Handle duplicates

        while (destination.exists()) {
            // "_copy" is added again until the name is free, because copyTo does not overwrite by
            // default.
            val ext = destination.extension
            val name = destination.nameWithoutExtension
            destination = File("${folderPathForTempZip()}${name}_copy.$ext")
        }
        File(itemPath).copyTo(destination)
        return destination.absolutePath
    }

    /**
     * The string is written as UTF-8 bytes, replacing any earlier file with the same name in the
     * temp folder.
     */
    fun saveTempExportFile(content: String, fileName: String): String {
        val tempDir = File(folderPathForTemp())
        if (!tempDir.exists()) {
            tempDir.mkdirs()
        }
        val file = File(tempDir, fileName)
        val outputStream = FileOutputStream(file)
        outputStream.write(content.toByteArray())
        outputStream.close()
        return file.absolutePath
    }

    private fun folderPathForGroup(group: Group): String {
        val uid = authService.getFirebaseUserId() ?: return ""
        return "${rootPath}/${uid}/${group.uid}/"
    }

    /**
     * The item's content field is the file name inside its folder.
     */
    fun filePathForItem(item: Item): String {
        return folderPathForItem(item) + item.content
    }

    fun itemExists(item: Item): Boolean {
        val path = filePathForItem(item)
        return File(path).exists()
    }

    /**
     * Creates only the item folder, not the file, so a FileOutputStream on the returned File can
     * open it; every save method writes through this.
     */
    fun fileDownloadDestination(item: Item): File {
        val folderPath = folderPathForItem(item)
        val path = filePathForItem(item)

        val destination = File(path)

        createDirectoryIfNeeded(folderPath)

        return destination
    }

    /**
     * decodeFile returns null for a missing or undecodable file, and the non-null assertion then
     * throws NullPointerException.
     */
    fun getOriginalImage(item: Item): Bitmap {
        val path = filePathForItem(item)
        return BitmapFactory.decodeFile(path)!!
    }

    // Get the display image. status: nullable for temp
    fun getDisplayImage(item: Item, maxSize: Int = 100): Bitmap? {
        try {
            val path = filePathForItem(item)
            var image = BitmapFactory.decodeFile(path)
            val sideSize = maxSize.toPixel()
            if (image == null) {
                ConsoleLogger.error("Get display image decodeFile null", null)
                return null
            }
            val exif = ExifInterface(path)
            // A file without an orientation tag reads as ORIENTATION_NORMAL; that value and the
            // flip orientations leave the matrix as identity.
            val orientation = exif.getAttributeInt(
                ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL
            )

            if (image.width <= sideSize || image.height <= sideSize) {
                // Skip resizing if image is already smaller than target size
                return image
            }

            val targetWidth: Int
            val targetHeight: Int

            if (image.width > image.height) {
                targetWidth = image.width * sideSize / image.height
                targetHeight = sideSize
            } else {
                targetHeight = image.height * sideSize / image.width
                targetWidth = sideSize
            }
            // The false filter flag scales without bilinear filtering.
            val scaledBitmap = Bitmap.createScaledBitmap(image, targetWidth, targetHeight, false)

            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }
            // For 90 and 270 degree rotations the result swaps width and height, so a 400x300
            // scaled bitmap becomes 300x400.
            val rotatedBitmap = Bitmap.createBitmap(
                scaledBitmap, 0, 0, scaledBitmap.width,
                scaledBitmap.height, matrix, true
            )
            return rotatedBitmap
        } catch (ex: Exception) {
            ConsoleLogger.error("Get display image error", ex)
            return null
        }
    }

    // Get the display image. status: nullable for temp
    fun getDisplayImageForVideo(
        image: Bitmap,
        maxSize: Int = 100
    ): Bitmap? {
        try {
            val sideSize = maxSize.toPixel()
            if (image.width <= sideSize || image.height <= sideSize) {
                // Skip resizing if image is already smaller than target size
                return image
            }

            val targetWidth: Int
            val targetHeight: Int

            if (image.width > image.height) {
                targetWidth = image.width * sideSize / image.height
                targetHeight = sideSize
            } else {
                targetHeight = image.height * sideSize / image.width
                targetWidth = sideSize
            }

            return Bitmap.createScaledBitmap(image, targetWidth, targetHeight, false)
        } catch (ex: Exception) {
            ConsoleLogger.error("Get display image error", ex)
            return null
        }
    }

    /**
     * Unlike getDisplayImage this has no try/catch, so an error from ExifInterface reaches the
     * caller.
     */
    fun getShowPreviewImage(item: Item, maxSize: Int = 100): Bitmap? {
        val path = filePathForItem(item)
        val image = BitmapFactory.decodeFile(path) ?: return null
        val exif = ExifInterface(path)
        val orientation = exif.getAttributeInt(
            ExifInterface.TAG_ORIENTATION,
            ExifInterface.ORIENTATION_NORMAL
        )

        val sideSize = maxSize.toPixel()
        if (image.width > sideSize && image.height > sideSize) {
            val targetWidth: Int
            val targetHeight: Int
            if (image.width > image.height) {
                targetWidth = image.width * sideSize / image.height
                targetHeight = sideSize
            } else {
                targetHeight = image.height * sideSize / image.width
                targetWidth = sideSize
            }

            val scaledBitmap = Bitmap.createScaledBitmap(image, targetWidth, targetHeight, false)

            val matrix = Matrix()
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> matrix.postRotate(90f)
                ExifInterface.ORIENTATION_ROTATE_180 -> matrix.postRotate(180f)
                ExifInterface.ORIENTATION_ROTATE_270 -> matrix.postRotate(270f)
            }

            return Bitmap.createBitmap(
                scaledBitmap, 0, 0, scaledBitmap.width,
                scaledBitmap.height, matrix, true
            )
        }

        // An image too small to scale is returned only when maxSize exceeds 100; with the default
        // 100 the caller gets null.
        return if (maxSize > 100) image else null
    }

    /**
     * The format follows a case-sensitive "png" suffix on content, otherwise JPEG, both at quality
     * 100; any existing file is overwritten and errors are only logged.
     */
    fun saveBitmap(bitmap: Bitmap, item: Item) {
        try {
            val destination = fileDownloadDestination(item)
            FileOutputStream(destination).use { output ->
                if (item.content.endsWith("png")) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, output)
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, output)
                }
            }
        } catch (e: Exception) {
            ConsoleLogger.error("Error saving image", e)
        }
    }

    /**
     * path is relative to rootPath, as returned by getAllFilePaths; deleteRecursively handles
     * files and folders, and its result is ignored.
     */
    fun deleteFileAtPath(path: String) {
        val newPath = "${rootPath}/${path}"
        File(newPath).deleteRecursively()
    }

    fun deleteTemp() {
        val path = folderPathForTemp()
        File(path).deleteRecursively()
    }

    fun deleteItem(item: Item) {
        val path = folderPathForItem(item)
        File(path).deleteRecursively()
    }

    fun deleteGroup(group: Group) {
        val path = folderPathForGroup(group)
        File(path).deleteRecursively()
    }

    /*
    Import methods
     */

    fun getFileInfo(uri: Uri): Pair<String, Long> {
        // These defaults are returned when the query yields no row.
        var name = ""
        var size: Long = 0
        val cursor = context.contentResolver.query(uri, null, null, null, null)

        cursor?.use {
            val nameIndex = it.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            val sizeIndex = it.getColumnIndex(OpenableColumns.SIZE)
            // Only the first row is read. A null or empty cursor, or a null name, leaves the name
            // empty and the size 0.
            if (it.moveToFirst()) {
                name = it.getString(nameIndex) ?: ""
                size = it.getLong(sizeIndex)
            }
        }
        return Pair(name, size)
    }

    /**
     * "a/b/c.jpg" gives "c.jpg", while "." or ".." give an empty string so callers fall back to
     * forceName or a generated name.
     */
    private fun fileNameFromDisplayName(name: String): String {
        val baseName = name.substringAfterLast('/')
        return if (baseName == "." || baseName == "..") "" else baseName
    }

    private fun isFileContacts(uri: Uri): Boolean {
        // A URI with no host yields false.
        return uri.host?.contains("com.android.contacts") == true
    }

    /**
     * Non-document URIs are never virtual; for documents the first row's COLUMN_FLAGS is tested
     * for FLAG_VIRTUAL_DOCUMENT, which marks documents without a direct byte stream. A null cursor
     * or empty result leaves flags 0, meaning false.
     */
    fun isFileVirtual(uri: Uri): Boolean {
        if (!DocumentsContract.isDocumentUri(context, uri)) {
            return false
        }
        val cursor = context.contentResolver.query(
            uri, arrayOf(DocumentsContract.Document.COLUMN_FLAGS),
            null,
            null,
            null
        )
        var flags = 0
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                flags = cursor.getInt(0)
            }
            cursor.close()
        }
        return flags and DocumentsContract.Document.FLAG_VIRTUAL_DOCUMENT != 0
    }

    /**
     * Returns files only, as paths relative to rootPath such as "u1/p/i1/photo.jpg".
     */
    fun getAllFilePaths(): List<String> {
        val uid = authService.getFirebaseUserId() ?: return emptyList()
        val paths = mutableListOf<String>()

        val folder = "${rootPath}/${uid}/"
        val files = File(folder).walkTopDown()
        files.forEach {
            if (it.isFile) paths.add(it.path.replace("$rootPath/", ""))
        }
        return paths
    }

    /**
     * Folders are collected before any are deleted. walkTopDown visits a parent before its
     * children, so a parent holding only empty folders is not empty when checked and stays until a
     * later call; the user folder itself is removed if it is empty.
     */
    fun clearEmptyFolders() {
        val uid = authService.getFirebaseUserId() ?: return

        val folders = mutableListOf<String>()
        val folder = "${rootPath}/${uid}/"
        val files = File(folder).walkTopDown()
        files.forEach {
            if (it.isDirectory && it.listFiles()?.isEmpty() == true) folders.add(it.path)
        }

        folders.forEach {
            File(it).delete()
        }
    }

    /**
     * Returns bare entry names, not paths; a missing folder makes list() return null, which
     * becomes an empty array.
     */
    fun getItemDirectoriesForGroup(groupId: String): Array<String> {
        val uid = authService.getFirebaseUserId() ?: return emptyArray()

        val groupPath = "${rootPath}/${uid}/${groupId}/"
        val folders = File(groupPath).list()
        return folders ?: emptyArray()
    }

    fun getGroupDirectoriesForUser(): Array<String> {
        val uid = authService.getFirebaseUserId() ?: return emptyArray()

        val rootUserPath = "${rootPath}/${uid}/"
        val folders = File(rootUserPath).list()
        return folders ?: emptyArray()
    }

    /**
     * Uses the given user id instead of the signed-in one and does not create the folder.
     */
    fun getRootUserDirectory(userId: String): File {
        val rootUserPath = "${rootPath}/${userId}/"
        return File(rootUserPath)
    }

    /**
     * The quota check runs before the type lookup. "image/png" goes to saveImageByUri, while
     * "video/mp4" goes to saveFileByUri with fromFilePicker false, so its name is always
     * generated.
     */
    fun saveMediaByUri(url: Uri, group: Group): FileSaveResultObj {
        val (_, size) = getFileInfo(url)
        val canSave = hasAvailableSpace(size)

        if (canSave != FileSaveResult.SUCCESS) {
            return FileSaveResultObj(canSave)
        }

        var type = context.contentResolver.getType(url)

        // HACK fix generic types
        if (type == null && url.toString().contains(Constants.tempFileName)) {
            // "image" has no extension in MimeTypeMap, so saveImageByUri falls back to "jpg".
            type = "image"
        }
        if (type == null) {
            return FileSaveResultObj(FileSaveResult.FAILED)
        }
        return if (type.contains("image")) {
            saveImageByUri(url, type, group)
        } else if (type.contains("video")) {
            saveFileByUri(url, false, group)
        } else FileSaveResultObj(FileSaveResult.FAILED)
    }

    /**
     * The name is always generated because it starts empty: an imageCount of 7 with type image/png
     * gives "DMYST_IMG_0007.png". padStart only pads, so 12345 stays five digits, and imageCount
     * is not incremented here.
     */
    private fun saveImageByUri(url: Uri, type: String, group: Group): FileSaveResultObj {
        val mime = MimeTypeMap.getSingleton()
        val ext = mime.getExtensionFromMimeType(type) ?: "jpg"
        // Handle generic types
        var name = ""
        if (name.isEmpty()) {
            name = "DMYST_IMG_${
                Settings.imageCount.toString().padStart(4, '0')
            }.${ext}"
        }

        // The destination file is opened before the input is checked.
        val input = context.contentResolver.openInputStream(url)
        val item = Item(group.uid, name, ItemType.IMAGE)
        val output = FileOutputStream(fileDownloadDestination(item))
        // Returning from inside use closes both streams. When the input stream is null, the
        // destination file has already been created empty.
        output.use { _ ->
            input?.use {
                it.copyTo(output)
                return FileSaveResultObj(FileSaveResult.SUCCESS, item)
            }
            return FileSaveResultObj(FileSaveResult.FAILED)
        }
    }

    /**
     * Name precedence is forceName, then the display name, then a generated ".jpg" name. There is
     * no try/catch, so stream errors reach the caller; a null intent, null data or null input
     * stream gives FAILED.
     */
    fun saveImageByIntent(data: Intent?, forceName: String = "", group: Group): FileSaveResultObj {
        data?.data?.let {
            val (name, size) = getFileInfo(it)
            val fileName = forceName.ifEmpty { fileNameFromDisplayName(name) }

            val canSave = hasAvailableSpace(size)
            if (canSave != FileSaveResult.SUCCESS) {
                return FileSaveResultObj(canSave)
            }

            // Handle generic types
            val imageName = fileName.ifEmpty {
                "DMYST_IMG_${
                    Settings.imageCount.toString().padStart(4, '0')
                }.jpg"
            }

            val input = context.contentResolver.openInputStream(it)
            val item = Item(group.uid, imageName, ItemType.IMAGE)
            val output = FileOutputStream(fileDownloadDestination(item))
            output.use { _ ->
                input?.use { inputStream ->
                    inputStream.copyTo(output)
                    return FileSaveResultObj(FileSaveResult.SUCCESS, item)
                }
            }
        }
        return FileSaveResultObj(FileSaveResult.FAILED)
    }

    /**
     * mediaType is "MOV" for any video type and "FILE" otherwise; the display name is used only
     * when fromFilePicker is true. Exceptions are sent to Crashlytics, logged, and turned into
     * FAILED.
     */
    fun saveFileByUri(url: Uri, fromFilePicker: Boolean, group: Group): FileSaveResultObj {
        try {
            val type = context.contentResolver.getType(url)
            val mediaType = if (type?.contains("video") == true) "MOV" else "FILE"
            val mime = MimeTypeMap.getSingleton()
            val ext = mime.getExtensionFromMimeType(type)
            val (name, size) = getFileInfo(url)
            var fileName = if (fromFilePicker) {
                fileNameFromDisplayName(name)
            } else { "" }

            val canSave = hasAvailableSpace(size)
            if (canSave != FileSaveResult.SUCCESS) {
                return FileSaveResultObj(canSave)
            }

            // Handle generic types
            if (fileName.isEmpty()) {
                fileName = "DMYST_${mediaType}_${
                    Settings.imageCount.toString().padStart(4, '0')
                }"
            }

            // The extension is appended only when the type has one and the name does not already
            // end with it, ignoring case. For example, "clip.MP4" with ext "mp4" stays as it is.
            if (ext != null && !fileName.endsWith(".$ext", true)) {
                fileName += ".$ext"
            }

            val input = context.contentResolver.openInputStream(url)
            val item = Item(group.uid, fileName, ItemType.FILE)
            val output = FileOutputStream(fileDownloadDestination(item))
            output.use { _ ->
                input?.use {
                    it.copyTo(output)
                }
            }
            return FileSaveResultObj(FileSaveResult.SUCCESS, item)
        } catch (ex: Exception) {
            FirebaseCrashlytics.getInstance().recordException(ex)
            ConsoleLogger.error("Save file error", ex)
            return FileSaveResultObj(FileSaveResult.FAILED)
        }
    }

    /**
     * forceName overrides the display name but still gets the extension appended: forceName
     * "report" with type application/pdf becomes "report.pdf". The generated name always uses
     * "DMYST_FILE_", whatever the type.
     */
    fun saveFileByIntent(data: Intent?, forceName: String = "", group: Group): FileSaveResultObj {
        data?.data?.let {
            try {
                val type = context.contentResolver.getType(it)

                val mime = MimeTypeMap.getSingleton()
                val ext = mime.getExtensionFromMimeType(type)

                val (name, size) = getFileInfo(it)
                var fileName = fileNameFromDisplayName(name)
                val canSave = hasAvailableSpace(size)

                if (canSave != FileSaveResult.SUCCESS) {
                    return FileSaveResultObj(canSave)
                }

                if (forceName.isNotEmpty()) {
                    fileName = forceName
                }

                // Handle generic types
                if (fileName.isEmpty()) {
                    fileName = "DMYST_FILE_${
                        Settings.imageCount.toString().padStart(4, '0')
                    }"
                }
                if (ext != null && !fileName.endsWith(".$ext", true)) {
                    fileName += ".$ext"
                }

                val input = context.contentResolver.openInputStream(it)
                val item = Item(group.uid, fileName, ItemType.FILE)
                val output = FileOutputStream(fileDownloadDestination(item))
                output.use { _ ->
                    input?.use { inputStream ->
                        inputStream.copyTo(output)
                    }
                }
                return FileSaveResultObj(FileSaveResult.SUCCESS, item)
            } catch (ex: Exception) {
                FirebaseCrashlytics.getInstance().recordException(ex)
                ConsoleLogger.error("Save file intent error", ex)
                return FileSaveResultObj(FileSaveResult.FAILED)
            }
        }
        // Reached when the intent or its data is null.
        return FileSaveResultObj(FileSaveResult.FAILED)
    }

    fun createFileProviderUri(item: Item): Pair<Uri, String> {
        // The FileService registered in Koin is used only to build the item's path.
        val fileService: FileService = KoinPlatform.getKoin().get()
        val path = fileService.filePathForItem(item)
        val file = File(path)

        // Create (or check) a directory
        val exportedPath = File(context.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS).toString() + "/Dmyst")
        if (!exportedPath.exists()) {
            exportedPath.mkdirs()
        }

        // Copy file
        val newFile = File(exportedPath, file.name)
        // Copying into app-specific external Documents/Dmyst replaces any earlier export with the
        // same name.
        file.copyTo(newFile, true)

        // Return uri & mime
        val uri = FileProvider.getUriForFile(context, context.packageName + ".provider", newFile)
        // When the resolver cannot name a type, the type is derived from the path by
        // Utils.mimeType.
        val mime = context.contentResolver.getType(uri) ?: Utils.mimeType(path)

        return Pair(uri, mime)
    }

    /**
     * Resolves PurchaseService and GlobalDataService from Koin on each call and passes the premium
     * flag, current storage size and new file size to SubmitCheck. Import methods proceed only on
     * SUCCESS and otherwise return this result unchanged.
     */
    fun hasAvailableSpace(fileSize: Long): FileSaveResult {
        val purchaseService: PurchaseService = KoinPlatform.getKoin().get()
        val globalDataService: GlobalDataService = KoinPlatform.getKoin().get()

        return SubmitCheck.hasAvailableSpace(purchaseService.isPremium.value, globalDataService.storageSize.value, fileSize)
    }
}
