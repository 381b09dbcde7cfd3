/*
 * Abstract base for ad views that only forwards either a soft-referenced or a plain Activity, with
 * a listener, to AdBase.
 */
package app.view;

import android.app.Activity;

import app.ad.AdBase;
import app.ad.AdListener;

import java.lang.ref.SoftReference;

public abstract class AdViewBase extends AdBase {

    public AdViewBase(SoftReference<Activity> actRef, AdListener listener) {
        super(actRef, listener);
    }

    public AdViewBase(Activity act, AdListener listener) {
        super(act, listener);
    }
}
