/*
 * Builds alert dialogs whose item rows are custom views with an optional icon and a text
 * direction. The constructors set an optional custom title and, by default, a cancel button. The
 * setItems overloads funnel into the five-argument one, which wraps an ArrayAdapter whose rows
 * read from Item. showDialog comes last, after title, buttons and items are set.
 */
package com.oblevex.ui.components;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.oblevex.ui.R;
import com.oblevex.ui.utils.Strings;

import java.util.ArrayList;

public class CustomDialog extends AlertDialog.Builder {

	/**
	 * Kept for resolving the cancel label and for building the item adapter.
	 */
	private Context context = null;

	public CustomDialog(Context aContext) {
		this(aContext, null, true);
	}

	public CustomDialog(Context aContext, View aTitle) {
		this(aContext, aTitle, true);
	}

	public CustomDialog(Context aContext, View aTitle, boolean aShowNegativeButton) {
		super(aContext);
		context =  aContext;
		if(aTitle != null){
			setCustomTitle(aTitle);
		}
		if(aShowNegativeButton){
			// The null listener means the button only closes the dialog, since AlertDialog buttons
			// dismiss it by default.
			setNegativeButton(Strings.transformWord(context.getString(R.string.cancel)), null);
		}
	}

	public Dialog showDialog() {
		create();
		return show();
	}

	public void setItems(DialogInterface.OnClickListener aOnClickListener, CharSequence[] aItems) {
		setItems(aItems, aOnClickListener);
	}
	
	public void setItems(DialogInterface.OnClickListener aOnClickListener, ArrayList<Item> aItems) {
		 // Defaults: no typeface given and left-to-right for both the text and the icon side.
		 setItems(aOnClickListener, aItems, null, false, false);
	}
	
	public void setItems(DialogInterface.OnClickListener aOnClickListener, final ArrayList<Item> aItems, final Typeface aTypeface, final boolean aIsRight){
		// One flag drives both the text direction and the icon side, so a right-to-left list gets
		// its icons at the end.
		setItems(aOnClickListener, aItems, aTypeface, aIsRight, aIsRight);
	}
	
	public void setItems(DialogInterface.OnClickListener aOnClickListener, final ArrayList<Item> aItems, final Typeface aTypeface, final boolean aIsRight, final boolean aTextDirection){
		ArrayAdapter<Item> adapter = new ArrayAdapter<Item>(context, android.R.layout.select_dialog_item, aItems){
			@Override
			public View getView(int position, View aConvertView, ViewGroup aViewGroup) {
				Item _item = aItems.get(position);
				// Each row is inflated from dialog_item_view, so the platform layout passed to the
				// adapter does not shape the rows.
				View view = LayoutInflater.from(aViewGroup.getContext()).inflate(R.layout.dialog_item_view, null);
				KvIconTextView _textView = (KvIconTextView) view.findViewById(R.id.item_title);
				_textView.setText(_item.getTitle());
				_textView.setTypeface(aTypeface);
				_textView.setTextDirection(aIsRight);
				// Must come before setIcon below, which reads this flag at call time to choose the
				// start or end side for the icon.
				_textView.setDirection(aTextDirection);
				if(_item.hasIcon()){
					_textView.setIcon(_item.getIcon());
				}
				return view;
			};

		};
		setAdapter(adapter, aOnClickListener);
	}

	public static class Item{

		private String text = null;
		/**
		 * Zero means no icon; hasIcon() tests for it.
		 */
		private int icon = 0;

		public Item(String aText) {
			this(aText, 0);
		}
		public Item(String aText, int aIcon) {
			text = aText;
			icon = aIcon;
		}

		public String getTitle(){
			return text;
		}

		public int getIcon(){
			return icon;
		}

		public boolean hasIcon(){
			return icon != 0;
		}
	}	
}
