/*
 * Inflates a search-result row and caches the ItemView inside it at construction, so callers fill
 * the result through getItemView.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;

public class SearchItemView extends LinearLayout {

  private ItemView itemView;

  public SearchItemView(Context aContext) {
    super(aContext);
    LayoutInflater.from(aContext).inflate(R.layout.search_item_layout, this, true);
    this.itemView = (ItemView) this.findViewById(R.id.item_view);
  }

  public ItemView getItemView() {
    return this.itemView;
  }
}
