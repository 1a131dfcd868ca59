/*
 * Builds a dialog that shows one row per value derived from an item's content, each row with a
 * copy button. For LINK items the content is parsed as a URI and split into labelled parts. Any
 * other item gets one row per PRTextTransform value applied to the content. Each copy button
 * carries its row index as its tag, and onClick maps that index back to the same value, so the row
 * order and the lookup order must match. Copying is only allowed for premium users.
 */
package com.norlador.dmyst.dialogs

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogTextTransformBinding
import com.norlador.dmyst.databinding.RowTextTransformBinding
import com.norlador.dmyst.model.Item
import com.norlador.dmyst.model.ItemType
import com.norlador.dmyst.services.PurchaseService
import com.norlador.dmyst.utils.getRs
import org.koin.android.ext.android.inject

class TextTransformDialog(private val item: Item = Item()) : BaseDialog() {
    private lateinit var binding: DialogTextTransformBinding

    override fun getHeaderTitle(): String {
            // The header shows the link-components title for LINK items and the text-transform
            // title for every other type.
            return getRs(if (item.type == ItemType.LINK) R.string.transform_link_comps else R.string.transform_text_transform).string()
        }

    private val purchaseService: PurchaseService by inject()

    override fun setupView(): ViewGroup {
        binding =
            DialogTextTransformBinding.inflate(requireActivity().layoutInflater, null, false)
        // Rows are collected into labelled pairs in a fixed order: scheme, host, the full path,
        // each path segment, the raw query, then each query parameter.
        if (item.type == ItemType.LINK) {
            val uri = Uri.parse(item.content)
            val pairs = mutableListOf<Pair<String, String>>()
            uri.scheme?.let { pairs.add(Pair(getRs(R.string.transform_scheme).string(), it)) }
            uri.host?.let { pairs.add(Pair(getRs(R.string.transform_host).string(), it)) }
            uri.path?.let { path ->
                if (path.isNotEmpty()) {
                    pairs.add(Pair(getRs(R.string.transform_path).string(), path))

                    // split path by "/"
                    for (pathComponent in path.split("/")) {
                        // Splitting "/a//b" on "/" gives "", "a", "", "b", so skipping empty
                        // pieces leaves just the segment rows "a" and "b".
                        if (pathComponent.isEmpty()) {
                            continue
                        }
                        pairs.add(
                            Pair(
                                getRs(R.string.transform_path_sub).string(),
                                pathComponent
                            )
                        )
                    }
                }
            }
            uri.query?.let {
                pairs.add(
                    Pair(
                        getRs(R.string.transform_queries).string(),
                        it
                    )
                )
            }
            // For each parameter name, getQueryParameter returns only the first decoded value, so
            // "?k=1&k=2" yields a single row "k" with the value "1".
            for (queryParam in uri.queryParameterNames) {
                uri.getQueryParameter(queryParam)
                    ?.let {
                        pairs.add(
                            Pair(
                                getRs(R.string.transform_query).string() + ": $queryParam",
                                it
                            )
                        )
                    }
            }
            // The list is kept so that onClick can resolve a button's index to the text it shows,
            // without parsing the URI again.
            urlValues = pairs

            pairs.forEachIndexed { idx, pair ->
                val rowBinding =
                    RowTextTransformBinding.inflate(requireActivity().layoutInflater, null, false)
                rowBinding.txtTransform.text = pair.first
                rowBinding.txtContent.text = pair.second
                rowBinding.btnCopy.setOnClickListener(this::onClick)
                // The tag is the position in pairs, or in PRTextTransform.values(), and onClick
                // reads it as the lookup index.
                rowBinding.btnCopy.tag = idx
                binding.llContent.addView(rowBinding.root)
            }
        } else {
            // The declaration order of PRTextTransform.values() sets both the row order and the
            // index that onClick uses to find the transform again.
            PRTextTransform.values().forEachIndexed { idx, op ->
                val rowBinding =
                    RowTextTransformBinding.inflate(requireActivity().layoutInflater, null, false)
                rowBinding.txtTransform.text = op.readableText
                rowBinding.txtContent.text = op.transform(item.content)
                rowBinding.btnCopy.setOnClickListener(this::onClick)
                rowBinding.btnCopy.tag = idx
                binding.llContent.addView(rowBinding.root)
            }
        }

        return binding.root
    }


    private var urlValues = listOf<Pair<String, String>>()
    private fun onClick(button: View?) {
        // A null premium value counts as not premium, so the purchase prompt is shown instead of
        // copying.
        if (purchaseService.isPremium.value != true) {
            purchaseService.showPurchaseGuard(getRs(R.string.transform_tagline).string())
            return
        }

        val index = button?.tag as Int
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // For plain text the transform is run again on the content rather than read back from the
        // row's view; it gives the same string only if transform depends on its input alone.
        val clip = ClipData.newPlainText(
            "",
            if (item.type == ItemType.LINK) urlValues[index].second else PRTextTransform.values()[index].transform(
                item.content
            )
        )
        clipboard.setPrimaryClip(clip)
    }
}
