/*
 * Pushes each animated angle into ClearAdCircle and cancels the circle's animator once a value
 * exactly equals targetAngle.
 */
package com.torrovex.ad;

import android.animation.ValueAnimator;

final class ClearAdCircleUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final ClearAdCircle circle;
    ClearAdCircleUpdateListener(ClearAdCircle circle) {
        this.circle = circle;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float angle = (float) animation.getAnimatedValue();
        circle.setAngle(angle);
        if (angle == circle.targetAngle) {
            circle.animator.cancel();
        }
    }
}
