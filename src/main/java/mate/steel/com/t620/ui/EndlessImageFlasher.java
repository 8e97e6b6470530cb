/*
 * Flasher that alternates two images without end: cycle limit -1 disables limiting, and the first
 * image serves as final.
 */
package mate.steel.com.t620.ui;

import android.widget.ImageView;

public class EndlessImageFlasher extends ImageFlasher
{
    public EndlessImageFlasher(final ImageView imageView, final int firstResId, final int secondResId) {
        super(imageView, firstResId, secondResId, -1, firstResId);
    }
}
