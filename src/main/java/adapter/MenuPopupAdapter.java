/*
 * Backs a ListView popup menu. Each MenuPopupWindowBean holds a string resource id for its name
 * and a drawable id for its icon. getView reuses recycled rows through a MenuViewHolder stored as
 * the view's tag. It shows a divider after the entries that end a group and gives the delete entry
 * its own tint. getItem returns null and getItemId returns 0, so callers must work by position.
 */
package adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.fentevex.zipmaster.R;
import com.fentevex.zipmaster.bean.MenuPopupWindowBean;

import java.util.List;

public class MenuPopupAdapter extends BaseAdapter {
  public Context context;
  public List<MenuPopupWindowBean> items;
  public LayoutInflater inflater;

  public MenuPopupAdapter(Context context, List<MenuPopupWindowBean> list) {
    this.context = context;
    this.inflater = LayoutInflater.from(context);
    this.items = list;
  }

  @Override
  public int getCount() {
    return this.items.size();
  }

  @Override
  public long getItemId(int position) {
    // Every row reports id 0.
    return 0;
  }

  @Override
  public Object getItem(int position) {
    // Always null. Callers read items directly.
    return null;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    MenuViewHolder menuViewHolder;
    // A new row is inflated only when no recycled view is offered. Its holder is kept in the tag
    // so later reuse skips findViewById.
    if (convertView == null) {
      menuViewHolder = new MenuViewHolder();
      view = this.inflater.inflate(R.layout.item_pop_list, null);
      menuViewHolder.nameText = (TextView) view.findViewById(R.id.name_tv);
      menuViewHolder.iconView = (ImageView) view.findViewById(R.id.image_icon);
      menuViewHolder.lineView = view.findViewById(R.id.line_view);
      view.setTag(menuViewHolder);
    } else {
      menuViewHolder = (MenuViewHolder) convertView.getTag();
      view = convertView;
    }
    // name is a boxed string resource id, resolved through the context.
    menuViewHolder.nameText.setText(this.context.getString(this.items.get(position).name.intValue()));
    menuViewHolder.iconView.setImageResource(this.items.get(position).icon);
    // A divider follows the last entry of each menu group
    if (this.items.get(position).name.intValue() == R.string.extract ||
        this.items.get(position).name.intValue() == R.string.zip_file ||
        this.items.get(position).name.intValue() == R.string.cut ||
        this.items.get(position).name.intValue() == R.string.add_to_bookmarks ||
        this.items.get(position).name.intValue() == R.string.share) {
      menuViewHolder.lineView.setVisibility(View.VISIBLE);
    } else {
      menuViewHolder.lineView.setVisibility(View.GONE);
    }
    // Delete gets a tint of its own. Every other entry resets both tints, which matters because
    // recycled rows keep their previous colours.
    if (this.items.get(position).name.intValue() == R.string.delete) {
      menuViewHolder.iconView.setColorFilter(Color.parseColor("#FF453A"));
      menuViewHolder.nameText.setTextColor(Color.parseColor("#FF453A"));
    } else {
      menuViewHolder.iconView.setColorFilter(Color.parseColor("#5F6062"));
      menuViewHolder.nameText.setTextColor(this.context.getResources().getColor(R.color.text_black));
    }
    return view;
  }

  /**
   * Caches one row's views. It is an inner class, so each instance is tied to the adapter.
   */
  public class MenuViewHolder {
    public ImageView iconView;
    public TextView nameText;
    public View lineView;
  }
}
