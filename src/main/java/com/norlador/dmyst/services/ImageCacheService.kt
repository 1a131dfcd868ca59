/*
 * Downloads queued image and file items one at a time in a coroutine. It caches display bitmaps
 * and video thumbnails by item UID, and records which files were processed and which items failed.
 * queueImages filters and enqueues items, then starts the worker only when none is running. The
 * worker drains the queue and notifies the weakly held listener after each item. clean cancels the
 * worker and empties every map and the queue.
 */
package com.norlador.dmyst.services

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import co.touchlab.stately.collections.ConcurrentMutableMap
import com.bumptech.glide.Glide
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.utils.ConsoleLogger
import com.norlador.dmyst.utils.WeakRefDelegate
import java.io.File
import java.util.concurrent.ConcurrentLinkedQueue
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ImageCacheService(
    private val context: Context,
    private val storage: StorageService,
    private val fileService: FileService
) {

	interface ActionListener {
		fun didFinishImageProcess()
	}

	/**
	 * The worker starts on the main dispatcher; only the blocking thumbnail get is moved to IO.
	 */
	private val scope: CoroutineScope = CoroutineScope(Job() + Dispatchers.Main)

	/**
	 * A UID mapped to null still counts as present, so queueImages will not requeue it.
	 */
	val imageCache = ConcurrentMutableMap<String, Bitmap?>()

	/**
	 * Item UID to whether the file item has been processed
	 */
	val fileCache = ConcurrentMutableMap<String, Boolean>()

	/**
	 * Item UID to bool
	 */
	val errorItems = ConcurrentMutableMap<String, Boolean>()

	val queue = ConcurrentLinkedQueue<Item>()

	private var processJob: Job? = null

	var listener: ActionListener? by WeakRefDelegate(null)

	fun resetForItem(item: Item) {
		errorItems.remove(item.uid)
		fileCache.remove(item.uid)
		imageCache.remove(item.uid)
	}

	fun queueImages(items: List<Item>) {
		for (item in items
			.filter { it.type == ItemType.IMAGE || it.type == ItemType.FILE }
			.filter { !imageCache.containsKey(it.uid) }) {

			// This linear scan stops an item that is already waiting from being queued twice, and
			// failed items stay out until resetForItem clears them.
			var found = false
			if (queue.isNotEmpty()) {
				for (i in queue) {
					if (item.uid == i.uid) {
						found = true
						break
					}
				}
			}
			if (found) continue
			if (!errorItems.containsKey(item.uid)) {
				queue.add(item)
			}
		}
		// A new worker starts only when none exists or the last one completed, so the queue keeps
		// a single consumer.
		if (processJob == null || processJob?.isCompleted == true) {
			processQueue()
		}
	}

	private fun processQueue() {
		if (queue.isNotEmpty()) {
			processJob =
				scope.launch {
					while (true) {
						if (queue.isEmpty()) break

						// Keeping the head lets the catch block mark the failed UID, because poll
						// removes this same item while this worker is the only poller.
						val head = queue.peek() ?: run {
							ConsoleLogger.debug("Nothing queued to download")
							return@launch
						}

						try {
							queue.poll()?.let { item ->
								if (!fileService.itemExists(item)) {
									storage.downloadFile(item)
								}

								if (item.type == ItemType.IMAGE && imageCache[item.uid] == null) {
									fileService.getDisplayImage(item).let {
										imageCache[item.uid] = it
									}
								} else if (item.type == ItemType.FILE && fileCache[item.uid] == null && fileService.itemExists(
										item
									)
								) {
									// Videos get a thumbnail stored in imageCache; other files are
									// only marked in fileCache.
									if (item.isVideo()) {
										//cache the video bitmap thumbnail
										val localPath = Uri.fromFile(File(fileService.filePathForItem(item)))
										val futureThumbnail = Glide.with(context)
											.asBitmap()
											.load(localPath)
											.thumbnail()
											.submit()

										val bitmap =
											withContext(Dispatchers.IO) { futureThumbnail.get() }
										val thumbnail =
											fileService.getDisplayImageForVideo(bitmap)
										imageCache[item.uid] = thumbnail
									}

									fileCache[item.uid] = true
								}
							}
						} catch (e: Exception) {
							// Cancelled by clean: stop here, so the item is not marked as failed.
							ensureActive()
							ConsoleLogger.error("Download error", e)
							errorItems[head.uid] = true
						}
						// Runs after every item, whether it succeeded or failed.
						listener?.didFinishImageProcess()
					}
				}
		}
	}

	fun clean() {
		// Cancelling before the clears stops the worker from refilling the caches.
		processJob?.cancel()
		processJob = null

		imageCache.clear()
		fileCache.clear()
		errorItems.clear()
		queue.clear()
	}
}
