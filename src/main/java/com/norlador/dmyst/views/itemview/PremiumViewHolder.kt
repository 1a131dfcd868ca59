/*
 * Shows a premium upsell row in a list and forwards taps on its content area and close button to
 * an optional listener. Click handlers are set once in init, while bind decides on every call
 * whether the banner or a spacer is shown.
 */
package com.norlador.dmyst.views.itemview

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.norlador.dmyst.databinding.RowPremiumBinding
import com.norlador.dmyst.services.UpsellTrackingService
import com.norlador.dmyst.utils.WeakRefDelegate
import org.koin.mp.KoinPlatform

class PremiumViewHolder(private val binding: RowPremiumBinding) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Read at click time rather than captured in init, so a listener assigned after construction
     * still gets taps; while it is null, taps do nothing.
     */
    var listener: ActionListener? by WeakRefDelegate(null)

    interface ActionListener {
        fun onPremiumClicked()
        fun onPremiumCloseClicked()
    }

    init {
        binding.cstContent.setOnClickListener {
            listener?.onPremiumClicked()
        }
        binding.btnClose.setOnClickListener {
            listener?.onPremiumCloseClicked()
        }
    }

    fun bind() {
        // show the premium banner, or the spacer in its place
        val showPremiumBanner = KoinPlatform.getKoin().get<UpsellTrackingService>().showPremiumBanner
        binding.cstContent.visibility = if (showPremiumBanner) {
            View.VISIBLE
        } else {
            View.GONE
        }

        // Always the opposite of the content's visibility, so exactly one of the two takes up
        // space.
        binding.spacer.visibility = if (showPremiumBanner) {
            View.GONE
        } else {
            View.VISIBLE
        }

    }
}
