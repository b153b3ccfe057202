/*
 * Opens the share screen for the tapped saved image, passing that image's path under ShowImagePath
 * and FromChangeBg as false.
 */
package app.cutout;

import android.content.Intent;
import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.cutout.CreationActivity;
import com.zentetro.proxymaster.spacevpn.ui.cutout.ShareActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final CreationActivity.ImageViewHolder holder;
    public final int position;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(holder.creationActivity, ShareActivity.class);
        try {
            intent.putExtra("ShowImagePath", holder.creationActivity.imagePaths.get(position));
        } catch (Exception e) {
            if (!holder.creationActivity.imagePaths.isEmpty()) {
                CreationActivity creationActivity = holder.creationActivity;
                intent.putExtra("ShowImagePath", creationActivity.imagePaths.get(creationActivity.imagePaths.size() - 1));
            }
        }
        intent.putExtra("FromChangeBg", false);
        holder.creationActivity.startActivity(intent);
    }

    public ShareClickListener(CreationActivity.ImageViewHolder holder, int position) {
        this.holder = holder;
        this.position = position;
    }
}
