/*
 * Shows text in a custom toast layout and keeps at most one such toast alive. Every showToast
 * first cancels the shared instance, then inflates toast_common into a new one and shows it. The
 * gravity overload centres by default, while the nullable-context overload always uses the bottom.
 * The string-resource overload resolves its text and hands off to one of these.
 */
package com.fentevex.zipmaster.util

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.widget.TextView
import android.widget.Toast
import com.fentevex.zipmaster.R

class BToast private constructor(context: Context) : Toast(context) {
    companion object {
        const val LENGTH_SHORT = 2000
        const val LENGTH_MEDIUM = 3000
        const val LENGTH_LONG = 5000

        /**
         * The single shared toast that the next call cancels. It stays null until the first call.
         */
        private var toast: BToast? = null

        private fun cancelToast() {
            // Cancelling first means rapid calls replace the visible message instead of queuing
            // behind it.
            if (toast != null) toast!!.cancel()
        }

        fun showToast(context: Context, text: String?, duration: Int, gravity: Int = Gravity.CENTER) {
            cancelToast()
            toast = BToast(context)
            val view = LayoutInflater.from(context).inflate(R.layout.toast_common, null)
            val textView = view.findViewById<TextView>(R.id.toast_show)
            textView.text = text
            toast!!.view = view
            // 70 is the vertical offset from the chosen gravity edge.
            toast!!.setGravity(gravity, 0, 70)
            // Toast knows only its own short and long constants: the millisecond values above the
            // short one show long.
            toast!!.duration = if (duration > LENGTH_SHORT) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            toast!!.show()
        }

        /**
         * 在页面显示获取信息提示
         *
         * @param context 当前上下文
         * @param text    需要显示的内容
         */
        fun showToast(context: Context?, text: String?, duration: Int) {
            cancelToast()
            // A null context throws here, before anything is shown.
            toast = BToast(context!!)
            val view = LayoutInflater.from(context).inflate(R.layout.toast_common, null)
            val textView = view.findViewById<TextView>(R.id.toast_show)
            textView.text = text
            toast!!.view = view
            toast!!.setGravity(Gravity.BOTTOM, 0, 70)
            toast!!.duration = if (duration > LENGTH_SHORT) Toast.LENGTH_LONG else Toast.LENGTH_SHORT
            toast!!.show()
        }

        fun showToast(context: Context, stringId: Int, duration: Int) {
            showToast(context, context.getString(stringId), duration)
        }
    }

    override fun show() {
        super.show()
    }

    override fun cancel() {
        super.cancel()
    }
}
