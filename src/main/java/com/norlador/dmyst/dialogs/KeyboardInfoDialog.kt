/*
 * Builds the body of a dialog that introduces the keyboard feature. setupView inflates the
 * binding, keeps the keyboard image square through a layout listener and turns the inherited
 * header into a back-only bar. It then fills four numbered points, each with a rounded colored
 * badge and a title and subtitle. The second point's button opens the system input method
 * settings.
 */
package com.norlador.dmyst.dialogs

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.provider.Settings
import android.view.View
import android.widget.LinearLayout
import com.norlador.dmyst.R
import com.norlador.dmyst.databinding.DialogKeyboardInfoBinding
import com.norlador.dmyst.utils.getRs
import com.norlador.dmyst.utils.toPixelF
import android.view.ViewGroup

class KeyboardInfoDialog : BaseDialog() {
  /**
   * Assigned only in setupView, so any use before that call throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var binding: DialogKeyboardInfoBinding
  override val animation = R.style.DialogHorizontalAnimation
  override val barColorAttr = R.attr.itemListBgColor

  override fun getHeaderTitle(): String {
    return R.string.settings_keyboard.getRs().string()
  }

  override fun setupView(): ViewGroup {
    // Inflated with no parent and without attaching, so the root gets layout params only when the
    // returned view is added somewhere.
    binding = DialogKeyboardInfoBinding.inflate(requireActivity().layoutInflater, null, false)

    // Keep the keyboard image square: its height follows its width
    binding.root.viewTreeObserver.addOnGlobalLayoutListener {
      // Runs after every layout pass, so the height follows any later width change; an image width
      // of 0 before measuring gives a height of 0 until the next pass. Params are set only when the
      // height differs, since setting them asks for another layout pass.
      val imgWidth = binding.imgKeyboard.width
      if (binding.imgKeyboard.layoutParams.height == imgWidth) return@addOnGlobalLayoutListener
      // Width is forced to MATCH_PARENT. For example, a measured width of 720 px gives params of
      // MATCH_PARENT by 720, and the next pass returns early at the check above.
      val layoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT,
        imgWidth
      )
      binding.imgKeyboard.layoutParams = layoutParams
    }

    binding.apply {
      baseBinding.apply {
        btnBack.apply {
          setImageDrawable(R.drawable.arrow_back.getRs().drawable())
          visibility = View.VISIBLE
        }
        // With cancel hidden, the back arrow is the only header button, and it closes the dialog.
        btnCancel.apply {
          visibility = View.GONE
        }
        btnBack.setOnClickListener { closeDialog() }
      }

      // Each point gets its own drawable, and the four differ only in color. The radius of 20 is
      // converted with toPixelF before use.
      val point1Background = GradientDrawable().apply {
        setColor(Color.parseColor("#0984e3"))
        cornerRadius = 20.toPixelF()
      }

      imgPoint1.background = point1Background
      txtTitlePoint1.text = R.string.keyboard_custom_keyboard.getRs().string()
      txtSubPoint1.text = R.string.keyboard_custom_keyboard_sub.getRs().string()

      val point2Background = GradientDrawable().apply {
        setColor(Color.parseColor("#6c5ce7"))
        cornerRadius = 20.toPixelF()
      }

      imgPoint2.background = point2Background
      txtTitlePoint2.text = R.string.keyboard_get_started.getRs().string()
      txtSubPoint2.text = R.string.keyboard_get_started_sub.getRs().string()

      btnSettings.setOnClickListener {
        val intent = Intent(Settings.ACTION_INPUT_METHOD_SETTINGS)
        // FLAG_ACTIVITY_NEW_TASK starts the settings screen in a task of its own.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        startActivity(intent)
      }

      val point3Background = GradientDrawable().apply {
        setColor(Color.parseColor("#d63031"))
        cornerRadius = 20.toPixelF()
      }

      imgPoint3.background = point3Background
      txtTitlePoint3.text = R.string.keyboard_network_connection.getRs().string()
      txtSubPoint3.text = R.string.keyboard_network_connection_sub.getRs().string()

      val point4Background = GradientDrawable().apply {
        setColor(Color.parseColor("#e84393"))
        cornerRadius = 20.toPixelF()
      }

      imgPoint4.background = point4Background
      txtTitlePoint4.text = R.string.keyboard_no_tracking.getRs().string()
      txtSubPoint4.text = R.string.keyboard_no_tracking_sub.getRs().string()

    }

    return binding.root
  }

}
