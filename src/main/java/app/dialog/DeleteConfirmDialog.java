package app.dialog;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentetro.proxymaster.spacevpn.R;

/**
 * Confirmation dialog. The caller supplies the delete action, and only the delete view runs it.
 */
public final class DeleteConfirmDialog extends BaseDialog {
    public final o.p.a.a<o.k_2> deleteCallback;

    public DeleteConfirmDialog(o.p.a.a<o.k_2> deleteAction) {
        o.p.b.g_2.e(deleteAction, "delete");
        this.deleteCallback = deleteAction;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void i0(View view, Bundle savedInstanceState) {
        o.p.b.g_2.e(view, "view");

        TextView deleteText = (TextView)view.findViewById(R.id.tv_delete);

        // Index 0 runs the action and then B0(false, false). Index 1 only calls B0.
        deleteText.setOnClickListener(new ClickHandler(0, this));
        ((TextView) view.findViewById(R.id.tv_cancel)).setOnClickListener(new ClickHandler(1, this));

    }
}
