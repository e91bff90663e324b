/*
 * Builds advertisement views for a fragment from the shared data model's Advertisements, picking
 * the home, edition or article bottom slot by screen orientation, and releases them when the view
 * is destroyed. A slot is shown as a KvWebView when it has an HTML tag, as an AdView loaded with a
 * fresh AdRequest when it has a mobile tag, or is replaced by the advertisement its default
 * location points at. Views made here are recorded in adViews so onDestroyView can release them.
 * getArticleAds, getHomeCell and getHomeCellSponsorship return the resolved Advertisement data
 * rather than a view.
 */
package com.oblevex.tablet.fragments;

import android.view.View;
import android.view.ViewGroup;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.Advertisements;
import com.oblevex.ui.components.KvWebView;

import java.util.ArrayList;

public abstract class AdsFragment extends ConnectivityFragment
{
    /**
     * Views created by the methods below, cleared in onDestroyView; it can hold null entries,
     * since the bottom-ad getters add their result even when no view was built.
     */
    private ArrayList<View> adViews = new ArrayList<View>();

    public AdsFragment(int aLayoutId)
    {
        super( aLayoutId );
    }

    public View getChannelsAds()
    {
        View ads = null;
        // Without advertisements in the model the result is null and the caller has no view to
        // place.
        if ( getShareDataModel().hasAdvertisements() )
        {
            Advertisements _advertisements = getShareDataModel().getAdvertisements();
            ads = getAds( _advertisements, isLandscape() ? _advertisements.getHomeBottomLandscape()
                : _advertisements.getHomeBottomPortrait() );
            adViews.add( ads );
        }
        return ads;
    }

    public View getArticleBottomAds( String aChannelName )
    {
        View ads = null;
        if ( getShareDataModel().hasAdvertisements() )
        {
            Advertisements _advertisements = getShareDataModel().getAdvertisements();
            ads = getAds( _advertisements,
                isLandscape() ? _advertisements.getArticleBottomLandscape( aChannelName ) : _advertisements.getArticleBottomPortrait( aChannelName ) );
            adViews.add( ads );
        }
        return ads;
    }

    public View getEditionsAds()
    {
        View ads = null;
        if ( getShareDataModel().hasAdvertisements() )
        {
            Advertisements _advertisements = getShareDataModel().getAdvertisements();
            ads = getAds( _advertisements,
                isLandscape() ? _advertisements.getEditionBottomLandscape() : _advertisements.getEditionBottomPortrait() );
            adViews.add( ads );
        }
        return ads;
    }

    public Advertisement getArticleAds( String aChannelName )
    {
        // When the model has no advertisements an empty Advertisement is returned in place of a
        // looked-up one.
        Advertisement advertisement = new Advertisement();
        if ( getShareDataModel().hasAdvertisements() )
        {
            Advertisements _advertisements = getShareDataModel().getAdvertisements();
            Advertisement _advertisement = _advertisements.getArticleDetail( aChannelName );
            advertisement = getAdvertisement( _advertisements, _advertisement );
        }
        return advertisement;
    }

    public Advertisement getHomeCellSponsorship( String aChannelName )
    {
        Advertisement advertisement = new Advertisement();
        if ( getShareDataModel().hasAdvertisements() )
        {
            Advertisements _advertisements = getShareDataModel().getAdvertisements();
            Advertisement _advertisement = _advertisements.getHomeCellSponsorship( aChannelName );
            advertisement = getAdvertisement( _advertisements, _advertisement );
        }
        return advertisement;
    }

    public Advertisement getHomeCell( String aChannelName )
    {
        Advertisement advertisement = new Advertisement();
        if ( getShareDataModel().hasAdvertisements() )
        {
            Advertisements _advertisements = getShareDataModel().getAdvertisements();
            Advertisement _advertisement = _advertisements.getHomeCell( aChannelName );
            advertisement = getAdvertisement( _advertisements, _advertisement );
        }
        return advertisement;
    }

    /**
     * Follows default-location links until it reaches an advertisement that has an HTML or mobile
     * tag, or one without a default location. For example, slot A with no tags pointing at B with
     * an HTML tag returns B.
     */
    public Advertisement getAdvertisement( Advertisements aAdvertisements, Advertisement aAdvertisement )
    {
        if ( !aAdvertisement.hasHtmlTag() && !aAdvertisement.hasMobileTag() && aAdvertisement.hasDefaultLocation() )
        {
            aAdvertisement = aAdvertisements.getAdvertisement( aAdvertisement.getDefaultLocation() );
            aAdvertisement = getAdvertisement( aAdvertisements, aAdvertisement );
        }
        return aAdvertisement;
    }

    /**
     * Builds a view from an advertisement that needs no further lookup, trying the HTML tag first,
     * then the mobile tag; a null advertisement or one with neither tag gives null. Each view
     * built is added to adViews here.
     */
    public View getAds( Advertisement aAdvertisement )
    {
        if ( aAdvertisement != null )
        {
            if ( aAdvertisement.hasHtmlTag() )
            {
                KvWebView _adView = new KvWebView( getActivity() );
                _adView.setSingleLayoutAlgorithm();
                // The web view fills the parent's width and takes the advertisement's height.
                _adView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, aAdvertisement.getHeight() ) );
                _adView.setDrawingCacheEnabled( true );
                _adView.setDrawingCacheQuality( View.DRAWING_CACHE_QUALITY_AUTO );
                _adView.loadData( aAdvertisement.getHtmlTag() );
                adViews.add( _adView );
                return _adView;
            }
            else if ( aAdvertisement.hasMobileTag() )
            {
                // Here the ad size comes from the fill-parent width and the advertisement's
                // height, unlike the fixed banner size used for bottom slots.
                AdView _adView = new AdView( getActivity(),
                    new com.google.ads.AdSize( ViewGroup.LayoutParams.FILL_PARENT, aAdvertisement.getHeight() ),
                    aAdvertisement.getMobileTag() );
                AdRequest _adRequest = new AdRequest();
                _adView.loadAd( _adRequest );
                adViews.add( _adView );
                return _adView;
            }
        }
        return null;
    }

    /**
     * Builds a bottom-slot view; views made directly here are not recorded, so the calling getter
     * adds them to adViews. A default location is followed one step only and handed to the public
     * overload, which does not follow further links.
     */
    private View getAds( Advertisements aAdvertisements, Advertisement aAdvertisement )
    {
        View _adView = null;
        // An empty advertisement yields no view.
        if ( !aAdvertisement.isEmpty() )
        {
            if ( aAdvertisement.hasHtmlTag() )
            {
                _adView = new KvWebView( getActivity() );
                ( (KvWebView) _adView ).setSingleLayoutAlgorithm();
                _adView.setLayoutParams( new ViewGroup.LayoutParams( ViewGroup.LayoutParams.FILL_PARENT, aAdvertisement.getHeight() ) );
                _adView.setDrawingCacheEnabled( true );
                _adView.setDrawingCacheQuality( View.DRAWING_CACHE_QUALITY_AUTO );
                ( (KvWebView) _adView ).loadData( aAdvertisement.getHtmlTag() );
            }
            else if ( aAdvertisement.hasMobileTag() )
            {
                // Bottom-slot mobile ads always use the standard banner size, whatever height the
                // advertisement gives.
                _adView = new AdView( getActivity(), com.google.ads.AdSize.BANNER, aAdvertisement.getMobileTag() );
                AdRequest _adRequest = new AdRequest();
                ( (AdView) _adView ).loadAd( _adRequest );
            }
            else if ( aAdvertisement.hasDefaultLocation() )
            {
                aAdvertisement = aAdvertisements.getAdvertisement( aAdvertisement.getDefaultLocation() );
                _adView = getAds( aAdvertisement );
            }
        }
        return _adView;
    }

    @Override
    public void onDestroyView()
    {
        // Ad views are released, and forgotten, before the superclass tears the view down.
        for ( View _view : adViews )
        {
            destroyAdView( _view );
        }
        adViews.clear();
        super.onDestroyView();
    }

    /**
     * An AdView is destroyed; any other non-null view is cast to KvWebView and only its drawing
     * cache is dropped.
     */
    public void destroyAdView( View aView )
    {
        if ( aView != null )
        {
            if ( aView instanceof AdView )
            {
                ( (AdView) aView ).destroy();
            }
            else
            {
                ( (KvWebView) aView ).destroyDrawingCache();
            }
        }
    }
}
