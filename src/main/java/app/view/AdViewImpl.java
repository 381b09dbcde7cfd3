/*
 * Abstract ad view taking an activity listener and overriding show as a no-op.
 */
package app.view;

import android.app.Activity;

import app.ad.AdActivityListener;

public abstract class AdViewImpl extends AdViewBase {

    public AdViewImpl(Activity act, AdActivityListener adapter) {
        super(act, adapter);
    }

    @Override
    public void show() {
    }
}
