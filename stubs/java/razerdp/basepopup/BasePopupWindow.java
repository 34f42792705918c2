// Stand-in for BasePopup 1.x (razerdp BasePopup, JCenter only; 3.x on Central has another API):
// razerdp.basepopup.BasePopupWindow, with the members the app calls. A PopupWindow around the view from
// onCreatePopupView(), shown below an anchor with the offsets set; the show animation plays on
// initAnimaView(); a click on getClickToDismissView() dismisses it.
package razerdp.basepopup;

import android.animation.Animator;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    protected Activity mContext;
    private final View mPopupView;
    private final View mAnimaView;
    private final PopupWindow mPopupWindow;
    private final Animation mShowAnimation;
    private final Animator mShowAnimator;
    private int offsetX;
    private int offsetY;
    private int mPopupViewWidth;
    private int mPopupViewHeight;

    public BasePopupWindow(Activity context) {
        this(context, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    public BasePopupWindow(Activity context, int w, int h) {
        mContext = context;
        mPopupView = onCreatePopupView();
        mAnimaView = initAnimaView();
        mPopupWindow = new PopupWindow(mPopupView, w, h);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        View dismissView = getClickToDismissView();
        if (dismissView != null) {
            dismissView.setOnClickListener(v -> dismiss());
        }
        mPopupView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        mPopupViewWidth = mPopupView.getMeasuredWidth();
        mPopupViewHeight = mPopupView.getMeasuredHeight();
        mShowAnimation = initShowAnimation();
        mShowAnimator = initShowAnimator();
    }

    public abstract View onCreatePopupView();

    public abstract View initAnimaView();

    protected abstract Animation initShowAnimation();

    protected Animator initShowAnimator() {
        return null;
    }

    public abstract View getClickToDismissView();

    public View createPopupById(int resId) {
        if (resId != 0) {
            return LayoutInflater.from(mContext).inflate(resId, null);
        }
        return null;
    }

    public View getPopupWindowView() {
        return mPopupView;
    }

    public View findViewById(int id) {
        if (mPopupView != null && id != 0) {
            return mPopupView.findViewById(id);
        }
        return null;
    }

    protected Animation getDefaultAlphaAnimation() {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 1.0f);
        alphaAnimation.setDuration(300);
        alphaAnimation.setInterpolator(new AccelerateInterpolator());
        alphaAnimation.setFillAfter(true);
        return alphaAnimation;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public int getWidth() {
        int width = mPopupView.getWidth();
        return width <= 0 ? mPopupViewWidth : width;
    }

    public int getHeight() {
        int height = mPopupView.getHeight();
        return height <= 0 ? mPopupViewHeight : height;
    }

    public void showPopupWindow(View v) {
        if (mPopupWindow.isShowing()) {
            return;
        }
        mPopupWindow.showAsDropDown(v, offsetX, offsetY);
        if (mShowAnimation != null && mAnimaView != null) {
            mAnimaView.clearAnimation();
            mAnimaView.startAnimation(mShowAnimation);
        } else if (mShowAnimator != null) {
            mShowAnimator.start();
        }
    }

    public boolean isShowing() {
        return mPopupWindow.isShowing();
    }

    /**
     * In this stub the window closes at once. BasePopup 1.x first plays the exit animation given
     * by initExitAnimation and closes the window when that animation ends.
     */
    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
