// Stand-in for the logger the app calls under this shortened name: each level writes to android.util.Log.
package d.h.a;

import android.util.Log;

public final class j_2 {
    private static final String TAG = "PhotoTools";

    public static void c(Object value) { Log.d(TAG, String.valueOf(value)); }

    public static void d(String text) { Log.d(TAG, text); }

    public static void e(String text, Object value) { Log.e(TAG, text + (value == null ? "" : " " + value)); }

    public static void g(String text) { Log.v(TAG, text); }

    public static void h(String text) { Log.i(TAG, text); }

    public static void l(String text) { Log.i(TAG, text); }

    public static void m(String text) { Log.i(TAG, text); }

    public static void n(String text) { Log.w(TAG, text); }

    public static void o(String text) { Log.v(TAG, text); }
}
