/*
 * Forwards a tap on a path row to the PathAdapter's listener with the holder's current adapter
 * position. Nothing happens while no listener is set.
 */
package adapter;

import android.view.View;

public final class PathClickListener implements android.view.View.OnClickListener {
	public final PathAdapter adapter;
	public final PathAdapter.PathViewHolder holder;

	public PathClickListener(PathAdapter pathAdapter, PathAdapter.PathViewHolder holder) {
		this.adapter = pathAdapter;
		this.holder = holder;
	}

	@Override
	public final void onClick(View view) {
		PathAdapter.PathItemListener pathItemListener;
		PathAdapter pathAdapter = this.adapter;
		PathAdapter.PathViewHolder holder = this.holder;
		pathItemListener = pathAdapter.listener;
		// While the layout has pending changes, the position can be RecyclerView.NO_POSITION,
		// which is -1.
		if (pathItemListener != null) {
			// getAdapterPosition() is called on the holder at click time, not captured.
			pathItemListener.onPathClick(holder.getAdapterPosition());
		}
	}
}
