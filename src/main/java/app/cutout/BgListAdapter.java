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

/**
 * Lists six fixed background drawables. selectedPosition starts at 0, so the first item is
 * highlighted before any pick, though no background is applied until a click.
 */
public final class BgListAdapter extends RecyclerView.e<BgListAdapter.BgViewHolder> {
    public final BgPickListener clickListener;
    public final ArrayList<Integer> bgList;
    public int selectedPosition;

    public final class BgViewHolder extends RecyclerView.z {
        public final ImageView contentView;
        public final View selectedView;
        final BgListAdapter adapter = BgListAdapter.this;

        public BgViewHolder(View view) {
            super(view);
            o.p.b.g_2.e(view, "view");
            contentView = view.findViewById(com.airbnb.lottie.R.id.content);
            selectedView = view.findViewById(R.id.selected);
            // Outline clipping needs API 21, so on older versions items are drawn unclipped.
            if (Build.VERSION.SDK_INT >= 21) {
                RoundOutlineProvider outline = new RoundOutlineProvider();
                o.p.b.g_2.d(contentView, "content");
                contentView.setClipToOutline(true);
                o.p.b.g_2.d(contentView, "content");
                contentView.setOutlineProvider(outline);
                o.p.b.g_2.d(selectedView, "bg");
                selectedView.setClipToOutline(true);
                o.p.b.g_2.d(selectedView, "bg");
                selectedView.setOutlineProvider(outline);
            }
        }

        public final class RoundOutlineProvider extends ViewOutlineProvider {
            public RoundOutlineProvider() {
            }

            @Override
            public void getOutline(View view, Outline outline) {
                o.p.b.g_2.e(view, "view");
                if (outline != null) {
                    int width = view.getWidth();
                    int height = view.getHeight();
                    Context context = SpaceApp.getAppContext();
                    o.p.b.g_2.e(context, "context");
                    Resources resources = context.getResources();
                    o.p.b.g_2.d(resources, "context.resources");
                    // 200dp converted to pixels and rounded to nearest, so density 2.0 gives 400.
                    // The radius is larger than an item, so its ends are fully rounded.
                    outline.setRoundRect(0, 0, width, height, (int) ((resources.getDisplayMetrics().density * 200.0f) + 0.5f));
                }
            }
        }
    }

    public BgListAdapter(BgPickListener bgPickListener) {
        o.p.b.g_2.e(bgPickListener, "listener");
        this.clickListener = bgPickListener;
        this.bgList = o.l.c.a(new Integer[]{R.drawable.bg_alpha, R.drawable.bg_gray_alpha, R.drawable.bg_green,
                R.drawable.bg_white, R.drawable.bg_gray, R.drawable.bg_black});
    }

    @Override // androidx.recyclerview.widget.RecyclerView.e
    public int getItemCount() {
        return this.bgList.size();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.e
    public BgViewHolder onCreateViewHolder(ViewGroup parent, int i) {
        o.p.b.g_2.e(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_bg_list, parent, false);
        o.p.b.g_2.d(view, "LayoutInflater.from(pare…m_bg_list, parent, false)");
        return new BgViewHolder(view);
    }

    @Override // androidx.recyclerview.widget.RecyclerView.e
    public void onBindViewHolder(BgViewHolder bgViewHolder, int i) {
        o.p.b.g_2.e(bgViewHolder, "holder");
        View bg = bgViewHolder.selectedView;
        o.p.b.g_2.d(bg, "bg");
        // Every row other than selectedPosition hides its highlight, so recycled views don't keep
        // a stale one.
        bg.setVisibility(this.selectedPosition == i ? View.VISIBLE : View.INVISIBLE);
        bgViewHolder.contentView.setImageResource(bgList.get(i).intValue());
        // The listener captures the bound position. That position stays valid because the list
        // never changes after construction.
        bgViewHolder.itemView.setOnClickListener(new BgItemClickListener(bgViewHolder, i));
    }
}
