package com.fentevex.zipmaster.widgets

import adapter.MenuPopupAdapter
import android.app.Activity
import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.AdapterView
import android.widget.ListView
import android.widget.PopupWindow
import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.MenuPopupWindowBean
import com.fentevex.zipmaster.util.SharePreferenceUtil
import org.greenrobot.eventbus.EventBus
import storage.EventType

/**
 * Sort menu under the title bar's sort button. An item's position is the "sort_type" value that
 * FileUtil.getAllChildFiles reads (0 default, 1 time, 2 size, 3 type, 4 name); "sort_down" turns
 * the order round. The context must be an Activity, because backgroundAlpha casts it.
 */
class SortPopupWindow(private val context: Context, private val view: View) {

    private val mListDatas = ArrayList<MenuPopupWindowBean>()
    private var mListView: ListView? = null
    private var popupWindow: PopupWindow? = null
    private val sortNames = arrayOf(R.string.sort_default, R.string.sort_time, R.string.sort_size, R.string.sort_type, R.string.sort_name)

    init {
        initPopupWindow()
    }

    private fun setListDatas(sortType: Int, sortDown: Boolean) {
        for ((index, name) in sortNames.withIndex()) {
            val bean = MenuPopupWindowBean()
            bean.name = name
            // Only the order in use has an icon: an arrow up when ascending, down when descending.
            bean.icon = if (index != sortType) 0
            else if (sortDown) android.R.drawable.arrow_down_float else android.R.drawable.arrow_up_float
            mListDatas.add(bean)
        }
        mListView!!.adapter = MenuPopupAdapter(context, mListDatas)
    }

    private fun setListViewListener(sortType: Int, sortDown: Boolean) {
        mListView!!.onItemClickListener = AdapterView.OnItemClickListener { _, _, position, _ ->
            popupWindow!!.dismiss()
            // Choosing the order in use again turns it round; another order starts ascending.
            SharePreferenceUtil.put(context, "sort_down", position == sortType && !sortDown)
            SharePreferenceUtil.put(context, "sort_type", position)
            EventBus.getDefault().post(EventType.MAIN_REFRESH)
        }
    }

    fun backgroundAlpha(alpha: Float) {
        val lp = (context as Activity).window.attributes
        lp.alpha = alpha
        context.window.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND)
        context.window.attributes = lp
    }

    fun initPopupWindow() {
        val contentView = LayoutInflater.from(context).inflate(R.layout.layout_list_pop, null)
        mListView = contentView.findViewById(R.id.pop_list)
        val sortType = SharePreferenceUtil.get(context, "sort_type", 0) as Int
        val sortDown = SharePreferenceUtil.get(context, "sort_down", false) as Boolean
        setListDatas(sortType, sortDown)
        setListViewListener(sortType, sortDown)
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true)
        popupWindow!!.setBackgroundDrawable(ColorDrawable(0x00000000))
        popupWindow!!.isOutsideTouchable = true
        popupWindow!!.isTouchable = true
        popupWindow!!.setOnDismissListener { backgroundAlpha(1f) }
    }

    fun show() {
        if (popupWindow == null) return
        if (popupWindow!!.isShowing) {
            popupWindow!!.dismiss()
        } else {
            popupWindow!!.showAsDropDown(view, 0, 0)
            backgroundAlpha(0.7f)
        }
    }
}
