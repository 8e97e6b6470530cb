package mate.steel.com.t620.ui;

import android.widget.ImageView;

import mate.steel.com.t620.R;
import mate.steel.com.t620.bean.view.CarViewBean;

/**
 * Tyre icon animations, stored in each ImageView's R.id.swtichAnimat tag so they can be reused.
 */
public class TyreIconUtils {

    public static Flashable getAnimator(ImageView imageView) {
        Object tag = imageView.getTag(R.id.swtichAnimat);
        return tag instanceof Flashable ? (Flashable) tag : null;
    }

    /**
     * Stops the icon's animator; the tag is kept so the next state can reuse it.
     */
    public static void stopAnimator(ImageView imageView) {
        Flashable animator = getAnimator(imageView);
        if (animator != null) {
            animator.stop();
        }
    }

    /**
     * Flashes the icon between two images without end, reusing an EndlessImageFlasher in the tag.
     */
    public static void animateIcon(ImageView imageView, int firstResId, int secondResId) {
        Flashable animator = getAnimator(imageView);
        if (animator instanceof EndlessImageFlasher) {
            ((EndlessImageFlasher) animator).setResIds(firstResId, secondResId);
        } else {
            animator = new EndlessImageFlasher(imageView, firstResId, secondResId);
            imageView.setTag(R.id.swtichAnimat, animator);
        }
        animator.start();
    }

    /**
     * Stops and drops the animators of all tyre icons of a car view.
     */
    public static void recycleCarView(CarViewBean carView) {
        for (ImageView imageView : carView.tyreImageViews.values()) {
            stopAnimator(imageView);
            imageView.setTag(R.id.swtichAnimat, null);
        }
    }
}
