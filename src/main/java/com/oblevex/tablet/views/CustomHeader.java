/*
 * Builds a header tab from an inflated layout with a text label, an icon and a selection marker,
 * and switches all three between a selected look and an unselected look. The caller passes
 * drawable and colour resource ids through addIconStates and addTextStates. These ids are stored,
 * and select reads them back. Call both add methods before select, because until then the stored
 * ids are still the field defaults and select would pass those as resource ids.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

public class CustomHeader extends LinearLayout {

	private KvTextView label;
	private ImageView icon, selected;
	/**
	 * Resource ids written by addIconStates and addTextStates and read by select.
	 */
	private int iconStateSelected;
	private int iconStateUnSelected;
	private int textStateSelected;
	private int textStateUnSelected;

	public CustomHeader(Context aContext, String aLabel) {
		super(aContext);
		init(aContext, aLabel);
	}

	private void init(Context aContext, String aLabel) {
		final View view = LayoutInflater.from(aContext).inflate(R.layout.custom_header_layout, this, true);
		
		label = TextViewUtil.getTextView(aContext, view, R.id.header_title);
		label.setText(aLabel);
		
		icon = (ImageView) view.findViewById(R.id.header_icon);
		selected = (ImageView) view.findViewById(R.id.header_selection);
	}
	
	public void addIconStates(int anIconStateSelected, int anIconStateUnSelected) {
		this.iconStateSelected = anIconStateSelected;
		this.iconStateUnSelected = anIconStateUnSelected;
		// Shows the unselected drawable at once, so a header starts unselected as soon as its
		// icons are given.
		icon.setImageResource(iconStateUnSelected);
	}
	
	public void addTextStates(int aTextStateSelected, int aTextStateUnSelected) {
		this.textStateSelected = aTextStateSelected;
		this.textStateUnSelected = aTextStateUnSelected;
		// Applies the unselected colour at once, in the same way addIconStates does for the icon.
		setLabelTextColor(aTextStateUnSelected);
	}
	
	public void select(boolean aSelected) {
		if (aSelected) {
        	icon.setImageResource(iconStateSelected);
        	setLabelTextColor(textStateSelected);
        	selected.setVisibility(VISIBLE);
        } else {
        	icon.setImageResource(iconStateUnSelected);
        	setLabelTextColor(textStateUnSelected);
        	// INVISIBLE rather than GONE keeps the marker's space, so the header does not change
        	// size when selection toggles.
        	selected.setVisibility(View.INVISIBLE);
        }
	}
	
	private void setLabelTextColor(int aResId) {
		// aResId is a colour resource id and is resolved to a colour value here; it is not a
		// colour itself.
		label.setTextColor(getContext().getResources().getColor(aResId));
	}

	public String getLabelText() {
		return label.getText().toString();
	}

}
