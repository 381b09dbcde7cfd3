/*
 * Extends CommonAdApi with the size and container view that DrawAd exposes.
 */
package app.ad;

import android.view.ViewGroup;

public interface DrawAdApi extends CommonAdApi {

    int getHeight();

    int getWidth();

    ViewGroup getContainer();

}
