// Stand-in for the layout-DSL's LinearLayout class, under the shortened name the app uses.
package i.b.a;

import android.content.Context;
import android.widget.LinearLayout;

public class m1 extends LinearLayout {
    public m1(Context context) {
        super(context);
    }
}
