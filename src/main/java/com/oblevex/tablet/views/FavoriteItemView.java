/*
 * Wraps an item view in a favourites row that adds a remove-from-favourites button. The button's
 * text, icon and direction are set once in the constructor, with the direction chosen by whether
 * the app language is Language.AR. Callers fill the inner item through getItemView and attach the
 * removal action with setDeleteListener.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvIconTextView;

public class FavoriteItemView extends LinearLayout {

	private ItemView itemView;
	private KvIconTextView delete;

	public FavoriteItemView(Context aContext) {
		super(aContext);
		LayoutInflater.from(aContext).inflate(R.layout.favorite_item_layout, this, true);

		itemView = (ItemView) findViewById(R.id.item_view);

        delete = TextViewUtil.getIconTextView(aContext, this, R.id.delete_icon);
        delete.setText(aContext.getString(R.string.remove_from_favorites));
        delete.setIcon(((AbstractApplication) aContext.getApplicationContext())
        		.getCustomisation().drawable().favorite_remove_icon());
        
        TextViewUtil.setTextDirection(aContext, delete, Language.AR.equals(((AbstractApplication) aContext.getApplicationContext()).getLanguage()));
	}
	
	/**
	 * Returns the embedded item view so callers can fill it directly; this row holds no item data
	 * of its own.
	 */
	public ItemView getItemView() {
		return this.itemView;
	}

	public void setDeleteListener(View.OnClickListener aOnClickListener) {
		delete.setOnClickListener(aOnClickListener);
	}

}
