package app.server.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.base.CountryFlags;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;

import java.util.ArrayList;


/**
 * Shows one row per entry in servers. Each row forwards taps to the listener held at the time that
 * row was bound.
 */
public final class CityServerAdapter extends RecyclerView.Adapter {
    public final ArrayList<CountryServeryInfo> servers;
    public ServerSelectListener listener;

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_server, parent, false);
        return new CityViewHolder(view);
    }

    public CityServerAdapter(ServerSelectListener listener) {
        this.listener = listener;
        this.servers = new ArrayList();
    }

    @Override // androidx.recyclerview.widget.RecyclerView.Adapter
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CityViewHolder cityViewHolder = (CityViewHolder) holder;
        CountryServeryInfo countryServeryInfo = servers.get(position);
        ImageView imageView = cityViewHolder.cityIcon;
        // Looks up the flag by getKod(). Unknown codes fall back to ic_smart, so the unboxing
        // below never sees null.
        Object obj = CountryFlags.flagsByCountry.get(countryServeryInfo.getKod());
        if (obj == null) {
            obj = Integer.valueOf((int) R.drawable.ic_smart);
        }
        imageView.setImageResource(((Number) obj).intValue());
        // Label format is getJmeno(), getFa() and a fixed "-1" suffix, joined by dashes.
        cityViewHolder.serverInfo.setText(countryServeryInfo.getJmeno() + "-" + countryServeryInfo.getFa() +"-1");
        // A new listener is made on every bind, so a recycled row reports the server now shown in
        // it, not an earlier one.
        cityViewHolder.itemView.setOnClickListener(new CityClickListener(listener, countryServeryInfo));
    }

}
