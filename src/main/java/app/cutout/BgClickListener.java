/*
 * Click handler for one background row: it passes the large background at the row's bound position
 * to the picker listener, marks that position selected, and rebinds the whole list so the
 * highlight moves.
 */
package app.cutout;

import android.view.View;

public final class BgClickListener implements View.OnClickListener {

    public final BgPickerAdapter.BgViewHolder holder;
    public final int position;

    public BgClickListener(BgPickerAdapter.BgViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public final void onClick(View view) {
        BgPickerAdapter adapter = holder.adapter;
        adapter.listener.onBgPicked(adapter.bigBgList.get(position));
        adapter.selectedPosition = position;
        adapter.notifyDataSetChanged();
    }
}
