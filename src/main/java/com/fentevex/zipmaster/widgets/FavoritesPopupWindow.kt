/*
 * Shows a popup menu for one favorites bookmark, offering rename, topping and cancel. BookmarkUtil
 * applies each action to the bookmark at the given position. Construction inflates the list, fills
 * it with three menu items, wires the clicks and creates the PopupWindow. show() then toggles the
 * popup beside the anchor view and dims the Activity window, and the dismiss listener restores
 * full opacity.
 */
package com.fentevex.zipmaster.widgets

import android.app.Activity
import android.content.Context
import android.content.res.Resources
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import adapter.MenuPopupAdapter
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.BookMarkBean
import com.fentevex.zipmaster.bean.MenuPopupWindowBean
import com.fentevex.zipmaster.util.BookmarkUtil
import com.fentevex.zipmaster.util.DialogUtil

/**
 * position is the index BookmarkUtil uses for every action, while bookMarkBean only feeds the
 * rename dialog.
 */
class FavoritesPopupWindow(
    val context: Context,
    private val view: View,
    val position: Int,
    private val bookMarkBean:BookMarkBean
){
    private var popupWindow: PopupWindow? = null
    private var mListView: ListView? = null
    private var mAdapter: MenuPopupAdapter? = null
    private val mListDatas: MutableList<MenuPopupWindowBean> = ArrayList<MenuPopupWindowBean>()

    /**
     * Building everything here means popupWindow is already set by the time show() is called on a
     * constructed instance.
     */
    init {
        initPopupWindow()
    }
    /**
     * The first call creates the adapter and attaches it to mListView, so mListView must already
     * be assigned. Later calls swap in the items and refresh.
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

    private fun initListView() {
        setListDatas()
        setListViewListener()
    }

    /**
     * Each call appends the three items, and it runs once per instance from initListView.
     */
    private fun setListDatas() {
        var data: MenuPopupWindowBean = MenuPopupWindowBean()
        data.name = R.string.rename
        data.icon = R.drawable.rename_icon
        mListDatas.add(data)
        data = MenuPopupWindowBean()
        data.name = R.string.topping
        data.icon = R.drawable.topping_icon
        mListDatas.add(data)
        data = MenuPopupWindowBean()
        data.name = R.string.cancel_bookmark
        data.icon = R.drawable.cancelbookmark_icon
        mListDatas.add(data)
        setMyAdapter()
    }

    private fun setListViewListener() {
        mListView!!.onItemClickListener =
            AdapterView.OnItemClickListener { _, _, itemPosition, _ ->
                popupWindow!!.dismiss()
                // Matching on the item's string resource id rather than its index keeps each
                // action tied to its label. The popup is dismissed first, so the window's alpha is
                // back to 1 before any dialog opens.
                when (mListDatas[itemPosition].name) {
                    R.string.rename -> {
                        DialogUtil.renameBookMarkDialog(context, bookMarkBean,
                            object : DialogUtil.Companion.OnRenameBookMarkListener {
                                override fun rename(name: String) {
                                    // The new name is stored by list position, not through
                                    // bookMarkBean.
                                    BookmarkUtil.renameFavoritesBookMark(context, position, name)
                                }
                            })
                    }
                    R.string.topping -> {
                        BookmarkUtil.toppingFavoritesBookMark(context, position)
                    }
                    R.string.cancel_bookmark -> BookmarkUtil.deleteFavoritesBookMark(
                        context,
                        position
                    )
                }
            }
    }

    /**
     * Window alpha below 1 dims the whole Activity: 0.7 while the popup shows, then 1 on dismiss.
     * FLAG_DIM_BEHIND is added on each call and not cleared here.
     */
    fun backgroundAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun initPopupWindow() {
        val contentView: View =
            LayoutInflater.from(context).inflate(R.layout.layout_list_pop, null)
        // mListView has to be assigned before initListView runs, because setMyAdapter dereferences
        // it.
        mListView = contentView.findViewById(R.id.pop_list)
        initListView()
        popupWindow = PopupWindow(
            contentView, WindowManager.LayoutParams.WRAP_CONTENT,
            WindowManager.LayoutParams.WRAP_CONTENT, true
        )
        // A transparent background combined with outside touchability lets a tap outside dismiss
        // the popup, which in turn restores the alpha.
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.setOnDismissListener {
            backgroundAlpha(1f)
        }
    }

    fun show() {
        if (null == popupWindow) {
            return
        }
        // Calling show() while the popup is visible closes it instead of showing it again.
        if (popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        } else {
            // measure(0, 0) passes UNSPECIFIED specs, so the measured size is the content's
            // natural size before it is shown.
            popupWindow!!.contentView.measure(0, 0)
            val width = popupWindow!!.contentView.measuredWidth
            val height = popupWindow!!.contentView.measuredHeight
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            val res: Resources = context.resources
            val dm = res.displayMetrics
            val screenHeight = dm.heightPixels
            // If the anchor's top is in the lower half of the screen, the popup is centred above
            // it. For example, with a screen height of 2000, an anchor at x 50, y 1500 and width
            // 300, and a popup 200 by 300, it appears at x 50+150-100=100 and y 1500-300=1200.
            // Otherwise it drops down below the anchor.
            if (location[1] > screenHeight / 2) {
                popupWindow!!.showAtLocation(
                    view,
                    Gravity.NO_GRAVITY, location[0] + view.width / 2 - width / 2,
                    location[1] - height
                )
            } else {
                popupWindow!!.showAsDropDown(view, 0, 0)
            }
            popupWindow!!.showAsDropDown(view, 0, 0)
            backgroundAlpha(0.7f)
        }
    }
}
