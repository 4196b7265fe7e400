/*
 * Draws a full grey disc with a green pie slice over it that starts at twelve o'clock. sweepTo
 * starts a ValueAnimator whose update listener feeds setAngle, which stores the angle and redraws.
 */
package com.torrovex.ad;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circle of the clean result: a grey ring with the swept sector (memory in use after cleaning)
 * drawn over it, animated from 0 to targetAngle.
 */
public class ClearAdCircle extends View {
    float targetAngle;
    ValueAnimator animator;
    private float angle;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();

    public ClearAdCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Angles are in degrees, clockwise from the top: 360 fills the disc and 90 covers the
     * top-right quarter.
     */
    void sweepTo(float sweepAngle) {
        targetAngle = sweepAngle;
        animator = ValueAnimator.ofFloat(0f, sweepAngle);
        animator.addUpdateListener(new ClearAdCircleUpdateListener(this));
        animator.start();
    }

    void setAngle(float angle) {
        this.angle = angle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        bounds.set(0, 0, getWidth(), getHeight());
        paint.setColor(Color.LTGRAY);
        canvas.drawOval(bounds, paint);
        paint.setColor(Color.rgb(0x2E, 0x7D, 0x32));
        // A start of -90 puts the slice's edge at twelve o'clock. useCenter true draws a filled
        // wedge rather than a bare arc.
        canvas.drawArc(bounds, -90, angle, true, paint);
    }
}
