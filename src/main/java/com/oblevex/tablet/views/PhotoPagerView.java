/*
 * Wraps a ViewPager and a page-counter text view. setAdapter attaches the adapter and a
 * page-change listener that rewrites the counter as "current/total" each time a page is selected.
 * It then writes the starting counter itself.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

public class PhotoPagerView extends RelativeLayout {
  private KvTextView pageNumber;

  public PhotoPagerView(Context aContext) {
    super(aContext);
    init(aContext);
  }


  public PhotoPagerView(Context aContext, AttributeSet attrs) {
    super(aContext, attrs);
    init(aContext);
  }


  private void init(Context aContext) {
    LayoutInflater.from(aContext).inflate(R.layout.photo_pager_view, this, true);
    pageNumber = TextViewUtil.getTextView(aContext, this, R.id.photo_number);
  }

  /**
   * Looks the pager up on each call instead of caching it like the counter.
   */
  public ViewPager getViewPager() {
    return (ViewPager) findViewById(R.id.image_pager);
  }

  public void setAdapter(final PagerAdapter aPagerAdapter) {
    ViewPager pager = (ViewPager) findViewById(R.id.image_pager);
    pager.setAdapter(aPagerAdapter);
    pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

      public void onPageSelected(int aPosition) {
        // Java evaluates left to right, so aPosition + 1 is added as numbers before the string
        // joins begin. Position 2 of a five-page adapter shows "3/5". The total is read from the
        // adapter at each selection.
        pageNumber.setText(aPosition + 1 + "/" + aPagerAdapter.getCount());
      }

      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      public void onPageScrollStateChanged(int state) {

      }
    });

    // Assumes the pager starts on the first page; an adapter with no pages shows "1/0".
    pageNumber.setText("1/" + String.valueOf(aPagerAdapter.getCount()));
  }

}
