/*
 * Image ad contract on CommonAdApi: it exposes its content view, title, close and play icons, size
 * limits, scale and ratio, and visibility state, and lets the caller refresh, reset or dismiss it.
 */
package app.ad;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import app.ad.event.AdEvent;

public interface ImageAdApi extends CommonAdApi  {

    View getContentView();

    void resetView();

    /**
     * Deprecated, yet still part of the contract, so every implementation must provide it.
     */
    @Deprecated
    void showDislike(ArrayList<String> list, int index, AdEvent event);

    boolean isShowing();

    boolean isEnableClose();

    void dismiss();

    boolean isEnabled();

    TextView getTitleView();

    String getTitle();

    Drawable getCloseIcon();

    Drawable getPlayIcon();

    void refresh();

    int getMaxWidth();

    int getMaxHeight();

    float getScale();

    ViewGroup getContainer();

    float getRatio();

    boolean isFullScreen();

    boolean isVisible();
}
