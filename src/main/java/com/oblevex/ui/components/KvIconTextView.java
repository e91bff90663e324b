package com.oblevex.ui.components;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Text view with a compound icon that goes on the left, or on the right when the direction is rtl.
 */
public class KvIconTextView extends KvTextView{

	private Context context = null;
	private boolean isRtl = false;
	
	public KvIconTextView(Context aContext) {
		super(aContext);
		context = aContext;
	}
	
	public KvIconTextView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		context = aContext;
	}
	
	/**
	 * 
	 * @param aIcon is start icon. When the direction is rtl an icon will used as end icon
	 */
	public void setIcon(int aIcon){
		// Only the direction set before this call is used. Changing it later does not move an icon
		// already set.
		if(isRtl){
			super.setCompoundDrawablesWithIntrinsicBounds(0, 0, aIcon, 0);
		}else{
			super.setCompoundDrawablesWithIntrinsicBounds(aIcon, 0, 0, 0);
		}
		// 5 dp converted to pixels, rounded. For example, density 1.5 gives 7.5 + 0.5 = 8 px.
		final int _padding = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
		super.setCompoundDrawablePadding(_padding);
	}
	
	public void setTopIcon(int aIcon){
		// Replaces any start or end icon, because the other sides are set to 0.
		super.setCompoundDrawablesWithIntrinsicBounds(0, aIcon, 0, 0);
		final int _padding = (int) (5 * context.getResources().getDisplayMetrics().density + 0.5f);
		super.setCompoundDrawablePadding(_padding);
	}
	
	/**
	 * @param aIsRtl rtl directions show an icon at the end for the textview
	 */
	public void setDirection(boolean aIsRtl){
		isRtl = aIsRtl;
	}
}
