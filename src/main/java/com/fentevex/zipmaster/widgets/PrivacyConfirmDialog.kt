/*
 * Builds a confirmation dialog that the user can't cancel, and turns given phrases in its message
 * into clickable links. The chained setters only store the title, message, button labels, image
 * and single-button flag. onCreate copies those values into the views once, so setters called
 * after creation don't change what is shown. onCreate then wires the two buttons to
 * onClickBottomListener and builds link spans for each highlight string. A click on one of those
 * spans reports its text to onClickStringLinkListener.
 */
package com.fentevex.zipmaster.widgets

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.method.MovementMethod
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.fentevex.zipmaster.R
import java.util.regex.Pattern
import link.LinkItem
import link.LinkMovement
import link.LinkSpan

class PrivacyConfirmDialog(context: Context) : Dialog(context, R.style.PrivacyConfirmDialog) {

    /**
     * initEvent attaches both callbacks through a safe call, so with no listener set the buttons
     * do nothing; neither button dismisses the dialog on its own.
     */
    interface OnClickBottomListener {
        fun onPositiveClick()
        fun onNegtiveClick()
    }

    interface OnClickStringLinkListener {
        fun clickStringLink(clickedText: String)
    }


    private var imageIv: ImageView? = null


    private var columnLineView: View? = null


    private var messageTv: TextView? = null

    private var titleTv: TextView? = null


    private var negtiveBn: Button? = null

    private var positiveBn: Button? = null

    private var title: String? = null
    private var message: String? = null
    private var negtive: String? = null
    private var positive: String? = null
    /**
     * -1 means no image; refreshView then hides the ImageView instead of loading a resource.
     */
    private var imageResId: Int = -1
    /**
     * When true, refreshView hides the negative button and the column divider, leaving only the
     * positive button.
     */
    private var isSingle: Boolean = false
    var onClickBottomListener: OnClickBottomListener? = null
    /**
     * Must be assigned through setHighlightMessages before onCreate runs, because initClickEvent
     * reads it unconditionally and reading an unassigned lateinit property throws.
     */
    private lateinit var highlightMessages: Array<String>
    var onClickStringLinkListener: OnClickStringLinkListener? = null

    /**
     * Makes one LinkItem per highlight string, finds every literal occurrence of each item's text
     * in the message with a LinkSpan, then installs the shared LinkMovement so the spans receive
     * touches. It runs after refreshView, so it works on the message text that refreshView has
     * already set.
     */
    private fun initClickEvent() {
        if (getHighlightMessages().isNotEmpty()) {
            val linksList = mutableListOf<LinkItem>()
            for (highlightMessage in getHighlightMessages()) {
                val item = LinkItem(highlightMessage)
                // The same color is used for the normal and pressed states; only the 0.4 alpha
                // marks a press.
                item.textColor = Color.parseColor("#38ADFF")
                item.pressedColor = Color.parseColor("#38ADFF")
                item.pressedAlpha = 0.4f
                item.underlined = false
                item.bold = false
                item.onLinkClickListener = object : LinkItem.OnLinkClickListener {
                    override fun onClick(clickedText: String) {
                        // The listener is read when the link is clicked, not when the span is
                        // built, so setClickLinks only has to be called before the first click.
                        onClickStringLinkListener!!.clickStringLink(clickedText)
                    }
                }
                linksList.add(item)
            }
            val messageView = messageTv!!
            val context = messageView.context
            var text = messageView.text
            // Always passes here, because the outer check ensures at least one highlight string
            // and each one adds an item.
            require(linksList.isNotEmpty()) { "link list is empty" }
            val regexList = mutableListOf<LinkItem>()
            regexList += linksList
            // Replace each pattern-based link with one link per match in the text
            var n = regexList.size
            var i = 0
            // Matches are appended to the end and the pattern item is removed without advancing i,
            // and n shrinks so that appended items are never rescanned. Example: [A (pattern, 2
            // matches), B] with n=2 becomes [A,B,A1,A2], then [B,A1,A2] with n=1 and i=0. B has no
            // pattern, so i becomes 1 and the loop ends.
            while (i < n) {
                if (regexList[i].pattern == null) {
                    i++
                    continue
                }
                val item = regexList[i]
                val pattern = item.pattern!!
                val matcher = pattern.matcher(text)
                pattern@ while (true) {
                    if (!matcher.find())
                        break@pattern
                    // A new item built from the pattern item takes the matched substring as its
                    // own text.
                    val regItem = LinkItem(item)
                    regItem.setText(text.subSequence(matcher.start(), matcher.end()).toString())
                    regexList += regItem
                }
                regexList.removeAt(i)
                n--
            }
            // The list is empty only when every item was a pattern with no match; the message is
            // then left as it is.
            if (regexList.size != 0) {
                n = regexList.size
                for (i in 0..n - 1) {
                    val item = regexList[i]
                    // TextUtils.replace rewrites every occurrence of the old text to the prefixed
                    // form and the item's text is updated with it, so the literal search below
                    // finds the new wording. For example, a prefix "x" and the text "terms" give
                    // "x terms".
                    if (item.prefix != null) {
                        val prefixed = "" + item.prefix + " " + item.text
                        val oldStr = arrayOf<String>(item.text)
                        val newStr = arrayOf<CharSequence>(prefixed)
                        text = TextUtils.replace(text, oldStr, newStr)

                        item.setText(prefixed)
                    }

                    // Runs after the prefix step on the already prefixed text, so an item with
                    // both becomes "prefix text suffix", each part joined by one space.
                    if (item.suffix != null) {
                        val suffixed = "" + item.text + " " + item.suffix
                        val oldStr = arrayOf<String>(item.text)
                        val newStr = arrayOf<CharSequence>(suffixed)
                        text = TextUtils.replace(text, oldStr, newStr)
                        item.setText(suffixed)
                    }
                }
                // It is created on the first item, and the list is non-empty at this point, so it
                // is set before it is assigned to the view.
                var output: SpannableString? = null
                for (item in regexList) {
                    if (output == null) {
                        output = SpannableString.valueOf(text)
                    }
                    // Pattern.quote makes the item's text match literally, so regex characters in
                    // a highlight string are not interpreted.
                    val pattern = Pattern.compile(Pattern.quote(item.text))
                    val matcher = pattern.matcher(text)
                    while (matcher.find()) {
                        val startIndex = matcher.start()
                        val endIndex = startIndex + item.text.length
                        if (startIndex >= 0) {
                            // getSpans returns spans that overlap the range. Example: if an
                            // existing span covers [0,5) and a new match covers [0,12), it lies
                            // inside and is replaced. If an existing span covers [0,12) and a new
                            // match covers [0,5), then 5 < 12 sets all to false and no span is
                            // added.
                            val spans = output!!.getSpans(startIndex, endIndex, LinkSpan::class.java)
                            val span: LinkSpan
                            if (spans.isNotEmpty()) {
                                // Existing spans are only replaced when all of them lie inside the new range
                                var all = true
                                for (existedSpan in spans) {
                                    val start = output.getSpanStart(existedSpan)
                                    val end = output.getSpanEnd(existedSpan)
                                    if (startIndex > start || endIndex < end) {
                                        all = false
                                        break
                                    }
                                    output.removeSpan(existedSpan)
                                }
                                if (all) {
                                    span = LinkSpan(context, item)
                                    output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            } else {
                                span = LinkSpan(context, item)
                                output.setSpan(span, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            }
                        }
                    }
                }
                messageView.text = output
                var movementMethod: MovementMethod? = messageView.movementMethod
                // The movement method is installed only if the view does not already use
                // LinkMovement and linksClickable is true. One shared instance is created on first
                // use and reused afterwards.
                if (movementMethod == null || movementMethod !is LinkMovement) {
                    if (messageView.linksClickable) {
                        if (LinkMovement.instance == null) {
                            LinkMovement.instance = LinkMovement()
                        }
                        movementMethod = LinkMovement.instance!!
                        messageView.movementMethod = movementMethod
                    }
                }
            }
        }
    }

    private fun initEvent() {
        positiveBn!!.setOnClickListener { onClickBottomListener?.onPositiveClick() }
        negtiveBn!!.setOnClickListener { onClickBottomListener?.onNegtiveClick() }
    }

    /**
     * It must run after setContentView, because findViewById searches the inflated layout.
     * setCancelable(false) stops the back key, and onCreate separately blocks cancelling by a
     * touch outside the dialog.
     */
    private fun initView() {
        negtiveBn = findViewById<View>(R.id.negtive) as Button
        positiveBn = findViewById<View>(R.id.positive) as Button
        titleTv = findViewById<View>(R.id.title) as TextView
        messageTv = findViewById<View>(R.id.message) as TextView
        imageIv = findViewById<View>(R.id.image) as ImageView
        columnLineView = findViewById(R.id.column_line)
        setCancelable(false)
    }

    /**
     * A null or empty title hides the title view, and an empty message keeps the layout's own
     * text. Empty button labels fall back to fixed default strings.
     */
    private fun refreshView() {
        if (!TextUtils.isEmpty(title)) {
            titleTv!!.text = title
            titleTv!!.visibility = View.VISIBLE
        } else {
            titleTv!!.visibility = View.GONE
        }
        if (!TextUtils.isEmpty(message)) {
            messageTv!!.text = message
        }
        if (!TextUtils.isEmpty(positive)) {
            positiveBn!!.text = positive
        } else {
            positiveBn!!.text = "确定"
        }

        if (!TextUtils.isEmpty(negtive)) {
            negtiveBn!!.text = negtive
        } else {
            negtiveBn!!.text = "取消"
        }
        if (imageResId != -1) {
            imageIv!!.setImageResource(imageResId)
            imageIv!!.visibility = View.VISIBLE
        } else {
            imageIv!!.visibility = View.GONE
        }

        if (isSingle) {
            columnLineView!!.visibility = View.GONE
            negtiveBn!!.visibility = View.GONE
        } else {
            negtiveBn!!.visibility = View.VISIBLE
            columnLineView!!.visibility = View.VISIBLE
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The order matters: views must exist before initView looks them up, and refreshView must
        // set the message before initClickEvent reads it to place spans.
        setContentView(R.layout.privacy_confirm_dialog)
        setCanceledOnTouchOutside(false)
        initView()
        refreshView()
        initEvent()
        initClickEvent()
    }


    /**
     * Each setter returns this for chaining and only stores the value; it takes effect if it is
     * called before the dialog is first shown.
     */
    fun setTitle(title: String?): PrivacyConfirmDialog {
        this.title = title
        return this
    }

    fun setMessage(message: String?): PrivacyConfirmDialog {
        this.message = message
        return this
    }

    fun setNegtive(negtive: String?): PrivacyConfirmDialog {
        this.negtive = negtive
        return this
    }

    fun setPositive(positive: String?): PrivacyConfirmDialog {
        this.positive = positive
        return this
    }

    fun setSingle(single: Boolean): PrivacyConfirmDialog {
        isSingle = single
        return this
    }

    fun setImageResId(imageResId: Int): PrivacyConfirmDialog {
        this.imageResId = imageResId
        return this
    }

    fun setOnClickBottomListener(onClickBottomListener: OnClickBottomListener?): PrivacyConfirmDialog {
        this.onClickBottomListener = onClickBottomListener
        return this
    }

    fun setClickLinks(onClickStringLinkListener: OnClickStringLinkListener?): PrivacyConfirmDialog {
        this.onClickStringLinkListener = onClickStringLinkListener
        return this
    }

    fun getPositive(): String? {
        return positive
    }

    fun getTitle(): String? {
        return title
    }

    fun isSingle(): Boolean {
        return isSingle
    }

    fun getMessage(): String? {
        return message
    }

    fun getNegtive(): String? {
        return negtive
    }

    fun getImageResId(): Int {
        return imageResId
    }

    /**
     * An empty array skips all link setup in initClickEvent.
     */
    fun setHighlightMessages(messages: Array<String>): PrivacyConfirmDialog {
        this.highlightMessages = messages
        return this
    }

    fun getHighlightMessages(): Array<String> {
        return highlightMessages
    }
}
