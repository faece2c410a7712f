package com.bririfen.dreamwinner.soccer.util;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * List row animations. Type 2 fades a row in while it slides up from below; a position of -1 drops
 * the per-position delay (used once the list has been scrolled).
 */
public class ItemAnimation {

    public static final int BOTTOM_UP = 2;

    private static final long DURATION = 300;

    public static void animate(View view, int position, int type) {
        boolean notFirstItem = position == -1;
        int delayPosition = notFirstItem ? 0 : position;
        AnimatorSet animatorSet = new AnimatorSet();
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, "alpha", 0.f, 1.f);
        if (type == BOTTOM_UP) {
            // The row starts an eighth of the screen height lower. A 1920 px tall screen gives 240
            // px.
            view.setTranslationY(view.getResources().getDisplayMetrics().heightPixels / 8f);
            ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY",
                    view.getTranslationY(), 0);
            animatorSet.playTogether(slide, fade);
        } else {
            animatorSet.play(fade);
        }
        // Alpha is set to 0 before the delayed start so the row stays hidden while it waits.
        view.setAlpha(0.f);
        // Each position waits a third of the duration more. Position 3 starts after 3 * 300 / 3 =
        // 300 ms, and position -1 starts at once.
        animatorSet.setStartDelay(delayPosition * DURATION / 3);
        animatorSet.setDuration(DURATION);
        animatorSet.start();
    }
}
