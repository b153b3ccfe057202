/*
 * Wires up the cutout editing screen. It looks up the panels and controls, creates the
 * LassoImageView that does the drawing, and turns taps, seek bar changes and bottom navigation
 * choices into calls on that view. A single mode value (0 auto, 1 extract, 2 manual, 3 restore, 4
 * zoom) decides which parameter panels and title showMode displays, and setMode mirrors it into
 * the view. Zoom mode hands touches to the container instead of the view, and the other modes
 * reverse that. Save stores the finished bitmap in a static field before notifying the
 * OperateListener.
 */
package app.cutout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Shader;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zentetro.proxymaster.spacevpn.R;
import com.zentetro.proxymaster.spacevpn.SpaceApp;
import com.zentetro.proxymaster.spacevpn.widget.VerticalSeekBar;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import app.cutout.listener.BgPickListener;
import app.cutout.listener.ImageTouchListener;
import app.cutout.listener.OperateListener;
import app.cutout.listener.UndoRedoListener;
import app.dialog.ValueCallback;

import kotlinx.coroutines.GlobalScope;

@SuppressLint("ClickableViewAccessibility")
public final class CutoutEditor implements BottomNavigationView.OnNavigationItemSelectedListener {
    /**
     * Shared by every editor instance and overwritten on each save action, including with null
     * when there is no result.
     */
    public static Bitmap resultBitmap;
    public final OperateListener listener;
    public RelativeLayout mainContainer;
    public ImageView bgView;
    public LassoImageView cutoutView;
    public BottomNavigationView operateView;
    public ConstraintLayout extractParamsView;
    public FrameLayout offsetView;
    public FrameLayout thresholdView;
    public FrameLayout sizeView;
    public TextView titleView;
    public ImageView switcher;
    public RecyclerView bgList;
    public ImageView undoView;
    public ImageView redoView;
    public VerticalSeekBar offsetSeekBar;
    public VerticalSeekBar thresholdSeekBar;
    public VerticalSeekBar sizeSeekBar;
    /**
     * Flipped by action 0. While false, the offset, threshold and size panels stay hidden in every
     * mode.
     */
    public boolean paramsExpanded;
    /**
     * The last mode shown other than 5, starting at 4 (zoom). Action 0 redisplays it after a
     * toggle.
     */
    public int mode;

    public CutoutEditor(final View root, OperateListener operateListener) {
        listener = operateListener;
        mainContainer = root.findViewById(R.id.main_container);
        bgView = root.findViewById(R.id.bg_view);
        Context context = root.getContext();
        cutoutView = new LassoImageView(context);

        operateView = root.findViewById(R.id.bottom_operate);
        extractParamsView = root.findViewById(R.id.extract_params);
        offsetView = root.findViewById(R.id.offset_view);
        thresholdView = root.findViewById(R.id.threshold_view);
        sizeView = root.findViewById(R.id.size_view);
        titleView = root.findViewById(R.id.title);
        switcher = root.findViewById(R.id.progress_switch);
        bgList = root.findViewById(R.id.bg_list);
        undoView = root.findViewById(R.id.iv_undo);
        redoView = root.findViewById(R.id.iv_redo);
        offsetSeekBar = root.findViewById(R.id.offset_sb);
        thresholdSeekBar = root.findViewById(R.id.threshold_sb);
        sizeSeekBar = root.findViewById(R.id.size_sb);
        mode = 4;
        // Each button gets its own listener carrying the action code it runs.
        root.findViewById(R.id.iv_back).setOnClickListener(new OperateClickListener(1, this));
        root.findViewById(R.id.iv_save).setOnClickListener(new OperateClickListener(2, this));
        root.findViewById(R.id.outside).setOnClickListener(new OperateClickListener(3, this));
        root.findViewById(R.id.inside).setOnClickListener(new OperateClickListener(4, this));
        offsetSeekBar.setProgressListener(new ValueCallback() {
            @Override
            public void onValueSelected(int progress) {
                // Clamps progress to 0..300 and centres it on zero, so the offset sent ranges from
                // -150 to 150; progress 200 gives 50.
                if (progress >= 300) {
                    progress = 300;
                } else if (progress <= 0) {
                    progress = 0;
                }
                cutoutView.setOffset(progress - 150);
            }
        });
        thresholdSeekBar.setProgressListener(new ValueCallback() {
            @Override
            public void onValueSelected(int progress) {
                // Clamped to 0..80 and shifted by 2, so the threshold is 2..82; progress 0 still
                // gives 2.
                if (progress >= 80) {
                    progress = 80;
                } else if (progress <= 0) {
                    progress = 0;
                }
                cutoutView.setThreshold(progress + 2);
                Bitmap overlay = cutoutView.overlayBitmap;
                // A rerun needs an earlier color cutout, shown by a non-null overlay, and no pass
                // in progress. The flag is set before launching, so further seek events are
                // dropped until the job clears it.
                if (overlay != null && !cutoutView.fillRunning) {
                    cutoutView.fillRunning = true;
                    // redo the color cutout in the background with the new threshold
                    kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoCutoutColorTask(cutoutView, overlay, null));
                }
            }
        });
        sizeSeekBar.setProgressListener(new ValueCallback() {
            @Override
            public void onValueSelected(int progress) {
                // Keeps the brush radius within 10..50: progress of 40 or more gives 50, and 0 or
                // less gives 10.
                if (progress >= 40) {
                    progress = 40;
                } else if (progress <= 0) {
                    progress = 0;
                }
                cutoutView.setRadius(progress + 10);
            }
        });
        undoView.setOnClickListener(new OperateClickListener(5, this));
        redoView.setOnClickListener(new OperateClickListener(6, this));
        switcher.setOnClickListener(new OperateClickListener(0, this));
        // The listener is registered before the selection, so selecting zoom here goes through
        // onNavigationItemSelected().
        operateView.setOnNavigationItemSelectedListener(this);
        operateView.setSelectedItemId(R.id.zoom);

        // Thumbnails scroll horizontally in normal, not reversed, order.
        bgList.setLayoutManager(new LinearLayoutManager(bgList.getContext(), RecyclerView.HORIZONTAL, false));
        BgPickListener bgPickListener = new BgPickListener() {
            @Override
            public void onBgPicked(int resId) {
                // The background is sized to the container at tap time, so the container must
                // already have a nonzero size, because Bitmap.createBitmap rejects a width or
                // height of 0.
                int width = mainContainer.getWidth();
                int height = mainContainer.getHeight();
                Rect rect = new Rect(0, 0, width, height);
                Paint paint = new Paint();
                Bitmap tileBitmap = BitmapFactory.decodeResource(SpaceApp.getAppContext().getResources(), resId, new BitmapFactory.Options());
                // REPEAT on both axes tiles the small drawable across the whole rectangle.
                Shader.TileMode tileMode = Shader.TileMode.REPEAT;
                paint.setShader(new BitmapShader(tileBitmap, tileMode, tileMode));
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                new Canvas(bitmap).drawRect(rect, paint);
                bgView.setImageBitmap(bitmap);
            }
        };
        bgList.setAdapter(new BgListAdapter(bgPickListener));
        // Called directly as well, so construction ends in zoom mode with the cutout view's touch
        // off, whatever the navigation callback did.
        enterZoomMode();
    }

    /**
     * Resets every panel to its default first: the offset panel is shown only when expanded, the
     * switcher is shown and the rest are hidden. It then adjusts for the mode; for example, mode 2
     * with the panel expanded shows the offset and size panels under the manual title. Mode 5
     * hides everything and is not stored. An unknown mode keeps the defaults and leaves the title
     * unchanged.
     */
    public final void showMode(int mode) {
        if (mode != 5) {
            this.mode = mode;
        }
        offsetView.setVisibility(paramsExpanded ? View.VISIBLE : View.INVISIBLE);
        switcher.setVisibility(View.VISIBLE);
        thresholdView.setVisibility(View.INVISIBLE);
        extractParamsView.setVisibility(View.GONE);
        sizeView.setVisibility(View.INVISIBLE);
        if (mode == 0) {
            titleView.setText(SpaceApp.getAppContext().getText(R.string.auto));
            if (paramsExpanded) {
                thresholdView.setVisibility(View.VISIBLE);
            }
        } else if (mode == 2) {
            titleView.setText(SpaceApp.getAppContext().getText(R.string.manual));
            if (paramsExpanded) {
                sizeView.setVisibility(View.VISIBLE);
            }
        } else if (mode == 3) {
            titleView.setText(SpaceApp.getAppContext().getText(R.string.restore));
            if (paramsExpanded) {
                sizeView.setVisibility(View.VISIBLE);
            }
        } else if (mode == 1) {
            titleView.setText(SpaceApp.getAppContext().getText(R.string.extract));
            // Extract's panel ignores paramsExpanded and is visible whenever this mode is shown.
            extractParamsView.setVisibility(View.VISIBLE);
        } else if (mode == 4) {
            titleView.setText(SpaceApp.getAppContext().getText(R.string.zoom));
            // Zoom hides the offset panel and the switcher, so the panel toggle cannot be used in
            // this mode.
            offsetView.setVisibility(View.INVISIBLE);
            switcher.setVisibility(View.INVISIBLE);
        } else if (mode == 5) {
            offsetView.setVisibility(View.INVISIBLE);
            switcher.setVisibility(View.INVISIBLE);
            thresholdView.setVisibility(View.INVISIBLE);
            extractParamsView.setVisibility(View.GONE);
            sizeView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Touch on the cutout view is re-enabled and the container's gesture listener removed before
     * the id is checked, so leaving zoom restores drawing; choosing zoom reverses both through
     * enterZoomMode. Each editing mode first passes the container's current horizontal scale to
     * the view. An unrecognised id still returns true after the touch change, without changing the
     * mode.
     */
    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onNavigationItemSelected(final MenuItem menuItem) {
        cutoutView.setTouchEnabled(true);
        mainContainer.setOnTouchListener(null);
        int mode = 0;
        if (menuItem.getItemId() == R.id.zoom) {
            enterZoomMode();
            return true;
        }
        if (menuItem.getItemId() == R.id.auto) {
            cutoutView.applyScale(mainContainer.getScaleX());
            mode = 0;
        } else if (menuItem.getItemId() == R.id.manual) {
            cutoutView.applyScale(mainContainer.getScaleX());
            mode = 2;
        } else if (menuItem.getItemId() == R.id.restore) {
            cutoutView.applyScale(mainContainer.getScaleX());
            mode = 3;
        } else if (menuItem.getItemId() == R.id.extract) {
            cutoutView.applyScale(mainContainer.getScaleX());
            mode = 1;
        } else {
            return true;
        }
        showMode(mode);
        cutoutView.setMode(mode);
        return true;
    }

    /**
     * In this mode, gestures on the container replace drawing on the view, and every call attaches
     * a fresh ImageTouchListener.
     */
    public final void enterZoomMode() {
        cutoutView.setTouchEnabled(false);
        mainContainer.setOnTouchListener(new ImageTouchListener());
        showMode(4);
        cutoutView.setMode(4);
    }

    /**
     * Action codes are 0 toggle the parameter panel, 1 cancel, 2 save, 3 and 4 apply the lasso
     * outside and inside, 5 undo and 6 redo. Any other code throws.
     */
    public static final class OperateClickListener implements View.OnClickListener {
        public final CutoutEditor owner;
        public final int action;

        public OperateClickListener(int action, CutoutEditor owner) {
            this.action = action;
            this.owner = owner;
        }

        @Override
        public final void onClick(View view) {
            switch (action) {
                case 0:
                    // The icon is picked from the state before the flip: expanding shows the right
                    // arrow and collapsing shows the left.
                    if (owner.paramsExpanded) {
                        owner.switcher.setImageResource(R.drawable.params_arrow_left);
                    } else {
                        owner.switcher.setImageResource(R.drawable.params_arrow_right);
                    }
                    owner.paramsExpanded = !owner.paramsExpanded;
                    // mode never holds 5, so this redraws the last real mode with the new
                    // expansion state.
                    owner.showMode(owner.mode);
                    return;
                case 1:
                    owner.listener.onCancel();
                    return;
                case 2:
                    // The static result is written before onSave, so the listener can read it
                    // there; a null result goes to onCancel instead.
                    CutoutEditor.resultBitmap = owner.cutoutView.getFinalBitmap();
                    if (CutoutEditor.resultBitmap != null) {
                        owner.listener.onSave();
                        return;
                    } else {
                        owner.listener.onCancel();
                        return;
                    }
                case 3:
                    owner.cutoutView.applyLasso(false);
                    return;
                case 4:
                    owner.cutoutView.applyLasso(true);
                    return;
                case 5: {
                    // Undo resets the displayed image to the original and replays the history up
                    // to the lowered index. The reset happens even when nothing is left to undo,
                    // and the index stops at -1, meaning no entries are applied. With three
                    // entries at index 2, undo gives index 1, an undo count of 2 and a redo count
                    // of 1.
                    final LassoImageView lassoView = owner.cutoutView;
                    lassoView.lassoClosed = false;
                    lassoView.setImageBitmap(lassoView.originalBitmap);
                    if (lassoView.historyIndex >= 0) {
                        lassoView.historyIndex -= 1;
                        lassoView.redrawHistory();
                        UndoRedoListener listener = lassoView.undoRedoListener;
                        if (listener != null) {
                            listener.onUndoCountChanged(lassoView.historyIndex + 1);
                            // The redo count is the number of entries after the current one.
                            listener.onRedoCountChanged(lassoView.modes.size() - (lassoView.historyIndex + 1));
                        }
                        if (lassoView.historyIndex < 0) {
                            if (listener != null) {
                                listener.onUndoCountChanged(lassoView.historyIndex + 1);
                            }
                        }
                    }
                    return;
                }
                case 6: {
                    // Redo only acts while an entry exists past the current index, checked against
                    // pathList. From three entries at index 0 it moves to index 1, reporting 2
                    // undos and 1 redo.
                    final LassoImageView lassoView = owner.cutoutView;
                    lassoView.lassoClosed = false;
                    if (lassoView.historyIndex + 1 < lassoView.pathList.size()) {
                        lassoView.setImageBitmap(lassoView.originalBitmap);
                        lassoView.historyIndex += 1;
                        lassoView.redrawHistory();
                        UndoRedoListener listener = lassoView.undoRedoListener;
                        if (listener != null) {
                            listener.onUndoCountChanged(lassoView.historyIndex + 1);
                            listener.onRedoCountChanged(lassoView.modes.size() - (lassoView.historyIndex + 1));
                        }
                        if (lassoView.historyIndex + 1 >= lassoView.pathList.size()) {
                            if (listener != null) {
                                listener.onRedoCountChanged(lassoView.modes.size() - (lassoView.historyIndex + 1));
                            }
                        }
                    }
                    return;
                }
                default:
                    throw null;
            }
        }
    }
}
