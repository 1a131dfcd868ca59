/*
 * Keeps four live lists of recent items (text, links, images and files), which startListeners
 * fills through Firestore observers and stopListeners detaches. The view model also links the
 * image cache to its own listener: it hands image and file items to the cache and passes the
 * cache's finish callback on as a reload request. Lookups by id search the four lists as they
 * stand at call time.
 */
package com.norlador.dmyst.viewModel

import androidx.lifecycle.ViewModel
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.WeakRefDelegate
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow

class RecentViewModel(
    val imageCacheService: ImageCacheService,
    private val firestoreService: FirestoreService,
    private val purchaseService: PurchaseService
): ViewModel(), ImageCacheService.ActionListener {
    interface ActionListener {
        fun reloadWithoutAnimation()
    }

    var textItems = MutableStateFlow<List<Item>>(emptyList())
        private set
    var linksItems = MutableStateFlow<List<Item>>(emptyList())
        private set
    var imagesItems = MutableStateFlow<List<Item>>(emptyList())
        private set
    var filesItems = MutableStateFlow<List<Item>>(emptyList())
        private set

    private val listeners = ArrayList<ListenerRegistration?>()

    var listener: ActionListener? by WeakRefDelegate(null)

    fun startListeners() {
        imageCacheService.listener = this

        // The premium flag is read once here, so a later change applies only after a stop and
        // restart. Premium gets 10 of each type; otherwise the limits are 5 texts and 3 of each
        // other type.
        val textLimit = if (purchaseService.isPremium().value) 10L else 5L
        val otherLimit = if (purchaseService.isPremium().value) 10L else 3L

        // Each start adds four registrations, so stopListeners should run before starting again,
        // or the older registrations stay in the list beside the new ones.
        listeners.add(
            firestoreService.observeRecent(
                ItemType.TEXT,
                textLimit,
                textItems
            )
        )
        listeners.add(
            firestoreService.observeRecent(
                ItemType.LINK,
                otherLimit,
                linksItems
            )
        )
        listeners.add(
            firestoreService.observeRecent(
                ItemType.IMAGE,
                otherLimit,
                imagesItems
            )
        )
        listeners.add(
            firestoreService.observeRecent(
                ItemType.FILE,
                otherLimit,
                filesItems
            )
        )
    }

    fun stopListeners () {
        listeners.forEach {
            it?.remove()
        }
        listeners.clear()
    }

    fun processImagesAndFiles() {
        imageCacheService.queueImages(imagesItems.value+filesItems.value)
    }

    override fun didFinishImageProcess() {
        listener?.reloadWithoutAnimation()
    }

    /**
     * Searches text, then images, links and files, and returns the first match, or null when no
     * list holds the id.
     */
    fun getItem(itemId: String): Item? {
        return textItems.value.firstOrNull{ it.uid == itemId } ?:
               imagesItems.value.firstOrNull{ it.uid == itemId } ?:
               linksItems.value.firstOrNull{ it.uid == itemId } ?:
               filesItems.value.firstOrNull{ it.uid == itemId }
    }
}
