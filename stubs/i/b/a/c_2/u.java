// Stand-in for the layout-DSL's view factories: j() makes a vertical LinearLayout.
package i.b.a.c_2;

import android.content.Context;
import android.widget.LinearLayout;

import i.b.a.m1;
import kotlin.jvm.functions.Function1;

public final class u {
    public static Function1<Context, m1> j() {
        return context -> {
            m1 layout = new m1(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            return layout;
        };
    }
}
