/*
 * An input method service that shows the user's groups and items from KeyboardViewModel in two
 * RecyclerViews. Tapping an item commits its content into the focused field, and a long press
 * copies it to the pasteboard. onCreateInputView inflates the binding and creates KeyboardManager.
 * onStartInputView then wires that manager and builds the key row; only when a user id is present
 * does it also create both adapters and start coroutine collectors on the view model's groups and
 * items flows. onFinishInput cancels those collectors and cleans up the view model, so each start
 * and finish pair sets up and tears down the listeners.
 */
package com.norlador.dmyst.keyboard

import android.content.res.Configuration
import android.graphics.Color
import android.inputmethodservice.InputMethodService
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager

import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.UiKeyboardBinding
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.PasteboardService
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoin

class PRKeyboardIme: InputMethodService(), GroupsKeyboardAdapter.ActionListener, ItemsKeyboardAdapter.ActionListener, ImageCacheService.ActionListener, KeyboardManager.ActionListener {
    private var _binding: UiKeyboardBinding? = null
    /**
     * Non-null accessor that throws if used before onCreateInputView has inflated the layout.
     */
    private val binding get() = _binding!!
    private lateinit var keyboardManager: KeyboardManager

    /**
     * Resolved from Koin once, when the service is constructed, and kept for every input session
     * the service serves.
     */
    val viewModel = getKoin().get<KeyboardViewModel>()
    var groupsKeyboardAdapter: GroupsKeyboardAdapter? = null
    var itemsKeyboardAdapter: ItemsKeyboardAdapter? = null
    private val scope = CoroutineScope(Dispatchers.Main)
    /**
     * Holds only the collectors started by registerListeners, so unregisterListeners can cancel
     * them while the scope stays usable for the next session.
     */
    private val jobs = mutableListOf<Job>()

    private fun styleTheme(lightModeTheme: Int, darkModeTheme: Int) {
        // Keeps only the night bits of uiMode. For example, a dark-mode configuration gives
        // UI_MODE_NIGHT_YES, which selects the dark theme below.
        val currentNightMode = this.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK

        when (currentNightMode) {
            Configuration.UI_MODE_NIGHT_YES -> {
                // Night mode is active, use dark theme
                this.setTheme(darkModeTheme)
            }

            Configuration.UI_MODE_NIGHT_NO -> {
                // Night mode is not active, use light theme
                this.setTheme(lightModeTheme)
            }

            Configuration.UI_MODE_NIGHT_UNDEFINED -> {
                // Night mode is undefined, use light theme
                this.setTheme(lightModeTheme)
            }
        }
    }

    override fun onCreate() {

        // The theme is set before super.onCreate and before onCreateInputView inflates the layout,
        // so themed attributes such as R.attr.textColor resolve against it.
        this.styleTheme(R.style.Theme_Dmyst_Light, R.style.Theme_Dmyst_Dark)

        super.onCreate()
    }

    override fun onCreateInputView(): View {
        _binding = UiKeyboardBinding.inflate(layoutInflater, null, false)
        // A new manager is made for each inflated view. Because it is lateinit, onStartInputView
        // depends on this method having run first.
        keyboardManager = KeyboardManager(binding)

        return binding.root
    }

    override fun onFinishInput() {
        super.onFinishInput()
        // Collectors are cancelled before the view model cleans up, and onStartInputView starts
        // both again.
        unregisterListeners()
        viewModel.cleanup()
    }

    /**
     * Gives KeyboardManager the connection to the currently bound field, which is null when no
     * field is bound.
     */
    override val inputConnection: InputConnection?
        get() = currentInputConnection

    override fun onEvaluateFullscreenMode(): Boolean {
        // Returning false keeps the normal keyboard layout, even in landscape, instead of the
        // full-screen extract mode.
        return false
    }

    override fun onStartInputView(info: EditorInfo?, restarting: Boolean) {
        super.onStartInputView(info, restarting)

        // The listener and key actions are set again on every start, and the key row is then sized
        // to the service's maximum width.
        keyboardManager.listener = this
        keyboardManager.initializeActions()

        keyboardManager.buildKeyboard(getMaxWidth())

        // Without a user id, the placeholder is shown and no adapters, collectors or image
        // listener are set up. The key row built above is still active.
        if(viewModel.authService.firebaseUserId == null){
            binding.txtPlaceholder.visibility = View.VISIBLE

            return
        }

        binding.txtPlaceholder.visibility = View.GONE

        // Adapters are recreated on every start and receive the flows themselves rather than
        // copied lists.
        groupsKeyboardAdapter = GroupsKeyboardAdapter(viewModel.groups)
        groupsKeyboardAdapter!!.listener = this
        binding.rvGroups.layoutManager = LinearLayoutManager(binding.root.context, LinearLayoutManager.HORIZONTAL, false)
        binding.rvGroups.adapter = groupsKeyboardAdapter

        itemsKeyboardAdapter = ItemsKeyboardAdapter(viewModel.items)
        itemsKeyboardAdapter!!.listener = this
        // In a horizontal GridLayoutManager the span count is the number of rows, so tablets show
        // three rows of items and other devices show two.
        val spanCount = if (getKoin().get<RouterService>().isTablet()) 3 else 2
        binding.rvItems.layoutManager = GridLayoutManager(binding.root.context, spanCount, GridLayoutManager.HORIZONTAL, false)
        binding.rvItems.adapter = itemsKeyboardAdapter

        registerListeners()
        viewModel.startListeners()

        viewModel.imageCacheService.listener = this

        //back space
        var drawable = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_fluent_backspace_24_filled)!!
        // Wrapping lets DrawableCompat tint the icon on all API levels. Backspace gets fixed
        // white, while enter and keyboard use the theme's textColor.
        drawable = DrawableCompat.wrap(drawable)
        // Change the color of the drawable
        DrawableCompat.setTint(drawable, Color.parseColor("#ffffff"))
        binding.btnBackSpace.setImageDrawable(drawable)

        //enter button
        drawable = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_fluent_arrow_enter_left_24_filled)!!
        drawable = DrawableCompat.wrap(drawable)
        // Change the color of the drawable
        DrawableCompat.setTint(drawable, binding.root.context.getColorFromAttr(R.attr.textColor))
        binding.btnEnter.setImageDrawable(drawable)

        //keyboard button
        drawable = AppCompatResources.getDrawable(binding.root.context, R.drawable.ic_fluent_keyboard_24_regular)!!
        drawable = DrawableCompat.wrap(drawable)
        // Change the color of the drawable
        DrawableCompat.setTint(drawable, binding.root.context.getColorFromAttr(R.attr.textColor))
        binding.btnKeyboard.setImageDrawable(drawable)
    }

    private fun registerListeners() {
        jobs.add(scope.launch {
            viewModel.groups.collect {
                // Each group emission redraws the whole group list and asks the view model whether
                // an item listener must now start.
                groupsKeyboardAdapter?.notifyDataSetChanged()
                viewModel.startItemListenerIfNeeded()
            }
        })

        jobs.add(scope.launch {
            viewModel.items.collect {
                itemsKeyboardAdapter?.notifyDataSetChanged()
                viewModel.startImageProcessing()
                // The empty-state check reads items.value, the flow's current value, rather than
                // the collected element.
                binding.txtEmpty.visibility = if (viewModel.items.value.isEmpty()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun unregisterListeners() {
        // Cancelling and then clearing makes repeated calls harmless and lets registerListeners
        // start from an empty list.
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    //mark - ImageCacheService.ActionListener
    override fun didFinishImageProcess() {
        // The refresh runs on the Main scope, so the adapter is updated on the UI thread whichever
        // thread reports the finish.
        scope.launch {
            itemsKeyboardAdapter?.notifyDataSetChanged()
        }
    }

    //mark - GroupsKeyboardAdapter.ActionListener
    override fun onGroupSelected(groupId: String) {
        // An unknown id is ignored, and the current selection stays as it was.
        viewModel.groups.value.find { it.uid == groupId }?.let {
            viewModel.selectedGroup = it
            groupsKeyboardAdapter?.notifyDataSetChanged()
        }
    }

    override fun getSelectedGroupId(): String? {
        return viewModel.selectedGroup?.uid
    }

    //mark - ItemsKeyboardAdapter.ActionListener
    override fun getImageCacheManager(): ImageCacheService {
        return viewModel.imageCacheService
    }

    override fun onItemSelected(uid: String) {
        val selectedItem = viewModel.items.value.find { it.uid == uid }
        selectedItem?.let {
            // A cursor position of 1 places the cursor just after the inserted text.
            currentInputConnection.commitText(it.content, 1)
        }
    }

    override fun onItemLong(uid: String) {
        val selectedItem = viewModel.items.value.find { it.uid == uid }
        val pasteboardService = getKoin().get<PasteboardService>()

        selectedItem?.let {
            // Any other type gives an empty message, so the toast still appears but with no text.
            val message = when (selectedItem.type) {
                ItemType.TEXT -> getRs(R.string.text_text_copied).string()
                ItemType.LINK -> getRs(R.string.text_link_copied).string()
                ItemType.IMAGE -> getRs(R.string.text_image_copied).string()
                ItemType.FILE -> getRs(R.string.text_file_copied).string()
                else -> ""
            }

            binding.txtToast.text = message
            binding.cstToast.visibility = View.VISIBLE
            binding.cstToast.alpha = 0f
            // The toast fades in over 250 ms, holds for 2000 ms, fades out over 250 ms, and is
            // then hidden.
            binding.cstToast.animate().alpha(1f).setDuration(250).withEndAction {
                CoroutineScope(Dispatchers.Main).launch {
                    delay(2000)

                    binding.cstToast.animate().alpha(0f).setDuration(250).withEndAction {
                        binding.cstToast.visibility = View.GONE
                    }.start()
                }
            }.start()

            // Images are copied as the whole item, and every other type is copied as its content
            // string.
            if(selectedItem.type == ItemType.IMAGE){
                pasteboardService.copy(it)
            }else{
                pasteboardService.copy(it.content)
            }

        }
    }

}
