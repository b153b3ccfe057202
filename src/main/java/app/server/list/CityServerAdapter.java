/*
 * RecyclerView adapter that shows each CountryServeryInfo in servers as a row with a flag icon and
 * a text label, and forwards row taps to a ServerSelectListener. The list starts empty in the
 * constructor, and rows come only from its contents.
 */
package app.server.list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.base.CountryFlags;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.bean.CountryServeryInfo;

import java.util.ArrayList;


public final class CityServerAdapter extends RecyclerView.Adapter<CityViewHolder> {
    public final ArrayList<CountryServeryInfo> servers;
    public ServerSelectListener listener;

    @Override
    public int getItemCount() {
        return servers.size();
    }

    @Override
    public CityViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewholder_city_server, parent, false);
        return new CityViewHolder(view);
    }

    public CityServerAdapter(ServerSelectListener listener) {
        this.listener = listener;
        this.servers = new ArrayList<>();
    }

    @Override
    public void onBindViewHolder(CityViewHolder cityViewHolder, int position) {
        CountryServeryInfo countryServeryInfo = servers.get(position);
        // Flags are looked up by getKod; codes with no entry fall back to ic_smart.
        Integer flag = CountryFlags.flagsByCountry.get(countryServeryInfo.getKod());
        if (flag == null) {
            flag = R.drawable.ic_smart;
        }
        cityViewHolder.cityIcon.setImageResource(flag);
        cityViewHolder.serverInfo.setText(countryServeryInfo.getJmeno() + "-" + countryServeryInfo.getFa() +"-1");
        // A new handler is made on each bind and captures listener as it is then, so reassigning
        // the field reaches a row only when it is bound again.
        cityViewHolder.itemView.setOnClickListener(new CityClickListener(listener, countryServeryInfo));
    }

}
