// Replaces com.hsalf.smilerating.SmileRating, which no registry here serves: five faces, from the
// worst (0) on the left to the best (4) on the right, that a person taps.
package com.hsalf.smilerating;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * Draws five faces in equal cells, frowning on the left and smiling on the right; each finger lift
 * picks the face under its x (0 to 4), redraws it larger and tells the listener whether it was
 * already picked.
 */
public class SmileRating extends View {

    public interface OnSmileySelectionListener {
        void onSmileySelected(int smiley, boolean reselected);
    }

    private static final int[] COLORS = {0xFFE53935, 0xFFFB8C00, 0xFFFDD835, 0xFF7CB342, 0xFF43A047};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mouth = new Path();
    private OnSmileySelectionListener listener;
    private int selected = -1;

    public SmileRating(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSmileySelectionListener(OnSmileySelectionListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / 5f;
        float cy = getHeight() / 2f;
        for (int i = 0; i < 5; i++) {
            float cx = cell * i + cell / 2;
            // The selected face is drawn larger than the others.
            float r = Math.min(cell, getHeight()) * (i == selected ? 0.48f : 0.38f);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(COLORS[i]);
            canvas.drawCircle(cx, cy, r, paint);
            paint.setColor(Color.BLACK);
            canvas.drawCircle(cx - r / 3, cy - r / 4, r / 8, paint);
            canvas.drawCircle(cx + r / 3, cy - r / 4, r / 8, paint);
            // The mouth bends from a frown (0) through a straight line (2) to a smile (4).
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(r / 10);
            mouth.reset();
            mouth.moveTo(cx - r / 2, cy + r / 3);
            mouth.quadTo(cx, cy + r / 3 + (i - 2) * r / 4, cx + r / 2, cy + r / 3);
            canvas.drawPath(mouth, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && getWidth() > 0) {
            int smiley = Math.max(0, Math.min(4, (int) (event.getX() * 5 / getWidth())));
            boolean reselected = smiley == selected;
            selected = smiley;
            invalidate();
            if (listener != null) {
                listener.onSmileySelected(smiley, reselected);
            }
        }
        return true;
    }
}
