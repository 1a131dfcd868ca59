package com.norlador.dmyst.services

import com.norlador.dmyst.model.Group
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.auth.AuthService
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.Constants
import com.norlador.dmyst.utils.Settings
import com.norlador.dmyst.utils.Utils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Housekeeping at start, at most once a day: deletions left unfinished go to the bin, and local
 * files of groups that no longer exist are removed.
 */
class CleanupService(
    private val authService: AuthService,
    private val fileService: FileService,
    private val firestoreService: FirestoreService,
    private val itemsUndoService: ItemsUndoService,
    private val imageCacheService: ImageCacheService
) {
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    fun cleanupFiles() {
        val userId = authService.firebaseUserId ?: return
        // The gap is 24 * 60 * 60 = 86400 timestamp units. With no signed-in user the run is
        // skipped and the stamp is left alone.
        if (Utils.timestamp() - Settings.lastCleanupTimestamp < 24 * 60 * 60) return
        // The stamp is set before the work starts, so a cleanup that fails or is cut short also
        // waits a full day before the next try.
        Settings.lastCleanupTimestamp = Utils.timestamp()

        scope.launch {
            // A failure skips every later step. It is only logged and not retried before the next
            // day's run.
            try {
                // Items whose delete toast never finished, for example because the app was closed.
                val markedItems = firestoreService.query(CollectionKey.ITEMS, "localDeleted", true, Item::class.java)
                itemsUndoService.cleanupLingeringItems(markedItems)

                val groupIds = firestoreService.query(CollectionKey.GROUPS, "owner", userId, Group::class.java).map { it.uid }
                fileService.getGroupDirectoriesForUser()
                    .filter { it != Constants.allGroupUid && it !in groupIds }
                    .forEach { fileService.deleteFileAtPath("$userId/$it") }
                fileService.clearEmptyFolders()
                imageCacheService.clean()
            } catch (e: Exception) {
                ConsoleLogger.error("Cleanup error", e)
            }
        }
    }
}
