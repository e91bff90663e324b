/*
 * A compound widget that inflates one layout holding a loading indicator, a pager and a message
 * text, and switches between those states. setAdapter and setMessage both hide the loader first.
 * setAdapter then hides the message, while setMessage shows it with new text. The remaining
 * methods forward to the inner pager. The child views are looked up once in the constructor, so
 * the inflated layout must contain all three ids.
 */
package com.oblevex.ui.components;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevex.ui.R;

public class KvPagerView extends LinearLayout {

    /**
     * Kept so that setMessage(int) can resolve string resources after construction.
     */
    private Context context;

    private CustomViewPager viewPager;
    private KvTextView message;
    private View loader;

    public KvPagerView(Context aContext, AttributeSet attrs) {
        super(aContext, attrs);
        context = aContext;

        // Inflating with attachToRoot true makes the layout's views children of this LinearLayout,
        // so the findViewById calls below can find them.
        LayoutInflater.from(aContext)
                .inflate(R.layout.custom_pager_layout, this, true);

        loader = findViewById(R.id.loader);
        // These casts throw ClassCastException if the layout declares other view types under these
        // ids.
        viewPager = (CustomViewPager) findViewById(R.id.custom_pager);
        message = (KvTextView) findViewById(R.id.pager_message_content);
    }

    public void showLoader(boolean aIsVisible) {
        loader.setVisibility(aIsVisible ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

    public void setAdapter(PagerAdapter aPagerAdapter) {
        showLoader(false);
        setMessageVisibility(false);
        viewPager.setAdapter(aPagerAdapter);
    }

    /**
     * Returns the message view so callers can style it further.
     */
    public KvTextView setMessage(String aMessage) {
        showLoader(false);
        setMessageVisibility(true);
        message.setText(aMessage);
        return message;
    }

    public void setMessageVisibility(boolean aVisible) {
        message.setVisibility(aVisible ? LinearLayout.VISIBLE : LinearLayout.GONE);
    }

    /**
     * Resolves the id through the stored context and then calls the string overload, so the loader
     * and message visibility change the same way.
     */
    public KvTextView setMessage(int aResId) {
        return setMessage(context.getString(aResId));
    }

    public void setCurrentItem(int aIndex) {
        viewPager.setCurrentItem(aIndex);
    }

    public void addView(int aPosition, ViewPager aDetailedItemView) {
        viewPager.addView(aPosition, aDetailedItemView);
    }

    public void destroyView(int aPosition) {
        viewPager.destroyView(aPosition);
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener aOnPageChangeListener) {
        viewPager.setOnPageChangeListener(aOnPageChangeListener);
    }
}
