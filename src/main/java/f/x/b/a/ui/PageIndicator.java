/*
 * Draws one dot ImageView per page into a container and shows the current page in red and the rest
 * in white. Callers set the container first, then the count, which rebuilds the dots, then the
 * current page. currentIndex and previousIndex are shared between calls, so only the dot that was
 * highlighted last is turned back to white.
 */
package f.x.b.a.ui;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fm.commons.util.PixelUtils;
import com.welremex.takethatfun.cn.R;

public class PageIndicator {

    /**
     * Cast to ViewGroup on every use and given LinearLayout params, so a LinearLayout fits.
     */
    public View container;
    /**
     * Stays -1 until setCount runs; with that value createDots adds no dots.
     */
    public int count = -1;
    public int currentIndex;
    public int previousIndex;

    public Context context;

    public PageIndicator(Context context) {
        this.context = context;
    }

    private void createDots() {

        ViewGroup group = (ViewGroup) container;
        group.removeAllViews();
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(container.getContext());
            // Dot size 30 and side margins 10 are passed through PixelUtils.getWidthPixels.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(PixelUtils.getWidthPixels(context, 30), PixelUtils.getWidthPixels(context, 30));
            params.setMargins(PixelUtils.getWidthPixels(context, 10), 0, PixelUtils.getWidthPixels(context, 10), 0);
            imageView.setLayoutParams(params);
            imageView.setBackgroundResource(R.drawable.im_bg_white_circle);
            group.addView(imageView);
        }
    }

    private void highlightDot() {
        ViewGroup group = (ViewGroup) container;

        ImageView imageViewCurrent = (ImageView) group.getChildAt(currentIndex);
        ImageView imageViewPrevious = (ImageView) group.getChildAt(previousIndex);
        // An index with no child view leaves every dot unchanged.
        if (imageViewCurrent == null) {
            return;
        }

        imageViewCurrent.setBackgroundResource(R.drawable.im_bg_red_circle);
        // The previous dot is repainted only when the page has really changed.
        if (previousIndex != currentIndex) {
            imageViewPrevious.setBackgroundResource(R.drawable.im_bg_white_circle);
        }
    }

    public void setContainer(View container) {
        this.container = container;
        this.currentIndex = 0;
    }

    public void setCount(int count) {
        this.count = count;

        createDots();

        // An index past the new count resets to 0, e.g. index 4 with count 3. Rebuilt dots start
        // white, so re-applying the index paints just one red dot.
        if (currentIndex >= count) {
            currentIndex = 0;
        }
        setCurrentPage(currentIndex);
    }

    public int getCount() {
        return count;
    }

    public void setCurrentPage(int position) {
        previousIndex = this.currentIndex;
        currentIndex = position;

        highlightDot();
    }
}
