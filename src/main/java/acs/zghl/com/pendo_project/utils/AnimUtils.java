/*
 * Rotates a view from its current angle by a half or full turn in 300 ms, and can repeat forever.
 */
package acs.zghl.com.pendo_project.utils;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * 动画工具
 */
public class AnimUtils {

    /**
     * 从当前角度转动 view
     *
     * @param clockwise 顺时针
     * @param fullTurn  转一整圈，否则半圈
     * @param repeat    一直转下去
     */
    public static void spinView(View view, boolean clockwise, boolean fullTurn, boolean repeat) {
        float degrees = fullTurn ? 360f : 180f;
        float from = view.getRotation();
        // Example: at rotation 90, a clockwise half turn animates from 90 to 270, and a
        // counterclockwise one from 90 to -90.
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "rotation", from,
                from + (clockwise ? degrees : -degrees));
        animator.setDuration(300);
        animator.setRepeatCount(repeat ? ValueAnimator.INFINITE : 0);
        animator.start();
    }
}
