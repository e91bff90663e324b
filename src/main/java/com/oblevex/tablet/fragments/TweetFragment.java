/*
 * Shows tweets related to the current detailed item in a web view. When connected, and on each
 * orientation change, it fills a raw HTML template with the item's title, a height taken from the
 * screen, and a comma-separated search string, then loads the result. The search string is the
 * item's tags when it has any, and otherwise the longer words of its title.
 */
package com.oblevex.tablet.fragments;

import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Tag;
import com.oblevex.presenter.domain.Tags;
import com.oblevex.tablet.R;
import com.oblevex.tablet.ShareDataModel;
import com.oblevex.ui.components.KvWebView;
import com.oblevex.ui.utils.AndroidUtil;
import com.oblevex.ui.utils.Strings;

public class TweetFragment
      extends ConnectivityFragment
   {
      
      private KvWebView webView;
      
      public TweetFragment()
         {
            super( R.layout.web_layout );
         }
      
      @Override
      protected void onCreate()
         {
            this.webView = (KvWebView) this.findViewById( R.id.webview );
         }
      
      @Override
      protected void onConnection()
         {
            this.loadTweets();
         }
      
      @Override
      protected void onNotConnected()
         {
            
         }
      
      @Override
      protected void onLandscape()
         {
            this.loadTweets();
         }
      
      @Override
      protected void onPortrait()
         {
            this.loadTweets();
         }
      
      /**
       * Does nothing when offline. The height is the full display height in pixels from the system
       * resources minus 250; for example, 1280 gives 1030.
       */
      private void loadTweets()
         {
            if ( this.isConnected() )
               {
                  ShareDataModel.Model<DetailedItem> _itemModel = this.getShareDataModel().getDetailedItemModel();
                  DisplayMetrics _dm = Resources.getSystem().getDisplayMetrics();
                  int _height = _dm.heightPixels;
                  String _resource = AndroidUtil.readTextFromResource( this.getActivity(), R.raw.twitter );
                  // The title and the search terms are HTML-encoded before substitution, so their
                  // characters cannot break the template markup.
                  String _string = _resource.replace( "%item_title", TextUtils.htmlEncode( _itemModel.getItem().getTitle() ) );
                  _string = _string.replace( "%height", String.valueOf( _height - 250 ) );
                  _string = _string.replace( "%search", TextUtils.htmlEncode( Strings.isEmpty( _itemModel.getItem().getTags() ) ? this.getTagsFromTitle( _itemModel.getItem().getTitle() ) : this.getTags( _itemModel.getItem().getTags() ) ) );
                  
                  this.webView.clearHistory();
                  this.webView.loadData( _string );
                  
               }
            
         }
      
      /**
       * Splits on single spaces and keeps words longer than three characters, each followed by a
       * comma: "Big news today" gives "news,today,".
       */
      private String getTagsFromTitle( String aTitle )
         {
            StringBuilder _builder = new StringBuilder();
            String[] _stringSplit = aTitle.split( " " );
            for ( int _i = 0; _i < _stringSplit.length; _i++ )
               {
                  if ( _stringSplit[_i].length() > 3 )
                     {
                        _builder.append( _stringSplit[_i] );
                        _builder.append( "," );
                     }
                  
               }
            return _builder.toString();
         }
      
      /**
       * Appends every tag followed by a comma; for example, tags a and b give "a,b,".
       */
      private String getTags( Tags aTags )
         {
            StringBuilder _builder = new StringBuilder();
            for ( Tag _tag : aTags )
               {
                  
                  _builder.append( _tag.getTag() );
                  
                  _builder.append( "," );
               }
            return _builder.toString();
         }
   }
