/*
 * Tracks one touch gesture over LinkSpans and keeps its state only in pressedSpan, which
 * ACTION_DOWN sets, so the move, up and cancel branches act only on a gesture that began on a
 * span. Any event these branches do not claim falls through to LinkMovementMethod.
 */
package link;

import android.text.Selection;
import android.text.Spannable;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.widget.TextView;

/**
 * Movement method for texts with LinkSpans: marks the touched span as pressed while the finger is
 * down, and clicks it when the finger is lifted on the same span. One shared instance is kept in
 * {@link #instance}.
 */
public class LinkMovement extends LinkMovementMethod {
    public static LinkMovement instance;

    /**
     * The span pressed by the current gesture, or null; only ACTION_DOWN sets it and release
     * clears it.
     */
    private LinkSpan pressedSpan;

    @Override
    public boolean onTouchEvent(TextView widget, Spannable buffer, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            pressedSpan = findSpan(widget, buffer, event);
            if (pressedSpan != null) {
                pressedSpan.setPressed(true);
                Selection.setSelection(buffer, buffer.getSpanStart(pressedSpan), buffer.getSpanEnd(pressedSpan));
                widget.invalidate();
                return true;
            }
        } else if (action == MotionEvent.ACTION_MOVE) {
            // Sliding off the span ends the press for good: sliding back does not press it again,
            // because only a new ACTION_DOWN sets pressedSpan.
            if (pressedSpan != null && findSpan(widget, buffer, event) != pressedSpan) {
                release(widget, buffer);
            }
            if (pressedSpan != null) {
                return true;
            }
        } else if (action == MotionEvent.ACTION_UP) {
            if (pressedSpan != null) {
                // Kept in a local because release nulls the field before the hit test below.
                LinkSpan span = pressedSpan;
                release(widget, buffer);
                if (findSpan(widget, buffer, event) == span) {
                    span.onClick(widget);
                }
                // The up is consumed even when the finger left the span, so the superclass gets no
                // chance to click.
                return true;
            }
        } else if (action == MotionEvent.ACTION_CANCEL) {
            release(widget, buffer);
        }
        return super.onTouchEvent(widget, buffer, event);
    }

    private void release(TextView widget, Spannable buffer) {
        if (pressedSpan != null) {
            pressedSpan.setPressed(false);
            pressedSpan = null;
        }
        Selection.removeSelection(buffer);
        widget.invalidate();
    }

    private LinkSpan findSpan(TextView widget, Spannable buffer, MotionEvent event) {
        if (widget.getLayout() == null) {
            return null;
        }
        // Converts view coordinates to layout coordinates by removing padding and adding scroll: x
        // 120, total left padding 20, scrollX 0 gives 100.
        int x = (int) event.getX() - widget.getTotalPaddingLeft() + widget.getScrollX();
        int y = (int) event.getY() - widget.getTotalPaddingTop() + widget.getScrollY();
        int line = widget.getLayout().getLineForVertical(y);
        int offset = widget.getLayout().getOffsetForHorizontal(line, x);
        LinkSpan[] spans = buffer.getSpans(offset, offset, LinkSpan.class);
        // Where spans overlap, the first one returned wins.
        return spans.length > 0 ? spans[0] : null;
    }
}
