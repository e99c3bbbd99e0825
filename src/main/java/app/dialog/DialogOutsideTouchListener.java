/*
 * Treats touches outside a dialog's content area as outside touches. onTouch builds the bounds of
 * android.R.id.content, shifted by the left and top of the Rect passed in. A touch inside those
 * bounds is left unhandled by returning false. Any other touch is copied, an ACTION_UP copy is
 * relabelled ACTION_OUTSIDE, and the copy is handed to the dialog's onTouchEvent, whose result is
 * returned.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

public class DialogOutsideTouchListener implements View.OnTouchListener {
	public final Dialog dialog;

	/**
	 * Only the Rect's left and top are kept. Width and height come from the content view at each
	 * touch.
	 */
	public final int left;
	public final int top;

	public DialogOutsideTouchListener(Dialog dialog, Rect rect) {
		this.dialog = dialog;

		this.left = rect.left;
		this.top = rect.top;

		// The touch slop is queried but its value is not used
		ViewConfiguration viewConfiguration = ViewConfiguration.get(dialog.getContext());
		viewConfiguration.getScaledWindowTouchSlop();
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		View contentView = v.findViewById(android.R.id.content);
		// With rect.left 20, content left 0 and width 300, the accepted x range is 20 to 320.
		int left = this.left + contentView.getLeft();
		int right = left + contentView.getWidth();

		int top = this.top + contentView.getTop();
		int bottom = top + contentView.getHeight();
		RectF windowBounds = new RectF(left, top, right, bottom);

		if (windowBounds.contains(event.getX(), event.getY())) {
			// Touch is inside dialog window
			return false;
		}

		// Copied so the original event passed on to other handlers keeps its action. Only
		// ACTION_UP is relabelled; down and move keep theirs.
		final MotionEvent outsideEvent = MotionEvent.obtain(event);
		if (event.getAction() == MotionEvent.ACTION_UP) {
			outsideEvent.setAction(MotionEvent.ACTION_OUTSIDE);
		}
		// performClick lets accessibility services see the outside tap as a click.
		v.performClick();
		return dialog.onTouchEvent(outsideEvent);
	}
}
