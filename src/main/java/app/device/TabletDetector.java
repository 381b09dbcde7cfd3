/*
 * Decides once per process whether the screen counts as a tablet, using the density and pixel size
 * it reads through an app utility. isTablet keeps the answer in two static flags, so every call
 * after the first returns the same result without measuring again.
 */
package app.device;

import android.content.Context;
import android.os.Build;

public class TabletDetector {
    /**
     * Evaluated once, when the class loads.
     */
    public static boolean isKitKatOrNewer = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT;
    public static boolean tabletChecked;
    public static boolean tabletResult;

    // A screen counts as a tablet when its density is below 1.5 and it is larger than 800x480 in its orientation.
    public static boolean checkTabletSize()
    {
        android.util.DisplayMetrics screenInfo = app.util.AppUtils.getDisplayMetrics();
        float density = screenInfo.density;
        if ((density >= 1.5D) || (density <= 0.0F)) {
            return false;
        }
        if (screenInfo.widthPixels < screenInfo.heightPixels) {
            // Portrait case: for example, 600x1024 at density 1.0 passes, since 600 > 480 and 1024
            // > 800.
            return (screenInfo.widthPixels > 480) && (screenInfo.heightPixels > 800);
        }
        return (screenInfo.widthPixels > 800) && (screenInfo.heightPixels > 480);
    }

    public static boolean isTablet(Context context)
    {
        if (tabletChecked) {
            return tabletResult;
        }
        tabletChecked = true;
        tabletResult = checkTabletSize();
        return tabletResult;
    }
}
