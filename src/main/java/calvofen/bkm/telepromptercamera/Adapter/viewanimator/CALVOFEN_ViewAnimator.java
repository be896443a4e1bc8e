/*
 * A fluent builder that groups ObjectAnimators into steps and plays the steps one after another.
 * Views within a step play together. Calls that set a property go to the current view and the last
 * step. dp() switches the current view's translations to dp. start() turns each step into its own
 * AnimatorSet with that step's duration and optional interpolator, then plays them in sequence and
 * keeps the outer set so cancel() can stop it.
 */
package calvofen.bkm.telepromptercamera.Adapter.viewanimator;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Interpolator;

import java.util.ArrayList;
import java.util.List;

/**
 * Chains view animations in steps. animate() and thenAnimate() open a step that plays after the
 * previous one; andAnimate() adds another view to the same step. A property given one value
 * animates from the view's current value, given several it goes through them in order.
 * duration() and accelerate() apply to the whole current step.
 */
public class CALVOFEN_ViewAnimator {
    /**
     * Every step lasts 3 s unless duration() changes it.
     */
    private static final long DEFAULT_DURATION = 3000;

    private final List<Step> steps = new ArrayList<>();
    /**
     * Target of the property calls that follow, until the next andAnimate or thenAnimate.
     */
    private View view;
    // Set by dp(): translations of the current view are given in dp, not pixels.
    private boolean dp;
    /**
     * Only the most recently started set, which is the only one cancel() reaches.
     */
    private AnimatorSet animatorSet;

    private static class Step {
        final List<Animator> animators = new ArrayList<>();
        long duration = DEFAULT_DURATION;
        Interpolator interpolator;
    }

    public static CALVOFEN_ViewAnimator animate(View view) {
        // Always opens the first step, so the later property calls have a step to add to.
        return new CALVOFEN_ViewAnimator().thenAnimate(view);
    }

    /**
     * Switches the target without opening a step, so its animators join the current step. It also
     * turns dp off for the new view.
     */
    public CALVOFEN_ViewAnimator andAnimate(View view) {
        this.view = view;
        dp = false;
        return this;
    }

    public CALVOFEN_ViewAnimator thenAnimate(View view) {
        // A new step starts only after every animator of the previous step has finished.
        steps.add(new Step());
        return andAnimate(view);
    }

    public CALVOFEN_ViewAnimator dp() {
        dp = true;
        return this;
    }

    public CALVOFEN_ViewAnimator translationX(float... x) {
        // With dp on and a density of 2, translationX(10) moves 20 pixels. Without dp, the values
        // are pixels.
        return property("translationX", toPixels(x));
    }

    public CALVOFEN_ViewAnimator translationY(float... y) {
        return property("translationY", toPixels(y));
    }

    public CALVOFEN_ViewAnimator rotation(float... rotation) {
        return property("rotation", rotation);
    }

    public CALVOFEN_ViewAnimator alpha(float... alpha) {
        return property("alpha", alpha);
    }

    public CALVOFEN_ViewAnimator scale(float... scale) {
        // The same values go to both axes, so the view scales evenly.
        property("scaleX", scale);
        return property("scaleY", scale);
    }

    public CALVOFEN_ViewAnimator duration(long duration) {
        // Replaces the duration of the current step only. Since it is read at start(), it may be
        // called before or after that step's property calls.
        current().duration = duration;
        return this;
    }

    public CALVOFEN_ViewAnimator accelerate() {
        current().interpolator = new AccelerateInterpolator();
        return this;
    }

    public CALVOFEN_ViewAnimator start() {
        List<Animator> sequence = new ArrayList<>();
        for (Step step : steps) {
            AnimatorSet together = new AnimatorSet();
            together.playTogether(step.animators);
            // The set's duration overrides the duration of each child animator in the step.
            together.setDuration(step.duration);
            if (step.interpolator != null) {
                together.setInterpolator(step.interpolator);
            }
            sequence.add(together);
        }
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(sequence);
        animatorSet.start();
        return this;
    }

    public void cancel() {
        if (animatorSet != null) {
            animatorSet.cancel();
        }
    }

    private CALVOFEN_ViewAnimator property(String name, float... values) {
        // With one value, ObjectAnimator starts from the view's current value for that property.
        // With several, it moves through them in order.
        current().animators.add(ObjectAnimator.ofFloat(view, name, values));
        return this;
    }

    private float[] toPixels(float[] values) {
        if (!dp) {
            return values;
        }
        // Pixels are dp times the display density of the current view's resources.
        float density = view.getResources().getDisplayMetrics().density;
        float[] pixels = new float[values.length];
        for (int i = 0; i < values.length; i++) {
            pixels[i] = values[i] * density;
        }
        return pixels;
    }

    private Step current() {
        return steps.get(steps.size() - 1);
    }
}
