/*
 * Grid of videos loaded remotely from the channel link given by the customisation's video gallery
 * config. Choosing an item either loads its detailed item and plays that, or, when the item
 * carries an external video link and the YouTube option is enabled, resolves an RTSP stream for
 * the YouTube id and plays it. Playback goes through a VideoActivity built from the fragment's
 * activity, adapter and message handler, and each start is recorded with trackEvent. The
 * connectivity and orientation hooks do nothing, so the grid is loaded only once, in onCreate.
 */
package com.oblevex.tablet.fragments;

import android.net.Uri;

import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.RtspVideo;
import com.oblevex.presenter.rpc.GotDetailedItem;
import com.oblevex.presenter.rpc.GotRTSP;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.activities.VideoActivity;
import com.oblevex.tablet.loaders.videoLoader;
import com.oblevex.ui.components.KvGridView;
import com.oblevex.ui.utils.Strings;

public class VideoGalleryFragment
      extends ConnectivityFragment
   {
      private KvGridView gridView;
      
      public VideoGalleryFragment()
         {
            super( R.layout.videos_layout );
         }
      
      @Override
      protected void onCreate()
         {
            this.gridView = (KvGridView) this.findViewById( R.id.gridView );
            this.gridView.setColumnWidth( this.getResources().getDimensionPixelSize( R.dimen.grid_width ) );
            // A bare Channel that carries only the configured link; it tells the loader where the
            // video list is.
            Channel _channel = new Channel();
            _channel.setLink( this.getCustomisation().config().getVideoGalleryConfig() );
            this.loadItems( _channel );
         }
      
      @Override
      protected void onConnection()
         {
            
         }
      
      @Override
      protected void onNotConnected()
         {
            
         }
      
      @Override
      protected void onLandscape()
         {
            
         }
      
      @Override
      protected void onPortrait()
         {
            
         }
      
      /**
       * The list is always requested from the remote source.
       */
      private void loadItems( final Channel aChannel )
         {
            videoLoader _itemsLoader = new videoLoader( this.getActivity(), this.getAdapter(), this.gridView, this.getMessageHandler( ) )
               {
                  
                  @Override
                  public void loadItem( Item aItem )
                     {
                        // The choice for each selected item: with no external link, the detailed
                        // item is opened; with an external link and the YouTube option on, it
                        // plays through YouTube; with an external link and the option off, the
                        // not-supported message is shown. Null items are ignored.
                        if ( aItem != null )
                           {
                              if ( Strings.isEmpty( aItem.getExternalVideoLink( ) ) )
                                 VideoGalleryFragment.this.loadDetailedItem( aItem );
                              else if ( VideoGalleryFragment.this.getCustomisation().config().isYouTubeVideoOptionEnabled( ) )
                                 VideoGalleryFragment.this.loadYouTubeVideo( aItem );
                              else 
                                 VideoGalleryFragment.this.getMessageHandler( ).sendMessage(R.string.youtubeNotSupported );
                           }
                        
                     }
               };
               
            _itemsLoader.loadVideoItems( aChannel, RequestType.REMOTE );
         }
      
      private void loadYouTubeVideo( Item aItem )
         {
            // The video id is the link's "v" parameter ("watch?v=abc&feature=share" gives "abc"), or
            // the last path segment of a short link ("youtu.be/abc" gives "abc").
            Uri _link = Uri.parse( aItem.getExternalVideoLink( ) );
            // Falls back to the last path segment only when there is no v parameter. The RTSP
            // result arrives through the callback: an empty result shows the no-video message, and
            // any other result starts playback.
            this.getAdapter( ).getYouTubeRTSP( _link.getQueryParameter( "v" ) != null ? _link.getQueryParameter( "v" ) : _link.getLastPathSegment( ), new GotRTSP( )
               {
                  
                  @Override
                  public void isEmpty()
                     {
                        VideoGalleryFragment.this.getMessageHandler( ).sendMessage( R.string.noVideo );
                        
                     }
                  
                  @Override
                  public void got( RtspVideo aRtspVideo ) throws ResponseException
                     {
                        // Tracked under the fixed label youtube video, since only the RTSP link is
                        // known at this point.
                        VideoGalleryFragment.this.trackEvent( "Video", "Play Video", "youtube video" );
                        VideoActivity _videoActivity = new VideoActivity( VideoGalleryFragment.this.getActivity( ), VideoGalleryFragment.this.getAdapter( ), VideoGalleryFragment.this.getMessageHandler( ) );
                        _videoActivity.runVideo( aRtspVideo.getLink( ) );
                        
                     }
               }, this.getMessageHandler( ) );
         }
      
      /**
       * Fetches the detailed item remotely. An empty result is ignored; otherwise the event is
       * tracked with the item's title and the video is loaded from it. A RuntimeException thrown
       * while starting the request is reported as an error message.
       */
      private void loadDetailedItem( Item aItem )
         {
            try
               {
                  this.getAdapter( ).loadDetailedItem( aItem, new GotDetailedItem( )
                     {
                        
                        @Override
                        public void isEmpty()
                           {
                              
                           }
                        
                        @Override
                        public void got( DetailedItem aDetailedItem )
                           {
                              VideoGalleryFragment.this.trackEvent( "Video", "Play Video", aDetailedItem.getTitle( ) );
                              VideoActivity _videoActivity = new VideoActivity( VideoGalleryFragment.this.getActivity( ), VideoGalleryFragment.this.getAdapter( ), VideoGalleryFragment.this.getMessageHandler( ) );
                              _videoActivity.loadVideo( aDetailedItem );
                           }
                     }, RequestType.REMOTE, this.getMessageHandler( ) );
               }
            catch ( RuntimeException anExc )
               {
                  this.getMessageHandler( ).sendError( "Exception: " + anExc.getMessage( ) );
               }
            
         }
   }
