/*
 * Gives a view an outline over its full bounds with corners of 200 dp converted to pixels. Adding
 * 0.5 before truncating rounds to the nearest pixel, so density 2.625 gives 525.5, which becomes
 * 525.
 */
package app.cutout;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.zentetro.proxymaster.spacevpn.SpaceApp;

public final class RoundCornerOutlineProvider extends ViewOutlineProvider {

    @Override
    public void getOutline(View view, Outline outline) {
        if (outline != null) {
            int width = view.getWidth();
            int height = view.getHeight();
            Context context = SpaceApp.getAppContext();
            Resources resources = context.getResources();
            int radius = (int) (resources.getDisplayMetrics().density * 200.0F + 0.5F);
            outline.setRoundRect(0, 0, width, height, radius);
        }

    }
}
