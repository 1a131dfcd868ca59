/*
 * Shows a full-screen dialog that walks through four slides. Each slide pairs a carousel image
 * with a title and a subtitle, and a subtitle may embed a tinted icon. onViewCreated builds the
 * pager adapter, the tab indicators and the label lists. A page-change callback then feeds the
 * selected position into updateLabels, which uses it to index both lists. The close button appears
 * only on the last slide, and both buttons dismiss the dialog.
 */
package com.norlador.dmyst.views

import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ImageSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogPastebarBinding
import com.norlador.dmyst.utils.getColorFromAttr
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.toPixel
import com.google.android.material.tabs.TabLayoutMediator

class PasteBarDialogFragment : DialogFragment() {

    private var _binding: DialogPastebarBinding? = null
    /**
     * Throws if read outside the span between onCreateView and onDestroyView, when _binding is
     * null.
     */
    private val binding get() = _binding!!

    /**
     * Both lists are indexed by page position, so each must hold one entry per image, four here.
     */
    private val titles = mutableListOf<String>()
    private val subtitles = mutableListOf<SpannableStringBuilder>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The fragment instance survives configuration changes, so these lists outlive each view
        // it creates.
        retainInstance = true
        setStyle(STYLE_NO_TITLE, R.style.Dialog_NoTitle)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogPastebarBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    override fun onStart() {
        super.onStart()
        // This is set in onStart because the dialog window exists by then, and it makes the dialog
        // fill the screen instead of wrapping its content.
        dialog?.window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val images = listOf(
            R.mipmap.pastebar1,
            R.mipmap.pastebar2,
            R.mipmap.pastebar3,
            R.mipmap.pastebar4,
        )
        binding.viewPager.adapter = CarouselAdapter(images)

        // The tab lambda configures nothing, so the tabs carry no text and serve only as position
        // indicators.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { _, _ -> }.attach()

        // Observe page changes
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                updateLabels(position)
            }
        })

        binding.btnCancel.setOnClickListener {
            dismiss()
        }
        binding.btnClose.setOnClickListener {
            dismiss()
        }

        // Setup labels dynamically; the retained instance keeps old entries when the view is recreated
        titles.clear()
        subtitles.clear()
        titles.add(getRs(R.string.paste_title1).string())
        titles.add(getRs(R.string.paste_title2).string())
        titles.add(getRs(R.string.paste_title3).string())
        titles.add(getRs(R.string.paste_title4).string())

        subtitles.add(createSpannable(getRs(R.string.paste1_part1).string(), R.drawable.ic_fluent_clipboard_paste_16_filled, getRs(R.string.paste1_part2).string()))
        subtitles.add(createSpannable(getRs(R.string.paste2_part1).string(), R.drawable.ic_fluent_add_16_filled, getRs(R.string.paste2_part2).string()))
        subtitles.add(createSpannable(getRs(R.string.paste3_part1).string(), R.drawable.share, getRs(R.string.paste3_part2).string()))
        subtitles.add(createSpannable(getRs(R.string.paste4).string(), 0, ""))

        // Sets the labels for the first page directly rather than relying on the page callback.
        updateLabels(0) // Initialize with the first slide
    }

    private fun updateLabels(position: Int) {
        binding.txtView1.text = titles[position]
        binding.txtView2.text = subtitles[position]

        // With four titles, the close button is visible only at position 3.
        binding.btnClose.visibility = if (position == titles.size - 1) View.VISIBLE else View.GONE
    }

    /**
     * Builds text1, then an optional space and a tinted icon span, then a space and text2. A
     * resource id of 0 skips the icon entirely. For the fourth slide, with id 0 and an empty
     * text2, the result is text1 followed by one trailing space.
     */
    private fun createSpannable(text1: String, @DrawableRes drawableResId: Int, text2: String): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder()

        // Add the first text part
        spannableStringBuilder.append(text1)

        // Get the drawable and apply tint
        if (drawableResId > 0) {
            val drawable: Drawable? = ContextCompat.getDrawable(requireContext(), drawableResId)
            // SRC_IN replaces the icon's colors with the theme's primaryColor while keeping its
            // shape.
            drawable?.setColorFilter(getColorFromAttr(requireContext(), R.attr.primaryColor), PorterDuff.Mode.SRC_IN)

            // Append a space before the image
            spannableStringBuilder.append(" ")

            // Create a SpannableString for the image placeholder " "
            val imageSpannable = SpannableString(" ")

            // Set the drawable bounds
            val size = 16.toPixel()
            // The ImageSpan needs these bounds to size the icon, here 16 converted with toPixel on
            // both sides. The span then covers index 0 to 1, which is the single placeholder
            // space, so the icon is drawn in its place.
            drawable?.setBounds(0, 0, size, size)

            // Set the drawable to the span
            imageSpannable.setSpan(ImageSpan(drawable!!, ImageSpan.ALIGN_BASELINE), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            // Append the image span to the SpannableStringBuilder
            spannableStringBuilder.append(imageSpannable)
        }

        // Append the second text part
        spannableStringBuilder.append(" ")
        spannableStringBuilder.append(text2)

        return spannableStringBuilder
    }

    /**
     * Each page shows one image resource, and the item count equals the size of images, so that
     * list sets the number of pages.
     */
    inner class CarouselAdapter(private val images: List<Int>) :
        RecyclerView.Adapter<CarouselAdapter.ViewHolder>() {

        inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val imageView: ImageView = view.findViewById(R.id.imageView)
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.ui_pastebar_item, parent, false)
            return ViewHolder(view)
        }

        override fun onBindViewHolder(holder: ViewHolder, position: Int) {
            holder.imageView.setImageResource(images[position])
        }

        override fun getItemCount(): Int = images.size
    }
}
