/*
 * Feeds a RecyclerView a fixed set of six background drawables shown as rounded thumbnails.
 * Binding shows a row's selection view only when its position equals selectedPosition. It also
 * attaches a click listener that forwards the chosen drawable id to the BgPickListener and moves
 * the selection.
 */
package app.cutout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.SpaceApp;

import app.cutout.listener.BgPickListener;

import java.util.ArrayList;

public final class BgListAdapter extends RecyclerView.Adapter<BgListAdapter.BgViewHolder> {
    public final BgPickListener clickListener;
    public final ArrayList<Integer> bgList;
    /**
     * Defaults to 0, so the first background is shown as selected before any tap.
     */
    public int selectedPosition;

    public final class BgViewHolder extends RecyclerView.ViewHolder {
        public final ImageView contentView;
        public final View selectedView;
        /**
         * Lets the click listener reach the enclosing adapter's list, callback and selection
         * through the holder.
         */
        final BgListAdapter adapter = BgListAdapter.this;

        public BgViewHolder(View view) {
            super(view);
            contentView = view.findViewById(R.id.content);
            selectedView = view.findViewById(R.id.selected);
            // Outline clipping exists from API 21; on older devices the thumbnails stay
            // rectangular.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // One provider serves both views, which works because getOutline reads the size of
                // whichever view it is given.
                RoundOutlineProvider outline = new RoundOutlineProvider();
                contentView.setClipToOutline(true);
                contentView.setOutlineProvider(outline);
                selectedView.setClipToOutline(true);
                selectedView.setOutlineProvider(outline);
            }
        }

        public final class RoundOutlineProvider extends ViewOutlineProvider {
            public RoundOutlineProvider() {
            }

            @Override
            public void getOutline(View view, Outline outline) {
                if (outline != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    Context context = SpaceApp.getAppContext();
                    Resources resources = context.getResources();
                    // The corner radius is 200 dp converted to pixels and rounded by adding 0.5
                    // before truncating. At density 2.0 that is 400.5, giving 400 px.
                    outline.setRoundRect(0, 0, width, height, (int) ((resources.getDisplayMetrics().density * 200.0f) + 0.5f));
                }
            }
        }
    }

    public BgListAdapter(BgPickListener bgPickListener) {
        this.clickListener = bgPickListener;
        this.bgList = kotlin.collections.CollectionsKt.arrayListOf(new Integer[]{R.drawable.bg_alpha, R.drawable.bg_gray_alpha, R.drawable.bg_green,
                R.drawable.bg_white, R.drawable.bg_gray, R.drawable.bg_black});
    }

    @Override
    public int getItemCount() {
        return this.bgList.size();
    }

    @Override
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_list, parent, false);
        return new BgViewHolder(view);
    }

    @Override
    public void onBindViewHolder(BgViewHolder holder, int position) {
        holder.selectedView.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        holder.contentView.setImageResource(bgList.get(position));
        // A new listener is attached on every bind so that it carries the current position.
        holder.itemView.setOnClickListener(new BgItemClickListener(holder, position));
    }
}
