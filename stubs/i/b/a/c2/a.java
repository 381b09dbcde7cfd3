// Stand-in for the layout-DSL's internals: a themed context for new views, and a view set as an
// activity's content.
package i.b.a.c2;

import android.app.Activity;
import android.content.Context;
import android.view.ContextThemeWrapper;
import android.view.View;

public final class a {
    public static final a b_3 = new a();

    public Context p(Context context, int theme) {
        return theme == 0 ? context : new ContextThemeWrapper(context, theme);
    }

    public void a(Activity activity, View view) {
        activity.setContentView(view);
    }
}
