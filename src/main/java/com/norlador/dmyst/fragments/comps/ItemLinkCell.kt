/*
 * Shows a link item's text and, unless link previews are turned off in settings, a preview card
 * with a title and description from the view model's preview cache. If the cache has no entry, the
 * cache service is asked to fetch one for this item's uid and content, and the card stays hidden
 * for this bind.
 */
package com.norlador.dmyst.fragments.comps

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import com.norlador.dmyst.databinding.ItemLinkCellBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.services.SettingsService
import com.norlador.dmyst.viewModel.BaseItemsListViewModel
import org.koin.mp.KoinPlatform

class ItemLinkCell(context: Context) : BaseItemCell(context) {
    private val binding = ItemLinkCellBinding.inflate(LayoutInflater.from(context))

    init {
        baseBinding.contentView.addView(binding.root)
    }

    override fun getClickableView(): List<View> {
        return listOf(binding.llLinkPreview, binding.txtContent)
    }

    override fun setItem(item: Item, viewModel: BaseItemsListViewModel) {
        super.setItem(item, viewModel)

        binding.txtContent.text = item.content

        // Hidden by default, so the card stays hidden when previews are disabled or not yet
        // fetched.
        binding.llLinkPreview.visibility = View.GONE

        val linkPreview = viewModel.linkPreviewCacheService.getLinkPreview(item.uid)
        val settings = KoinPlatform.getKoin().get<SettingsService>()
        if (!settings.configLinkPreviewDisabled) {
            if (linkPreview != null) {
                // A cached but empty preview keeps the card hidden; isTitleOnly hides only the
                // description line.
                binding.llLinkPreview.visibility = if (linkPreview.isEmpty()) View.GONE else View.VISIBLE
                binding.txtLinkTitle.text = linkPreview.title
                binding.txtLinkDescription.text = linkPreview.description

                if (linkPreview.isTitleOnly()) {
                    binding.txtLinkDescription.visibility = View.GONE
                } else {
                    binding.txtLinkDescription.visibility = View.VISIBLE
                }
            } else {
                viewModel.linkPreviewCacheService.fetchLinkForItem(item.uid, item.content)
            }
        }
    }
}
