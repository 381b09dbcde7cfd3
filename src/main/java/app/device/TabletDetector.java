package app.device;

import android.content.Context;
import android.os.Build;

public class TabletDetector {
    public static boolean isKitKatOrNewer = Build.VERSION.SDK_INT >= 19;
    public static boolean tabletChecked;
    public static boolean tabletResult;

    // A screen counts as a tablet when its density is below 1.5 and it is larger than 800x480 in its orientation.
    public static boolean checkTabletSize()
    {
        android.util.DisplayMetrics ScreenInfo = app.util.AppUtils.getDisplayMetrics();
        float density = ScreenInfo.density;
        if ((density >= 1.5D) || (density <= 0.0F)) {
            return false;
        }
        if (ScreenInfo.widthPixels < ScreenInfo.heightPixels) {
            return (ScreenInfo.widthPixels > 480) && (ScreenInfo.heightPixels > 800);
        }
        return (ScreenInfo.widthPixels > 800) && (ScreenInfo.heightPixels > 480);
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
