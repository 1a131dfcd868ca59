/*
 * Exports one group's items from a dialog. Text and link items can go out as JSON, CSV or plain
 * text, and file and image items as a zip archive. Each export button starts a coroutine that
 * writes the result to a temporary file through FileService, stores its path and name in savedPath
 * and savedPathFileName, and then asks the launcher service to open a folder picker. When the
 * picker returns, onOpenDocumentResult creates a file in the chosen tree and copies the temporary
 * file into it. The visible progress bars act as the busy flag, so a second export is refused
 * while one is running.
 */
package com.norlador.dmyst.dialogs

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Typeface
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.result.ActivityResultCaller
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.isVisible
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogExportBinding
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.ActivityResultLauncherService
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.toPixel
import com.norlador.dmyst.utils.toPixelF
import com.google.gson.GsonBuilder
import java.io.BufferedInputStream
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream
import kotlin.math.max
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject
import org.koin.mp.KoinPlatform

/**
 * The class implements ActionListener so that the launcher service can hand the picked folder back
 * through onOpenDocumentResult; the camera, file and media callbacks below do nothing.
 */
class ExportDialog : BaseDialog(), ActivityResultLauncherService.ActionListener {

    private lateinit var binding: DialogExportBinding

    /**
     * Both properties are lateinit and are set by newInstance; setupView and getHeaderTitle read
     * them, so building the view before they are assigned throws.
     */
    lateinit var items: List<Item>
    lateinit var group: Group
    private val launcherManager: ActivityResultLauncherService by inject()
    private val purchaseService: PurchaseService by inject()
    private val fileService: FileService by inject()

    companion object {

        fun newInstance(items: List<Item>, group: Group) = ExportDialog().also {
            it.items = items
            it.group = group
        }

        fun createCounterImage(
            context: Context,
            itemCount: Int,
            textSize: Float,
            isDialog: Boolean
        ): BitmapDrawable {
            // The companion has no dialog instance to inject into, so it fetches PurchaseService
            // from the global Koin container.
            val purchaseService = KoinPlatform.getKoin()
                .get<PurchaseService>()
            val isPremium = purchaseService.isPremium().value == true
            // The badge limit is 100 items for premium and 20 otherwise. For example, 25 items
            // without premium gives the text "25/20", the error background and white90 text.
            val maxItemsCount = if (isPremium) {
                100
            } else {
                20
            }
            val text = "$itemCount/$maxItemsCount"
            val bgAttrId = if (itemCount > maxItemsCount) {
                R.attr.countBgErrorColor
            } else {
                // When the count is within the limit, isDialog picks between the dialog and the
                // regular background attribute.
                if (isDialog) R.attr.countDialogBgColor else R.attr.countBgColor
            }
            val bgColor = context.getColorFromAttr(bgAttrId)
            return textWithBackgroundToDrawable(
                context,
                text,
                textSize,
                if (itemCount > maxItemsCount) {
                    context.getColor(R.color.white90)
                } else {
                    context.getColorFromAttr(R.attr.countTextColor)
                },
                bgColor,
                4.toPixelF(),
                isDialog
            )
        }

        // Draws the text centred on a rounded rectangle sized to the measured text plus margins,
        // and returns it as a drawable.
        private fun textWithBackgroundToDrawable(
            context: Context,
            text: String,
            textSize: Float,
            textColor: Int,
            backgroundColor: Int,
            cornerRadius: Float,
            isDialog: Boolean
        ): BitmapDrawable {
            val textPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                this.textSize = textSize
                color = textColor
                textAlign = Paint.Align.LEFT
                style = Paint.Style.FILL
                typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
                if (isDialog) {
                    letterSpacing = 0.03f
                }
            }
            // Margins are converted with toPixelF and added once to the size, so each side gets
            // half. With a horizontal margin of 32px and a text width of 100px, the width is 132
            // and the text starts at (132-100)/2, minus 1.toPixelF().
            val textMarginH = if (isDialog) 16 else 8
            val textMarginV = 4
            val textWidth = textPaint.measureText(text)
            // The height runs from the font's top to its bottom metric, so ascenders and
            // descenders both fit inside the box.
            val textHeight = textPaint.fontMetrics.bottom - textPaint.fontMetrics.top
            val rectF = RectF(
                0F,
                0F,
                textMarginH.toPixelF() + textWidth,
                textMarginV.toPixelF() + textHeight
            )
            // The bitmap truncates the fractional width and height to whole pixels.
            val bitmap = Bitmap.createBitmap(rectF.width().toInt(), rectF.height().toInt(), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
                color = backgroundColor
            }

            canvas.drawRoundRect(
                RectF(
                    0F,
                    0F,
                    rectF.width(),
                    rectF.height()
                ),
                cornerRadius,
                cornerRadius,
                backgroundPaint
            )
            canvas.drawText(
                text,
                (rectF.right - textWidth) / 2 - 1.toPixelF(),
                -textPaint.fontMetrics.top + (rectF.bottom - textHeight) / 2,
                textPaint
            )
            return BitmapDrawable(Resources.getSystem(), bitmap)
        }
    }

    override fun getHeaderTitle() = group.name

    override fun setupView(): ViewGroup {

        binding = DialogExportBinding.inflate(requireActivity().layoutInflater, null, false).also {
            it.btnJson.setOnClickListener { exportJson() }
            it.btnCsv.setOnClickListener { exportCsv() }
            it.btnPlain.setOnClickListener { exportPlain() }
            it.btnZip.setOnClickListener { exportZip() }
        }

        // The dialog registers itself as both caller and listener, so that openDocumentTree
        // results reach onOpenDocumentResult.
        launcherManager.initialize(this)
        launcherManager.listener = this

        // The headers show how many items fall into each export family; the counts come from the
        // type filter, not from whether the content is empty.
        binding.txtTextHeader.text = getRs(R.string.export_export_text_link).stringFormat(
            items.count { it.type == ItemType.TEXT || it.type == ItemType.LINK }.toString()
        )

        binding.txtFileHeader.text = getRs(R.string.export_export_images_files).stringFormat(
            items.count { it.type == ItemType.FILE || it.type == ItemType.IMAGE }.toString()
        )

        // For premium, the text starts with the 100-item limit line and a blank line, and the
        // badge is shown. Otherwise, the badge is hidden and only the delete suggestion appears.
        var limitText = ""
        val isPremium = purchaseService.isPremium().value == true
        if (isPremium) {
            limitText = getRs(R.string.limit_items_per_group).stringFormat("100") + "\n\n"
            binding.imgCount.setImageDrawable(
                createCounterImage(
                    requireContext(),
                    items.size,
                    36.toPixelF(),
                    true
                ).also {
                    val layoutParams = binding.imgCount.layoutParams as ConstraintLayout.LayoutParams
                    // The badge width is at least 120 converted pixels, so a short count such as
                    // "3/100" does not shrink the image view.
                    layoutParams.width = max(it.intrinsicWidth, 120.toPixel())
                    binding.imgCount.layoutParams = layoutParams
                }
            )
        } else {
            binding.imgCount.isVisible = false
        }
        limitText += getRs(R.string.limit_export_delete_suggest).string()
        binding.txtText.text = limitText

        return binding.root
    }

    /**
     * Closing the dialog also asks fileService to delete its temporary files, after the base close
     * runs.
     */
    override fun closeDialog() {
        super.closeDialog()
        fileService.deleteTemp()
    }

    /**
     * No separate busy flag exists: any visible progress bar counts as an export in progress.
     */
    private fun isExporting() = binding.progressBarJson.isVisible ||
            binding.progressBarCsv.isVisible ||
            binding.progressBarPlain.isVisible ||
            binding.progressBarZip.isVisible

    private fun exportJson() {
        // If there are no text or link items, the object is null and the button does nothing; the
        // busy check comes only after the object is built.
        val export = exportObject() ?: return
        if (isExporting()) return
        binding.progressBarJson.isVisible = true
        lifecycleScope.launch {
            // The bar is made visible before the one-second delay, so it stays on screen at least
            // that long before the file is written.
            delay(1000)

            val gson = GsonBuilder().setPrettyPrinting().create()
            val jsonString = gson.toJson(export)
            // Only spaces in the group name become underscores; other characters pass into the
            // file name unchanged.
            var fileName = group.name.replace(" ", "_") + ".json"
            try {
                // The path and name must be stored before the picker opens, because
                // onOpenDocumentResult reads them when the folder choice comes back.
                savedPath = fileService.saveTempExportFile(jsonString, fileName)
                savedPathFileName = fileName

                PRAnalytics.log(PREvent.export)
                // The progress bar is hidden as soon as the picker is requested, not when the copy
                // into the chosen folder finishes.
                launcherManager.openDocumentTree()

                binding.progressBarJson.isVisible = false
            } catch (e: Exception) {
                ConsoleLogger.error("Export error", e)
                binding.progressBarJson.isVisible = false
            }
        }

    }

    private fun exportCsv() {
        val export = exportObject() ?: return
        if (isExporting()) return
        binding.progressBarCsv.isVisible = true
        lifecycleScope.launch {
            delay(1000)

            val csvContent = mutableListOf<List<String?>>()
            // The first row is the header; each text item and then each link item adds one row
            // with its type label.
            csvContent.add(mutableListOf("Type", "Content"))

            export.exportedData.text.forEach { csvContent.add(mutableListOf("text", it.content)) }
            export.exportedData.links.forEach { csvContent.add(mutableListOf("link", it.content)) }

            // Any field containing a comma, newline or double quote is wrapped in quotes, with
            // inner quotes doubled. For example, He said "hi", becomes "He said ""hi"",". Rows are
            // joined with \n.
            val csvString = csvContent.joinToString("\n") { row ->
                row.joinToString(",") { field ->
                    if (field?.contains(",") == true || field?.contains("\n") == true || field?.contains(
                            "\""
                        ) == true
                    ) {
                        "\"${field.replace("\"", "\"\"")}\""
                    } else {
                        field.toString()
                    }
                }
            }

            var fileName = group.name.replace(" ", "_") + ".csv"
            try {
                savedPath = fileService.saveTempExportFile(csvString, fileName)
                savedPathFileName = fileName

                PRAnalytics.log(PREvent.export)
                launcherManager.openDocumentTree()

                binding.progressBarCsv.isVisible = false
            } catch (e: Exception) {
                ConsoleLogger.error("Export error", e)
                binding.progressBarCsv.isVisible = false
            }
        }

    }

    /**
     * These fields are shared between all four export coroutines and onOpenDocumentResult, and the
     * most recent export overwrites them. While they are null, a picker result is ignored.
     */
    private var savedPathFileName: String? = null
    private var savedPath: String? = null
    private fun exportPlain() {
        val export = exportObject() ?: return
        if (isExporting()) return
        binding.progressBarPlain.isVisible = true
        lifecycleScope.launch {
            delay(1000)

            var content = ""
            // Texts come first and then links, each followed by a newline, so a non-empty file
            // always ends with \n.
            export.exportedData.text.forEach { content += it.content + "\n" }
            export.exportedData.links.forEach { content += it.content + "\n" }

            val fileName = group.name.replace(" ", "_") + ".txt"
            try {
                savedPath = fileService.saveTempExportFile(content, fileName)
                savedPathFileName = fileName

                PRAnalytics.log(PREvent.export)
                launcherManager.openDocumentTree()

                binding.progressBarPlain.isVisible = false
            } catch (e: Exception) {
                ConsoleLogger.error("Export error", e)
                binding.progressBarPlain.isVisible = false
            }
        }
    }

    private fun exportZip() {
        // The zip export has its own filter and ignores exportObject, so it runs even when the
        // group has no text or links.
        val exportItems = items.filter { it.type == ItemType.FILE || it.type == ItemType.IMAGE }
        if (exportItems.isEmpty()) return
        if (isExporting()) return
        binding.progressBarZip.isVisible = true
        lifecycleScope.launch {
            delay(1000)
            // Temporary files are deleted through fileService before the items are copied, and
            // only in the zip path.
            fileService.deleteTemp()

            try {
                // An item whose file is not on this device fails the copy, and the export with it.
                val pathsToZip = mutableListOf<String>()
                for (item: Item in exportItems) {
                    // Each item is copied into the temp zip folder, and the returned path is
                    // collected; one failed copy throws to the catch below, and no archive is
                    // written.
                    val tempPath = fileService.copyToTempZipFolder(item)
                    pathsToZip.add(tempPath)
                }

                val fileName = group.name.replace(" ", "_") + ".zip"
                val zipFile = File(fileService.folderPathForTempZip(), fileName)
                val fos = FileOutputStream(zipFile)
                val zos = ZipOutputStream(BufferedOutputStream(fos))
                // The zip stream (and fos under it) is closed before the path is saved and the
                // picker opens, so the archive is complete when it is copied out; an error closes
                // it too.
                zos.use {
                    pathsToZip.forEach { filePath ->
                        val file = File(filePath)
                        val fis = FileInputStream(file)
                        val bis = BufferedInputStream(fis)
                        // Entries are named by file name only, with no folders. If two copies
                        // share a name, putNextEntry throws ZipException and the catch ends the
                        // export.
                        val zipEntry = ZipEntry(file.name)
                        bis.use {
                            // putNextEntry closes the previous entry before starting this one, and
                            // the data is copied through a 1024-byte buffer.
                            zos.putNextEntry(zipEntry)
                            bis.copyTo(zos, 1024)
                        }
                    }
                }

                savedPathFileName = fileName
                // savedPath points at the finished archive in the temp zip folder, so the picker
                // callback copies the zip itself.
                savedPath = zipFile.absolutePath

                PRAnalytics.log(PREvent.export)
                launcherManager.openDocumentTree()

                binding.progressBarZip.isVisible = false
            } catch (e: Exception) {
                ConsoleLogger.error("Export error", e)
                binding.progressBarZip.isVisible = false
            }
        }
    }

    // region export object - json/csv/txt
    data class ExportTop(val exportedData: ExportSub)
    /**
     * Gson writes these by property name, so the JSON file has the shape
     * {"exportedData":{"text":[{"content":...}],"links":[...]}}.
     */
    data class ExportSub(val text: List<ItemExport>, val links: List<ItemExport>)
    data class ItemExport(val content: String)

    /**
     * Returns null only when no item is of type TEXT or LINK. Items with empty content are
     * skipped, so a group whose text items are all empty still yields an object with two empty
     * lists, and the export writes an almost empty file.
     */
    private fun exportObject() : ExportTop? {
        val exportItems = items.filter { it.type == ItemType.TEXT || it.type == ItemType.LINK }
        if (exportItems.isEmpty()) return null
        val texts = ArrayList<ItemExport>()
        val links = ArrayList<ItemExport>()
        for (item: Item in exportItems) {
            if (item.content.isEmpty()) continue
            when (item.type) {
                ItemType.TEXT -> texts.add(ItemExport(item.content))
                ItemType.LINK -> links.add(ItemExport(item.content))
                else -> {}
            }
        }
        return ExportTop(ExportSub(texts, links))
    }
    // endregion

    // region - file service + permission
    override fun onCameraResult(imageUrl: Uri?) {
        // not used
    }

    override fun onCameraPermission(isGranted: Boolean) {
        // not used
    }

    override fun onFileResult(fileUrl: Uri?) {
        // not used
    }

    override fun onMediaResult(imageUrl: Uri?) {
        // not used
    }

    /**
     * Copies the staged temporary file into a new document in the folder the user picked. A
     * cancelled picker, a missing stored path or name, or a failed tree or file creation each ends
     * the method silently.
     */
    override fun onOpenDocumentResult(pathUrl: Uri?) {
        try {
            val treeUri = pathUrl ?: return
            val filePath = savedPath ?: return
            val fileName = savedPathFileName ?: return

            val documentFile = DocumentFile.fromTreeUri(
                requireContext(),
                treeUri
            ) ?: return

            // The MIME type is derived from the temporary file's path and passed to createFile
            // along with the stored display name.
            val mimeType = Utils.mimeType(filePath)
            val newFile = documentFile.createFile(mimeType, fileName) ?: return

            val fromFile = File(filePath)
            val contentResolver = requireContext().contentResolver
            val uri = newFile.uri

            // The new document is opened for writing through a file descriptor; pfd.use closes the
            // descriptor after the input stream has been copied into it.
            val pfd = contentResolver.openFileDescriptor(uri, "w") ?: return
            pfd.use {
                val out = FileOutputStream(pfd.fileDescriptor)
                FileInputStream(fromFile).use { inputStream -> inputStream.copyTo(out) }
            }
        } catch (e: Exception) {
            // Any failure in the copy is only logged; the user sees no message, and the partly
            // written document is not removed.
            ConsoleLogger.error("Write file error", e)
        }
    }

    /**
     * The launcher service receives the hosting activity from here; requireActivity throws if the
     * dialog is no longer attached.
     */
    override fun getActivityForLauncher(): Activity {
        return requireActivity()
    }
    // endregion
}
