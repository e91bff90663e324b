/*
 * Adds tabs from indicator views, keyed by int or String tags, with content defaulting to the
 * gridView id. Each tab added through these View-based addTab methods gets the background resource
 * read once from the tabBarStyle attribute.
 */
package com.oblevex.tablet.components;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TabHost;

import com.oblevex.tablet.R;

public class StylableTabHost extends TabHost {

	private int backgroundSelectorResource;

	public StylableTabHost(Context aContext) {
		super(aContext);
	}

	public StylableTabHost(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		TypedArray _typedArray = aContext.obtainStyledAttributes(attrs,
				R.styleable.StylableTabHost, 0, 0);
		// 0 means no background resource was set.
		backgroundSelectorResource = _typedArray.getResourceId(R.styleable.StylableTabHost_tabBarStyle, 0);
		_typedArray.recycle();
	}

	public void addTab(View aView, int aTag, int aContentId) {
		addTab(aView, String.valueOf(aTag), aContentId);
	}

	
	
	public void addTab(View aView, String aTag, int aContentId){
		TabHost.TabSpec _spec = newTabSpec(aTag);
		_spec.setIndicator(aView);
		_spec.setContent(aContentId);
		addTab(_spec);
		
		// The new tab is the widget's last child. When the resource is 0, setBackgroundResource
		// clears the tab's background.
		getTabWidget().getChildAt(getTabWidget().getChildCount() - 1).setBackgroundResource(backgroundSelectorResource);
	}

	public void addTab(View aView, String aTag) {
		addTab(aView, aTag, R.id.gridView);
	}

	@Override
	public void setCurrentTab(int anIndex) {
		// With several tabs, selecting 0 first moves to tab 1, so the switch to 0 is a real change
		// from another tab even if 0 was already current.
		if (getTabWidget().getTabCount() > 1 && anIndex == 0) {
			super.setCurrentTab(1);
		}
		super.setCurrentTab(anIndex);
	}
}
