package app.dialog2

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager

import com.afollestad.materialdialogs.internal.button.DialogActionButton
import com.afollestad.materialdialogs.internal.main.DialogLayout
import com.fentevex.zipmaster.R

import extensions.DialogButtons

object DialogLayoutBehavior : DialogBehavior {
  class FocusButtonRunnable(val button: DialogActionButton) : Runnable {
    override fun run() {
      button.requestFocus()
    }
  }

  class FocusFallbackRunnable(val button: DialogActionButton) : Runnable {
    override fun run() {
      button.requestFocus()
    }
  }

  override fun adjustWindowSize(
    context: Context,
    window: Window,
    view: DialogLayout,
    maxWidth: Int?
  ) {
    // A maxWidth of 0 leaves the window untouched, soft-input mode included; null still sizes the
    // window, using the default max-width dimension.
    if (maxWidth == 0) {
      return  // No need to adjust max width
    }
    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)

    // Without a window manager the display size can't be read, so sizing is skipped.
    val wm = window.windowManager ?: return
    val res = context.resources
    val displaySize = Point()
    wm.defaultDisplay.getSize(displaySize)
    val width = displaySize.x
    // Margins are doubled because they apply on both sides, e.g. a 24px margin takes 48px off the
    // display size.
    val verticalVal = res.getDimensionPixelSize(R.dimen.md_dialog_vertical_margin) * 2
    val horizontalVal = res.getDimensionPixelSize(R.dimen.md_dialog_horizontal_margin) * 2

    view.setMaxHeight(displaySize.y - verticalVal)
    val params = WindowManager.LayoutParams()
    // Copying the current attributes keeps everything but the width when they are reassigned
    // below.
    params.copyFrom(window.attributes)
    // Takes the smaller value, e.g. a 560px max width on a 1080px display with 48px of margins
    // gives min(560, 1032) = 560.
    params.width = Math.min(
        maxWidth
            ?: res.getDimensionPixelSize(R.dimen.md_dialog_max_width),
        width - horizontalVal
    )

    window.attributes = params
  }

  override fun requestButtonFocus(dialog: BaseDialog) {
    // Focus goes to the button at index 2 if it is visible, otherwise to index 1; if neither is
    // visible nothing gets focus.
    val positive = DialogButtons.getActionButton(dialog, 2)
    if (DialogButtons.isVisible(positive)) {
      positive.post(FocusButtonRunnable(positive))
    } else {
      val negative = DialogButtons.getActionButton(dialog, 1)
      if (DialogButtons.isVisible(negative)) {
        negative.post(FocusFallbackRunnable(negative))
      }
    }
  }

  override fun onShown(dialog: BaseDialog) {
  }

  override fun onDismiss(): Boolean = false

  /**
   * Inflated with no parent, so the root's XML layout params are not applied.
   */
  @SuppressLint("InflateParams")
  fun inflateBaseView(
    context: Context,
    window: Window,
    inflater: LayoutInflater,
    dialog: BaseDialog
  ): ViewGroup = inflater.inflate(R.layout.md_dialog_base, null, false) as ViewGroup

  fun asDialogLayout(root: ViewGroup): DialogLayout = root as DialogLayout

  fun themeResource(darkTheme: Boolean): Int {
    return when {
      darkTheme -> R.style.MD_Dark
      else -> R.style.MD_Light
    }
  }

  fun applyBackground(view: DialogLayout, backgroundColor: Int, cornerRadius: Float) {
    // The radii are x/y pairs, so only the first two corners get the radius here; the background
    // drawable below rounds all four.
    val radii = floatArrayOf(cornerRadius, cornerRadius, cornerRadius,
        cornerRadius, 0f, 0f, 0f, 0f)
    view.setCornerRadii(radii)

    val bg = GradientDrawable()
    bg.cornerRadius = cornerRadius
    bg.setColor(backgroundColor)
    view.background = bg
  }
}
