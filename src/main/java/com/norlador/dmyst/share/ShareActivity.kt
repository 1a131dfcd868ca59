/*
 * Turns content shared by another app into a list of DataItem values, lets the signed-in user pick
 * one of their groups, and posts the items to it. onStart checks the login, reads the intent once
 * into producedItems, then populateGroups loads the groups and builds radio buttons whose ids are
 * list indices, kept in checkedIndex. onConfirm, on an IO coroutine, checks share limits through
 * the view model, writes text and link items through firestoreService, and sends file and image
 * items through uploadFile, which copies, uploads to Firebase Storage, then records them. The show
 * methods swap between the loading, content and error panels.
 */
package com.norlador.dmyst.share

import android.content.Intent
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.webkit.MimeTypeMap
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.IntentCompat
import androidx.core.content.res.ResourcesCompat
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.lifecycleScope
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.ActivityShare2Binding
import com.norlador.dmyst.model.DataItem
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FileService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.styleTheme
import com.norlador.dmyst.utils.toPixel
import com.google.firebase.storage.StorageMetadata
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.io.FileOutputStream

class ShareActivity : AppCompatActivity() {
    private lateinit var binding: ActivityShare2Binding
    private var uploadCount = 0 //files uploaded

    /**
     * Filled once in onStart and never cleared. Being non-empty marks the intent as already read,
     * and onConfirm and getBestChoiceItem both rely on it holding 1 to 5 items.
     */
    private val producedItems: MutableList<DataItem> = mutableListOf()

    internal val viewModel: ShareViewModel by viewModel()
    internal val fileService: FileService by inject()

    /**
     * Index into viewModel.groups, which buildGroupList also uses as each radio button's id.
     * Starting at 0 makes the first group's button checked when the list is built.
     */
    private var checkedIndex: Int? = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before the binding is inflated, so the
        // views inflated below take the chosen light or dark style.
        styleTheme(
            R.style.Theme_Dmyst_Light,
            R.style.Theme_Dmyst_Dark
        )
        super.onCreate(savedInstanceState)

        binding = ActivityShare2Binding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    private fun handleIntent(): List<DataItem> {
        intent?.let { intent ->
            if (Intent.ACTION_SEND == intent.action) {
                if (intent.type == "text/plain") {
                    return handleText(intent)
                } else {
                    // A stream that handleFile rejects gives an empty list here, the same result
                    // as a missing extra falling through to the final return.
                    IntentCompat.getParcelableExtra(
                        intent, Intent.EXTRA_STREAM, Parcelable::class.java
                    )?.let { streamUri ->
                        return handleFile(streamUri)?.let { listOf(it) } ?: emptyList()
                    }
                }
            } else if (Intent.ACTION_SEND_MULTIPLE == intent.action && intent.type != null) {
                if (intent.type?.startsWith("image/") == true) {
                    return handleMultiFile(intent)
                } else if (
                    intent.type?.startsWith("application/pdf") == true ||
                    intent.type?.startsWith("*/*") == true
                ) {
                    return handleMultiFile(intent)
                }
            }
        }
        return emptyList()
    }

    /**
     * Each URI is converted on its own and rejected ones are dropped without notice: three URIs of
     * which one has no resolvable type yield two items. A missing EXTRA_STREAM list gives an empty
     * result.
     */
    private fun handleMultiFile(intent: Intent): List<DataItem> {
        val items = mutableListOf<DataItem>()
        intent.getParcelableArrayListExtra<Parcelable>(
            Intent.EXTRA_STREAM
        )?.let { urisDirty ->
            urisDirty.forEach {
                handleFile(it)?.let { item ->
                    items.add(item)
                }
            }
        }
        return items
    }

    /**
     * Returns null for a parcelable that is not a Uri and for a URI whose type the content
     * resolver cannot report. fileService.getFileInfo supplies the name first and the size second.
     */
    private fun handleFile(stream: Parcelable): DataItem? {
        (stream as? Uri)?.let { uri ->
            contentResolver.getType(uri)?.let { mimeType ->
                val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
                val fileInfo = fileService.getFileInfo(uri)
                var filename = fileInfo.first
                val fileSize = fileInfo.second
                if (filename.isNullOrEmpty()) {
                    // Example: an image count of 7 gives DMYST_IMG_0007; padStart never shortens,
                    // so 12345 stays five digits.
                    filename = "DMYST_IMG_${Settings.imageCount.toString().padStart(4, '0')}"
                }
                // The extension is appended unless the name already ends with it, in any case.
                // When the MIME type has no known extension, the name stays as it is.
                if (extension != null && !filename.endsWith(".$extension", ignoreCase = true)) {
                    // Example: the name report with application/pdf becomes report.pdf, while
                    // REPORT.PDF is kept as it is.
                    filename += ".$extension"
                }
                //resolve image instead of copy as file
                if (
                    mimeType.contains("png", ignoreCase = true) ||
                    mimeType.contains("jpg", ignoreCase = true) ||
                    mimeType.contains("jpeg", ignoreCase = true)
                ) {
                    //gifs goes through as file
                    val bitmap = contentResolver.openInputStream(uri)?.use { BitmapFactory.decodeStream(it) }
                    // The stream is decoded only to prove the data is a readable image; the bitmap
                    // is not kept, and the item carries the URI. When decoding fails the method
                    // falls through to return null, so an undecodable PNG or JPEG is dropped
                    // rather than sent as a file.
                    if (bitmap != null) {
                        return DataItem("", filename, ItemType.IMAGE).apply {
                            this.uri = uri
                            this.fileSize = fileSize
                        }
                    }
                } else {
                    return DataItem("", filename, ItemType.FILE).apply {
                        this.uri = uri
                        this.fileSize = fileSize
                    }
                }
            }
        }
        return null
    }

    private fun handleText(intent: Intent): List<DataItem> {
        // EXTRA_TEXT takes priority over clipData. Only the first clip item is read. An item without
        // text gives nothing to share.
        intent.getStringExtra(Intent.EXTRA_TEXT)?.let {
            // Utils.isValidUrl decides the type from the whole text; the same text is posted
            // either way and only its ItemType differs.
            val type = if (Utils.isValidUrl(it)) {
                ItemType.LINK
            } else {
                ItemType.TEXT
            }
            return listOf(DataItem("", it, type))
        }
        intent.clipData?.let { clipData ->
            if (clipData.itemCount > 0) {
                val text = clipData.getItemAt(0).text?.toString() ?: return emptyList()
                val type = if (Utils.isValidUrl(text)) {
                    ItemType.LINK
                } else {
                    ItemType.TEXT
                }
                return listOf(DataItem("", text, type))
            }
        }
        return emptyList()
    }

    /**
     * The login check runs on every start, before the guard below, so a signed-out user sees
     * NO_LOGIN even after items were read. Item reading and view setup run only on the first start
     * that passes it.
     */
    override fun onStart() {
        super.onStart()
        //not logged in cannot load group
        if (viewModel.authService.firebaseUserId == null) {
            showError(ShareResults.NO_LOGIN)
            return
        }
        // onStart runs again after the activity comes back from the background; the items are
        // already read and shown then.
        if (producedItems.isNotEmpty()) return
        //nothing readable was shared
        val items = handleIntent()
        // Example: a share of one file whose MIME type cannot be resolved gives no items and the
        // READ_ERROR screen.
        if (items.isEmpty()) {
            showError(ShareResults.READ_ERROR)
            return
        }
        //share only limited items
        if (items.size > 5) {
            showError(ShareResults.TOO_MANY)
            return
        }
        // The loader stays until populateGroups has loaded the groups and called showContent.
        showLoader()
        producedItems.addAll(items)

        setupView()

        //keep share buttons above the navigation bar
        ViewCompat.setOnApplyWindowInsetsListener(binding.root) { _, windowInsets ->
            val systemBars = windowInsets.getInsets(WindowInsetsCompat.Type.navigationBars())
            // Apply the insets as a margin to the view.
            val layoutParams = binding.llShare.layoutParams as ConstraintLayout.LayoutParams
            layoutParams.setMargins(0, 0, 0, systemBars.bottom)
            binding.llShare.layoutParams = layoutParams
            windowInsets
        }
    }

    private fun setupView() {
        binding.btnShare.setOnClickListener {
            onConfirm()
        }
        binding.btnCancel.setOnClickListener {
            finish()
        }
        populateGroups()
    }

    /**
     * The work runs on Dispatchers.IO, so every view change goes back through
     * lifecycleScope.launch, which runs on the main thread. A missing or out-of-range selection
     * throws and ends in the catch as UPLOAD_ERROR.
     */
    private fun onConfirm() {
        showSharingLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val checkIndex = checkedIndex
                if (checkIndex == null) {
                    throw Exception()
                }
                val groupId = viewModel.groups.getOrNull(checkIndex)?.uid
                    ?: throw Exception()
                //share limitation verification
                val verification = viewModel.verifyShareResult(groupId, getBestChoiceItem())
                if (verification != ShareResults.NONE) {
                    lifecycleScope.launch {
                        showError(verification)
                    }
                    return@launch
                }
                var uploadState = false

                // Items are posted in list order and each write is separate, so when a file upload
                // fails the loop stops and items posted before it stay posted; uploadFile has
                // already shown the error screen.
                for (item in producedItems) {//close dialog at the end
                    updateShareTextView()
                    val newItem = Item(groupId, item.content, item.type)
                    if (item.type == ItemType.TEXT || item.type == ItemType.LINK) {
                        viewModel.firestoreService.batchAddItems(
                            listOf(newItem),
                            CollectionKey.ITEMS
                        )
                        uploadState = true
                    } else {
                        uploadState = uploadFile(newItem, item.uri)
                        if (!uploadState) {//break the loops
                            return@launch
                        }
                    }
                }

                // uploadState holds the result of the last item; since producedItems is never
                // empty here, reaching this line means every item was posted and the activity
                // closes.
                if (uploadState) {
                    lifecycleScope.launch {
                        finish()
                    }
                }
            } catch (ex: Exception) {
                //any failure is reported as an upload error
                lifecycleScope.launch {
                    showError(ShareResults.UPLOAD_ERROR)
                }
            }
        }
    }

    /**
     * Example: user u1, prefixFilePath docs, uid 42 and content a.pdf give u1/docs/42/a.pdf. With
     * no signed-in user the result is an empty string.
     */
    internal fun storagePath(item: Item): String {
        val userId: String = viewModel.authService.firebaseUserId ?: return ""
        return "${userId}/${item.prefixFilePath}/${item.uid}/${item.content}"
    }

    /**
     * The shared content is first copied to the item's local destination from fileService, then
     * that copy is uploaded with a content disposition naming the file, and only after the upload
     * completes is the item written through firestoreService, so a failed upload leaves no
     * Firestore entry. A null URI returns false with no message; any exception is logged, shows
     * UPLOAD_ERROR and returns false.
     */
    private suspend fun uploadFile(newItem: Item, uri: Uri?): Boolean = withContext(Dispatchers.IO) {
        try {
            uri?.let {
                val inputStream = contentResolver.openInputStream(uri)
                val file = fileService.fileDownloadDestination(newItem)
                FileOutputStream(file).use { fos ->
                    inputStream?.use { it.copyTo(fos) } //copy inputStream to the FileOutputStream
                }
                //storage path
                val path = storagePath(newItem)
                // fileDownloadDestination is called a second time for the same item, so it must
                // give the same file as the first call for the copied bytes to be the ones
                // uploaded.
                val fileUri = Uri.fromFile(fileService.fileDownloadDestination(newItem))
                val metadata = StorageMetadata.Builder()
                    .setContentDisposition("attachment; filename=\"${newItem.content}\"")
                    .build()
                // await suspends until the Storage task ends and throws if it failed, which sends
                // control to the catch below.
                viewModel.storageService.storage.child(path).putFile(fileUri, metadata).await()
                viewModel.firestoreService.batchAddItems(listOf(newItem), CollectionKey.ITEMS)
                return@withContext true
            }
        } catch (ex: Exception) {
            ConsoleLogger.error("Share error", ex)
            lifecycleScope.launch {
                showError(ShareResults.UPLOAD_ERROR)
            }
        }
        return@withContext false
    }

    /**
     * Runs on the main thread; the group list, content panel and preview are set up only after
     * viewModel.queryGroups returns, so they see the loaded groups.
     */
    private fun populateGroups() {
        lifecycleScope.launch {
            //load groups before building the list
            viewModel.queryGroups()
            buildGroupList()
            showContent()
            binding.sharePreview.setup(getBestChoiceItem())
        }
    }

    //set preview with best item: the only item, else first file, then first image, then first link, then first item
    private fun getBestChoiceItem(): DataItem {
        //if only single item
        if (producedItems.size == 1) {
            // producedItems must be non-empty here or first() throws; onStart only reaches
            // setupView with 1 to 5 items.
            return producedItems.first()
        }
        // Example: TEXT, IMAGE, LINK gives the IMAGE; TEXT, LINK gives the LINK; two TEXT items
        // give the first one.
        producedItems.find { it.type == ItemType.FILE }?.let {
            return it
        }
        producedItems.find { it.type == ItemType.IMAGE }?.let {
            return it
        }
        producedItems.find { it.type == ItemType.LINK }?.let {
            return it
        }
        return producedItems.first()
    }

    /**
     * Each group's radio id is its list index, so the checkedId passed to onCheckChanged is
     * directly an index. The initial check is set before the listener is attached, so building the
     * list does not call onCheckChanged.
     */
    private fun buildGroupList() {
        viewModel.groups.forEachIndexed { index, group ->
            val rb = RadioButton(this@ShareActivity)
            rb.id = index
            rb.buttonTintList = getColorStateList(R.color.radio_selector)
            rb.text = group.name
            rb.textSize = 16f
            rb.setTextColor(getColorFromAttr(this@ShareActivity, R.attr.textColor))
            rb.isChecked = checkedIndex?.let { index == it } ?: false
            binding.radioGroup.addView(rb)
            // After addView the RadioGroup has given the button its own LayoutParams, so the cast
            // holds; the margins are changed on that same object, which the button keeps.
            val params = rb.layoutParams as RadioGroup.LayoutParams
            params.setMargins(0, 4.toPixel(), 0, 4.toPixel())
        }
        binding.radioGroup.setOnCheckedChangeListener { group, checkedId ->
            //checkedId = view.id = 0,1,2
            onCheckChanged(group, checkedId)
        }
    }

    /**
     * Stores the new index, then refreshes the Share button against it.
     */
    private fun onCheckChanged(group: RadioGroup, checkedId: Int) {
        checkedIndex = checkedId
        validateButton()
    }

    /**
     * Example: with three groups, index 2 shows Share and index 3 hides it; an empty group list
     * always hides it.
     */
    private fun validateButton() {
        val checkIndex = checkedIndex
        if (checkIndex != null && checkIndex in viewModel.groups.indices) {
            binding.btnShare.visibility = View.VISIBLE
        } else {
            binding.btnShare.visibility = View.GONE
        }
    }

    /**
     * Each of showLoader, showError and showContent sets all four panels, so whichever ran last
     * decides the screen.
     */
    private fun showLoader() {
        binding.llContent.visibility = View.GONE
        binding.llShare.visibility = View.GONE
        binding.cstError.visibility = View.GONE
        binding.cstLoading.visibility = View.VISIBLE
    }

    /**
     * Touches views, so callers on IO wrap it in lifecycleScope.launch. Every error screen's
     * continue button closes the activity. Each result other than NONE and NO_LOGIN shows the
     * warning drawable tinted with iconColor2 and its own string.
     */
    internal fun showError(type: ShareResults) {
        binding.llContent.visibility = View.GONE
        binding.llShare.visibility = View.GONE
        binding.cstError.visibility = View.VISIBLE
        binding.cstLoading.visibility = View.GONE

        binding.btnContinue.text = "OK"
        binding.btnContinue.setOnClickListener { finish() }

        when (type) {
            ShareResults.NONE -> {

            }

            ShareResults.NON_PREMIUM_MAX_ITEMS -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_non_premium_max_items.getRs().string()
            }

            ShareResults.NON_PREMIUM_MAX_STORAGE -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_non_premium_max_storage.getRs().string()
            }

            ShareResults.NON_PREMIUM_MAX_FILE_SIZE -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text =
                    R.string.share_non_premium_max_file_size.getRs().string()
            }

            ShareResults.PREMIUM_MAX_ITEMS -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_premium_max_items.getRs().string()
            }

            ShareResults.PREMIUM_MAX_STORAGE -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_premium_max_storage.getRs().string()
            }

            ShareResults.UPLOAD_ERROR -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_upload_error.getRs().string()
            }

            ShareResults.READ_ERROR -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_read_error.getRs().string()
            }

            ShareResults.TOO_MANY -> {
                // Load and tint the drawable
                val iconDrawable = ResourcesCompat.getDrawable(resources, R.drawable.warning, null)
                iconDrawable?.setTint(
                    getColorFromAttr(this@ShareActivity, R.attr.iconColor2)
                )
                // Set the tinted drawable to the image view
                binding.imgIcon.setImageDrawable(iconDrawable)
                //txt
                binding.txtDescription.text = R.string.share_share_limit.getRs().string()
            }

            ShareResults.NO_LOGIN -> {
                // The login screen resizes the icon to 60 by 60 through toPixel and shows the
                // untinted logo_icon mipmap instead of the warning.
                val layoutParams = LinearLayout.LayoutParams(60.toPixel(), 60.toPixel())
                binding.imgIcon.layoutParams = layoutParams
                val iconDrawable =
                    ResourcesCompat.getDrawable(resources, R.mipmap.logo_icon, null)
                binding.imgIcon.setImageDrawable(iconDrawable)
                binding.txtDescription.text = R.string.share_no_login.getRs().string()
            }
        }
    }

    private fun showContent() {
        binding.llContent.visibility = View.VISIBLE
        binding.llShare.visibility = View.VISIBLE
        binding.cstError.visibility = View.GONE
        binding.cstLoading.visibility = View.GONE
    }

    /**
     * Hiding Share while the upload runs stops a second tap from starting another onConfirm.
     */
    private fun showSharingLoading() {
        binding.btnShare.visibility = View.GONE
        binding.progressBar2.visibility = View.VISIBLE
    }

    private suspend fun updateShareTextView() {
        withContext(Dispatchers.Main) {
        }
    }
}
