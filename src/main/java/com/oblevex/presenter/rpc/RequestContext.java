/*
 * Builds the relative and absolute paths the client requests, mostly by plain string concatenation
 * of fixed segments. Only the channel, publication, search, concept, channel-name, page-metadata
 * and advertisement links are prefixed with the mutable context; the product, edition, page-image
 * and favorites paths are not.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.utils.Strings;

import java.io.Serializable;

public class RequestContext implements Serializable {
    /**
     * Prefix replaced by setContext; a change affects later calls of the prefixed getters only.
     */
    private String context = "/mobilebrowser";
    private String channelLink = "/index";
    private String publicationLink = "/pageview/publications";
    private String searchLink = "/search/";
    private String conceptLink = "/concept/";
    private String favoritesLink = "favorites/";
    private String productsLink = "/products.xml";
    private String metadata = "/metadata.xml";
    private String product = "product/";
    private String youtubeData = "http://gdata.youtube.com/feeds/mobile/videos/";
    private String advertisementConfig = "/config/";
    private String googleApiLink = "http://maps.googleapis.com/maps/api/geocode/xml?address=";


    public void setContext(String aContext) {
        this.context = aContext;
    }

    public String getContext() {
        return context;
    }

    public String getChannelLink() {
        return context + channelLink;
    }

    public String getPublicationLink() {
        return context + publicationLink;
    }

    public String getSearchLink() {
        return context + searchLink;
    }

    public String getConceptLink() {
        return context + conceptLink;
    }

    public String getProductsLink() {
        return productsLink;
    }


    public String getEditionReferenceLink(String aProductId) {
        // E.g. product id "42" gives "product/42/metadata.xml", which is relative, with no leading
        // slash.
        return product + aProductId + metadata;
    }

    public String getEditionPackageLink(String aProductId) {
        return product + aProductId + "/";
    }

    public String getPageImageLink(String aProductId) {
        return aProductId + "/content";
    }

    public String getFavoritesLink(String aParentPath) {
        return aParentPath + favoritesLink;
    }

    public String getEditionPdfLink(String aCustomPath, String aProductId) {
        // An empty custom path falls back to the default, e.g. "42" gives
        // "product/42/content/edition.pdf"; otherwise the custom path follows the id.
        return product + aProductId + "/" + (Strings.isEmpty(aCustomPath) ? "content/edition.pdf" : aCustomPath);
    }

    public String getSearchInChannelLink(String aChannelName, String aKeywords) {
        // With the default context, channel "news" and keywords "rain" give
        // "/mobilebrowser/channels/search/news_search/rain"; the keywords are inserted without
        // escaping.
        return String.format("%s/channels/search/%s_search/%s", context, aChannelName, aKeywords);
    }

    public String getChannelLink(String aChannelName) {
        return String.format("%s/channels/%s", context, aChannelName);
    }


    public String getPageMetadataLink(Long aId) {
        // A null id is concatenated as the text "null".
        return context + "/pageview/page/" + aId;
    }

    public String getAdvertisementConfig(String aItemName) {
        return  context + advertisementConfig + aItemName;
    }

    public String getYoutubeDataLink() {
        return youtubeData;
    }

    public String getGoogleApiLink() {
        return googleApiLink;
    }
}
