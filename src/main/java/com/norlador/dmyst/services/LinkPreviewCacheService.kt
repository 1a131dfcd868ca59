package com.norlador.dmyst.services

import com.norlador.dmyst.model.LinkPreview
import com.norlador.dmyst.utils.ConsoleLogger
import com.google.firebase.functions.FirebaseFunctions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.tasks.await

/**
 * Keeps one preview per uid. An entry with an empty title marks a uid that was tried but has no
 * preview yet, or never will.
 */
class LinkPreviewCacheService {

    /**
     * Every launch here runs on the main thread, one at a time, so the copy-then-emit in
     * addLinkPreviewCache is never interleaved.
     */
    private val scope = CoroutineScope(Job() + Dispatchers.Main)

    val linkPreviewCache = MutableStateFlow<Map<String, LinkPreview>>(mapOf())

    fun addLinkPreviewCache(uid: String, linkPreview: LinkPreview) {
        // Emitted after the current work (a list's layout), from the value current then, so a second add keeps this one.
        scope.launch {
            val newMap = linkPreviewCache.value.toMutableMap()
            newMap.put(uid, linkPreview)
            linkPreviewCache.emit(newMap)
        }
    }

    fun getLinkPreview(uid: String): LinkPreview? {
        return linkPreviewCache.value[uid]
    }

    fun fetchLinkForItem(
        uid: String,
        link: String
    ) {
        // Any entry stops a new fetch, the empty placeholder included, so a uid that got nothing
        // is not fetched again.
        if (getLinkPreview(uid) != null) {
            ConsoleLogger.debug("Link has already attempted to fetch: $link")
            return
        }
        // add empty preview to mark a fetch has been tried
        addLinkPreviewCache(uid, LinkPreview.empty())

        val linkSplit = link.split("/")

        // perhaps this is a link to a file so likely not going to be anything to preview
        val lastPart = linkSplit.lastOrNull()
        if (linkSplit.size > 3 && lastPart != null && lastPart.contains(".")) {
            ConsoleLogger.debug("Link is probably a file, don't fetch: $link")
            return
        }

        scope.launch {
            val url = if (!link.lowercase().startsWith("http")) {
                "https://$link"
            } else {
                link
            }
            val data = hashMapOf(
                "url" to url,
            )

            // A failed call (no network, a timeout) leaves the item without a preview.
            val linkInfo = try {
                FirebaseFunctions.getInstance()
                    .getHttpsCallable("linkPreview2")
                    .call(data)
                    .await().data
            } catch (e: Exception) {
                ConsoleLogger.error("Link preview error", e)
                null
            }

            // The result is read only as a map. A missing or non-string field becomes null.
            val title = (linkInfo as? HashMap<*, *>)?.get("title") as? String
            val description = (linkInfo as? HashMap<*, *>)?.get("description") as? String

            if (!title.isNullOrEmpty()) {
                addLinkPreviewCache(uid, LinkPreview(
                    title = title,
                    description = if (description.isNullOrEmpty()) {
                        ""
                    } else {
                        description
                    }
                ))
            } else {
                // With no title, the stored entry equals the placeholder, so the item shows no
                // preview.
                addLinkPreviewCache(uid, LinkPreview(
                    title = "",
                    description = ""
                ))
            }
        }
    }
}
