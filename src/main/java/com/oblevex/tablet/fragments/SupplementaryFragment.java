/*
 * Main-and-detail screen for supplementary issues, built from the supplementary layout with its
 * channel and detailed article containers; full photo mode is off and the items picker is on.
 */
package com.oblevex.tablet.fragments;

import com.oblevex.tablet.R;

public class SupplementaryFragment
      extends MainDetailedItemsFragment
   {
      public SupplementaryFragment()
         {
            super( R.layout.supplementary_layout, R.id.supplemantary_channel, R.id.detailed_article );
            
         }
      
      /*
       * Supplementary Issues does not support Full Photo mode
       * @see com.oblevex.tablet.fragments.MainDetailedItemsFragment#isFullPhotoEnabled()
       */
      @Override
      protected boolean isFullPhotoEnabled()
         {
            return false;
         }
      
      @Override
      protected boolean isItemsPickerEnabled()
         {
            return true;
         }
   }
