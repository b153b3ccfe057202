package app.cutout;

import android.content.Intent;
import android.view.View;

import com.zentetro.proxymaster.spacevpn.ui.cutout.CreationActivity;
import com.zentetro.proxymaster.spacevpn.ui.cutout.ShareActivity;

public final class ShareClickListener implements View.OnClickListener {
    public final CreationActivity.ImageViewHolder activity;
    public final int position;

    @Override
    public final void onClick(View view) {
        Intent intent = new Intent(activity.creationActivity, ShareActivity.class);
        // If the position is out of range, this falls back to the last path. If there are no
        // paths, ShareActivity starts without ShowImagePath.
        try {
            intent.putExtra("ShowImagePath", activity.creationActivity.imagePaths.get(position));
        } catch (Exception e) {
            if (!activity.creationActivity.imagePaths.isEmpty()) {
                CreationActivity creationActivity = activity.creationActivity;
                intent.putExtra("ShowImagePath", creationActivity.imagePaths.get(creationActivity.imagePaths.size() - 1));
            }
        }
        intent.putExtra("FromChangeBg", false);
        activity.creationActivity.startActivity(intent);
    }

    public ShareClickListener(CreationActivity.ImageViewHolder imageViewHolder, int i) {
        activity = imageViewHolder;
        position = i;
    }
}
