/*
 * Shows the saved bookmarks in a vertical list and lets the user check entries in an edit mode,
 * then remove them, move them to the top or rename one. Each change is written back through
 * BookmarkUtil and followed by loadBookmarks, which rereads the list and either builds the adapter
 * once or hands it the new list. The activity is registered on the default EventBus from onCreate
 * until onDestroy, and a FAVORITES_REFRESH message triggers the same reload. Title bar and bottom
 * buttons all route through onClick, with setEditMode switching which of them are visible.
 */
package com.fentevex.zipmaster.activity

import android.os.Bundle
import android.view.View

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listener.BookmarkOpenListener
import app.listener.StatusBarActivity
import adapter.FavoritesAdapter
import binding.FavoritesBindingBase
import storage.EventType

import com.fentevex.zipmaster.R
import com.fentevex.zipmaster.bean.BookMarkBean
import com.fentevex.zipmaster.util.BToast
import com.fentevex.zipmaster.util.BookmarkUtil
import com.fentevex.zipmaster.util.DialogUtil

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class FavoritesActivity : StatusBarActivity(), View.OnClickListener {
    lateinit var binding: FavoritesBindingBase
    var adapter: FavoritesAdapter? = null
    /**
     * Reassigned to a freshly read list on every loadBookmarks call; the click handlers edit it
     * and then save it.
     */
    var bookMarks: MutableList<BookMarkBean> = ArrayList()
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_favorites)
        EventBus.getDefault().register(this)
        binding.titleBar.extraButton.visibility = View.GONE
        binding.titleBar.optionButton.visibility = View.GONE
        binding.titleBar.backButton.visibility = View.VISIBLE
        binding.titleBar.titleText.text = getString(R.string.favorites)
        binding.titleBar.editButton.setOnClickListener(this)
        binding.titleBar.backButton.setOnClickListener(this)
        binding.titleBar.checkAllButton.setOnClickListener(this)
        binding.titleBar.cancelEditButton.setOnClickListener(this)
        binding.bottomButtons.cancelBookmarkButton.setOnClickListener(this)
        binding.bottomButtons.renameButton.setOnClickListener(this)
        binding.bottomButtons.toppingButton.setOnClickListener(this)
        loadBookmarks()
        // loadBookmarks has just created the adapter, so the open listener is attached once, right
        // after the first load.
        if (adapter != null)
            adapter!!.listener = BookmarkOpenListener(this)
    }

    override fun onDestroy() {
        // Unregistering before super.onDestroy stops further refresh events from reaching this
        // activity once it is destroyed.
        EventBus.getDefault().unregister(this)
        super.onDestroy()
    }

    /**
     * MAIN delivery runs the reload on the UI thread, where the adapter and RecyclerView may be
     * touched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBus(value: EventType) {
        if (value.message == "FAVORITES_REFRESH") {
            loadBookmarks()
        }
    }

    fun loadBookmarks() {
        bookMarks = BookmarkUtil.getBookMarkList(this)
        // The first call builds the layout manager and adapter; later calls reuse the adapter and
        // only swap its items.
        if (adapter == null) {
            val baseLayoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
            baseLayoutManager.setOrientation(RecyclerView.VERTICAL)
            binding.favoritesRecycler.setLayoutManager(baseLayoutManager)
            adapter = FavoritesAdapter(this, bookMarks)
            binding.favoritesRecycler.setAdapter(adapter)
        } else {
            adapter!!.items = bookMarks
            // refresh the displayed list
            adapter!!.notifyDataSetChanged()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.title_cancel_edit -> setEditMode(false)
            R.id.title_edit -> setEditMode(true)
            R.id.title_back -> onBackPressedDispatcher.onBackPressed()
            R.id.favorites_bottom_button_cancelbookmark -> {
                adapter?.let {
                    // Removal is by equality, so each checked entry drops its first matching
                    // bookmark; the return skips the toast, which shows only when nothing is
                    // checked or there is no adapter.
                    if (it.getCheckedItems().size > 0) {
                        for (data in it.getCheckedItems())
                            bookMarks.remove(data)
                        BookmarkUtil.saveBookMarkList(bookMarks)
                        loadBookmarks()
                        return
                    }
                }
                BToast.showToast(this, R.string.select_no_file, BToast.LENGTH_SHORT)
            }
            R.id.favorites_bottom_button_topping -> {
                adapter?.let {
                    if (it.getCheckedItems().size > 0) {
                        // Each checked entry is moved to index 0 in turn, so the last one
                        // processed ends up first. Example: list [X, A, B] with A then B checked
                        // becomes [A, X, B] and then [B, A, X].
                        for (data in it.getCheckedItems()) {
                            bookMarks.remove(data)
                            bookMarks.add(0, data)
                        }
                        BookmarkUtil.saveBookMarkList(bookMarks)
                        loadBookmarks()
                        return
                    }
                }
                BToast.showToast(this, R.string.select_no_file, BToast.LENGTH_SHORT)
            }
            R.id.favorites_bottom_button_rename -> {
                var position = -1
                adapter?.let {
                    // Rename needs exactly one checked entry; zero or several fall through to the
                    // error toast.
                    if (it.getCheckedItems().size == 1) {
                        val data = it.getCheckedItems()[0]
                        // indexOf yields -1 if the entry is not in bookMarks; that position is
                        // captured and passed to renameFavoritesBookMark when the dialog reports a
                        // name, and this branch itself does not reload the list.
                        position = bookMarks.indexOf(data)
                        DialogUtil.renameBookMarkDialog(
                            this,
                            data,
                            object : DialogUtil.Companion.OnRenameBookMarkListener {
                                override fun rename(name: String) {
                                    BookmarkUtil.renameFavoritesBookMark(this@FavoritesActivity, position, name)
                                }
                            })
                        return
                    }
                }
                BToast.showToast(this, getString(R.string.rename_error), BToast.LENGTH_SHORT)
            }
            R.id.title_checkAll -> {
                adapter?.let {
                    // Check-all does nothing outside edit mode.
                    if (!it.editMode) return
                    var checkedCount = 0
                    for (data in it.items) {
                        if (data.isCheck) {
                            checkedCount++
                        }
                    }
                    // If every item is already checked they are all cleared, otherwise all are
                    // checked; an empty list counts as all checked. Example: 3 items with 2
                    // checked become 3 checked.
                    if (checkedCount == it.items.size) {
                        for (data in it.items)
                            data.isCheck = false
                    } else {
                        for (data in it.items)
                            data.isCheck = true
                    }
                    it.notifyDataSetChanged()
                }
            }
        }
    }

    fun setEditMode(editmode: Boolean) {
        if (editmode) {
            binding.titleBar.cancelEditButton.visibility = View.VISIBLE
            binding.titleBar.checkAllButton.visibility = View.VISIBLE
            binding.bottomButtons.bottomLayout.visibility = View.VISIBLE
            binding.titleBar.editButton.visibility = View.GONE
            binding.titleBar.backButton.visibility = View.GONE
        } else {
            binding.titleBar.cancelEditButton.visibility = View.GONE
            binding.titleBar.checkAllButton.visibility = View.GONE
            binding.bottomButtons.bottomLayout.visibility = View.GONE
            binding.titleBar.editButton.visibility = View.VISIBLE
            binding.titleBar.backButton.visibility = View.VISIBLE
        }
        // Entering or leaving edit mode clears every check, so each edit session starts with
        // nothing selected.
        adapter?.let {
            it.editMode = editmode
            for (data in it.items)
                data.isCheck = false
            it.notifyDataSetChanged()
        }
    }
}
