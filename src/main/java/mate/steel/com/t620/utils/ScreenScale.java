/*
 * Maps the screen to a fixed design size (1024 by 768 in portrait, 600 by 1024 in landscape as
 * coded) and returns that size divided by a scale factor.
 */
package mate.steel.com.t620.utils;

import com.blankj.utilcode.util.ScreenUtils;

public class ScreenScale {

    public static int getScaledWidth() {
        return (int) UnitConverter.divide(isLandscape() ? 600 : 1024, getScaleFactor(), 1);
    }

    public static int getScaledHeight() {
        return (int) UnitConverter.divide(isLandscape() ? 1024 : 768, getScaleFactor(), 1);
    }

    public static boolean isLandscape() {
        return ScreenUtils.isLandscape();
    }

    /**
     * Compares the long sides and the short sides separately, dividing design by screen with
     * UnitConverter.divide, and keeps the larger of the two ratios.
     */
    private static float getScaleFactor() {
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight();
        int screenMaxSize = Math.max(screenWidth, screenHeight);
        int screenMinSize = Math.min(screenWidth, screenHeight);
        int designHeight = isLandscape() ? 1024 : 768;
        int designWidth = isLandscape() ? 600 : 1024;
        int idealMaxSize = Math.max(designHeight, designWidth);
        int idealMinSize = Math.min(designHeight, designWidth);
        float factor1 = (float) UnitConverter.divide(idealMaxSize, screenMaxSize, 1);
        float factor2 = (float) UnitConverter.divide(idealMinSize, screenMinSize, 1);
        return factor1 > factor2 ? factor1 : factor2;
    }
}
