/*
 * Callbacks that pass the ad View for show, click, render, skip and dismiss, plus the loaded
 * ExpressAdView list.
 */
package app.ad;

import android.view.View;

import java.util.List;

public interface ExpressAdViewListener extends ExpressListener {

    void onAdShow(View view);
    
    void onAdClick(View view);
    
    void onAdRender(View view);
    
    void onAdSkip(View view);
    
    void onAdDismiss(View view);

    void onAdLoaded(List<ExpressAdView> cacheList);
}
