/*
 * Web view screen for a single link given at construction. The link loads only when connectivity
 * is reported and only if it is not empty, with the history cleared first; going offline or
 * changing orientation leaves the page as it is.
 */
package com.oblevex.tablet.fragments;

import com.oblevex.tablet.R;
import com.oblevex.ui.components.KvWebView;
import com.oblevex.ui.utils.Strings;

public class WebFragment
      extends ConnectivityFragment
   {
      
      private KvWebView webView;
      /**
       * When null or empty, nothing is ever loaded.
       */
      private String link = null;
      
      public WebFragment( String aLink )
         {
            super( R.layout.web_layout );
            this.link = aLink;
         }
      
      @Override
      protected void onCreate()
         {
            this.webView = (KvWebView) this.findViewById( R.id.webview );
         }
      
      @Override
      protected void onConnection()
         {
            if ( !Strings.isEmpty( this.link ) )
               {
                  this.webView.clearHistory();
                  this.webView.loadUrl( this.link );
               }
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
   }
