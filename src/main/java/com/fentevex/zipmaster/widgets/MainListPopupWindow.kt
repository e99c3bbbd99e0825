/*
 * Builds a dimmed popup menu with three actions (copy, cut, save to album) that act on a list of
 * file beans. Construction inflates the layout, fills the menu items, attaches the adapter and
 * click listener, and then creates the PopupWindow; show() opens or closes it. Picking an item
 * closes the popup and then does one of two things: it stores the files in CopyPasteUtil's shared
 * copyList and isCut fields, or it saves each file with FileUtil.saveBitmap. In every case it then
 * posts EventType.MAIN_EDIT on the default EventBus. Dimming goes through backgroundAlpha, so
 * context must be an Activity or the cast throws.
 */
package com.fentevex.zipmaster.widgets

import adapter.MenuPopupAdapter
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.FileBean
import com.fentevex.zipmaster.bean.MenuPopupWindowBean
import com.fentevex.zipmaster.util.CommonUtil
import com.fentevex.zipmaster.util.CopyPasteUtil
import com.fentevex.zipmaster.util.FileUtil
import org.greenrobot.eventbus.EventBus
import storage.EventType

class MainListPopupWindow(private val context:Context, private val view: View, private val fileBeanList:List<FileBean>?) {

    /** ListView子类的数据 */
    private val mListDatas = ArrayList<MenuPopupWindowBean>()
    /** 下拉菜单的ListView */
    private var mListView: ListView? = null
    /** 适配器 */
    private var mAdapter: MenuPopupAdapter? = null
    private var popupWindow: PopupWindow? = null


    /**
     * initPopupWindow sets mListView before initListView runs, so the non-null assertions in
     * setMyAdapter and setListViewListener hold during construction.
     */
    init {
        initPopupWindow()
    }




    /**
     * 设置适配器
     */
    public fun setMyAdapter() {
        // The first call creates the adapter and attaches it. Later calls give the same mListDatas
        // list back to the adapter and refresh it.
        if (mAdapter == null) {
            mAdapter = MenuPopupAdapter(context, mListDatas)
            mListView!!.adapter = mAdapter
        } else {
            mAdapter!!.items = mListDatas
            mAdapter!!.notifyDataSetChanged()
        }
    }

    /**
     * 下拉菜单的ListView的相关设置
     */
    private fun initListView() {
        setListDatas()
        // 设置按钮监听器
        setListViewListener()
    }

    /**
     * Appends the three items on every call, so calling the public initPopupWindow again adds a
     * duplicate set to mListDatas.
     */
    private fun setListDatas() {
        // 添加项
        val copyBean = MenuPopupWindowBean()
        copyBean.name = R.string.copy
        copyBean.icon = R.drawable.copy_icon
        mListDatas.add(copyBean)

        // 添加项
        val cutBean = MenuPopupWindowBean()
        cutBean.name = R.string.cut
        cutBean.icon = R.drawable.cut_icon
        mListDatas.add(cutBean)

        // 添加项
        val saveAlbumBean = MenuPopupWindowBean()
        saveAlbumBean.name = R.string.save_album
        saveAlbumBean.icon = R.drawable.savealbum_icon
        mListDatas.add(saveAlbumBean)

        setMyAdapter()
    }

    private fun setListViewListener() {
        // With a null list no click listener is attached, so tapping an item neither closes the
        // popup nor posts an event.
        if (fileBeanList == null) return

        mListView!!.onItemClickListener = object : AdapterView.OnItemClickListener{
            override fun onItemClick(parent: AdapterView<*>?, itemView: View?, pos: Int, id: Long) {
                // Closing first fires the dismiss listener, which restores the window alpha to 1
                // before the action runs.
                popupWindow!!.dismiss()
                // Matches on the string resource id stored in name, not on the position, so
                // reordering the items does not change the behaviour.
                when (mListDatas[pos].name) {
                    R.string.copy -> {
                        if (fileBeanList.isNotEmpty()) {
                            // Stores the list reference itself, and isCut false marks a copy. An
                            // empty selection leaves any earlier clipboard untouched.
                            CopyPasteUtil.copyList = fileBeanList
                            CopyPasteUtil.isCut = false
                        }
                    }
                    R.string.cut -> {
                        if (fileBeanList.isNotEmpty()) {
                            CopyPasteUtil.copyList = fileBeanList
                            CopyPasteUtil.isCut = true
                        }
                    }
                    R.string.save_album -> {
                        if (fileBeanList.isNotEmpty()) {
                            for (fileBean in fileBeanList) {
                                FileUtil.saveBitmap(context, fileBean)
                            }
                        }
                    }
                }
                // Posted after every item click, even when the list was empty and nothing was
                // done.
                EventBus.getDefault().post(EventType.MAIN_EDIT)
            }
        }
    }

    /**
     * Sets the opacity of the whole activity window: 0.7 while the menu is open and 1 after it
     * closes.
     */
    fun backgroundAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    /**
     * 初始化下拉菜单
     */
    public fun initPopupWindow() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_pop, null)
        mListView = contentView.findViewById(R.id.pop_list)
        // 进行ListView其它相关设置
        initListView()

        // The focusable flag (the last argument) together with a transparent background and
        // outside touchable lets a tap outside the popup close it.
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000)) // 设置空背景
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        // 关闭时恢复背景透明度
        popupWindow!!.setOnDismissListener { backgroundAlpha(1f) }

    }

    /**
     * 显示下拉菜单
     */
    public fun show() {
        if (popupWindow == null) return
        if (popupWindow!!.isShowing) {
            // 隐藏窗口，如果设置了点击窗口外小时即不需要此方式隐藏
            popupWindow!!.dismiss()
        } else {
            // 显示窗口
            popupWindow!!.contentView.measure(0, 0)
            // measure(0, 0) passes unspecified specs, so measuredWidth is the content's natural
            // width even though it is not laid out yet.
            val popWidth = popupWindow!!.contentView.measuredWidth
            //显示PopupWindow
            val location = IntArray(2)
            view.getLocationOnScreen(location)
            // Centers the popup on the anchor horizontally; for example, anchor x 100, width 200
            // and popup width 120 give x = 100 + 100 - 60 = 140. With Gravity.BOTTOM, y is 100dp
            // up from the bottom edge.
            popupWindow!!.showAtLocation(view, Gravity.BOTTOM,
                    location[0] + view.width / 2 - popWidth / 2, CommonUtil.dip2px(context,100f))
            backgroundAlpha(0.7f)
        }
    }
}
