/*
 * Shows a popup menu with copy, cut and delete for one FileBean, placed at an anchor view, and
 * dims the activity window while it is open. The constructor builds the content, list data and
 * click handling right away, so show() only measures and positions the popup. Copy and cut put the
 * file into CopyPasteUtil, with isCut marking which one. Delete removes the file, posts
 * EventType.RECOVERY_REFRESH on the default EventBus and shows a toast. Any dismissal brings the
 * window alpha back to 1.
 */
package com.fentevex.zipmaster.widgets

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import adapter.MenuPopupAdapter
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.bean.MenuPopupWindowBean
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.CopyPasteUtil
import com.fentevex.zipmaster.util.FileUtil
import org.greenrobot.eventbus.EventBus
import storage.EventType

/**
 * The context has to be an Activity, because backgroundAlpha casts it to reach the window.
 */
class RecoveryListPopupWindow(private val context: Context, private val view: View, private val fileBean: FileBean) {

    private var mListView: ListView? = null
    private var mAdapter: MenuPopupAdapter? = null
    private val mListDatas = ArrayList<MenuPopupWindowBean>()
    private lateinit var desFolder: String
    private var popupWindow: PopupWindow? = null
    /**
     * The first call creates the adapter and attaches it; later calls pass it the same list and
     * refresh the rows.
     */
    fun setMyAdapter() {
        if (mAdapter == null) {
            mAdapter = MenuPopupAdapter(context, mListDatas)
            mListView!!.adapter = mAdapter
        } else {
            mAdapter!!.items = mListDatas
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * Sets the alpha of the activity window: 0.7 while the popup shows and 1 after it is
     * dismissed. A context that is not an Activity makes the cast throw ClassCastException.
     */
    fun backgroundAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun initPopupWindow() {
        val popContentView = LayoutInflater.from(context).inflate(R.layout.layout_list_pop, null)
        mListView = popContentView.findViewById(R.id.pop_list)
        initListView()
        // The popup is focusable and has a transparent background drawable, so touches outside it
        // can close it.
        popupWindow = PopupWindow(popContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        // Putting the restore in the dismiss listener covers every way the popup can close,
        // including item clicks and outside touches.
        popupWindow!!.setOnDismissListener { backgroundAlpha(1f) }
    }

    init {
        initPopupWindow()
    }

    private fun initListView() {
        setListDatas()
        setListViewListener()
    }

    private fun setListDatas() {
        var data = MenuPopupWindowBean()
        data.name = R.string.copy
        data.icon = R.drawable.copy_icon
        mListDatas += data
        data = MenuPopupWindowBean()
        data.name = R.string.cut
        data.icon = R.drawable.cut_icon
        mListDatas += data
        data = MenuPopupWindowBean()
        data.name = R.string.delete
        data.icon = R.drawable.delete_icon
        mListDatas += data
        setMyAdapter()
    }

    private fun setListViewListener() {
        // The popup closes before the action runs. The action is chosen by the string resource id
        // stored as the item's name, not by the row position.
        mListView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            popupWindow!!.dismiss()
            when (mListDatas[position].name) {
                R.string.copy -> {
                    // The copy replaces anything held before with a one-element list; only isCut
                    // tells copy and cut apart.
                    val copyList = ArrayList<FileBean>()
                    copyList += fileBean
                    CopyPasteUtil.copyList = copyList
                    CopyPasteUtil.isCut = false
                }
                R.string.delete -> {
                    FileUtil.deleteFile(context, fileBean)
                    // The event is posted after the delete so that subscribers reload the list
                    // without the removed file.
                    EventBus.getDefault().post(EventType.RECOVERY_REFRESH)
                    BToast.showToast(
                        context,
                        context.getString(R.string.delete_success),
                        BToast.LENGTH_SHORT
                    )
                }
                R.string.cut -> {
                    val copyList = ArrayList<FileBean>()
                    copyList += fileBean
                    CopyPasteUtil.copyList = copyList
                    CopyPasteUtil.isCut = true
                }
                else -> {}
            }
        }
    }

    /**
     * It works as a toggle: a call while the popup is showing only dismisses it.
     */
    fun show() {
        popupWindow ?: return
        if (popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        } else {
            // The content is measured without limits to get its size before showing, which the
            // placement above the anchor needs.
            popupWindow!!.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
            val width = popupWindow!!.contentView.measuredWidth
            val height = popupWindow!!.contentView.measuredHeight
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val screenHeight = context.resources.displayMetrics.heightPixels
            // Anchors in the lower half of the screen get the popup above them
            if (location[1] > screenHeight / 2) {
                // Example: an anchor at x=100, y=1500, 200 px wide, on a 2000 px screen, with a
                // popup of 300x400. Since 1500 > 1000, the popup is drawn at x=100+100-150=50 and
                // y=1500-400=1100, so it is centred on the anchor and sits just above it.
                popupWindow!!.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY,
                    location[0] + view.width / 2 - width / 2,
                    location[1] - height
                )
            } else {
                popupWindow!!.showAsDropDown(view, 0, 0)
            }
            popupWindow!!.showAsDropDown(view, 0, 0)
            // Dimming is applied after showing, and the dismiss listener undoes it.
            backgroundAlpha(0.7f)
        }
    }

}
