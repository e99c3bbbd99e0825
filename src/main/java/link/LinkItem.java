package link;

import java.util.regex.Pattern;

/**
 * One clickable piece of a text: either a fixed text, or a pattern whose every match becomes its
 * own item. The colours and flags say how LinkSpan draws it, the listener gets the tapped text.
 */
public class LinkItem {

    public interface OnLinkClickListener {
        void onClick(String clickedText);
    }

    private String text;
    private Pattern pattern;
    private String prefix;
    private String suffix;
    private int textColor;
    private int pressedColor;
    private float pressedAlpha = 0.2f;
    private boolean underlined = true;
    private boolean bold;
    private OnLinkClickListener onLinkClickListener;

    public LinkItem(String text) {
        this.text = text;
    }

    /**
     * Copies the look and the listener of another item; the pattern is not copied, so the copy
     * stands for one fixed text.
     */
    public LinkItem(LinkItem other) {
        this.text = other.text;
        this.prefix = other.prefix;
        this.suffix = other.suffix;
        this.textColor = other.textColor;
        this.pressedColor = other.pressedColor;
        this.pressedAlpha = other.pressedAlpha;
        this.underlined = other.underlined;
        this.bold = other.bold;
        this.onLinkClickListener = other.onLinkClickListener;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Pattern getPattern() {
        return pattern;
    }

    public void setPattern(Pattern pattern) {
        this.pattern = pattern;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public int getPressedColor() {
        return pressedColor;
    }

    public void setPressedColor(int pressedColor) {
        this.pressedColor = pressedColor;
    }

    public float getPressedAlpha() {
        return pressedAlpha;
    }

    public void setPressedAlpha(float pressedAlpha) {
        this.pressedAlpha = pressedAlpha;
    }

    public boolean getUnderlined() {
        return underlined;
    }

    public void setUnderlined(boolean underlined) {
        this.underlined = underlined;
    }

    public boolean getBold() {
        return bold;
    }

    public void setBold(boolean bold) {
        this.bold = bold;
    }

    public OnLinkClickListener getOnLinkClickListener() {
        return onLinkClickListener;
    }

    public void setOnLinkClickListener(OnLinkClickListener onLinkClickListener) {
        this.onLinkClickListener = onLinkClickListener;
    }
}
