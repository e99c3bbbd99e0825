/*
 * Supplies a MaterialDialog behavior that inflates a fixed base layout, sizes the window from the
 * display size, dialog margins and an optional width cap, picks a light or dark style and paints a
 * rounded background. After the dialog shows, it defers a focus request to one visible action
 * button through the two Runnable classes.
 */
package app.dialog

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.afollestad.materialdialogs.DialogBehavior
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.fentevex.zipmaster.R

import extensions.DialogButtons

object DialogLayoutBehavior : DialogBehavior {
  /**
   * Requests focus on the held button when run; onPostShow posts it for the positive button.
   */
  class FocusButtonRunnable(val button: DialogActionButton) : Runnable {
    override fun run() {
      button.requestFocus()
    }
  }

  /**
   * Same focus request as FocusButtonRunnable, posted for the negative button when the positive
   * one is hidden.
   */
  class FocusFallbackRunnable(val button: DialogActionButton) : Runnable {
    override fun run() {
      button.requestFocus()
    }
  }

  override fun setWindowConstraints(
    context: Context,
    window: Window,
    view: DialogLayout,
    maxWidth: Int?
  ) {
    // A maxWidth of exactly 0 leaves the window untouched, including its soft input mode; null
    // falls back to the max-width dimension below.
    if (maxWidth == 0) {
      return  // No need to adjust max width
    }
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    // Without a window manager the display cannot be measured, so the size limits are skipped.
    val wm = window.windowManager ?: return
    val res = context.resources
    val displaySize = Point()
    wm.defaultDisplay.getSize(displaySize)
    val width = displaySize.x
    val verticalMargins = res.getDimensionPixelSize(R.dimen.md_dialog_vertical_margin) * 2
    val horizontalMargins = res.getDimensionPixelSize(R.dimen.md_dialog_horizontal_margin) * 2

    view.maxHeight = displaySize.y - verticalMargins
    // Copying the current attributes keeps every other window setting and changes only the width.
    // Example: display 1080 px wide, horizontal margin 32 px (64 total), maxWidth null and
    // max-width dimension 560 px gives min(560, 1016) = 560.
    val params = WindowManager.LayoutParams()
    params.copyFrom(window.attributes)
    params.width = Math.min(
        maxWidth
            ?: res.getDimensionPixelSize(R.dimen.md_dialog_max_width),
        width - horizontalMargins
    )

    window.attributes = params
  }

  override fun onPostShow(dialog: MaterialDialog) {
    // Focus goes to the positive button if it is visible, otherwise to the negative one; if neither
    // is visible nothing gets focus.
    val positive = dialog.getActionButton(WhichButton.POSITIVE)
    if (DialogButtons.isVisible(positive)) {
      // post runs the focus request later from the button's message queue instead of inside this
      // callback.
      positive.post(FocusButtonRunnable(positive))
    } else {
      val negative = dialog.getActionButton(WhichButton.NEGATIVE)
      if (DialogButtons.isVisible(negative)) {
        negative.post(FocusFallbackRunnable(negative))
      }
    }
  }

  override fun onPreShow(dialog: MaterialDialog) {
  }

  override fun onDismiss(): Boolean = false

  @SuppressLint("InflateParams")
  override fun createView(
    context: Context,
    window: Window,
    inflater: LayoutInflater,
    dialog: MaterialDialog
  ): ViewGroup = inflater.inflate(R.layout.md_dialog_base, null, false) as ViewGroup

  override fun getDialogLayout(root: ViewGroup): DialogLayout = root as DialogLayout

  override fun getThemeRes(darkTheme: Boolean): Int {
    return when {
      darkTheme -> R.style.MD_Dark
      else -> R.style.MD_Light
    }
  }

  override fun setBackgroundColor(view: DialogLayout, backgroundColor: Int, cornerRadius: Float) {
    // The first four values take cornerRadius and the last four are zero for the layout, while the
    // drawable below uses one uniform radius.
    val radii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, 0f, 0f, 0f, 0f)
    view.cornerRadii = radii

    val bg = GradientDrawable()
    bg.cornerRadius = cornerRadius
    bg.setColor(backgroundColor)
    view.background = bg
  }
}
