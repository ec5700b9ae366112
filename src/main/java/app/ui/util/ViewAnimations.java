/*
 * Static helpers that show, hide and move Views with animation. expand and collapse change the
 * layout height frame by frame through a classic Animation, while the rest use the View's property
 * animator on alpha, translation, scale and rotation. Optional AnimationCallback listeners run
 * when an animation ends. Several helpers pair up through shared states: hideInstantly leaves a
 * view where slideUpIn begins, resetTranslation undoes slideFarDown, and scaleIn undoes scaleOut.
 */
package app.ui.util;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Utils to animate View
 */
public class ViewAnimations {

    /**
     * A single-method hook run when the animation it was passed to ends.
     */
    public interface AnimationCallback {
        void onFinished();
    }

    public static void collapse(final View v) {
        // Starts from the current measured height, so v must already have been measured and laid
        // out.
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // At the final frame the view is set to GONE, which removes it from layout
                // entirely.
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    // Height shrinks linearly with interpolated time: for 200 px at 0.25 it
                    // becomes 200 - 50 = 150 px. requestLayout makes the parent apply the new
                    // height on this frame.
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // The duration is the height in dp, as milliseconds, at 1 ms per dp. For example, 300 px
        // at density 2.0 gives 150 ms, so taller views take longer.
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    public static void expand(final View v) {
        Animation a = createExpandAnimation(v);
        v.startAnimation(a);
    }

    public static void expand(final View v, final AnimationCallback callback) {
        Animation a = createExpandAnimation(v);
        // The callback runs from onAnimationEnd, and the start and repeat events are ignored.
        a.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                callback.onFinished();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(a);
    }

    private static Animation createExpandAnimation(final View v) {
        // Measures v to learn the height it will grow to before it becomes visible.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = v.getMeasuredHeight();

        // Height is set to 0 before VISIBLE so the view does not flash at full size on the first
        // frame.
        v.getLayoutParams().height = 0;
        v.setVisibility(View.VISIBLE);
        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                // The last frame switches to WRAP_CONTENT so the view can resize later instead of
                // staying fixed at the measured height. Earlier frames grow linearly, so 0.5 of
                // 400 px is 200 px.
                v.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Uses the same 1 ms per dp rule as collapse.
        a.setDuration((int) (targetHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
        return a;
    }

    public static void fadeIn(final View v) {
        ViewAnimations.fadeIn(v, null);
    }

    /**
     * The view is made VISIBLE at alpha 0 before the fade starts, so the alpha change is seen.
     */
    public static void fadeIn(final View v, final AnimationCallback callback) {

        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        // Fades to full opacity over 200 ms. setListener replaces any listener left on v's
        // animator by an earlier call, so only this one is notified.
        v.animate().setDuration(200).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                v.setVisibility(View.VISIBLE);
                if (callback != null) {
                    callback.onFinished();
                }
                super.onAnimationEnd(animation);
            }
        }).alpha(1f);

    }

    public static void fadeOut(final View v) {
        fadeOut(v, null);
    }

    public static void fadeOut(final View v, final AnimationCallback callback) {
        // Starts from full opacity and fades over 500 ms. Visibility is left unchanged, so the
        // view keeps its layout space and stays VISIBLE at alpha 0.
        v.setAlpha(1);
        v.animate().setDuration(500).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onFinished();
                }
                super.onAnimationEnd(animation);
            }
        }).alpha(0f);
    }

    public static void blink(View v) {
        // Starts transparent, then goes from alpha 0 to 0.5 to 1 over 500 ms.
        v.setAlpha(0);

        AnimatorSet rotateAnimatorSet = new AnimatorSet();
        ObjectAnimator rotateAnimator = ObjectAnimator.ofFloat(v, View.ALPHA, 0, 0.5f, 1);
        ObjectAnimator turnGrey = ObjectAnimator.ofFloat(v, View.ALPHA, 0);
        turnGrey.start();
        rotateAnimator.setDuration(500);
        rotateAnimatorSet.play(rotateAnimator);
        rotateAnimatorSet.start();
    }

    public static void slideDownIn(final View v, final AnimationCallback callback) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        v.setTranslationY(0);
        // Places the view one of its own heights above its resting spot. getHeight is 0 before
        // layout, and in that case only the fade is seen.
        v.setTranslationY(-v.getHeight());

        v.animate().setDuration(200)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onFinished();
                        }
                        super.onAnimationEnd(animation);
                    }
                }).alpha(1f).start();
    }

    public static void slideDownOut(final View v, final AnimationCallback callback) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);

        // Moves down by its own height while fading out. The view stays VISIBLE, so the callback
        // is the place to hide it.
        v.animate().setDuration(200)
                .translationY(v.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onFinished();
                        }
                        super.onAnimationEnd(animation);
                    }
                }).alpha(0f).start();
    }

    public static void slideFarDown(final View v) {
        // Twice the height moves the view fully clear of its spot: a 100 px view moves 200 px
        // down.
        int farDown = v.getHeight() * 2;

        v.animate()
                .translationY(farDown)
                .setDuration(300)
                .start();
    }

    public static void fadeOutNoCallback(final View v) {
        ViewAnimations.fadeOut(v, null);
    }

    public static void scaleOut(final View v, final AnimationCallback callback) {
        // Shrinks both axes to 0 around the pivot (the centre by default) over 200 ms.
        v.animate()
                .scaleY(0).scaleX(0)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onFinished();
                        }
                        super.onAnimationEnd(animation);
                    }
                })
                .start();
    }

    public static void hideInstantly(final View v) {
        // Runs no animation. Leaves the view gone, transparent and shifted down by its height,
        // which is the state slideUpIn starts from.
        v.setVisibility(View.GONE);
        v.setTranslationY(v.getHeight());
        v.setAlpha(0f);
    }

    public static boolean rotateToggle(final View v, boolean isMoreOpen) {
        // Rotates to 135° when open and back to 0° when closed, over 200 ms. Returns the flag it
        // was given unchanged, so callers must track the open state themselves.
        v.animate()
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                    }
                }).rotation(isMoreOpen ? 135f : 0f);

        return isMoreOpen;
    }

    public static void resetTranslation(final View v) {
        // Brings the view back to its laid-out position over 300 ms, undoing slideFarDown or the
        // slide-out helpers.
        v.animate()
                .translationY(0)
                .setDuration(300)
                .start();
    }

    public static void slideUpIn(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(0f);
        // Starts one of its own heights below its spot, then rises while fading in over 200 ms.
        v.setTranslationY(v.getHeight());

        v.animate().setDuration(200)
                .translationY(0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        super.onAnimationEnd(animation);
                    }
                }).alpha(1f).start();
    }

    public static void slideOutAndHide(final View v) {
        v.setVisibility(View.VISIBLE);
        v.setAlpha(1f);
        v.setTranslationY(0);

        v.animate().setDuration(200)
                .translationY(v.getHeight())
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Unlike slideDownOut, this hides the view at the end so it stops taking
                        // layout space.
                        v.setVisibility(View.GONE);
                        super.onAnimationEnd(animation);
                    }
                }).alpha(0f).start();
    }

    public static void scaleIn(final View v) {
        scaleIn(v, null);
    }

    public static void scaleIn(final View v, final AnimationCallback callback) {
        // Grows back to normal size from whatever scale the view has, for example after scaleOut.
        v.animate().scaleY(1).scaleX(1)
                .setDuration(200)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        if (callback != null) {
                            callback.onFinished();
                        }
                        super.onAnimationEnd(animation);
                    }
                })
                .start();
    }
}
