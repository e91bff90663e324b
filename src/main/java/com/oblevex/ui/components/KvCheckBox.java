/*
 * Pairs a title text view and a check box from checkbox_layout inside a relative layout. Text,
 * icon and style calls go to the title, while check state and listener calls go to the box.
 * setDirection places the two at opposite edges and should be called before setIcon, because
 * setIcon picks the icon side from the direction at the moment it runs.
 */
package com.oblevex.ui.components;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import com.oblevex.ui.R;

public class KvCheckBox extends RelativeLayout{

	private KvIconTextView title = null;
	private CheckBox checkBox = null;
	
	public KvCheckBox(Context aContext) {
		super(aContext);
		init(aContext);
	}
	
	public KvCheckBox(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		init(aContext);
	}
	
	private void init(Context aContext){
		// Inflating with this as root and attach set to true adds the layout's views as children,
		// so the lookups below find them.
		LayoutInflater.from(aContext).inflate(R.layout.checkbox_layout, this, true);
		title = (KvIconTextView) findViewById(R.id.checkbox_title);
		checkBox = (CheckBox) findViewById(R.id.checkbox);
	}
	
	public void setIcon(int aIcon){
		title.setIcon(aIcon);
	}
	
	public void setText(int aResId){
		title.setTransformText(aResId);
	}
	
	public void setText(String aTitle){
		title.setText(aTitle);
	}
	
	public void setColor(int aColor){
		title.setTextColor(aColor);
	}
	
	public void setSize(int aSize){
		title.setTextSize(aSize);
	}
	
	/**
	 * A null typeface is ignored and the current one stays.
	 */
	public void setTypeface(Typeface aTypeface){
		if(aTypeface != null){
			title.setTypeface(aTypeface);
		}
	}
	
	public void setChecked(boolean aChecked){
		checkBox.setChecked(aChecked);
	}
	
	public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener aOnCheckedChangeListener){
		checkBox.setOnCheckedChangeListener(aOnCheckedChangeListener);
	}
	
	public void setDirection(boolean aIsRtl){
		title.setDirection(aIsRtl);
		RelativeLayout.LayoutParams _titleParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
		RelativeLayout.LayoutParams _checkBoxParams = (RelativeLayout.LayoutParams) checkBox.getLayoutParams();
		// Right-to-left puts the title at the right edge and the box at the left; otherwise the
		// reverse.
		if(aIsRtl){
			_titleParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			_checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		}else{
			_titleParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			_checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		}
		title.setLayoutParams(_titleParams);
		checkBox.setLayoutParams(_checkBoxParams);
	}
}
