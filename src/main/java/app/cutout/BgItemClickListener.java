/*
 * Handles a tap on one background thumbnail: passes that item's drawable id to the adapter's pick
 * callback, marks the position as selected and rebinds every row so that only the new one shows
 * the selection view.
 */
package app.cutout;

import android.view.View;

public final class BgItemClickListener implements View.OnClickListener {
    public final BgListAdapter.BgViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        BgListAdapter adapter = holder.adapter;
        adapter.clickListener.onBgPicked(adapter.bgList.get(position));
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }

    public BgItemClickListener(BgListAdapter.BgViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
