/*
 * Lists twelve background thumbnails in a RecyclerView and reports the matching full-size
 * background when one is tapped. Row i shows smallBgList[i], while a tap passes bigBgList[i] to
 * the listener, so both lists must keep the same length and order. selectedPosition holds the
 * highlighted row; each row's click listener sets it and then rebinds every row to move the
 * highlight.
 */
package app.cutout;

import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.cutout.listener.BgPickListener;

import com.zentetro.proxymaster.spacevpn.R;

import java.util.ArrayList;

import kotlin.collections.CollectionsKt;

public final class BgPickerAdapter extends RecyclerView.Adapter<BgPickerAdapter.BgViewHolder> {
    public final BgPickListener listener;
    public final ArrayList<Integer> smallBgList;
    public final ArrayList<Integer> bigBgList;
    /**
     * -1, set at construction, matches no row, so no highlight shows until the first tap.
     */
    public int selectedPosition;

    public BgPickerAdapter(BgPickListener listener) {
        super();
        this.listener = listener;
        smallBgList = CollectionsKt.arrayListOf(
                R.drawable.small_bg_1,
                R.drawable.small_bg_2,
                R.drawable.small_bg_3,
                R.drawable.small_bg_4,
                R.drawable.small_bg_5,
                R.drawable.small_bg_6,
                R.drawable.small_bg_7,
                R.drawable.small_bg_8,
                R.drawable.small_bg_9,
                R.drawable.small_bg_10,
                R.drawable.small_bg_11,
                R.drawable.small_bg_12
        );
        bigBgList = CollectionsKt.arrayListOf(
                R.drawable.big_bg_1,
                R.drawable.big_bg_2,
                R.drawable.big_bg_3,
                R.drawable.big_bg_4,
                R.drawable.big_bg_5,
                R.drawable.big_bg_6,
                R.drawable.big_bg_7,
                R.drawable.big_bg_8,
                R.drawable.big_bg_9,
                R.drawable.big_bg_10,
                R.drawable.big_bg_11,
                R.drawable.big_bg_12
        );

        selectedPosition = -1;
    }

    @Override
    public int getItemCount() {
        // The row count follows the thumbnail list only, so bigBgList needs at least as many
        // entries.
        return smallBgList.size();
    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_list, parent, false);
        return new BgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BgViewHolder holder, int position) {
        // Unselected rows use INVISIBLE rather than GONE, so the marker keeps its layout space.
        if (holder.adapter.selectedPosition == position) {
            holder.backgroundView.setVisibility(View.VISIBLE);
        } else {
            holder.backgroundView.setVisibility(View.INVISIBLE);
        }

        holder.contentImage.setImageResource(holder.adapter.smallBgList.get(position));
        // The listener is set again on every bind because it captures the position, and recycled
        // holders move between positions.
        holder.itemView.setOnClickListener(new BgClickListener(holder, position));
    }

    public final class BgViewHolder extends RecyclerView.ViewHolder {
        // Owning adapter, reached from the click listener.
        final BgPickerAdapter adapter;
        public final ImageView contentImage;
        public final View backgroundView;

        public BgViewHolder(View view) {
            super(view);
            this.adapter = BgPickerAdapter.this;
            this.contentImage = view.findViewById(R.id.content);
            this.backgroundView = view.findViewById(R.id.selected);
            // Outline clipping needs API 21; below that no clipping is applied. One provider
            // instance is shared by both views because it reads each view's own size when asked
            // for an outline.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                RoundCornerOutlineProvider roundCornerOutline = new RoundCornerOutlineProvider();
                contentImage.setClipToOutline(true);
                contentImage.setOutlineProvider(roundCornerOutline);
                backgroundView.setClipToOutline(true);
                backgroundView.setOutlineProvider(roundCornerOutline);
            }

            // CENTER_CROP fills the clipped frame without stretching and cuts off the thumbnail's
            // overflow.
            contentImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }
}
