/*
 * Opens the app's store page when the answer is true. It first tries a market link pinned to the
 * Play Store package, then falls back to the https store page in any app that can view it. If
 * neither resolves it shows a toast, and a false answer does nothing.
 */
package app.vpn.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class RateAppCallback extends Lambda<Unit> implements Function1<Boolean, Unit> {
    public final MainViewModel viewModel;
    public final Context context;

    public RateAppCallback(MainViewModel viewModel, Context context) {
        super(1);
        this.viewModel = viewModel;
        this.context = context;
    }

    @Override
    public Unit invoke(Boolean select) {
        // The boxed Boolean is unboxed here, so a null answer throws NullPointerException.
        invoke(select.booleanValue());
        return Unit.INSTANCE;
    }

    public final void invoke(boolean select) {
        if (select) {
            Uri uri = Uri.parse("market://details?id=" + context.getPackageName());
            Intent storeIntent = new Intent(Intent.ACTION_VIEW);
            storeIntent.setPackage("com.android.vending");
            storeIntent.setData(uri);
            // resolveActivity returns null when no installed activity matches, for example when
            // the pinned store package is absent. Calling startActivity with such an intent would
            // throw ActivityNotFoundException.
            if (storeIntent.resolveActivity(context.getPackageManager()) == null) {
                Uri webUri = Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName());
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(webUri);
                // The web fallback has no package set, so any installed browser can match it.
                if (webIntent.resolveActivity(context.getPackageManager()) == null) {
                    Toast.makeText(context, "Please to google store upgrade", Toast.LENGTH_LONG).show();
                } else {
                    context.startActivity(webIntent);
                }
            } else {
                context.startActivity(storeIntent);
            }
        }
    }
}
