/*
 * Holds one city row's views, looked up once by id when the holder is created so binding can set
 * the icon and label directly.
 */
package app.server.list;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zentetro.proxymaster.spacevpn.R;


public final class CityViewHolder extends RecyclerView.ViewHolder {

    public final ImageView cityIcon;
    public final TextView serverInfo;

    public CityViewHolder(View itemView) {
        super(itemView);
        this.cityIcon = itemView.findViewById(R.id.iv_city);
        this.serverInfo = itemView.findViewById(R.id.tv_server_info);
    }
}
