package link;

import android.content.Context;
import android.graphics.Color;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

/**
 * Draws a LinkItem inside a text and reports a tap on it. While the finger is down (LinkMovement
 * sets the pressed state) the text takes the item's pressed colour at its pressed alpha.
 */
public class LinkSpan extends ClickableSpan {
    private final LinkItem item;
    private final int textColor;
    private final int pressedColor;
    private boolean pressed;

    public LinkSpan(Context context, LinkItem item) {
        this.item = item;
        int defaultColor = context.getResources().getColor(android.R.color.holo_blue_dark, context.getTheme());
        this.textColor = item.getTextColor() != 0 ? item.getTextColor() : defaultColor;
        int pressedBase = item.getPressedColor() != 0 ? item.getPressedColor() : this.textColor;
        int alpha = Math.round(Color.alpha(pressedBase) * item.getPressedAlpha());
        this.pressedColor = Color.argb(alpha, Color.red(pressedBase), Color.green(pressedBase), Color.blue(pressedBase));
    }

    public void setPressed(boolean pressed) {
        this.pressed = pressed;
    }

    @Override
    public void onClick(View widget) {
        LinkItem.OnLinkClickListener listener = item.getOnLinkClickListener();
        if (listener != null) {
            listener.onClick(item.getText());
        }
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(pressed ? pressedColor : textColor);
        ds.setUnderlineText(item.getUnderlined());
        ds.setFakeBoldText(item.getBold());
        ds.bgColor = Color.TRANSPARENT;
    }
}
