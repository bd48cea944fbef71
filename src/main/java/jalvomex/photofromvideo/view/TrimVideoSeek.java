/*
 * Draws and edits a trim range, held as two integers between 0 and max, plus a playback mark.
 * Every change goes through setRange, which clamps each end and notifies the listener, so setters
 * and drags are reported the same way. xOf maps a value to a pixel between the two handle strips,
 * and onTouchEvent inverts that mapping. The mark's place is computed when needed: markNow adds
 * the time since onPlaybackStarted, and onDraw keeps redrawing while playback runs.
 */
package jalvomex.photofromvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A range bar over 0..max with a left and a right handle, dragged by touch unless the slice is
 * blocked. The listener hears every change of the range, by touch or by a setter. While playback
 * runs, a mark moves from where it started towards the right handle.
 */
public class TrimVideoSeek extends View {

    public interface TrimRangeListener {
        void onRangeChanged(int minPos, int maxPos);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleWidth;
    private TrimRangeListener listener;
    private int max;
    private int left;
    private int right;
    private int minDiff;
    private boolean sliceBlocked;
    private boolean draggingLeft;
    private boolean playing;
    private int markPosition = -1;
    private long markStartTime;

    public TrimVideoSeek(Context context, AttributeSet attrs) {
        super(context, attrs);
        handleWidth = 12 * getResources().getDisplayMetrics().density;
    }

    public void setSeekBarChangeListener(TrimRangeListener listener) {
        this.listener = listener;
    }

    public void setMaxValue(int max) {
        this.max = max;
        setRange(left, right);
    }

    public void setLeftProgress(int progress) {
        setRange(progress, right);
    }

    public void setRightProgress(int progress) {
        setRange(left, progress);
    }

    public int getLeftProgress() {
        return left;
    }

    /** Dragging keeps the handles at least this far apart. */
    public void setProgressMinDiff(int minDiff) {
        this.minDiff = minDiff;
    }

    public void setSliceBlocked(boolean blocked) {
        sliceBlocked = blocked;
    }

    public void onPlaybackStarted(int position) {
        markPosition = position;
        markStartTime = SystemClock.uptimeMillis();
        playing = true;
        invalidate();
    }

    public void onPlaybackPaused() {
        markPosition = markNow();
        playing = false;
        invalidate();
    }

    private int markNow() {
        if (!playing) {
            return markPosition;
        }
        // The mark advances one unit per millisecond of uptime and stops at right: started at
        // 10000, it reads 11500 after 1500 ms.
        return (int) Math.min(right, markPosition + SystemClock.uptimeMillis() - markStartTime);
    }

    private void setRange(int newLeft, int newRight) {
        // Each end is clamped to 0..max on its own; minDiff is applied only by drags.
        left = Math.max(0, Math.min(newLeft, max));
        right = Math.max(0, Math.min(newRight, max));
        invalidate();
        if (listener != null) {
            listener.onRangeChanged(left, right);
        }
    }

    private float xOf(int value) {
        return handleWidth + (max > 0 ? value * (getWidth() - 2 * handleWidth) / max : 0);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float top = getHeight() / 4f;
        float bottom = getHeight() - top;
        paint.setColor(Color.LTGRAY);
        canvas.drawRect(handleWidth, top, getWidth() - handleWidth, bottom, paint);
        paint.setColor(0xFF90CAF9);
        canvas.drawRect(xOf(left), top, xOf(right), bottom, paint);
        paint.setColor(0xFF0D47A1);
        // The handles sit just outside the range: the left one ends at the left value, and the
        // right one starts at the right value.
        canvas.drawRect(xOf(left) - handleWidth, 0, xOf(left), getHeight(), paint);
        canvas.drawRect(xOf(right), 0, xOf(right) + handleWidth, getHeight(), paint);
        if (markPosition >= 0) {
            float x = xOf(markNow());
            paint.setColor(Color.RED);
            canvas.drawRect(x - handleWidth / 6, 0, x + handleWidth / 6, getHeight(), paint);
            if (playing) {
                // Redrawing about ten times a second is what moves the mark while playback runs.
                postInvalidateDelayed(100);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (sliceBlocked || max <= 0) {
            return false;
        }
        float x = event.getX();
        // Inverts xOf: with a 1000 px width, 24 px handles and max 20000, x = 500 gives 476 *
        // 20000 / 952 = 10000. A touch outside the track gives a value out of range, which
        // setRange clamps.
        int value = (int) ((x - handleWidth) * max / (getWidth() - 2 * handleWidth));
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // The handle nearer the touch-down is dragged for the whole gesture; on a tie the
            // right handle is picked.
            draggingLeft = Math.abs(x - xOf(left)) < Math.abs(x - xOf(right));
            // Keeps a scrolling parent from taking over the drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (draggingLeft) {
            setRange(Math.min(value, right - minDiff), right);
        } else {
            setRange(left, Math.max(value, left + minDiff));
        }
        return true;
    }
}
