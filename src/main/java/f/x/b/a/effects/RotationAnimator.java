/*
 * Rotates a view by half a turn about its centre, starting from the angle left by the previous
 * run, so repeated runs alternate 0 to 180 and 180 to 360 degrees.
 */
package f.x.b.a.effects;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

public class RotationAnimator extends BaseViewAnimator {

    public int angle;

    @Override
    public void prepare(View target) {
        // Size is read at prepare time, so the view must already be laid out; both pivot animators
        // have equal start and end values and only pin the pivot at the centre.
        int centerX = target.getWidth() / 2;
        int centerY = target.getHeight() / 2;
        AnimatorSet set = getAnimatorAgent();
        set.playTogether(
                ObjectAnimator.ofFloat(target, "rotation", angle, angle + 180),
                ObjectAnimator.ofFloat(target, "pivotX", centerX, centerX),
                ObjectAnimator.ofFloat(target, "pivotY", centerY, centerY)
        );
        angle += 180;
        angle %= 360;
    }

}
