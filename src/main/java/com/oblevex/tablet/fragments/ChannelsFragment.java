/*
 * Home screen with the channel list, a breaking-news strip and a bottom ad holder. When connected
 * it loads ads, breaking news and channels remotely, then starts a background updater that reloads
 * channels periodically while the fragment is connected and visible. Offline it hides breaking
 * news and loads channels from the cache when one is stored. Picking an item puts the channel and
 * item in the shared model and shows DetailedItemsFragment in the details pane. The updater and
 * the breaking-news loader are stopped before a replacement starts and when the view is destroyed.
 */
package com.oblevex.tablet.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.cache.BackgroundContentUpdater;
import com.oblevex.tablet.loaders.BreakingNewsLoader;
import com.oblevex.tablet.loaders.ChannelsLoader;
import com.oblevex.tablet.views.BreakingNewsView;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvWebView;
import com.oblevex.ui.utils.Strings;

public class ChannelsFragment extends AdsFragment
{
    private ChannelsLoader channelsLoader;

    private BackgroundContentUpdater backgroundUpdater;

    private BreakingNewsLoader breakingNewsLoader;

    public ChannelsFragment()
    {
        super( R.layout.channels_layout );
    }

    @Override
    protected void onCreate()
    {
    }

    @Override
    protected void onConnection()
    {
        // The ad slot follows the current orientation; later orientation changes reload it through
        // onLandscape and onPortrait.
        loadAds( isLandscape() );
        showBreakingNews( true );
        loadBreakingNews( getCustomisation().config().getBreakingNewsChannel() );
        loadChannels( RequestType.REMOTE );
        initAutoUpdate();
    }

    @Override
    protected void onNotConnected()
    {
        showBreakingNews( false );
        loadChannels( Strings.isEmpty( getSettingManager().getCachedChannels() ) ? RequestType.REMOTE
            : RequestType.LOCAL );
    }

    @Override
    protected void onLandscape()
    {
        loadAds( true );
    }

    @Override
    protected void onPortrait()
    {
        loadAds( false );
    }

    @Override
    public void onDestroyView()
    {
        // Stops the periodic updater and the breaking news titles so they do not run against a
        // destroyed view.
        if ( backgroundUpdater != null )
            backgroundUpdater.stop();
        if ( breakingNewsLoader != null )
            breakingNewsLoader.stop();
        super.onDestroyView();
    }

    private void loadAds( boolean aIsLandscape )
    {
        // Ads load only while connected; offline the holder keeps whatever it showed.
        if ( isConnected() )
        {
            LinearLayout _adsView = (LinearLayout) findViewById( R.id.ads_view );
            // A remote ad view takes the holder first; the customisation's raw banner for the
            // orientation is used only when there is none, and with neither the holder is left
            // unchanged.
            View _view = getChannelsAds();
            if ( _view != null )
            {
                // Clears the old children without asking for a layout pass; the addView that
                // follows requests one.
                _adsView.removeAllViewsInLayout();
                _adsView.addView( _view );
            }
            else if ( getCustomisation().raw() != null )
            {
                // The local banner also replaces what the holder shows.
                KvWebView _webView = new KvWebView( getActivity() );
                _webView.loadData( aIsLandscape ? getCustomisation().raw().banner_landscape() : getCustomisation()
                    .raw().banner_portrait() );
                _adsView.removeAllViewsInLayout();
                _adsView.addView( _webView );
            }
        }
    }

    private void showBreakingNews( boolean aVisible )
    {
        View _breakingNewsView = findViewById( R.id.break_news );
        _breakingNewsView.setVisibility( aVisible ? View.VISIBLE : View.GONE );
    }

    private void loadChannels( final RequestType aRequestType )
    {
        KvListView _listView = (KvListView) findViewById( R.id.channels_listview );
        _listView.setDivider( R.color.listView_divider );
        _listView.showLoader( true );
        // The loader is kept in a field so the background updater can reload channels through it;
        // picked items go to loadDetailedItem along with the request type used for this load.
        channelsLoader = new ChannelsLoader( getActivity(), getAdapter(), getSettingManager(), getFragmentManager(),
            _listView, getMessageHandler() )
        {
            @Override
            protected void loadAbstractDetailedItem( Channel aChannel, Item aItem )
            {
                loadDetailedItem( aChannel, aItem, aRequestType );
            }
        };

        channelsLoader.loadChannels( aRequestType );
    }

    private void loadBreakingNews( String aBreakingNewsChannel )
    {
        BreakingNewsView _breakingNewsView = (BreakingNewsView) findViewById( R.id.break_news );
        if ( !Strings.isEmpty( aBreakingNewsChannel ) )
        {
            // Breaking news loads as a channel whose only field set here is the configured link.
            Channel _channel = new Channel();
            _channel.setLink( aBreakingNewsChannel );
            // Each connection loads the titles again; the loader before stops.
            if ( breakingNewsLoader != null )
                breakingNewsLoader.stop();
            breakingNewsLoader = new BreakingNewsLoader( getAdapter(), _breakingNewsView,
                getMessageHandler() );
            breakingNewsLoader.loadItems( _channel, RequestType.REMOTE );
        }
        else
        {
            // With no configured channel the strip is hidden, even right after showBreakingNews
            // made it visible.
            _breakingNewsView.setVisibility( View.GONE );
        }
    }

    private void loadDetailedItem( Channel aChannel, Item aItem, RequestType aRequestType )
    {
        // The selection goes into the shared model before DetailedItemsFragment is loaded into the
        // details pane, which is then made visible.
        getShareDataModel().setSwitchItemModel( 0 );
        getShareDataModel().getChannelsModel().setItem( aChannel, aItem );
        getFragmentsManager().loadFragment( getActivity(), R.id.details, new DetailedItemsFragment(), true );
        findViewById( R.id.details ).setVisibility( View.VISIBLE );
    }

    private void initAutoUpdate()
    {
        // Each connection starts the updater again; the one before stops.
        if ( backgroundUpdater != null )
            backgroundUpdater.stop();
        backgroundUpdater = new BackgroundContentUpdater()
        {
            @Override
            protected void onStart()
            {
            }

            @Override
            protected void onFinish()
            {
                // The notice is shown only while the fragment is not hidden.
                if ( !isHidden() )
                {
                    Toast.makeText( getActivity(), "Updating content...", Toast.LENGTH_SHORT ).show();
                }
            }
        };
        // Each run does nothing unless the fragment is connected and visible; then it reloads
        // channels remotely, if a loader exists, and calls publishFinish. The 10 is passed to init
        // as its second argument.
        backgroundUpdater.init( new Runnable()
        {
            @Override
            public void run()
            {
                if ( isConnected() && !isHidden() )
                {
                    if ( channelsLoader != null )
                        channelsLoader.loadChannels( RequestType.REMOTE );
                    backgroundUpdater.publishFinish();
                }
            }
        }, 10 );
    }
}
