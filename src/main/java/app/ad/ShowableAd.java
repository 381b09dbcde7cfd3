/*
 * Deprecated handle to a loaded ad that is displayed by calling showAd.
 */
package app.ad;

@Deprecated
public interface ShowableAd {

    String getSdkId();

    @Deprecated
    String getSdkTag();

    void showAd();
}
