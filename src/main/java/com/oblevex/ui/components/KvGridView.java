/*
 * Wraps a grid view with a loader and a message text from custom_gridview_layout. setAdapter hides
 * the loader and the message, setMessage hides the loader and shows the text, and showLoader
 * toggles the loader alone. The grid's own visibility changes only through showGridView. Most
 * other methods forward straight to the inner grid. Only the two-argument constructor exists, so
 * an AttributeSet is needed to build it.
 */
package com.oblevex.ui.components;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

import com.oblevex.ui.R;

public class KvGridView extends LinearLayout{

	private Context context =  null;
	private GridView gridview = null;
	private View loader = null;
	private KvTextView message = null;
	
	public KvGridView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		context = aContext;
		LayoutInflater.from(aContext).inflate(R.layout.custom_gridview_layout, this, true);
		loader = findViewById(R.id.loader);
		gridview = (GridView) findViewById(R.id.custom_gridview);
		message = (KvTextView)findViewById(R.id.grid_message_content);
	}
	
	public void showGridLines(){
		// Spacing of -1 overlaps neighbouring cells by one pixel in each direction.
		gridview.setHorizontalSpacing(-1);
		gridview.setVerticalSpacing(-1);
	}
	
	public void showLoader(boolean aIsVisible){
		loader.setVisibility(aIsVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setAdapter(ListAdapter aListAdapter){
		showLoader(false);
		message.setVisibility(View.GONE);
		gridview.setAdapter(aListAdapter);
	}
	
	public void setTextFilterEnabled(boolean anEnabled){
		gridview.setTextFilterEnabled(anEnabled);
	}
	
	public void setSelector(int aResID){
		gridview.setSelector(aResID);
	}
	
	/**
	 * Needs an adapter already set, because getAdapter is read for the count on every pass.
	 */
	public void select(Matcher aMatcher){
		// Scans from position 0 and stops at the first match; with matches at 2 and 5, only 2 is
		// selected.
		for(int _i = 0; _i < gridview.getAdapter().getCount(); _i++){
			if(aMatcher.matches(gridview.getAdapter().getItem(_i))){
				final int _index =  _i;
				// The selection runs 500 ms later on the view's message queue, not at once.
				gridview.postDelayed(new Runnable() {					
					@Override
					public void run() {
						gridview.setSelection(_index);
					}
				}, 500);
				break;
			}
		}
	}
	
	public KvTextView setMessage(String aMessage){
		showLoader(false);
		message.setVisibility(View.VISIBLE);
		message.setText(aMessage);
		return message;
	}
	
	public KvTextView setMessage(int aResId){
		// Resolves the string resource through the stored context, then takes the same path as the
		// text overload.
		return setMessage(context.getString(aResId));
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener aOnItemClickListener){
		gridview.setOnItemClickListener(aOnItemClickListener);
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener anItemLongClickListener){
		gridview.setOnItemLongClickListener(anItemLongClickListener);
	}
	
	public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener aOnItemSelectedListener){
		gridview.setOnItemSelectedListener(aOnItemSelectedListener);
	}
	
	/**
	 * Counts the child views currently laid out, which can be fewer than the adapter's items.
	 */
	public int getListChildCount(){
		return gridview.getChildCount();		
	}
	
	public View getListChildAt(int aIndex){
		return gridview.getChildAt(aIndex);
	}
	
	public void setNumColumns(int aNumColumns){
		gridview.setNumColumns(aNumColumns);
	}
	
	public void setColumnWidth(int aColumnWidth){
		gridview.setColumnWidth(aColumnWidth);
	}
	
	public void showGridView(boolean aVisible){
		gridview.setVisibility(aVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setHorizontalSpacing(int aSpacing){
		gridview.setHorizontalSpacing(aSpacing);
	}
	
	public void setVerticalSpacing(int aSpacing){
		gridview.setVerticalSpacing(aSpacing);
	}
	
	public void setFastScrollEnabled(boolean aFastScrollEnabled){
		gridview.setFastScrollEnabled(aFastScrollEnabled);
	}
	
	public static interface Matcher {
		/**
		 * Interface callback to match specific item in grid. This function
		 * will called for every item in gridadapter until you return true.
		 * 
		 * @param anObject
		 * @return true when success else false. When true is returned the item
		 *         is selected at the place
		 */
		boolean matches(Object anObject);
	}
}
