/*
 * Builds the text for short bottom-bar notices and confirmation dialogs about item operations:
 * saving, copying, deleting, recovering, pinning, unpinning and moving. Each text is chosen from
 * the item count and from whether every item has the same type, and an empty text means nothing is
 * shown. showToast hands work to a main-thread coroutine, and showToastImpl then places a
 * ToastBottomBar holding a ToastView in a container above the most recently registered parent
 * view. When a bar is dismissed without its action being used, the weakly held listener gets that
 * bar's type; an action click dismisses the bar and signals undo. A parent view must be registered
 * before any toast can appear, or requests are dropped silently.
 */
package com.norlador.dmyst.services

import android.app.AlertDialog
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.norlador.dmyst.R
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.model.ToastSetup
import com.norlador.dmyst.model.ToastType
import com.norlador.dmyst.utils.Utils
import com.norlador.dmyst.utils.WeakRefDelegate
import com.norlador.dmyst.utils.rs
import com.norlador.dmyst.views.toast.ToastBottomBar
import com.norlador.dmyst.views.toast.ToastView
import com.google.android.material.snackbar.BaseTransientBottomBar
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

/**
 * Implements ToastView.ActionListener so that each ToastView it creates reports action clicks back
 * to onToastActionClicked.
 */
class ToastService : ToastView.ActionListener {
    /**
     * Callback for a toast that went away without its action being clicked; it receives the type
     * from that toast's own setup.
     */
    interface ActionListener {
        fun onToastDisappeared(type: ToastType)
    }

    /**
     * Ordered host candidates; only the last entry is used, so the most recent distinct
     * registration decides where toasts appear.
     */
    private val parentViews = mutableListOf<ViewGroup>()

    /**
     * The Main dispatcher makes view creation, show and dismiss run on the UI thread whatever
     * thread the public methods are called from.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)
    /**
     * The bar currently on screen, used by hideToast and onToastActionClicked; each new toast
     * overwrites it, and the dismiss callback clears it only while it still refers to the
     * dismissed bar.
     */
    private var toast: ToastBottomBar? = null
    var listener: ActionListener? by WeakRefDelegate(null)
    /**
     * onToastActionClicked calls send on this after dismissing the current bar, so collectors
     * learn that the toast's action was taken.
     */
    val undo = MutableSharedFlow<Boolean>()

    fun registerParentView(view: ViewGroup) {
        // A view already present is neither added again nor moved. Registering A, then B, then A
        // again leaves [A, B], so B still hosts toasts.
        if (parentViews.contains(view)) return
        parentViews.add(view)
    }

    fun unregisterParentView(view: ViewGroup) {
        // Removes only the first equal entry, and an unknown view is ignored. Once the last entry
        // is removed, toasts go to the previous one, and with an empty list they are dropped.
        val index = parentViews.indexOfFirst { it == view }
        if (index >= 0) parentViews.removeAt(index)
    }

    fun showToast(toastSetup: ToastSetup) {
        // Showing is posted rather than run inline, so the bar appears after the caller returns,
        // and the parent list is read at that later moment.
        scope.launch {
            showToastImpl(toastSetup)
        }
    }

    fun showToastForSaved(item: Item) {
        // Only the four listed types have a message; any other type yields an empty string, and
        // the guard below then shows nothing.
        val text = when (item.type) {
            ItemType.TEXT -> R.string.text_text_saved.rs.string()
            ItemType.LINK -> R.string.text_link_saved.rs.string()
            ItemType.IMAGE -> R.string.text_image_saved.rs.string()
            ItemType.FILE -> R.string.text_file_saved.rs.string()
            else -> ""
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.NORMAL,
                text = text
            )
        )
    }

    fun showToastForCopied(items: List<Item>) {
        // With more than one item, the checks run in the order LINK, IMAGE, FILE. Three links give
        // the link string formatted with "3". A mixed list, or a list made only of TEXT items,
        // falls to the generic item string with its count.
        val text = if (items.size > 1) {
            when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.toast_multi_link_copied.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.toast_multi_image_copied.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.toast_multi_file_copied.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.toast_multi_item_copied.rs.stringFormat(items.size.toString())
                }
            }
        } else {
            // Covers sizes 0 and 1. For an empty list firstOrNull gives null, which goes to else
            // and produces no toast.
            when (items.firstOrNull()?.type) {
                ItemType.TEXT -> R.string.text_text_copied.rs.string()
                ItemType.LINK -> R.string.text_link_copied.rs.string()
                ItemType.IMAGE -> R.string.text_image_copied.rs.string()
                ItemType.FILE -> R.string.text_file_copied.rs.string()
                else -> ""
            }
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.NORMAL,
                text = text
            )
        )
    }

    fun showToastForDeleted(items: List<Item>) {
        // Same count and type selection as for copying, but with delete strings and
        // ToastType.DELETE instead of NORMAL.
        val text = if (items.size > 1) {
            when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.toast_multi_link_deleted.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.toast_multi_image_deleted.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.toast_multi_file_deleted.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.toast_multi_item_deleted.rs.stringFormat(items.size.toString())
                }
            }
        } else {
            when (items.firstOrNull()?.type) {
                ItemType.TEXT -> R.string.toast_text_deleted.rs.string()
                ItemType.LINK -> R.string.toast_link_deleted.rs.string()
                ItemType.IMAGE -> R.string.toast_image_deleted.rs.string()
                ItemType.FILE -> R.string.toast_file_deleted.rs.string()
                else -> ""
            }
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.DELETE,
                text = text
            )
        )
    }

    fun showToastForRecover(items: List<Item>) {
        // Recovery texts are written inline rather than taken from string resources, and they use
        // ToastType.DELETE like the delete notice.
        val text = if (items.size > 1) {
            when {
                items.all { it.type == ItemType.LINK } -> {
                    "${items.size} links recovered"
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    "${items.size} images recovered"
                }

                items.all { it.type == ItemType.FILE } -> {
                    "${items.size} files recovered"
                }

                else -> {
                    "${items.size} items recovered"
                }
            }
        } else {
            when (items.firstOrNull()?.type) {
                ItemType.TEXT -> "Text recovered"
                ItemType.LINK -> "Link recovered"
                ItemType.IMAGE -> "Image recovered"
                ItemType.FILE -> "File recovered"
                else -> ""
            }
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.DELETE,
                text = text
            )
        )
    }

    /**
     * Returns a configured builder, not a shown dialog, so the caller must call show or create.
     * Title and message are chosen separately, using the same order of type checks.
     */
    fun deleteDialogBuilder(
        context: Context,
        items: List<Item>,
        cancelAction: () -> Unit,
        deleteAction: () -> Unit,
    ): AlertDialog.Builder {
        var title = ""
        var message = ""

        if (items.size > 1) {
            // Two items of the same type pick the type-specific title with count "2"; a mix of
            // types picks the generic item title.
            title = when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.confirm_multi_delete_link.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.confirm_multi_delete_image.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.confirm_multi_delete_file.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.confirm_multi_delete_item.rs.stringFormat(items.size.toString())
                }
            }

            message = when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.confirm_multi_delete_link_message.rs.string()
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.confirm_delete_image_message.rs.string()
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.confirm_delete_file_message.rs.string()
                }

                else -> {
                    R.string.confirm_multi_delete_item_message.rs.string()
                }
            }
        } else {
            // The let skips an empty list, and the else branch skips other types, so title and
            // message both stay empty in those cases.
            items.firstOrNull()?.type?.let { type ->
                when (type) {
                    ItemType.TEXT -> {
                        title = R.string.confirm_delete_text.rs.string()
                        message = R.string.confirm_delete_text_message.rs.string()
                    }

                    ItemType.LINK -> {
                        title = R.string.confirm_delete_link.rs.string()
                        message = R.string.confirm_delete_link_message.rs.string()
                    }

                    ItemType.IMAGE -> {
                        title = R.string.confirm_delete_image.rs.string()
                        message = R.string.confirm_delete_image_message.rs.string()
                    }

                    ItemType.FILE -> {
                        title = R.string.confirm_delete_file.rs.string()
                        message = R.string.confirm_delete_file_message.rs.string()
                    }

                    else -> {
                    }
                }
            }
        }

        // cancelAction runs only when the negative button is pressed. Dismissing the dialog by
        // back or an outside touch calls neither lambda.
        return Utils.alertDialogBuilder(context, title, message).apply {
            setNegativeButton(R.string.general_cancel.rs.string()) { _, _ -> cancelAction() }
            setPositiveButton(R.string.menu_popup_delete.rs.string()) { _, _ -> deleteAction() }
        }
    }

    /**
     * Titles come from the same resources as deleteDialogBuilder, but every message is an inline
     * literal saying the deletion is permanent.
     */
    fun binDeleteDialogBuilder(
        context: Context,
        items: List<Item>,
        cancelAction: () -> Unit,
        deleteAction: () -> Unit,
    ): AlertDialog.Builder {
        var title = ""
        var message = ""

        if (items.size > 1) {
            title = when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.confirm_multi_delete_link.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.confirm_multi_delete_image.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.confirm_multi_delete_file.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.confirm_multi_delete_item.rs.stringFormat(items.size.toString())
                }
            }

            message = when {
                items.all { it.type == ItemType.LINK } -> {
                    "This will permanently delete the selected links. This action can't be undone."
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    "This will permanently delete the selected images. This action can't be undone."
                }

                items.all { it.type == ItemType.FILE } -> {
                    "This will permanently delete the selected files. This action can't be undone."
                }

                else -> {
                    "This will permanently delete the selected items. This action can't be undone."
                }
            }
        } else {
            // As in deleteDialogBuilder, an empty list or an unlisted type leaves both title and
            // message empty.
            items.firstOrNull()?.type?.let { type ->
                when (type) {
                    ItemType.TEXT -> {
                        title = R.string.confirm_delete_text.rs.string()
                        message = "This will permanently delete the selected item. This action can't be undone."
                    }

                    ItemType.LINK -> {
                        title = R.string.confirm_delete_link.rs.string()
                        message = "This will permanently delete the selected links. This action can't be undone."
                    }

                    ItemType.IMAGE -> {
                        title = R.string.confirm_delete_image.rs.string()
                        message = "This will permanently delete the selected image. This action can't be undone."
                    }

                    ItemType.FILE -> {
                        title = R.string.confirm_delete_file.rs.string()
                        message = "This will permanently delete the selected file. This action can't be undone."
                    }

                    else -> {
                    }
                }
            }
        }

        return Utils.alertDialogBuilder(context, title, message).apply {
            setNegativeButton(R.string.general_cancel.rs.string()) { _, _ -> cancelAction() }
            setPositiveButton(R.string.menu_popup_delete.rs.string()) { _, _ -> deleteAction() }
        }
    }

    /**
     * Apart from the Cancel label, every title, message and the positive button label are inline
     * literals rather than resources.
     */
    fun binRecoverDialogBuilder(
        context: Context,
        items: List<Item>,
        cancelAction: () -> Unit,
        recoverAction: () -> Unit,
    ): AlertDialog.Builder {
        var title = ""
        var message = ""

        if (items.size > 1) {
            title = when {
                items.all { it.type == ItemType.LINK } -> {
                    "Recover ${items.size} links"
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    "Recover ${items.size} images"
                }

                items.all { it.type == ItemType.FILE } -> {
                    "Recover ${items.size} files"
                }

                else -> {
                    "Recover ${items.size} items"
                }
            }

            message = when {
                items.all { it.type == ItemType.LINK } -> {
                    "Would you like to recover these links?"
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    "Would you like to recover these images?"
                }

                items.all { it.type == ItemType.FILE } -> {
                    "Would you like to recover these files?"
                }

                else -> {
                    "Would you like to recover these items?"
                }
            }
        } else {
            // An empty list or an unlisted type leaves title and message as empty strings before
            // they are passed to the dialog helper.
            items.firstOrNull()?.type?.let { type ->
                when (type) {
                    ItemType.TEXT -> {
                        title = "Recover item"
                        message = "Would you like to recover this item?"
                    }

                    ItemType.LINK -> {
                        title = "Recover link"
                        message = "Would you like to recover this link?"
                    }

                    ItemType.IMAGE -> {
                        title = "Recover image"
                        message = "Would you like to recover this image?"
                    }

                    ItemType.FILE -> {
                        title = "Recover file"
                        message = "Would you like to recover this file?"
                    }

                    else -> {
                    }
                }
            }
        }

        return Utils.alertDialogBuilder(context, title, message).apply {
            setNegativeButton(R.string.general_cancel.rs.string()) { _, _ -> cancelAction() }
            // recoverAction is bound to the positive button, whose label is the literal "Recover".
            setPositiveButton("Recover") { _, _ -> recoverAction() }
        }
    }

    fun showToastForPinned(items: List<Item>) {
        // Same count and type selection as the other notices, shown as ToastType.NORMAL with pin
        // strings.
        val text = if (items.size > 1) {
            when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.toast_multi_link_pinned.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.toast_multi_image_pinned.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.toast_multi_file_pinned.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.toast_multi_item_pinned.rs.stringFormat(items.size.toString())
                }
            }
        } else {
            when (items.firstOrNull()?.type) {
                ItemType.TEXT -> R.string.toast_text_pinned.rs.string()
                ItemType.LINK -> R.string.toast_link_pinned.rs.string()
                ItemType.IMAGE -> R.string.toast_image_pinned.rs.string()
                ItemType.FILE -> R.string.toast_file_pinned.rs.string()
                else -> ""
            }
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.NORMAL,
                text = text
            )
        )
    }

    fun showToastForUnpinned(items: List<Item>) {
        // Mirrors showToastForPinned with unpin strings; empty input or an unlisted single type
        // shows nothing.
        val text = if (items.size > 1) {
            when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.toast_multi_link_unpinned.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.toast_multi_image_unpinned.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.toast_multi_file_unpinned.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.toast_multi_item_unpinned.rs.stringFormat(items.size.toString())
                }
            }
        } else {
            when (items.firstOrNull()?.type) {
                ItemType.TEXT -> R.string.toast_text_unpinned.rs.string()
                ItemType.LINK -> R.string.toast_link_unpinned.rs.string()
                ItemType.IMAGE -> R.string.toast_image_unpinned.rs.string()
                ItemType.FILE -> R.string.toast_file_unpinned.rs.string()
                else -> ""
            }
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.NORMAL,
                text = text
            )
        )
    }

    fun showToastForMove(items: List<Item>) {
        // Move notices use ToastType.DELETE, unlike pin and unpin, which use NORMAL.
        val text = if (items.size > 1) {
            when {
                items.all { it.type == ItemType.LINK } -> {
                    R.string.toast_multi_link_moved.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.IMAGE } -> {
                    R.string.toast_multi_image_moved.rs.stringFormat(items.size.toString())
                }

                items.all { it.type == ItemType.FILE } -> {
                    R.string.toast_multi_file_moved.rs.stringFormat(items.size.toString())
                }

                else -> {
                    R.string.toast_multi_item_moved.rs.stringFormat(items.size.toString())
                }
            }
        } else {
            when (items.firstOrNull()?.type) {
                ItemType.TEXT -> R.string.toast_text_moved.rs.string()
                ItemType.LINK -> R.string.toast_link_moved.rs.string()
                ItemType.IMAGE -> R.string.toast_image_moved.rs.string()
                ItemType.FILE -> R.string.toast_file_moved.rs.string()
                else -> ""
            }
        }

        if (text.isNotEmpty()) showToast(
            ToastSetup(
                type = ToastType.DELETE,
                text = text
            )
        )
    }

    private fun showToastImpl(toastSetup: ToastSetup) {
        // With no registered parent, the request ends here. A parent with no suitable ancestor is
        // also skipped, through the null from findSuitableParent.
        val parent = parentViews.lastOrNull() ?: return
        findSuitableParent(parent)?.let { container ->
            toast = ToastBottomBar(
                container,
                ToastView(parent.context).apply {

                    // Inside apply, a bare listener would name ToastView's own property, so the
                    // qualified this is needed to point the view back at this service.
                    listener = this@ToastService
                    // Setup runs after the listener is set, and the stored setup is later read
                    // back in onDismissed to get the toast type.
                    setup(toastSetup)

                }).addCallback(object : BaseTransientBottomBar.BaseCallback<ToastBottomBar>() {
                override fun onDismissed(transientBottomBar: ToastBottomBar?, event: Int) {
                    super.onDismissed(transientBottomBar, event)
                    // The callback argument is read, so a bar replaced by a newer toast reports its
                    // own type; the field is cleared only while it still holds this bar.
                    transientBottomBar?.let { toast ->
                        val type = toast.content.toastSetup?.type
                        // A toast closed through its action does not also report that it
                        // disappeared. A toast whose setup has no type reports nothing.
                        if (!toast.content.didInvokeAction && type != null) {
                            listener?.onToastDisappeared(type)
                        }
                    }
                    // Identity comparison keeps an older bar's late dismissal from clearing the
                    // field while a newer bar is showing.
                    if (toast === transientBottomBar) toast = null
                }
            })

            // The field was just assigned, but it is a mutable property, so the safe call is still
            // required.
            toast?.show()
        }
    }

    // Prefers a CoordinatorLayout or the content frame, otherwise the outermost FrameLayout found.
    private fun findSuitableParent(view: View): ViewGroup? {
        // The walk starts at the given view itself, so a registered CoordinatorLayout or content
        // frame is returned directly.
        var input: View? = view
        var fallback: ViewGroup? = null

        while (input != null) {
            if (input is CoordinatorLayout) return input

            if (input is FrameLayout) {
                if (input.id == android.R.id.content) return input
                // Each FrameLayout met overwrites fallback, so the outermost wins. For a view
                // inside FrameLayout F1 inside FrameLayout F2, with neither being the content
                // frame, F2 is returned.
                fallback = input
            }

            // The walk ends when the parent is null or is not a View, as with the window's root
            // ViewParent. In that case the last FrameLayout seen, or null, is returned.
            input = input.parent as? View
        }

        return fallback
    }

    fun hideToast() {
        // Only asks the bar to dismiss; the field is cleared later by the onDismissed callback,
        // which also decides whether the listener is told.
        toast?.dismiss()
    }

    override fun onToastActionClicked() {
        // Runs on the main scope. The current bar is dismissed first, and the undo signal is sent
        // afterwards within the same coroutine.
        scope.launch {
            toast?.dismiss()
            undo.send()
        }
    }

    fun buildOkAlertDialog(context: Context, title: String, message: String): AlertDialog.Builder {
        // Builds without showing. The single negative "OK" button only closes the dialog, an empty
        // message leaves out the message area, and setCancelable(true) lets back or an outside
        // touch close it.
        return AlertDialog.Builder(context, R.style.AlertDialogCustom).apply {
            setTitle(title)
            if (message.isNotEmpty()) setMessage(message)
            setNegativeButton("OK") { _, _ -> }
            setCancelable(true)
        }
    }
}
