/*
 * Reads and writes one user's Firestore data and feeds live query results into Kotlin flows. Most
 * collections are stored per user at <key>/<userId>/values. Those paths are built by
 * subcollection(), which throws MissingUserIdException when nobody is signed in. The users,
 * storage, item count, quick and push group documents are addressed at the top level instead.
 * Every listener parses its snapshot through parseSnapshot, optionally passes the list through a
 * manipulate callback, and then emits on a Main-dispatcher scope. Batch methods change the passed
 * objects in place before writing them, and the observe methods hand their ListenerRegistration to
 * the caller to remove.
 */
package com.norlador.dmyst.services

import com.norlador.dmyst.BadCollectionKey
import com.norlador.dmyst.MissingUserIdException
import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemCommitState
import com.norlador.dmyst.model.ItemDeleteState
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.model.Quick
import com.norlador.dmyst.model.Tag
import com.norlador.dmyst.model.User
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.StateFlowListWrap
import com.norlador.dmyst.utils.Utils
import com.google.firebase.firestore.AggregateSource
import com.google.firebase.firestore.CollectionReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.QuerySnapshot
import com.google.firebase.firestore.SetOptions
import com.google.firebase.firestore.WriteBatch
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await

class FirestoreService(private val authService: AuthService) {
    private val db = Firebase.firestore
    /**
     * Snapshot callbacks and the fire-and-forget user updates launch their work here on the main
     * thread. This class never cancels the scope.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    /**
     * Callers in this class treat a null result as "no signed-in user".
     */
    private fun getUserId(): String? {
        return authService.getFirebaseUserId()
    }

    /**
     * Returns a top-level collection named by key.key, shared across users rather than scoped to
     * one.
     */
    private fun collection(key: CollectionKey): CollectionReference {
        return db.collection(key.key)
    }

    /**
     * Resolves <key>/<userId>/values at call time, so a user who signs out between calls makes
     * later calls throw before Firestore is touched.
     */
    private fun subcollection(key: CollectionKey): CollectionReference {
        val userId = getUserId() ?: throw MissingUserIdException()
        return db.collection(key.key).document(userId).collection("values")
    }

    /**
     * set() through add() replaces any scratch pad document that already has this uid.
     */
    suspend fun saveScratchPad(item: Item) {
        return this.add(CollectionKey.SCRATCH_PAD, item.uid, item)
    }

    suspend fun addGroup(group: Group) {
        return this.add(CollectionKey.GROUPS, group.uid, group)
    }

    /**
     * Only GROUPS and BIN_GROUPS pass; any other key throws BadCollectionKey before a write is
     * attempted.
     */
    suspend fun addGroup(group: Group, key: CollectionKey) {
        if (key !in listOf(CollectionKey.BIN_GROUPS, CollectionKey.GROUPS)) {
            throw BadCollectionKey()
        }
        return this.add(key, group.uid, group)
    }

    suspend fun addTag(tag: Tag) {
        return this.add(CollectionKey.TAGS, tag.uid, tag)
    }

    /**
     * Each push group is one key, with value true, in a single document per user. The merge keeps
     * the other keys, so adding the same group twice leaves one key. observePushGroup reads these
     * keys back.
     */
    suspend fun addPushGroup(groupId: String) {
        val userId = getUserId() ?: throw MissingUserIdException()
        collection(CollectionKey.PUSH_GROUPS).document(userId)
            .set(mapOf(groupId to true), SetOptions.merge())
            .await()
    }

    /**
     * FieldValue.delete() removes only this key. update() fails if the user's push group document
     * does not exist yet, and await() rethrows that failure.
     */
    suspend fun removePushGroup(groupId: String) {
        val userId = getUserId() ?: throw MissingUserIdException()
        collection(CollectionKey.PUSH_GROUPS).document(userId)
            .update(mapOf(groupId to FieldValue.delete()))
            .await()
    }

    /**
     * The device document id comes from Settings.deviceId, so this only removes the current
     * device's entry.
     */
    suspend fun deleteDevice() {
        subcollection(CollectionKey.DEVICE)
            .document(Settings.deviceId)
            .delete()
            .await()
    }

    suspend fun deleteTag(tag: Tag) {
        subcollection(CollectionKey.TAGS)
            .document(tag.uid)
            .delete()
            .await()
    }

    /**
     * Only queues a full-document set() on the batch; nothing is sent until the caller commits.
     * Any field missing from data is dropped from the stored document.
     */
    private fun writeBatchData(key: CollectionKey, batch: WriteBatch, uid: String, data: Any) {
        val ref = subcollection(key).document(uid)
        batch.set(ref, data)
    }

    /**
     * All groups are written in one commit, so either every write lands or none does. An empty
     * list commits an empty batch.
     */
    suspend fun batchAddGroups(groups: List<Group>, key: CollectionKey) {
        val batch = db.batch()
        for (group in groups) {
            this.writeBatchData(key, batch, group.uid, group)
        }

        batch.commit().await()
    }

    /**
     * Deleting a document that does not exist does not fail in Firestore, so stale uids are
     * harmless here.
     */
    suspend fun batchDeleteGroups(groups: List<Group>, key: CollectionKey) {
        val batch = db.batch()
        for (group in groups) {
            batch.delete(subcollection(key).document(group.uid))
        }

        batch.commit().await()
    }

    suspend fun batchAddItems(items: List<Item>, key: CollectionKey) {
        val batch = db.batch()
        for (item in items) {
            this.writeBatchData(key, batch, item.uid, item)
        }

        batch.commit().await()
    }

    /**
     * moveToOwner changes each passed item before the commit. If the commit throws, the caller's
     * objects already show the new owner while Firestore does not.
     */
    suspend fun batchUpdateOwnerItems(items: List<Item>, group: Group, key: CollectionKey) {
        val batch = db.batch()
        for (item in items) {
            item.moveToOwner(group.uid)
            this.writeBatchData(key, batch, item.uid, item)
        }

        batch.commit().await()
    }

    /**
     * Soft delete: the documents stay but carry localDeleted = true and a timestamp. observeBin
     * routes these into its deleted flow, and observeRecent drops them. Only in BIN_ITEMS is
     * binInfo.commitState also set, and a null commitState writes null. Items without binInfo are
     * still marked but get no commit state.
     */
    suspend fun batchMarkLocalDeletedItem(items: List<Item>, key: CollectionKey, commitState: ItemCommitState?) {
        val batch = db.batch()
        items.forEach { item ->
            item.localDeleted = true
            item.localDeletedTimestamp = Utils.timestamp()

            if (key === CollectionKey.BIN_ITEMS) {
                item.binInfo?.commitState = commitState?.raw
            }

            this.writeBatchData(key, batch, item.uid, item)
        }

        batch.commit().await()
    }

    /**
     * Reverses batchMarkLocalDeletedItem field for field, including the BIN_ITEMS-only commit
     * state.
     */
    suspend fun batchUndoLocalDeletedItems(items: List<Item>, key: CollectionKey) {
        val batch = db.batch()
        for (item in items) {
            // Writing null with set() clears the stored flag, which is what the bin and recent
            // listeners test for with == null.
            item.localDeleted = null
            item.localDeletedTimestamp = null
            if (key === CollectionKey.BIN_ITEMS) {
                item.binInfo?.commitState = null
            }

            this.writeBatchData(key, batch, item.uid, item)
        }

        batch.commit().await()
    }


    /**
     * Hard delete, unlike the localDeleted flag used by the two methods above.
     */
    suspend fun batchDeleteItems(items: List<Item>, key: CollectionKey) {
        val batch = db.batch()
        for (item in items) {
            batch.delete(subcollection(key).document(item.uid))
        }

        batch.commit().await()
    }

    /**
     * Always writes to ITEMS, whatever collection the items came from. The pinned flag is what
     * observePinnedByListObj filters on.
     */
    suspend fun batchPinItems(items: List<Item>) {
        val batch = db.batch()
        items.forEach { item ->
            item.pinned = true
            this.writeBatchData(CollectionKey.ITEMS, batch, item.uid, item)
        }

        batch.commit().await()
    }

    /**
     * Rewrites each whole item with pinned = false, so any other unsaved changes on these objects
     * are saved too.
     */
    suspend fun batchUnpinItems(items: List<Item>) {
        val batch = db.batch()
        items.forEach { item ->
            item.pinned = false
            this.writeBatchData(CollectionKey.ITEMS, batch, item.uid, item)
        }

        batch.commit().await()
    }

    suspend fun deleteGroup(group: Group) {
        subcollection(CollectionKey.GROUPS)
            .document(group.uid)
            .delete()
            .await()
    }

    // --- FLOW METHODS ---------------------------------------------------------------------

    fun <T> observe(key: CollectionKey,
                    field: String,
                    equalTo: Any,
                    valueType: Class<T>,
                    flow: MutableStateFlow<List<T>>,
                    manipulate: ((List<T>) -> List<T>)? = null): ListenerRegistration {
        // On a listener error Firestore passes a null snapshot, so only the log runs and nothing
        // is emitted. manipulate runs on the callback before the launch. Because the target is a
        // StateFlow, a list equal to the current value does not notify collectors.
        return subcollection(key)
            .whereEqualTo(field, equalTo).addSnapshotListener { values, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Listener of type $valueType fired")
                values?.let {
                    var items = this.parseSnapshot(it, valueType)
                    if (manipulate != null) {
                        items = manipulate(items)
                    }
                    scope.launch {
                        flow.emit(items)
                    }
                }
            }
    }

    /**
     * Non-premium users get at most 25 items and premium users at most 200. With no orderBy,
     * Firestore fills the limit in document-id order, not by date.
     */
    fun observeAllItems(flow: MutableStateFlow<List<Item>>, premium: Boolean, manipulate: ((List<Item>) -> List<Item>)? = null): ListenerRegistration {
        val collRef: Query = if (!premium) { subcollection(CollectionKey.ITEMS).limit(25) }
                             else { subcollection(CollectionKey.ITEMS).limit(200) }

        return collRef.addSnapshotListener { values, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Listener all items fired")
                values?.let {
                    var items = this.parseSnapshot(it, Item::class.java)
                    if (manipulate != null) {
                        items = manipulate(items)
                    }
                    scope.launch {
                        flow.emit(items)
                    }
                }
            }
    }

    /**
     * The limit applies after the pinned filter. For example, a non-premium user with 30 pinned
     * items receives 25 of them.
     */
    fun observePinnedByListObj(flow: MutableStateFlow<StateFlowListWrap<Item>>, premium: Boolean, manipulate: ((List<Item>) -> List<Item>)? = null): ListenerRegistration {
        val collRef: Query = if (!premium) { subcollection(CollectionKey.ITEMS).limit(25) }
                             else { subcollection(CollectionKey.ITEMS).limit(200) }

        // Field name must match the pinned property that batchPinItems and batchUnpinItems write.
        return collRef.whereEqualTo("pinned", true).addSnapshotListener { values, e ->
            if (e != null) {
                ConsoleLogger.error("Observe error", e)
            }

            ConsoleLogger.debug("Listener all items fired")
            values?.let {
                var items = this.parseSnapshot(it, Item::class.java)
                if (manipulate != null) {
                    items = manipulate(items)
                }
                scope.launch {
                    flow.emit(StateFlowListWrap(items))
                }
            }
        }
    }

    /**
     * Same query and limits as observeAllItems, but the list is wrapped in StateFlowListWrap
     * before emitting.
     */
    fun observeAllItemsByListObj(flow: MutableStateFlow<StateFlowListWrap<Item>>, premium: Boolean, manipulate: ((List<Item>) -> List<Item>)? = null): ListenerRegistration {
        val collRef: Query = if (!premium) { subcollection(CollectionKey.ITEMS).limit(25) }
                             else { subcollection(CollectionKey.ITEMS).limit(200) }

        return collRef.addSnapshotListener { values, e ->
            if (e != null) {
                ConsoleLogger.error("Observe error", e)
            }

            ConsoleLogger.debug("Listener all items fired")
            values?.let {
                var items = this.parseSnapshot(it, Item::class.java)
                if (manipulate != null) {
                    items = manipulate(items)
                }
                scope.launch {
                    flow.emit(StateFlowListWrap(items))
                }
            }
        }
    }

    /**
     * Same as observe, but emits the parsed list wrapped in StateFlowListWrap.
     */
    fun <T> observeByListObj(key: CollectionKey,
                    field: String,
                    equalTo: Any,
                    valueType: Class<T>,
                    flow: MutableStateFlow<StateFlowListWrap<T>>,
                    manipulate: ((List<T>) -> List<T>)? = null): ListenerRegistration {
        return subcollection(key)
            .whereEqualTo(field, equalTo).addSnapshotListener { values, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Listener of type $valueType fired")
                values?.let {
                    var items = this.parseSnapshot(it, valueType)
                    if (manipulate != null) {
                        items = manipulate(items)
                    }
                    scope.launch {
                        flow.emit(StateFlowListWrap(items))
                    }
                }
            }
    }

    /**
     * The != filter also excludes documents with no binInfo.deleteState at all. Firestore requires
     * the inequality field to be the first orderBy, so deleteState sorts before binTimestamp.
     */
    fun observeBin(flow: MutableStateFlow<StateFlowListWrap<Item>>, deleted: MutableStateFlow<List<Item>>): ListenerRegistration {
        return subcollection(CollectionKey.BIN_ITEMS)
            .whereNotEqualTo("binInfo.deleteState", ItemDeleteState.GROUP_DELETED.raw)
            .orderBy("binInfo.deleteState", Query.Direction.ASCENDING)
            .orderBy("binInfo.binTimestamp", Query.Direction.DESCENDING)
            .addSnapshotListener { values, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Listener of bin fired")
                values?.let {
                    // Each snapshot is split by localDeleted: true goes to deleted and null goes
                    // to flow. An item stored with localDeleted = false reaches neither.
                    val items = this.parseSnapshot(it, Item::class.java)

                    val finished: List<Item> = items.filter { item -> item.localDeleted == true }
                    scope.launch { deleted.emit(finished) }

                    val active: List<Item> = items.filter { item -> item.localDeleted == null }
                    scope.launch { flow.emit(StateFlowListWrap(active)) }
                }
            }
    }

    /**
     * flow receives exists() on every snapshot, but user is only replaced when the document exists
     * and parses. After the document is deleted, flow gets false while user.value keeps the last
     * User.
     */
    fun observeUser(userId: String, flow: MutableSharedFlow<Boolean>, user: MutableStateFlow<User?>): ListenerRegistration {
        return collection(CollectionKey.USERS)
            .document(userId)
            .addSnapshotListener { value, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("User listener fired")
                value?.let {
                    scope.launch {
                        flow.emit(it.exists())
                    }

                    val userObj: User? = it.toObject(User::class.java)
                    if (it.exists() && userObj != null) {
                        // Assigned directly rather than through the scope, so it updates on the
                        // listener callback before the launched exists() emission runs.
                        user.value = userObj
                    }
                }
            }
    }

    /**
     * Emits only when storageSize is stored as a Long, so a missing document, missing field or
     * Double value leaves the flow unchanged. getStorageSize instead accepts any Number.
     */
    fun observeStorageSize(userId: String, flow: MutableStateFlow<Long>): ListenerRegistration {
        return collection(CollectionKey.USER_STORAGE)
            .document(userId)
            .addSnapshotListener { value, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Storage size listener fired")
                value?.let {
                    val data = it.data
                    if (data != null) {
                        val sizeObj = data["storageSize"]
                        if (sizeObj is Long) {
                            scope.launch {
                                flow.emit(sizeObj)
                            }
                        }
                    }
                }
            }
    }

    /**
     * Mirrors observeStorageSize for the count field. A non-Long or missing count is skipped, not
     * reported as zero.
     */
    fun observeItemCount(userId: String, flow: MutableStateFlow<Long>): ListenerRegistration {
        return collection(CollectionKey.ITEM_COUNTS)
            .document(userId)
            .addSnapshotListener { value, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Item count listener fired")
                value?.let {
                    val data = it.data
                    if (data != null) {
                        val counterObj = data["count"]
                        if (counterObj is Long) {
                            scope.launch {
                                flow.emit(counterObj)
                            }
                        }
                    }
                }
            }
    }

    /**
     * The type is matched against the enum name in lower case. The limit is applied by the server
     * before the local localDeleted filter, so fewer items than limit can arrive. For example,
     * with limit 10 and 3 soft-deleted items among the newest, 7 are emitted.
     */
    fun observeRecent(itemType: ItemType, limit: Long, flow: MutableStateFlow<List<Item>>): ListenerRegistration {
        return subcollection(CollectionKey.ITEMS)
            .whereEqualTo("type", itemType.name.lowercase())
            .limit(limit)
            .orderBy("created", Query.Direction.DESCENDING).addSnapshotListener { values, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Recent listener of type $itemType fired")
                values?.let {
                    val items = this.parseSnapshot(it, Item::class.java)
                        .filter { item -> item.localDeleted == null }

                    scope.launch {
                        flow.emit(items)
                    }
                }
            }
    }

    /**
     * Membership is the presence of a key; the values written by addPushGroup are ignored. If the
     * document is missing, nothing is emitted and the previous list stays.
     */
    fun observePushGroup(userId: String, flow: MutableStateFlow<List<String>>): ListenerRegistration {
        return collection(CollectionKey.PUSH_GROUPS)
            .document(userId)
            .addSnapshotListener { value, e ->
                if (e != null) {
                    ConsoleLogger.error("Observe error", e)
                }

                ConsoleLogger.debug("Push group listener fired")
                value?.let {
                    val data = it.data
                    if (data != null) {
                        val groupIds = data.keys.toList()

                        scope.launch {
                            flow.emit(groupIds)
                        }
                    }
                }
            }
    }

    // --- END FLOW METHODS -----------------------------------------------------------------

    private fun <T> parseSnapshot(snapshot: QuerySnapshot, valueType: Class<T>): List<T> {
        // A document that fails to convert is logged and dropped, so one bad record does not empty
        // the whole list. A null conversion result is dropped the same way.
        return snapshot.documents.mapNotNull { doc ->
            try {
                doc.toObject(valueType)
            } catch (e: Exception) {
                ConsoleLogger.error("Unable to parse item", e)
                null
            }
        }.toList()
    }

    /**
     * Returns null when the group document does not exist.
     */
    suspend fun getGroupForId(groupId: String): Group? {
        return subcollection(CollectionKey.GROUPS)
            .document(groupId)
            .get()
            .await().toObject(Group::class.java)
    }

    /**
     * One-shot version of observe: same filter and same tolerant parsing, with no manipulate step.
     */
    suspend fun <T> query(key: CollectionKey, field: String, equalTo: Any, valueType: Class<T>): List<T> {
        val snapshot = subcollection(key)
            .whereEqualTo(field, equalTo)
            .get()
            .await()

        return this.parseSnapshot(snapshot, valueType)
    }

    /**
     * Counted by a server-side aggregation, so this needs a network round trip and does not read
     * the matching documents. The Long result is narrowed to Int.
     */
    suspend fun queryCount(key: CollectionKey, field: String, equalTo: Any): Int {
        val count = subcollection(key)
            .whereEqualTo(field, equalTo)
            .count().get(AggregateSource.SERVER).await()

        return count.count.toInt()
    }

    /**
     * USERS, FEEDBACK and PUSH_GROUPS documents live at the top level keyed by uid; every other
     * key goes under the signed-in user. set() replaces the whole target document.
     */
    suspend fun add(key: CollectionKey, uid: String, data: Any) {
        val ref = if (key !== CollectionKey.USERS && key !== CollectionKey.FEEDBACK && key !== CollectionKey.PUSH_GROUPS) {
            subcollection(key).document(uid)
        } else {
            collection(key).document(uid)
        }
        ref.set(data).await()
    }

    /**
     * Checks only the top-level user document, so it works for any userId without a signed-in
     * session.
     */
    suspend fun doesUserExist(userId: String): Boolean {
        return collection(CollectionKey.USERS)
            .document(userId)
            .get()
            .await().exists()
    }

    /**
     * Removes just the USERS document; the per-user <key>/<userId>/values collections are not
     * touched here.
     */
    suspend fun deleteAccount(userId: String) {
        collection(CollectionKey.USERS)
            .document(userId)
            .delete()
            .await()
    }

    /**
     * Quick documents are keyed by the caller's key at the top level, not under a user.
     */
    suspend fun checkQuickSendExists(key: String): Boolean {
        return collection(CollectionKey.QUICK).document(key)
            .get()
            .await().exists()
    }

    /**
     * Overwrites any quick document already stored under the same key.
     */
    suspend fun sendQuick(key: String, item: Item) {
        val quickItem = Quick(item)
        collection(CollectionKey.QUICK)
            .document(key)
            .set(quickItem)
            .await()
    }

    /**
     * Returns 0 when the document, the data or the count field is missing or not numeric. For
     * example, a stored count of 12 returns 12L.
     */
    suspend fun queryItemCount(userId: String): Long {
        var result: Long = 0
        val snapshot = collection(CollectionKey.ITEM_COUNTS)
            .document(userId)
            .get()
            .await()

        val data = snapshot.data
        if (data != null) {
            val counterObj = data["count"]
            // Firestore hands integer fields back as Long
            if (counterObj is Number) {
                result = counterObj.toLong()
            }
        }

        return result
    }

    /**
     * Same fallback to 0 as queryItemCount, reading storageSize instead.
     */
    suspend fun getStorageSize(userId: String): Long {
        var result: Long = 0
        val snapshot = collection(CollectionKey.USER_STORAGE)
            .document(userId)
            .get()
            .await()

        val data = snapshot.data
        if (data != null) {
            val counterObj = data["storageSize"]
            // Firestore hands integer fields back as Long
            if (counterObj is Number) {
                result = counterObj.toLong()
            }
        }

        return result
    }

    fun updateLastLogin() {
        // Without a signed-in user, this returns silently. The update runs in the background, and
        // update() fails if the user document does not exist; the failure is logged.
        val firebaseUser = authService.getFirebaseUser() ?: return
        this.scope.launch {
            try {
                val userRef = collection(CollectionKey.USERS).document(firebaseUser.uid)
                userRef.update(mapOf("lastLogin" to Utils.timestamp())).await()
                ConsoleLogger.debug("User last login updated")
            } catch (e: Exception) {
                ConsoleLogger.error("User last login update error", e)
            }
        }
    }

    /**
     * Like updateLastLogin: returns silently without a user, runs in the background, and only logs
     * failures. Null map values are written as null fields.
     */
    fun updateUserInfo(values: Map<String, Any?>) {
        val firebaseUser = authService.getFirebaseUser() ?: return
        this.scope.launch {
            try {
                val userRef = collection(CollectionKey.USERS).document(firebaseUser.uid)
                userRef.update(values).await()
                ConsoleLogger.debug("User info updated")
            } catch (e: Exception) {
                ConsoleLogger.error("User info update error", e)
            }
        }
    }
}
