/*
 * Shows a channel group as a title, one tab per channel and a gallery of the selected channel's
 * items; subclasses say how items load into the gallery and how wide each child view is. onCreate
 * finds the views and styles the title, and the connectivity callbacks call setChannels to build
 * the tabs and load the starting channel. Online loads are remote; offline loads read the cache
 * when channels are cached. Right-to-left languages reverse the tab order and start from the last
 * tab and the last gallery item. Orientation changes only readjust gallery margins and selection.
 */
package com.oblevex.tablet.fragments;

import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.StylableTabHost;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.CustomGallery;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;
import java.util.Collections;

public abstract class ChannelFragment extends AdsFragment
{
    private KvTextView title;

    private Channels channels;

    private StylableTabHost tabhost;

    private CustomGallery gallery;

    private Channel channel;

    private ProgressBar progressBar;

    public ChannelFragment( int aLayout, Channels aChannels )
    {
        this( aLayout, aChannels, null );
    }

    public ChannelFragment( int aLayout, Channels aChannels, Channel aChannel )
    {
        super( aLayout );
        channels = aChannels;
        channel = aChannel;
    }

    @Override
    protected void onCreate()
    {
        title = TextViewUtil.getTextView( getActivity(), getView(), R.id.title );
        // The first channel is the main one; its title gets the featured colour when it equals the
        // configured featured channel name.
        if ( getCustomisation().config().getFeaturedChannel().equals( channels.get( 0 ).getTitle() ) )
        {
            title.setTextColor( getResources().getColor( R.color.channel_title_feature ) );
        }
        // A clickable main channel with subchannels becomes a tab itself, so the separate title is
        // hidden; otherwise the title names it and the arrow shows only when subchannels follow.
        if ( getCustomisation().config().isMainchannelClickable() && channels.size() > 1 )
        {
            title.setVisibility( View.GONE );
        }
        else
        {
            title.setText( channels.get( 0 ).getLocalizedTitle( getLanguage() ) );
            findViewById( R.id.channel_arrow ).setVisibility( channels.size() > 1 ? View.VISIBLE : View.GONE );
        }
        gallery = (CustomGallery) findViewById( R.id.channel_items_gallery );
        gallery.setUnselectedAlpha( 1.0f );
        tabhost = (StylableTabHost) findViewById( R.id.channels_tabhost );
        // The tab host must be set up before setChannels adds tabs to it.
        tabhost.setup();
        progressBar = (ProgressBar) findViewById( R.id.progressBar );
    }

    @Override
    protected void onConnection()
    {
        setChannels( RequestType.REMOTE );
    }

    @Override
    protected void onNotConnected()
    {
        // Offline, cached channels are read locally; with no cache the load is still tried
        // remotely.
        setChannels( Strings.isEmpty( getSettingManager().getCachedChannels() ) ? RequestType.REMOTE
            : RequestType.LOCAL );
    }

    @Override
    protected void onLandscape()
    {
        setGalleySelection();
    }

    @Override
    protected void onPortrait()
    {
        setGalleySelection();
    }

    /**
     * Inflates the main or sub channel indicator using the tab widget only for layout parameters.
     * Clicking its title loads that channel with the request type the tabs were built with and
     * selects tab aIndex.
     */
    private View createTab( final Channel aChannel, final int aIndex, boolean aIsMainChannel, final RequestType aRequestType )
    {
        LayoutInflater inflater = LayoutInflater.from( getActivity() );
        View _indicator = inflater.inflate( aIsMainChannel ? R.layout.main_channel_view : R.layout.sub_channel_view,
            (ViewGroup) findViewById( android.R.id.tabs ), false );
        KvTextView _title = TextViewUtil.getTextView( getActivity(), _indicator, R.id.tab_title );
        _title.setText( aChannel.getLocalizedTitle( getLanguage() ) );
        _title.setGravity( Gravity.CENTER_HORIZONTAL );
        _title.setOnClickListener( new View.OnClickListener()
        {
            @Override
            public void onClick( View v )
            {
                loadItems( aChannel, aRequestType );
                tabhost.setCurrentTab( aIndex );
            }
        } );
        return _indicator;
    }

    public void showProgressBar( boolean aVisible )
    {
        progressBar.setVisibility( aVisible ? View.VISIBLE : View.GONE );
    }

    private void setChannels( final RequestType aRequestType )
    {
        if ( channels.size() > 1 )
        {
            ArrayList<Channel> _channels = new ArrayList<Channel>();
            // When the main channel is not clickable it is left out, so channels [Main, A, B] give
            // tabs [A, B], or [B, A] right to left.
            _channels.addAll( getCustomisation().config().isMainchannelClickable() ? channels
                : channels.subList( 1, channels.size() ) );
            if ( isRTL() )
            {
                Collections.reverse( _channels );
            }
            for ( int _i = 0; _i < _channels.size(); _i++ )
            {
                // After reversal the main channel sits at the last index right to left and at
                // index 0 otherwise; it gets the main-channel look only when it is clickable.
                boolean _isMainChannel = _i == ( isRTL() ? _channels.size() - 1 : 0 )
                    && getCustomisation().config().isMainchannelClickable();
                tabhost.addTab( createTab( _channels.get( _i ), _i, _isMainChannel, aRequestType ), _i,
                    R.id.channel_items_gallery );
            }
            if ( channel != null )
            {
                // The tab index is the channel's place in the tab list (reversed right to left,
                // without the main channel when it is not clickable).
                tabhost.setCurrentTab( _channels.indexOf( channel ) );
                loadItems( channel, aRequestType );
            }
            else
            {
                // Without a preset channel the first channel in reading order starts: index 0, or
                // the last index right to left.
                tabhost.setCurrentTab( isRTL() ? _channels.size() - 1 : 0 );
                loadItems( _channels.get( isRTL() ? _channels.size() - 1 : 0 ), aRequestType );
            }
        }
        else
        {
            // A single channel gets no tabs; its items go straight into the gallery.
            loadItems( channels.get( 0 ), aRequestType );
        }
    }

    protected abstract int getChildViewWidth( boolean isLandscape );

    /**
     * Margins follow the subclass's child width for the current orientation. With an adapter set,
     * the items are refreshed and, right to left, the last item is selected; without one only the
     * margins change.
     */
    protected void setGalleySelection()
    {
        gallery.adjustGalleryMargins( isRTL(), getChildViewWidth( isLandscape() ) );
        if ( gallery.getAdapter() != null )
        {
            ( (ArrayAdapter<Item>) gallery.getAdapter() ).notifyDataSetChanged();
            // Right to left the last gallery item is the start, so for 8 items the selection moves
            // to index 7.
            int _count = gallery.getAdapter().getCount();
            if ( isRTL() )
            {
                gallery.setSelection( _count - 1 );
            }
        }
    }

    protected abstract void loadAbstractItem( Channel aChannel, Item aItem );

    protected abstract void loadItemsGallery( CustomGallery aGallery, Channel aChannel, RequestType aRequestType );

    private void loadItems( Channel aChannel, RequestType aRequestType )
    {
        loadItemsGallery( gallery, aChannel, aRequestType );
    }
}
