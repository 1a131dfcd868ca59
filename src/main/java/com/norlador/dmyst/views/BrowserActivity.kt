/*
 * Runs an in-app web browser that can also watch the clipboard and save each new clip into the
 * selected group. onCreate inflates the layout, reads an optional start address and wires the
 * address bar, toolbar buttons and WebView, and loadUrl swaps the onboarding view for the WebView.
 * Long-pressing an image offers two choices: copy the image itself, which is downloaded to app
 * storage and placed on the clipboard as a content URI, or copy its address. The clipboard toggle
 * is open only to premium users. It adds a listener that parses the newest clip through the view
 * model and passes it to saveItem, which turns the save result into a toast, a dialog or a limit
 * message.
 */
package com.norlador.dmyst.views

import android.content.ClipData
import android.content.ClipboardManager
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.view.ContextMenu
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.URLUtil
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope

import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogBrowserBinding
import com.norlador.dmyst.dialogs.PurchaseDialog
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.GlobalDataService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.services.StorageService
import com.norlador.dmyst.services.ToastService
import com.norlador.dmyst.utils.PRAnalytics
import com.norlador.dmyst.utils.PREvent
import com.norlador.dmyst.utils.dismissKeyboard
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.openLink
import com.norlador.dmyst.utils.styleTheme
import com.norlador.dmyst.viewModel.ClipsViewModel
import com.norlador.dmyst.viewModel.FileSaveResult
import com.github.kittinunf.fuel.Fuel

import java.io.File
import java.net.URLEncoder
import java.util.Locale

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class BrowserActivity : AppCompatActivity() {
    private lateinit var binding: DialogBrowserBinding
    /**
     * True while clipboard watching is on. Only onToggle flips it, and onStart reads it to add the
     * listener again.
     */
    private var isWatching = false
    /**
     * Set while a clip is being handled and for one second afterwards, so ClipChange ignores
     * change events that arrive in that window.
     */
    private var isPending = false

    private val viewModel: ClipsViewModel by viewModel()

    private val toastService: ToastService by inject()
    private val purchaseService: PurchaseService by inject()
    private val storageService: StorageService by inject()
    private val globalDataService: GlobalDataService by inject()
    private val pasteboardService: PasteboardService by inject()

    /**
     * One listener instance is kept so that removePrimaryClipChangedListener is given the same
     * object that was added.
     */
    private val clipboardListener = ClipChange()

    /**
     * Taken from the "startUrl" intent extra. When it is null, the onboarding view is shown
     * instead of a page.
     */
    private var startUrl: String? = null

    /**
     * Image address from the last long-press on an image. While it is empty, onContextItemSelected
     * does nothing. Copying the link clears it, but copying the image does not.
     */
    private var downloadUrl = ""
    /**
     * Menu item ids for the two image entries. They only need to differ from each other.
     */
    private val COPY_IMAGE = 100
    private val COPY_IMAGE_URL = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate and setContentView so the chosen theme is in place when the
        // layout is inflated.
        styleTheme(R.style.Theme_Dmyst_Light, R.style.Theme_Dmyst_Dark)
        super.onCreate(savedInstanceState)

        binding = DialogBrowserBinding.inflate(layoutInflater)
        setContentView(binding.root)

        startUrl = intent.getStringExtra("startUrl")

        initViews()
        // Paired with unregisterParentView in onDestroy.
        toastService.registerParentView(binding.root)

        // The system back action closes the browser with the same slide-down as the Done button;
        // it does not step back through the WebView history, which btnBack does.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                finish()
                overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out_down)
            }
        })
    }

    private fun initViews() {
        binding.addressBar.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus)
                binding.btnClearAddress.visibility = View.VISIBLE
            else
                binding.btnClearAddress.visibility = View.GONE
        }

        binding.btnClearAddress.setOnClickListener {
            binding.addressBar.setText("")
        }

        binding.addressBar.setOnEditorActionListener { _, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) {
                var value = binding.addressBar.text.toString()
                if (value.contains(".")) {
                    if (!value.lowercase(Locale.ROOT).startsWith("https") &&
                        !value.lowercase(Locale.ROOT).startsWith("http")) {
                        value = "https://${value}"
                    }
                }
                else {
                    // URLEncoder uses form encoding, so "red shoes" is sent as "red+shoes".
                    val query = URLEncoder.encode(value, "UTF-8")
                    value = "https://www.google.com/search?q=${query}"
                }

                binding.addressBar.dismissKeyboard()
                binding.addressBar.setText(value)
                loadUrl(value)
            }

            // Returning false leaves the action unconsumed, so the default editor handling still
            // runs.
            false
        }
        binding.btnDone.setOnClickListener {
            finish()
            overridePendingTransition(R.anim.slide_nothing, R.anim.slide_out_down)
        }
        binding.btnRefresh.setOnClickListener {
            binding.webView.reload()
        }
        binding.btnBack.setOnClickListener {
            binding.webView.goBack()
        }
        binding.btnFoward.setOnClickListener {
            binding.webView.goForward()
        }
        binding.btnExternal.setOnClickListener {
            // Reads the address bar text rather than the WebView's current page, so an edited but
            // unsubmitted address is the one opened. Empty text does nothing.
            var value = binding.addressBar.text.toString()
            if (value.isNotEmpty()) {
                if (!value.lowercase(Locale.ROOT).startsWith("http") &&
                    !value.lowercase(Locale.ROOT).startsWith("http"))
                    value = "https://${value}"
                openLink(value)
            }
        }
        // Reads the premium value once. If it is not yet true at this point, the premium label
        // stays visible.
        if (purchaseService.isPremium().value == true) {
            binding.txtPremium.visibility = View.GONE
        }
        binding.btnToggle.setOnClickListener {
            onToggle()
        }
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webChromeClient = MyClient()
        binding.webView.webViewClient = MyWebClient()
        // Without this registration, long-presses on the WebView would not reach
        // onCreateContextMenu.
        registerForContextMenu(binding.webView)

        if (startUrl != null) {
            binding.addressBar.setText(startUrl)
            loadUrl(startUrl!!)
        }
        else {
            binding.onboardView.visibility = View.VISIBLE
            binding.webView.visibility = View.GONE
        }
    }

    override fun onCreateContextMenu(menu: ContextMenu?, v: View?,menuInfo: ContextMenu.ContextMenuInfo?) {
        super.onCreateContextMenu(menu, v, menuInfo)
        // The hit test describes what was long-pressed. The entries are added only for an image
        // whose address is known.
        val result = binding.webView.hitTestResult
        if (result.type == WebView.HitTestResult.IMAGE_TYPE) {
            result.extra?.let {
                downloadUrl = it
                menu?.add(0, COPY_IMAGE, 0, "Copy Image")
                menu?.add(0, COPY_IMAGE_URL, 1, "Copy Image Link")
            }
        }
    }

    override fun onContextItemSelected(item: MenuItem): Boolean {
        if (downloadUrl.isNotEmpty()) {
            if (item.itemId == COPY_IMAGE) {
                // Only the part before the first dot and the part after the last dot are kept. For
                // example, "cat.large.png" is saved as "cat.png".
                val name = URLUtil.guessFileName(downloadUrl, null, null)!!
                val parts = name.split(".")

                var filename = parts.firstOrNull()
                if (filename == null) {
                    filename = "DMYST_COPIED_IMAGE"
                }

                var ext = parts.lastOrNull()
                if (ext == null) {
                    ext = "jpg"
                }

                // Existing files in the Dmyst folder are deleted first, so the folder holds only
                // the latest copied image.
                val root  = getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS)
                val rootFile = File("$root/Dmyst")
                if (!rootFile.exists()) {
                    rootFile.mkdirs()
                }
                else {
                    rootFile.listFiles().forEach {
                        it.delete()
                    }
                }
                val file = File(rootFile, "${filename}.${ext}")

                // This progress message is hidden again in both the failure branch and the success
                // branch.
                binding.cstMessage.visibility = View.VISIBLE

                Fuel.download(downloadUrl)
                    .fileDestination { _, _ ->
                        file
                    }.response { _, _, result ->
                        runOnUiThread {
                            // A failed download leaves no whole file, so nothing is copied and the
                            // error is shown.
                            if (result.component2() != null) {
                                binding.cstMessage.visibility = View.GONE
                                toastService.buildOkAlertDialog(this, "", getRs(R.string.error_oops2).string()).show()
                                return@runOnUiThread
                            }
                            // The file is shared through a content URI. Its authority must match a
                            // FileProvider declared for this package, or getUriForFile throws.
                            val uri = FileProvider.getUriForFile(this, "${this.packageName}.provider",  file)
                            val clip = ClipData.newUri(contentResolver, "Dmyst", uri)

                            val clipManager = getSystemService(CLIPBOARD_SERVICE) as ClipboardManager
                            clipManager.setPrimaryClip(clip)

                            binding.cstMessage.visibility = View.GONE
                        }
                    }
            }
            else if (item.itemId == COPY_IMAGE_URL) {
                pasteboardService.copy(downloadUrl)
                downloadUrl = ""
            }
        }
        // The super result is returned whichever entry was chosen.
        return super.onContextItemSelected(item)
    }

    private fun onToggle() {
        // Non-premium users see the purchase dialog, and isWatching is left unchanged.
        if (purchaseService.isPremium().value != true) {
            PRAnalytics.log(PREvent.guardShown)
            val dialog = PurchaseDialog(getRs(R.string.browser_tagline).string())
            dialog.openDialog(supportFragmentManager)

            return
        }

        isWatching = !isWatching

        if (isWatching) {
            registerClipboard()

            binding.btnToggle.setImageResource(R.drawable.ic_fluent_clipboard_search_24_filled)
            // The filled icon tinted with the primary color marks watching as on. The regular icon
            // tinted with the icon color marks it as off.
            binding.btnToggle.imageTintList = ColorStateList.valueOf(getColorFromAttr(this, R.attr.primaryColor))
        }
        else {
            unregisterClipboard()

            binding.btnToggle.setImageResource(R.drawable.ic_fluent_clipboard_24_regular)
            binding.btnToggle.imageTintList = ColorStateList.valueOf(getColorFromAttr(this, R.attr.iconColor))
        }
    }

    private fun saveItem(item: Item?) {
        // Without a selected group, the clip is dropped silently.
        val group = globalDataService.selectedGroup.value ?: return

        val (result, savedItem) = ClipsViewModel.processClippedItem(item, group, lifecycleScope)
        when (result) {
            FileSaveResult.SUCCESS -> {
                // On success, queued uploads are resumed before the saved item is announced.
                storageService.resumeQueuedUploadItems()
                savedItem?.let {
                    toastService.showToastForSaved(it)
                }
            }

            FileSaveResult.LIMIT_BASIC -> {
                purchaseService.showFreeStorageLimitReached()
            }

            FileSaveResult.LIMIT_PREMIUM -> {
                purchaseService.showPremiumStorageLimitReached(this)
            }

            FileSaveResult.FAILED -> {
                val dialog = toastService.buildOkAlertDialog(this, "", getRs(R.string.clip_clip_failed_message).string())
                dialog.show()
            }
            else -> {}
        }
    }

    private fun unregisterClipboard() {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).removePrimaryClipChangedListener(clipboardListener)
    }

    private fun registerClipboard() {
        (getSystemService(CLIPBOARD_SERVICE) as ClipboardManager).addPrimaryClipChangedListener(clipboardListener)
    }

    /**
     * The onboarding view is hidden before the first load, so it disappears on either the start
     * address or a typed address.
     */
    private fun loadUrl(url: String) {
        binding.onboardView.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
        binding.webView.loadUrl(url)
    }

    inner class ClipChange: ClipboardManager.OnPrimaryClipChangedListener {

        override fun onPrimaryClipChanged() {
            // For example, two change events 300 ms apart cause only the first to be parsed and
            // saved.
            if (isPending) return

            isPending = true

            // parseLastItem must run before producedItem is read, because saveItem uses the item
            // that call produced.
            viewModel.parseLastItem(this@BrowserActivity)
            saveItem(viewModel.producedItem)

            // Prevent duplicates for clipboard
            val handler = Handler()
            // The gate reopens 1000 ms after the first event, whether or not the save has
            // finished.
            handler.postDelayed({
                isPending = false
            }, 1000L)
        }
    }

    inner class MyClient: WebChromeClient() {
        override fun onProgressChanged(view: WebView?, newProgress: Int) {
            super.onProgressChanged(view, newProgress)

            // Progress runs from 0 to 100, and the bar hides once the page reports 100.
            binding.progressBar.progress = newProgress

            if (newProgress >= 100) {
                binding.progressBar.visibility = View.GONE
            }
            else {
                binding.progressBar.visibility = View.VISIBLE
            }
        }
    }

    inner class MyWebClient: WebViewClient() {
        /**
         * Every web navigation is loaded into this WebView by hand so the address bar follows it;
         * returning true stops the default handling.
         */
        override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
            val url = request?.url.toString()
            // Links that are not web pages (mail, phone, app links) go to the app that opens them.
            if (request?.url?.scheme !in listOf("http", "https")) {
                runCatching { openLink(url) }
                return true
            }

            binding.addressBar.setText(url)
            view?.loadUrl(url)
            return true
        }
    }

    override fun onStart() {
        super.onStart()

        // Watching that was on when the activity stopped resumes on return, as the toggle shows.
        if (isWatching) registerClipboard()
    }

    override fun onStop() {
        super.onStop()

        // The listener is removed when the activity stops so clips copied elsewhere are not saved.
        unregisterClipboard()
        // Hides the keyboard when the browser leaves the screen.
        dismissKeyboard()
    }

    override fun onDestroy() {
        super.onDestroy()

        // Releases the parent view registered in onCreate.
        toastService.unregisterParentView(binding.root)
    }
}
