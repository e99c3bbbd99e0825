/*
 * Shows a bottom panel with a close button and four action buttons, and forwards the actions to an
 * OnMainOperationFileListener. showAtLocation dims the activity window to 0.4 alpha and slides the
 * content up from its own height over 100 ms. Any click first forwards its action, then calls
 * dismiss. dismiss slides the content back down and only then closes the window through
 * superDismiss, which restores the alpha and notifies onDismiss. superDismiss reuses the layout
 * params captured in showAtLocation, so the panel must be shown before it is dismissed.
 */
package com.fentevex.zipmaster.widgets

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.util.CommonUtil

class MainOperationFilePopupWindow(val context: Context): PopupWindow(), View.OnClickListener {
    private lateinit var close: ImageView
    private lateinit var copy:LinearLayout
    private lateinit var folder: LinearLayout
    private lateinit var file: LinearLayout
    private lateinit var album: LinearLayout
    /**
     * Assigned only in showAtLocation; superDismiss dereferences it with !!.
     */
    private var lp: WindowManager.LayoutParams? = null
    private var listener: OnMainOperationFileListener? = null

    /**
     * Inflated once at construction and used both as the content view and as the target of the
     * slide animations.
     */
    internal val view: View = LayoutInflater.from(context).inflate(R.layout.main_operation_file, null)

    interface OnMainOperationFileListener {
        fun copyClick()
        fun folderClick()
        fun fileClick()
        fun albumClick()
        fun onDismiss()
    }

    /**
     * Moves the content down by the popup height, out of sight, over 100 ms. On end it runs the
     * caller's callback and then clears the listener on the view's animator so later animations do
     * not fire it again.
     */
    private fun animateOut(listener: Animator.AnimatorListener) {
        view.animate().translationY(this.height.toFloat())
                .setListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationEnd(animation: Animator) {
                        listener.onAnimationEnd(animation)
                        view.animate().setListener(null)
                    }
                }).setDuration(100).start()

    }

    init {
        contentView = view
        width = ViewGroup.LayoutParams.MATCH_PARENT
        // 180dp, which is also the distance the content slides in and out.
        height = CommonUtil.dip2px(context,180f)
        isTouchable = true
        isFocusable = true
        isOutsideTouchable = true
        initView()

        CommonUtil.hideNavigationBar(view)
    }


    private fun initView() {
        close = view.findViewById(R.id.operation_file_close)
        copy = view.findViewById(R.id.operation_file_copy)
        folder = view.findViewById(R.id.operation_file_createFolder)
        file = view.findViewById(R.id.operation_file_createFile)
        album = view.findViewById(R.id.operation_file_album)

        close.setOnClickListener(this)
        copy.setOnClickListener(this)
        folder.setOnClickListener(this)
        file.setOnClickListener(this)
        album.setOnClickListener(this)
    }

    /**
     * Also called for outside touches and the back key, so every close path is animated; the real
     * removal waits for the animation to end.
     */
    override fun dismiss() {
        animateOut(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                superDismiss()
                listener?.onDismiss()
            }
        })
    }

    /**
     * The close button has no case, so it only dismisses. Each action button runs its callback
     * before the exit animation starts.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.operation_file_createFile -> if (listener != null) listener!!.fileClick()
            R.id.operation_file_createFolder -> if (listener != null) listener!!.folderClick()
            R.id.operation_file_copy -> if (listener != null) listener!!.copyClick()
            R.id.operation_file_album -> if (listener != null) listener!!.albumClick()
        }
        dismiss()
    }

    fun setOnMainOperationFileListener(listener: OnMainOperationFileListener?) {
        this.listener = listener
    }

    override fun showAtLocation(parent: View?, gravity: Int, x: Int, y: Int) {
        super.showAtLocation(parent, gravity, x, y)
        lp = (context as Activity).window.attributes
        lp?.alpha = 0.4f
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp

        // Starts at translationY equal to the height (just below the bottom) and ends at 0.
        val animator = ObjectAnimator.ofFloat(contentView, "translationY", height.toFloat(), 0f)
        animator.duration = 100
        animator.start()

    }

    /**
     * Calls PopupWindow.dismiss directly, skipping the animated override, then sets alpha back to
     * 1 on the saved params.
     */
    fun superDismiss() {
        super.dismiss()
        lp!!.alpha = 1f         //dismiss时恢复原透明度
        (context as Activity).window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }
}
