package com.norlador.dmyst.keyboard

import androidx.lifecycle.ViewModel
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.CollectionKey
import com.norlador.dmyst.services.FirestoreService
import com.norlador.dmyst.services.ImageCacheService
import com.norlador.dmyst.services.PRListener
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Constants
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.flow.MutableStateFlow

class KeyboardViewModel(
    val authService: AuthService,
    private val firestoreService: FirestoreService,
    val imageCacheService: ImageCacheService
) : ViewModel() {

    val groups = MutableStateFlow<List<Group>>(listOf())
    val items = MutableStateFlow<List<Item>>(listOf())
    var selectedGroup: Group? = null
        set(value) {
            field = value
            // Every assignment restarts the item listener, so setting null just stops the current
            // one.
            listenForItems()
        }
    private val listeners: MutableMap<PRListener, ListenerRegistration> = mutableMapOf()

    fun startListeners() {
        listenForGroups()
    }

    fun startImageProcessing() {
        // Queues only the items present right now; later updates are not queued by this call.
        imageCacheService.queueImages(items.value)
    }

    fun cleanup() {
        removeListener(PRListener.GROUP)
        removeListener(PRListener.ITEM)
    }

    fun startItemListenerIfNeeded() {
        // Keeps an existing selection and only falls back to the first group when nothing is
        // chosen yet; a selection whose listener cleanup removed is listened to again.
        if (selectedGroup != null && listeners.containsKey(PRListener.ITEM)) return

        // The first group is the "All" entry whenever the group listener has delivered, because it
        // is inserted at index 0.
        val group = selectedGroup ?: groups.value.firstOrNull()
        if (group != null) {
            selectedGroup = group
            listenForItems()
        }
    }

    // region: Item listener
    // -------------------------------------------------------------------------

    private fun listenForItems() {
        // The old group's listener is removed before the null check, so clearing the selection
        // still stops item updates.
        removeListener(PRListener.ITEM)

        val groupId = selectedGroup?.uid ?: return
        // the "all" group observes every item instead of one group's items
        val listener = when (groupId) {
            Constants.allGroupUid -> {
                firestoreService.observeAllItems(items, false) {
                    it.filter { item ->
                        // skip locally deleted items
                        item.localDeleted == null
                    }.sortedByDescending { item ->
                        item.created
                    }
                }
            }
            else -> {
                firestoreService.observe(CollectionKey.ITEMS, "owner", groupId, Item::class.java, items) {
                    it.filter { item ->
                        // skip locally deleted items
                        item.localDeleted == null
                    }.sortedByDescending { item ->
                        item.created
                    }
                }
            }
        }

        addListener(PRListener.ITEM, listener)
    }

    // region: Group listener
    // -------------------------------------------------------------------------

    private fun listenForGroups() {
        removeListener(PRListener.GROUP)

        // With no signed-in user no group listener starts, and groups keeps its last value.
        val userId = authService.getFirebaseUserId() ?: return

        firestoreService.observe(CollectionKey.GROUPS, "owner", userId, Group::class.java, groups) {
            // sort locally
            val groups = it.sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { item -> item.name })
                .toMutableList()

            // append "All" group option to the top of the list
            val all = Group.allGroup()
            // Index 0 puts "All" above the sorted user groups.
            groups.add(0, all)

            return@observe groups
        }.let {
            // add new listener to map
            addListener(PRListener.GROUP, it)
        }
    }

    // region: Listener helpers
    // -------------------------------------------------------------------------

    private fun addListener(type: PRListener, listener: ListenerRegistration?) {
        // remove any current listener before adding another
        removeListener(type)

        // A null registration is not stored, so the map only holds listeners that can be removed.
        listener?.let {
            listeners[type] = it
        }
    }

    private fun removeListener(type: PRListener) {
        // Drops the entry and unregisters it from Firestore; does nothing when no listener of that
        // type exists.
        listeners.remove(type)?.remove()
    }
}
