package extensions

import android.view.View
import android.widget.Button

/**
 * Visibility test for dialog action buttons: a button counts as visible only while it is shown and
 * has text to show; any other view while it is shown.
 */
object DialogButtons {
    fun isVisible(view: View): Boolean {
        return if (view is Button) {
            view.visibility == View.VISIBLE && view.text.trim().isNotBlank()
        } else {
            view.visibility == View.VISIBLE
        }
    }
}
