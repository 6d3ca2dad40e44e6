/*
 * Counts a text from one decimal number to another. setNumberRange parses both strings as
 * BigDecimal and runs a ValueAnimator from 0 to 1. On each frame it writes start + (end − start) ×
 * fraction, rounded to the target's scale, followed by the postfix. These writes raise the
 * counting flag so the setText override lets them through. Any other setText call cancels the
 * animator first.
 */
package com.solrozo.pvmdkdx;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * A text that counts from one number to another over {@link #getDuration()} ms, with the decimals
 * of the target and a postfix. Text set from outside stops a running count.
 */
public class AnimatedNumberView extends AppCompatTextView {
    private long duration = 1000;
    private String postfixString = "";
    private ValueAnimator animator;
    private boolean counting;

    public AnimatedNumberView(Context context) {
        super(context);
    }

    public AnimatedNumberView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public long getDuration() {
        return duration;
    }

    /** Also applies to a count already running. */
    public void setDuration(long duration) {
        this.duration = duration;
        if (animator != null) {
            animator.setDuration(duration);
        }
    }

    public String getPostfixString() {
        return postfixString;
    }

    public void setPostfixString(String postfixString) {
        this.postfixString = postfixString == null ? "" : postfixString;
    }

    public void setNumberRange(String from, String to) {
        // A new range first cancels the count already running, so two animators never write the
        // text at once.
        stopCounting();
        // A string that is not a number makes BigDecimal throw here, after the old count has been
        // stopped.
        final BigDecimal start = new BigDecimal(from);
        final BigDecimal end = new BigDecimal(to);
        // Example: from "0" to "12.50" has scale 2, so at fraction 0.5 the text is "6.25", and a
        // whole-number target shows no decimals.
        final int scale = end.scale();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> {
            // The float goes through its decimal text, so the fraction enters BigDecimal as
            // printed rather than as its exact binary value.
            BigDecimal fraction = new BigDecimal(String.valueOf(animation.getAnimatedFraction()));
            BigDecimal value = start.add(end.subtract(start).multiply(fraction)).setScale(scale, RoundingMode.HALF_UP);
            counting = true;
            setText(value.toPlainString() + postfixString);
            counting = false;
        });
        animator.start();
    }

    private void stopCounting() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Only the animator's own writes run with counting set; any other text stops the count.
        if (!counting) {
            stopCounting();
        }
        super.setText(text, type);
    }
}
