/*
 * Keeps the signed-in user's session state as flows: the group list, the selected group, push
 * group ids, storage size, item count and the user record. setup loads and sorts the owner's
 * groups once, restores the previous selection from Settings and records the login.
 * startEssentialObservers then attaches Firestore listeners that keep the flows current, each
 * stored under its PRListener key so it can be replaced or removed. logout closes those listeners
 * before clearing the flows, and selection changes go through updateSelectedGroup, which saves the
 * id, cleans the image cache and emits on a Main-dispatcher scope.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.User
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.SpecialGroup
import com.google.firebase.firestore.ListenerRegistration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

class GlobalDataService(private val authService: AuthService,
                        private val firestoreService: FirestoreService,
                        private val fileService: FileService,
                        private val imageCacheService: ImageCacheService) {
    /**
     * Work started by non-suspending methods runs here, so its emits and Firestore writes finish
     * after the caller has returned.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Holds at most one registration per PRListener key, because addListener removes any existing
     * one before storing the new one.
     */
    private val listeners: MutableMap<PRListener, ListenerRegistration> = mutableMapOf()

    private val _selectedGroup = MutableStateFlow<Group?>(null)
    val selectedGroup: StateFlow<Group?> = _selectedGroup.asStateFlow()

    /**
     * Written both by setup and by the GROUP listener, and both sort case-insensitively by name.
     */
    val groups = MutableStateFlow(listOf<Group>())
    val pushGroups = MutableStateFlow(listOf<String>())
    val storageSize = MutableStateFlow(0L)
    val itemCount = MutableStateFlow(0L)
    /**
     * A MutableSharedFlow with default settings has no replay, so collectors see only values
     * emitted after they subscribe.
     */
    val userIsAlive = MutableSharedFlow<Boolean>()
    val user = MutableStateFlow<User?>(null)

    suspend fun setup() {
        val firebaseUser = authService.firebaseUser ?: return

        // 1. Load the groups first
        Settings.specialGroup = SpecialGroup.None
        // Case-insensitive sorting orders "apple", "Banana", "cherry" this way, instead of putting
        // "Banana" first as plain string order would.
        val groups = firestoreService.query(CollectionKey.GROUPS, "owner", firebaseUser.uid, Group::class.java)
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { group -> group.name }).toList()
        this.groups.emit(groups)

        // Default to the all group on first launch
        if(Settings.lastSelectedGroupId == null && !Settings.firstLaunchRan) {
            Settings.firstLaunchRan = true
            Settings.lastSelectedGroupId = Constants.allGroupUid
        }

        // 2. Select group
        val lastSelectedId = Settings.lastSelectedGroupId
        // The stored id equal to allGroupUid means the all group is selected; any other id is
        // resolved against the loaded list, falling back to the first group or to the all group
        // when the list is empty.
        if(lastSelectedId != Constants.allGroupUid) {
            val lastSelected = groups.find { it.uid == lastSelectedId }
            if(lastSelected != null) {
                _selectedGroup.emit(lastSelected)
            } else if(groups.isNotEmpty()) {
                val firstGroup = groups.first()
                Settings.lastSelectedGroupId = firstGroup.uid
                _selectedGroup.emit(firstGroup)
            } else {
                // Unlike the direct emits in the other branches, this saves the all group's id to
                // Settings and emits asynchronously.
                updateSelectedGroup(Group.allGroup())
            }
        } else {
            _selectedGroup.emit(Group.allGroup())
        }

        // 3. Update last login in firestore
        firestoreService.updateLastLogin()
    }

    /**
     * Listeners are closed first so no late snapshot refills the flows after they are reset; user
     * is not reset here.
     */
    suspend fun logout() {
        closeAllListeners()
        // This also sets lastSelectedGroupId to null, and the null selection is emitted later on
        // scope rather than before the other resets.
        updateSelectedGroup(null)
        storageSize.emit(0L)
        itemCount.emit(0L)
        groups.emit(emptyList())
        pushGroups.emit(emptyList())
    }

    /**
     * The id is saved and the cache cleaned before this returns, but selectedGroup.value may still
     * hold the old group until the launched emit runs.
     */
    fun updateSelectedGroup(group: Group?) {
        Settings.lastSelectedGroupId = group?.uid
        imageCacheService.clean()
        scope.launch {
            _selectedGroup.emit(group)
        }
    }

    /**
     * Each listen function first removes its existing registration, so calling this again replaces
     * listeners instead of duplicating them. With no user id, the old listener is dropped and no
     * new one is attached.
     */
    fun startEssentialObservers() {
        listenForUser()
        listenForStorageSize()
        listenForGroups()
        listenForPushGroups()
        listenForItemCount()
    }

    /**
     * A null registration only clears the slot for that key.
     */
    private fun addListener(type: PRListener, listener: ListenerRegistration?) {
        removeListener(type)
        if(listener != null) {
            this.listeners[type] = listener
        }
    }

    private fun removeListener(types: List<PRListener>) {
        for(type in types)
            removeListener(type)
    }

    private fun removeListener(type: PRListener) {
        listeners.remove(type)?.remove()
    }

    /**
     * Every registration is removed, and the map is left empty so later add calls start fresh.
     */
    fun closeAllListeners() {
        for(l in listeners) {
            l.value.remove()
        }
        listeners.clear()
    }

    /**
     * The group is selected only after addGroup returns.
     */
    fun addAndSelectGroup(group: Group) {
        scope.launch {
            firestoreService.addGroup(group)
            updateSelectedGroup(group)
        }
    }

    /**
     * The same addGroup call is used for both creating and updating a group.
     */
    fun updateGroup(group: Group) {
        scope.launch {
            firestoreService.addGroup(group)
        }
    }

    suspend fun deleteSelectedGroup() {
        val selectedGroup = selectedGroup.value ?: return

        // The ITEM listener is dropped before the delete, and it is not reattached in this method.
        removeListener(PRListener.ITEM)

        val selectedGroupUid = selectedGroup.uid
        // The count is read before the delete, because the GROUP listener can shrink groups.value
        // afterward. With one group, the all group is selected; with [A, B] and A deleted, B is
        // selected.
        val numberOfGroups = groups.value.size
        firestoreService.deleteGroup(selectedGroup)

        if(numberOfGroups == 1) {
            updateSelectedGroup(Group.allGroup())
        } else {
            // This picks the first remaining group in name order, skipping the deleted uid in case
            // the listener has not updated the list yet.
            for(group in groups.value) {
                if(group.uid != selectedGroupUid) {
                    updateSelectedGroup(group)
                    break
                }
            }
        }
    }


    private fun listenForGroups() {
        removeListener(PRListener.GROUP)
        val uid = authService.firebaseUserId ?: return
        // Each snapshot is sorted like in setup and written into groups.
        val listener = firestoreService.observe(CollectionKey.GROUPS, "owner", uid, Group::class.java, groups) { list -> list
            .sortedWith(compareBy(String.CASE_INSENSITIVE_ORDER) { group -> group.name })
            .toList()
        }
        addListener(PRListener.GROUP, listener)
    }

    private fun listenForUser() {
        removeListener(PRListener.USER)
        val uid = authService.firebaseUserId ?: return
        val listener = firestoreService.observeUser(uid, userIsAlive, user)
        addListener(PRListener.USER, listener)
    }

    private fun listenForStorageSize() {
        removeListener(PRListener.USER_STORAGE)
        val uid = authService.firebaseUserId ?: return
        val listener = firestoreService.observeStorageSize(uid, storageSize)
        addListener(PRListener.USER_STORAGE, listener)
    }

    private fun listenForItemCount() {
        removeListener(PRListener.ITEM_COUNT)
        val uid = authService.firebaseUserId ?: return
        val listener = firestoreService.observeItemCount(uid, itemCount)
        addListener(PRListener.ITEM_COUNT, listener)
    }

    private fun listenForPushGroups() {
        removeListener(PRListener.PUSH_GROUPS)
        val uid = authService.firebaseUserId ?: return
        val listener = firestoreService.observePushGroup(uid, pushGroups)
        addListener(PRListener.PUSH_GROUPS, listener)
    }

    suspend fun addPushGroup(groupId: String) {
        firestoreService.addPushGroup(groupId)
    }
    suspend fun removePushGroup(groupId: String) {
        firestoreService.removePushGroup(groupId)
    }
}
