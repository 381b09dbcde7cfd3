/*
 * Deprecated contract for an express ad: render it, expose its View, destroy it.
 */
package app.ad;

import android.view.View;

@Deprecated
public interface ExpressAdView {

    String getSdkId();

    @Deprecated
    String getSdkTag();

    View getExpressAdView();

    void destroy();

    void render();
}
