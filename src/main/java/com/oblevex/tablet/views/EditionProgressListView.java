/*
 * Shows a downloads panel with a heading and a holder. Callers add EditionProgressView rows to the
 * holder and remove them again. Rows are stacked in the order they are added.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

public class EditionProgressListView extends LinearLayout {

	private KvTextView title;
	private LinearLayout linearLayout;
	private Context context;

	public EditionProgressListView(Context aContext) {
		super(aContext);
		init(aContext);
	}

	public EditionProgressListView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		init(aContext);		
	}
	
	public void init(Context aContext) {
		LayoutInflater.from(aContext).inflate(R.layout.edition_progress_list_view, this, true);
		this.context = aContext;

        title = TextViewUtil.getTextView(context, this, R.id.progress_title);
        title.setText(R.string.downloads);
        linearLayout = (LinearLayout) findViewById(R.id.progress_holder);
	}
	
	public void addProgress(EditionProgressView aEditionProgressView) {
		linearLayout.addView(aEditionProgressView);
	}
	
	/**
	 * Removing a view that was never added leaves the holder unchanged.
	 */
	public void removeProgress(EditionProgressView aEditionProgressView) {
		linearLayout.removeView(aEditionProgressView);
	}

}
