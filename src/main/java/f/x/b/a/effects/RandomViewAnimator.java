/*
 * Picks a random view from a held list and plays one of five ViewAnimator attention effects on it;
 * each lasts 500 ms and starts after a 1000 ms delay.
 */
package f.x.b.a.effects;

import android.view.View;

import java.util.List;
import java.util.Random;

import com.github.florent37.viewanimator.ViewAnimator;

public class RandomViewAnimator {

    public List<View> views;
    public Random random;

    public RandomViewAnimator(List<View> views) {
        this.views  = views;
        this.random = new Random();
    }

    /**
     * Stores the given list itself; a null list makes animateRandomView do nothing.
     */
    public void setViews(List<View> views) {
        this.views = views;
    }

    public void animateRandomView() {
        if (this.views == null) { return; }
        if (views.size() == 0)  { return; }
        // The remainder keeps the sign of nextInt, so abs maps it into 0..size-1. With nextInt -7
        // and size 3, -7 % 3 is -1 and the position is 1. Taking the remainder first also keeps
        // Integer.MIN_VALUE away from abs.
        int position = Math.abs(random.nextInt() % views.size());
        View view    = views.get(position);
        if (view == null) { return; }
        animateView(view);
    }

    private void animateView(View view) {
        // The same mapping yields 0..4, so one of the five cases always runs.
        switch (Math.abs(random.nextInt() % 5)) {
            case 0:
                ViewAnimator.animate(view).pulse().duration(500).startDelay(1000).start();
                break;
            case 1:
                ViewAnimator.animate(view).tada().duration(500).startDelay(1000).start();
                break;
            case 2:
                ViewAnimator.animate(view).swing().duration(500).startDelay(1000).start();
                break;
            case 3:
                ViewAnimator.animate(view).bounce().duration(500).startDelay(1000).start();
                break;
            case 4:
                ViewAnimator.animate(view).shake().duration(500).startDelay(1000).start();
                break;
        }
    }

}
