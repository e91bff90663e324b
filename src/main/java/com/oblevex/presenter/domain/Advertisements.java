/*
 * A list of ads looked up by location path, such as "Home/Bottom/Portrait". A lookup returns the
 * first ad whose location contains the path, or a new empty Advertisement instead of null, so
 * callers can test isEmpty. Channel lookups try the channel's own path first and then the "*"
 * path. Home cell lookups also require an article detail ad for the channel.
 */
package com.oblevex.presenter.domain;

import java.util.ArrayList;
import java.util.Iterator;

public class Advertisements extends ArrayList<Advertisement> {

    private static final String splashPortrait = "Splash/Portrait";
    private static final String splashLandscape = "Splash/Landscape";

    private static final String homeBottomPortrait = "Home/Bottom/Portrait";
    private static final String homeBottomLandscape = "Home/Bottom/Landscape";

    private static final String editionBottomPortrait = "Edition/Bottom/Portrait";
    private static final String editionBottomLandscape = "Edition/Bottom/Landscape";

    public Advertisement getSplashPortrait() {
        return getAdvertisement(splashPortrait);
    }

    public Advertisement getSplashLandscape() {
        return getAdvertisement(splashLandscape);
    }

    public Advertisement getHomeBottomPortrait() {
        return getAdvertisement(homeBottomPortrait);
    }

    public Advertisement getHomeBottomLandscape() {
        return getAdvertisement(homeBottomLandscape);
    }

    public Advertisement getHomeCell(String aChannelName) {
        Advertisement _advertisement =  getAdvertisement("Home/" + aChannelName+"/Cell");
        /**
         * Only given when an article detail ad exists; falls back to the wildcard channel.
         */
        Advertisement _articleAdvertisement = getArticleDetail(aChannelName);
        if (!_articleAdvertisement.isEmpty()) {
            if(_advertisement.isEmpty()) {
                _advertisement = getAdvertisement("Home/*/Cell");
            }
        } else {
            _advertisement = new Advertisement();
        }
        return _advertisement;
    }

    /**
     * Uses the same gating as getHomeCell, but for the sponsorship path. Because matching works on
     * substrings, getHomeCell's path "Home/News/Cell" also matches a "Home/News/Cell/Sponsorship"
     * location, so the order of the list decides which ad getHomeCell gets.
     */
    public Advertisement getHomeCellSponsorship(String aChannelName) {
        Advertisement _advertisement =  getAdvertisement("Home/" + aChannelName+"/Cell/Sponsorship");
        /**
         * Only given when an article detail ad exists; falls back to the wildcard channel.
         */
        Advertisement _articleAdvertisement = getArticleDetail(aChannelName);
        if (!_articleAdvertisement.isEmpty()) {
            if(_advertisement.isEmpty()) {
                _advertisement = getAdvertisement("Home/*/Cell/Sponsorship");
            }
        } else {
            _advertisement = new Advertisement();
        }
        return _advertisement;
    }

    public Advertisement getEditionBottomPortrait() {
        return getAdvertisement(editionBottomPortrait);
    }

    public Advertisement getEditionBottomLandscape() {
        return getAdvertisement(editionBottomLandscape);
    }

    /**
     * The "*" is matched as literal text, not as a pattern.
     */
    public Advertisement getArticleBottomPortrait(String aChannelName) {
        Advertisement _advertisement =  getAdvertisement("Article/" + aChannelName+"/Bottom/Portrait");
        if(_advertisement.isEmpty()) {
            _advertisement = getAdvertisement("Article/*/Bottom/Portrait");
        }
        return _advertisement;
    }

    public Advertisement getArticleBottomLandscape(String aChannelName) {
        Advertisement _advertisement =  getAdvertisement("Article/" + aChannelName+"/Bottom/Landscape");
        if(_advertisement.isEmpty()) {
            _advertisement = getAdvertisement("Article/*/Bottom/Landscape");
        }
        return _advertisement;
    }

    public Advertisement getArticleDetail(String aChannelName) {
        Advertisement _advertisement =  getAdvertisement("Article/" + aChannelName+"/Cell/Detail");
        if(_advertisement.isEmpty()) {
            _advertisement = getAdvertisement("Article/*/Cell/Detail");
        }
        return _advertisement;
    }


    /**
     * Matching works on substrings in list order: the path "Home/Bottom/Portrait" also matches a
     * location such as "Home/Bottom/Portrait/Tablet", and the first matching ad wins. The method
     * never returns null.
     */
    public Advertisement getAdvertisement(String aLocation) {
        Iterator<Advertisement> iterator =iterator();
        Advertisement advertisement;
        while (iterator.hasNext()) {
            advertisement = iterator.next();
            if(advertisement.getLocation().contains(aLocation)) {
                return advertisement;
            }
        }
        return new Advertisement();
    }
}
