/*
 * Callback contract that takes an ad event result and an event listener to notify.
 */
package app.ad;

import app.ad.event.AdEvent;
import app.ad.event.AdEventListener;

public interface AdCallback {
    void onResult(AdEvent event);
    void notify(AdEventListener callback);
}
