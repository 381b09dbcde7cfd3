/*
 * Deprecated handle for an SDK-backed ad that identifies itself and can show.
 */
package app.ad;

@Deprecated
public interface SdkAd {

    String getSdkId();

    @Deprecated
    String getSdkTag();

    void showAd();

}
