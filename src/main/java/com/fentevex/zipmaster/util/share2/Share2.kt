/*
 * Each Builder setter stores one value and returns the builder for chaining. build copies the
 * values into read-only fields, so later builder changes do not reach a built Share2.
 * shareBySystem makes a fresh intent on every call, so it can be called more than once.
 */
package com.fentevex.zipmaster.util.share2

import android.app.Activity
import android.content.Intent

/**
 * Shares a text through the system share sheet (ACTION_SEND in a chooser). Built with [Builder];
 * when a request code is set the chooser is started for a result under that code.
 */
class Share2 private constructor(builder: Builder) {
    private val activity: Activity = builder.activity
    private val contentType: String = builder.contentType
    private val textContent: String? = builder.textContent
    private val title: String? = builder.title
    private val requestCode: Int = builder.requestCode

    fun shareBySystem() {
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = contentType
        intent.putExtra(Intent.EXTRA_TEXT, textContent)
        if (title != null) {
            intent.putExtra(Intent.EXTRA_SUBJECT, title)
        }
        // The chooser gets the same title as the subject, null included.
        val chooser = Intent.createChooser(intent, title)
        // -1, the builder's default, means no request code was set; any other value, 0 included,
        // makes the chooser's result come back to the activity under that code.
        if (requestCode != -1) {
            activity.startActivityForResult(chooser, requestCode)
        } else {
            activity.startActivity(chooser)
        }
    }

    class Builder(internal val activity: Activity) {
        internal var contentType: String = "text/plain"
        internal var textContent: String? = null
        internal var title: String? = null
        internal var requestCode: Int = -1

        fun setContentType(contentType: String): Builder {
            this.contentType = contentType
            return this
        }

        fun setTextContent(textContent: String): Builder {
            this.textContent = textContent
            return this
        }

        fun setTitle(title: String): Builder {
            this.title = title
            return this
        }

        fun setOnActivityResult(requestCode: Int): Builder {
            this.requestCode = requestCode
            return this
        }

        fun build(): Share2 = Share2(this)
    }
}
