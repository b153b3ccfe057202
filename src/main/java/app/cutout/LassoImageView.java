/*
 * Cuts a picture out by touch. Touches build a Path, and each finished stroke or applied lasso
 * becomes a step through addStep. redrawHistory rebuilds the edited bitmap by replaying those
 * steps on a fresh copy of the original. The five history lists share historyIndex, so every
 * insert and trim touches all of them together. An auto tap hands an immutable snapshot to a
 * background job; floodFill, run off the main thread, only sets needsRedraw, and onDraw or
 * getFinalBitmap then replay the history. Touches do nothing until setImageBitmap has given a
 * bitmap and setMode has left mode 4.
 */
package app.cutout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.ArrayDeque;
import java.util.Vector;

import app.cutout.listener.LassoCompleteListener;
import app.cutout.listener.UndoRedoListener;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.GlobalScope;

/**
 * The cutout editing view. It shows the edited image at its own size and keeps every step in five
 * parallel history lists (path, brush size, mode, filled points, keep-inside flag); the image is
 * the original with the steps up to historyIndex replayed on it. Modes are 0 auto (clear the
 * region of the tapped colour), 1 extract (draw a lasso, then keep its inside or outside), 2
 * manual (erase along the finger), 3 restore (paint the original back) and 4 zoom (no touches).
 */
@SuppressLint("ViewConstructor")
public final class LassoImageView extends View {
    /**
     * Never drawn on. It is the base of every replay and the shader source for restore strokes,
     * and only the first setImageBitmap call sets it.
     */
    public Bitmap originalBitmap;
    public Bitmap overlayBitmap;
    /**
     * The image that is shown and measured. redrawHistory replaces it as a whole, while manual and
     * restore strokes draw into it directly as live feedback.
     */
    private Bitmap bitmap;
    public final Point touchPoint = new Point();
    public int pickedColor;
    /**
     * Volatile because a background fill and the main thread both touch it. pickColor sets it to
     * block a second auto tap while a fill is under way.
     */
    public volatile boolean fillRunning;
    public boolean keepInside;
    /**
     * In screen pixels. It is divided by scale wherever it is stored or drawn, so 28 at scale 2
     * gives 14 image pixels.
     */
    public int brushRadius = 28;
    /**
     * Index of the last applied step, with -1 meaning none. With 5 steps and index 2 there are 3
     * undo and 2 redo steps.
     */
    public int historyIndex = -1;
    /**
     * Entry i of each of the five lists describes step i. addStep inserts into all five at the
     * same place and discardRedoHistory trims all five, so their sizes stay equal.
     */
    public final ArrayList<Path> pathList = new ArrayList<>();
    public final ArrayList<Integer> brushSizes = new ArrayList<>();
    public final ArrayList<Integer> modes = new ArrayList<>();
    public final ArrayList<Vector<Point>> pointLists = new ArrayList<>();
    public final ArrayList<Boolean> fillFlags = new ArrayList<>();
    /**
     * Set by floodFill off the main thread. onDraw and getFinalBitmap replay the history when they
     * find it set.
     */
    public volatile boolean needsRedraw;
    public boolean lassoClosed;
    public UndoRedoListener undoRedoListener;
    private LassoCompleteListener lassoCompleteListener;
    /**
     * Starts in mode 4, where onTouchEvent ignores every touch until setMode chooses an editing
     * mode.
     */
    private int mode = 4;
    private boolean touchEnabled;
    private boolean lassoMode;
    private float scale = 1f;
    private int offset;
    private int threshold = 20;
    /**
     * The stroke or lasso in progress, or null. In extract mode it outlives ACTION_UP as a closed
     * lasso until applyLasso or setMode clears it.
     */
    private Path currentPath;
    private float lastX;
    private float lastY;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Centres itself in a RelativeLayout parent. Its wrap-content size is settled by onMeasure as
     * the bitmap's size.
     */
    public LassoImageView(Context context) {
        super(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        setLayoutParams(params);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(3f);
        linePaint.setColor(Color.MAGENTA);
    }

    /** The first image given becomes the original; each call starts the edited image anew from it. */
    public void setImageBitmap(Bitmap source) {
        if (source == null) return;
        // The original is copied only once, so later calls reset only the edited copy. Both copies
        // are mutable ARGB_8888 so that Canvas and setPixel can draw on them.
        if (originalBitmap == null) originalBitmap = source.copy(Bitmap.Config.ARGB_8888, false);
        bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        // The measured size follows the bitmap, so a new image needs a new layout pass.
        requestLayout();
        postInvalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        // Drops any unfinished path and pending lasso, so a lasso drawn in extract mode cannot be
        // applied after a mode change.
        currentPath = null;
        lassoClosed = false;
        invalidate();
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setLassoMode(boolean enabled) {
        lassoMode = enabled;
        if (!enabled) currentPath = null;
        invalidate();
    }

    /** The zoom of the container: brush and offset are given in screen pixels. */
    public void applyScale(float containerScale) {
        // A zero or negative zoom falls back to 1, so the later divisions by scale never divide by
        // zero.
        scale = containerScale > 0f ? containerScale : 1f;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setRadius(int radius) {
        brushRadius = radius;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        undoRedoListener = listener;
        // Reports the current counts to the new listener straight away.
        notifyHistory();
    }

    public void setLassoCompleteListener(LassoCompleteListener listener) {
        lassoCompleteListener = listener;
    }

    /** Keeps the inside (or the outside) of the closed lasso as a new step. */
    public void applyLasso(boolean inside) {
        // A second call returns here, because the first one nulls currentPath.
        if (!lassoClosed || currentPath == null) return;
        keepInside = inside;
        // keepInside is set first because addStep copies it into fillFlags. The empty point list
        // keeps pointLists the same length as the other lists.
        addStep(new Path(currentPath), 1, new Vector<>());
        currentPath = null;
        lassoClosed = false;
        redrawHistory();
    }

    /** The edited image, or null when no image was loaded. */
    public Bitmap getFinalBitmap() {
        if (bitmap == null) return null;
        // Replays any finished fill first, so the returned copy includes it.
        if (needsRedraw) redrawHistory();
        return bitmap.copy(Bitmap.Config.ARGB_8888, false);
    }

    /** Drops the steps after historyIndex from every history list. */
    public void discardRedoHistory() {
        trim(pathList);
        trim(brushSizes);
        trim(modes);
        trim(pointLists);
        trim(fillFlags);
        notifyHistory();
    }

    /**
     * Removes from the end until size is historyIndex + 1. With index 1 and 4 steps, 2 remain;
     * with -1 the list empties.
     */
    private void trim(ArrayList<?> list) {
        while (list.size() > historyIndex + 1) list.remove(list.size() - 1);
    }

    /** Rebuilds the edited image: the original with the steps up to historyIndex. */
    public synchronized void redrawHistory() {
        // Cleared before the replay, so a fill that finishes during the replay sets it again and
        // triggers another one.
        needsRedraw = false;
        if (originalBitmap == null) return;
        // Each replay starts from the original, so undone steps disappear simply because fewer
        // steps are replayed.
        Bitmap result = originalBitmap.copy(Bitmap.Config.ARGB_8888, true);
        Canvas canvas = new Canvas(result);
        for (int i = 0; i <= historyIndex && i < modes.size(); i++) {
            int stepMode = modes.get(i);
            if (stepMode == 0) {
                if (i < pointLists.size()) clearPoints(result, pointLists.get(i));
            } else if (stepMode == 1) {
                Path path = new Path(pathList.get(i));
                // INVERSE_WINDING covers everything outside the path, so clearing with it keeps
                // the inside; WINDING clears the inside and keeps the outside.
                path.setFillType(fillFlags.get(i) ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
                canvas.drawPath(path, clearPaint(Paint.Style.FILL, 0));
            } else {
                canvas.drawPath(pathList.get(i), brushPaint(stepMode, brushSizes.get(i)));
            }
        }
        // The reference is swapped only after all drawing is done, so onDraw never shows a
        // half-replayed image.
        bitmap = result;
        postInvalidate();
    }

    private static void clearPoints(Bitmap target, Vector<Point> points) {
        // Sets each recorded pixel to transparent one at a time. This relies on the points being
        // in bounds, which floodFill ensures for a bitmap of the same size.
        for (Point p : points) target.setPixel(p.x, p.y, Color.TRANSPARENT);
    }

    private static Paint clearPaint(Paint.Style style, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(style);
        paint.setStrokeWidth(width);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);
        // CLEAR makes every covered pixel transparent, and the round cap and join keep stroke ends
        // smooth.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        return paint;
    }

    /** Manual erases; restore paints the original back with the same stroke. */
    private Paint brushPaint(int stepMode, int radius) {
        // The stroke width is the diameter, so radius 14 gives a 28-pixel stroke.
        Paint paint = clearPaint(Paint.Style.STROKE, radius * 2f);
        if (stepMode == 3) {
            paint.setShader(new BitmapShader(originalBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            // SRC with a shader over the original copies the original's pixels under the stroke,
            // replacing cleared ones.
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        }
        return paint;
    }

    /**
     * Collects into points every pixel of bitmap that joins start (side by side) and whose colour
     * is within the view's threshold of color, then asks the view to redraw.
     */
    public static void floodFill(LassoImageView view, Bitmap bitmap, Point start, int color, Vector<Point> points) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // A start point outside the image returns before needsRedraw is set, so nothing is
        // redrawn.
        if (start.x < 0 || start.y < 0 || start.x >= width || start.y >= height) return;
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        // Each index is marked seen when it is queued, so each pixel is tested at most once in
        // this breadth-first search.
        boolean[] seen = new boolean[pixels.length];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        queue.add(start.y * width + start.x);
        seen[start.y * width + start.x] = true;
        while (!queue.isEmpty()) {
            int index = queue.poll();
            // A pixel that is too different is neither kept nor expanded, which is what stops the
            // region at colour edges.
            if (distance(pixels[index], color) > view.threshold) continue;
            int x = index % width;
            int y = index / width;
            points.add(new Point(x, y));
            // Only the four side neighbours are visited; diagonal contact does not join two
            // regions.
            if (x > 0) visit(index - 1, seen, queue);
            if (x < width - 1) visit(index + 1, seen, queue);
            if (y > 0) visit(index - width, seen, queue);
            if (y < height - 1) visit(index + width, seen, queue);
        }
        view.needsRedraw = true;
    }

    private static void visit(int index, boolean[] seen, ArrayDeque<Integer> queue) {
        if (!seen[index]) {
            seen[index] = true;
            queue.add(index);
        }
    }

    /** The largest difference of one channel, alpha included. */
    private static int distance(int a, int b) {
        // For example, 0xFF102030 against 0xFF152A30 differs by 0, 5, 10 and 0, giving 10, which
        // is within the default threshold of 20.
        int d = Math.abs(Color.alpha(a) - Color.alpha(b));
        d = Math.max(d, Math.abs(Color.red(a) - Color.red(b)));
        d = Math.max(d, Math.abs(Color.green(a) - Color.green(b)));
        return Math.max(d, Math.abs(Color.blue(a) - Color.blue(b)));
    }

    private void addStep(Path path, int stepMode, Vector<Point> points) {
        pathList.add(historyIndex + 1, path);
        // Stored in image pixels so the replay does not depend on later zoom; 28 at scale 1.5
        // rounds to 19.
        brushSizes.add(historyIndex + 1, Math.round(brushRadius / scale));
        modes.add(historyIndex + 1, stepMode);
        pointLists.add(historyIndex + 1, points);
        // Recorded for every step but read only for extract steps during the replay.
        fillFlags.add(historyIndex + 1, keepInside);
        historyIndex++;
        // The new step becomes the last one kept, so every redo step after it is dropped; this
        // also posts the new counts.
        discardRedoHistory();
    }

    private void notifyHistory() {
        // Posted, as a fill ends off the main thread; the counts are read when it runs.
        post(() -> {
            UndoRedoListener listener = undoRedoListener;
            if (listener == null) return;
            listener.onUndoCountChanged(historyIndex + 1);
            // Redo is whatever lies after historyIndex in the lists.
            listener.onRedoCountChanged(modes.size() - (historyIndex + 1));
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning false leaves the gesture to other handlers, for example in zoom mode.
        if (!touchEnabled || bitmap == null || mode == 4) return false;
        // The brush works at the chosen offset above or below the finger.
        float x = event.getX();
        // Event coordinates are the view's unscaled pixels, so the screen offset is divided by the
        // zoom: 100 at scale 2 moves 50 image pixels. Auto and extract use the finger point
        // exactly.
        float y = mode == 0 || mode == 1 ? event.getY() : event.getY() + offset / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                modeChanged(false);
                // Auto mode needs only the tap position, not a path.
                if (mode != 0) {
                    currentPath = new Path();
                    currentPath.moveTo(x, y);
                    lassoClosed = false;
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                if (currentPath != null) {
                    // Using the previous point as control and the midpoint as end smooths the
                    // curve. The final stretch to the finger is added by lineTo on release.
                    currentPath.quadTo(lastX, lastY, (x + lastX) / 2, (y + lastY) / 2);
                    if (mode == 2 || mode == 3) {
                        Path segment = new Path();
                        segment.moveTo(lastX, lastY);
                        segment.lineTo(x, y);
                        // Live feedback drawn segment by segment. At ACTION_UP redrawHistory
                        // replaces it with the stored path.
                        new Canvas(bitmap).drawPath(segment, brushPaint(mode, Math.round(brushRadius / scale)));
                    }
                }
                lastX = x;
                lastY = y;
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == 0) {
                    pickColor((int) x, (int) y);
                } else if (currentPath != null) {
                    currentPath.lineTo(x, y);
                    if (mode == 1) {
                        // The closed lasso is not a step yet; it waits for applyLasso to choose
                        // inside or outside.
                        currentPath.close();
                        lassoClosed = true;
                    } else {
                        // The path itself becomes the step without a copy, so currentPath is
                        // nulled right after.
                        addStep(currentPath, mode, new Vector<>());
                        currentPath = null;
                        redrawHistory();
                    }
                }
                modeChanged(true);
                invalidate();
                break;
            default:
                break;
        }
        return true;
    }

    /** Auto mode: clears the region of the tapped colour in the background. */
    private void pickColor(int x, int y) {
        // Ignores a tap while a fill runs or when the tap falls outside the image.
        if (fillRunning || x < 0 || y < 0 || x >= bitmap.getWidth() || y >= bitmap.getHeight()) return;
        touchPoint.set(x, y);
        pickedColor = bitmap.getPixel(x, y);
        fillRunning = true;
        // Passes an immutable snapshot, so the background job reads pixels that the main thread
        // will not change while it runs.
        kotlinx.coroutines.BuildersKt.launch(GlobalScope.INSTANCE, Dispatchers.getDefault(),
                kotlinx.coroutines.CoroutineStart.DEFAULT, new AutoCutoutColorJob(this, bitmap.copy(Bitmap.Config.ARGB_8888, false), null));
    }

    private void modeChanged(boolean inPositiveMode) {
        if (lassoCompleteListener != null) lassoCompleteListener.onModeChanged(inPositiveMode);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a bitmap, the view takes its exact size and ignores the parent's constraints.
        if (bitmap == null) super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        else setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Replays a finished background fill before drawing.
        if (needsRedraw) redrawHistory();
        if (bitmap != null) canvas.drawBitmap(bitmap, 0f, 0f, null);
        // The outline shows in extract mode, or whenever lassoMode is on.
        if (currentPath != null && (mode == 1 || lassoMode)) canvas.drawPath(currentPath, linePaint);
    }
}
