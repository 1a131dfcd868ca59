/*
 * Builds a navigation bar into this ConstraintLayout and exposes its parts to screens: a title, a
 * row of icon buttons, a content frame and a title-menu button. The constructor wires the nav
 * button to the router's menu and sizes a top spacer from the system bar insets. Setters for the
 * title and the two hide flags push their values straight into the bound views.
 */
package com.norlador.dmyst.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.LinearLayout

import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

import com.norlador.dmyst.databinding.UiNavBarBinding
import com.norlador.dmyst.services.RouterService
import com.norlador.dmyst.utils.toPixel

import org.koin.mp.KoinPlatform

class NavBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    /**
     * Passing this view as the parent places the inflated layout inside NavBar itself at
     * construction.
     */
    private val binding = UiNavBarBinding.inflate(LayoutInflater.from(context), this)

    init {
        binding.btnNav.setOnClickListener {
            openMenu()
        }
        // The spacer's height follows the top system bar inset, so a 24 px status bar gives a 24
        // px spacer, and the spacer is hidden when the inset is 0.
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())

            val layoutParams = binding.topInsetView.layoutParams
            layoutParams.height = systemBars.top
            binding.topInsetView.layoutParams = layoutParams
            binding.topInsetView.visibility = if (systemBars.top > 0) View.VISIBLE else View.GONE

            // The insets are returned unchanged, so they are not consumed here.
            insets
        }
    }

    private fun openMenu() {
        // RouterService is looked up from Koin on each click rather than held in a field.
        KoinPlatform.getKoin().get<RouterService>().openMenu()
    }

    var title: String = ""
        set(value) {
            binding.txtName.text = value
            field = value
        }

    fun addButtonItem(btn: ImageButton) {
        // Each button gets a fixed 44 by 44 size, converted with toPixel, and is appended after
        // the buttons already in the row.
        val params = LinearLayout.LayoutParams(44.toPixel(), 44.toPixel())
        binding.llBtns.addView(btn, params)
    }

    fun addViewToContent(view: ViewGroup) {
        binding.contentView.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT,
        ))
    }

    fun removeViewFromContent(view: ViewGroup) {
        binding.contentView.removeView(view)
    }

    var hideTitleMenu: Boolean = false
        set(value) {
            field = value
            // The title button and the chevron are always shown or hidden together.
            binding.btnForTitle.visibility = if (value) View.GONE else View.VISIBLE
            binding.ivChev.visibility = if (!value) View.VISIBLE else View.GONE
        }
    var hideNavBtn: Boolean = false
        set(value) {
            field = value
            binding.btnNav.visibility = if (value) View.GONE else View.VISIBLE
        }
    /**
     * Returns the title button itself, so callers can set its text or click listener directly.
     */
    val titleMenu: AppCompatButton
        get() = binding.btnForTitle

}
