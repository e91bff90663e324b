/*
 * Base for channel screens in the supplementary section. It inflates the supplementary channel
 * layout, takes the tab header's skin from the customisation drawables, and loads a channel's
 * items into a gallery. Item widths depend on screen size and orientation. Each loaded or selected
 * item is passed on to loadAbstractItem. The connectivity and orientation hooks only defer to the
 * superclass.
 */
package com.oblevex.tablet.fragments;

import android.view.View;
import android.widget.Gallery;
import android.widget.RelativeLayout;

import com.oblevex.presenter.domain.Advertisement;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.Channels;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.DimensionCalculator;
import com.oblevex.tablet.loaders.ItemsSupplementaryLoader;
import com.oblevex.ui.components.CustomGallery;
import com.oblevex.ui.utils.AndroidUtil;

public abstract class SupplementaryChannelFragment
      extends ChannelFragment
   {
      public SupplementaryChannelFragment( Channels aChannels, Channel aChannel )
         {
            super( R.layout.supplementary_channel_layout, aChannels, aChannel );
         }
      
      @Override
      protected void onCreate()
         {
            super.onCreate();
            
            // The tab header takes its background drawable from the customisation rather than from
            // the layout.
            RelativeLayout _tabsView = (RelativeLayout) this.findViewById( R.id.tabsView );
            _tabsView.setBackgroundResource( this.getCustomisation().drawable().channelHeaderBackground() );
         }
      
      @Override
      protected void onConnection()
         {
            super.onConnection();
            
         }
      
      @Override
      protected void onNotConnected()
         {
            super.onNotConnected();
            
         }
      
      @Override
      protected void onLandscape()
         {
            super.onLandscape();
            
         }
      
      @Override
      protected void onPortrait()
         {
            super.onPortrait();
            
         }
      
      /**
       * On large screens the width comes from DimensionCalculator for the current orientation; on
       * other screens it is 0.
       */
      @Override
      protected int getChildViewWidth( boolean aIsLandscape )
         {
            return AndroidUtil.isLargeScreen( this.getActivity() )
                  ? aIsLandscape ? DimensionCalculator.getInstance( ).getLandscapeWidth() : DimensionCalculator.getInstance( ).getPortraitWidth()
                  : 0;
         }
      
      /**
       * Shows the progress bar, then starts a loader whose callbacks are the overrides below.
       */
      @Override
      public void loadItemsGallery( CustomGallery aGallery, final Channel aChannel, RequestType aRequestType )
         {
            this.showProgressBar( true );
            ItemsSupplementaryLoader _itemsLoader = new ItemsSupplementaryLoader( this.getActivity(), this.getAdapter(), aGallery, this.getMessageHandler() )
               {
                  protected void loadItem( Item aItem )
                     {
                        // Null items are ignored; any other item is opened through
                        // loadAbstractItem for this channel.
                        if ( aItem != null )
                           SupplementaryChannelFragment.this.loadAbstractItem( aChannel, aItem );
                     }
                  
                  @Override
                  protected void setViewLayoutParams( View aView )
                     {
                        // Each gallery child gets the orientation-dependent width from
                        // getChildViewWidth and fills the gallery's height.
                        aView.setLayoutParams( new Gallery.LayoutParams( SupplementaryChannelFragment.this.getChildViewWidth( SupplementaryChannelFragment.this.isLandscape() ), Gallery.LayoutParams.MATCH_PARENT ) );
                     }
                  
                  @Override
                  protected void setGallerySelection( Item aItem )
                     {
                        // Runs once the loader picks the selection: it hides the progress bar,
                        // syncs the gallery selection and opens the item.
                        SupplementaryChannelFragment.this.showProgressBar( false );
                        SupplementaryChannelFragment.this.setGalleySelection();
                        SupplementaryChannelFragment.this.loadAbstractItem( aChannel, aItem );
                     }

				@Override
				protected View loadAds(Advertisement aAdvertisement) {
					return null;
				}
               };
               
            // The starting item is the one last stored for this channel in the shared model, and
            // the request type decides where the loader reads from.
            _itemsLoader.loadItems( aChannel, this.getShareDataModel().getChannelsModel().getItemModel( aChannel ).getItem(), null, null, aRequestType, false );
         }
   }
