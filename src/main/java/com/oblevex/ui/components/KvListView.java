/*
 * Wraps a list view with a loader and a message text from custom_listview_layout, and shows one
 * state at a time. setAdapter shows the list and hides the rest, while setMessage hides the loader
 * and the list and shows the text. Other methods forward to the inner list, and getWrappedListView
 * exposes it for calls that are not forwarded.
 */
package com.oblevex.ui.components;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.oblevex.ui.R;

public class KvListView extends LinearLayout{

	private Context context =  null;
	private View loader = null;
	private ListView listView = null;
	private KvTextView message = null;
	
	public KvListView(Context aContext) {
		super(aContext);
		init(aContext);
	}
	
	public KvListView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		init(aContext);
	}
	private void init(Context aContext){
		context = aContext;
		LayoutInflater.from(aContext).inflate(R.layout.custom_listview_layout, this, true);
		loader = findViewById(R.id.loader);
		listView = (ListView)findViewById(R.id.custom_listview);
		message = (KvTextView)findViewById(R.id.list_message_content);
	}
	
	public void showLoader(boolean aIsVisible){
		loader.setVisibility(aIsVisible ? View.VISIBLE : View.GONE);
	}
	
	public void setAdapter(ListAdapter aListAdapter){
		showLoader(false);
		message.setVisibility(View.GONE);
		// Makes the list visible again after setMessage has hidden it.
		listView.setVisibility(View.VISIBLE);
		listView.setAdapter(aListAdapter);
	}
	
	public KvTextView setMessage(String aMessage){
		showLoader(false);
		message.setVisibility(View.VISIBLE);
		// INVISIBLE keeps the list's space in the layout, unlike showListView(false), which uses
		// GONE.
		listView.setVisibility(View.INVISIBLE);
		message.setText(aMessage);
		return message;
	}
	
	public KvTextView setMessage(int aResId){
		return setMessage(context.getString(aResId));
	}
	
	public void showListView(boolean aVisible){
		listView.setVisibility(aVisible ? View.VISIBLE : View.GONE);
	}
	
	public int getListChildCount(){
		return listView.getChildCount();		
	}
	
	public View getListChildAt(int aIndex){
		return listView.getChildAt(aIndex);
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener aListener){
		listView.setOnItemClickListener(aListener);
	}
	
	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener aOnItemLongClickListener){
		listView.setOnItemLongClickListener(aOnItemLongClickListener);
	}
	
	public ListView getWrappedListView() {
        return listView;
    }
	
	public void setDividerHeight(int aHeight){
        listView.setDividerHeight(aHeight);
    }
	
	public void setDivider(int aColor) {
		// aColor is a color resource id, resolved here to a color value for the drawable.
		ColorDrawable _separator = new ColorDrawable(this.getResources().getColor(aColor));
        listView.setDivider(_separator);
        // Set after setDivider because setDivider replaces the height with the drawable's own;
        // this pins the line at one pixel.
        setDividerHeight(1);
    }
	
	public void addHeader(View aView){
		// Header views take list positions, so the positions passed to setItemChecked and
		// isItemChecked count them.
		listView.addHeaderView(aView);
	}
	
	public void setChoiceMode(int aChoiceMode){
		listView.setChoiceMode(aChoiceMode);
	}
	
	public void setItemChecked(int aPosition, boolean aChecked){
		listView.setItemChecked(aPosition, aChecked);
	}
	
	public boolean isItemChecked(int aPosition){
		return listView.isItemChecked(aPosition);
	}
	
	public void setFastScrollEnabled(boolean aEnable){
		listView.setFastScrollEnabled(aEnable);
	}
}
