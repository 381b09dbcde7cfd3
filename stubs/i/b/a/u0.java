// Stand-in for the layout-DSL's window-manager accessor, under the shortened name the app uses.
package i.b.a;

import android.content.Context;
import android.view.WindowManager;

public final class u0 {
    public static WindowManager W(Context context) {
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }
}
