/*
 * Lifecycle callbacks for one advert, each given the placement name that the advert was created
 * with.
 */
package app.advert;

public interface AdvertListener {

    void onRequest(String placement);


    void onLoaded(String placement);


    void onFailed(String placement);


    void onShown(String placement);


    void onImpression(String placement);


    void onClick(String placement);


    void onClosed(String placement);
}
