/*
 * Inflates a layout holding a list and a title text view into this linear layout. Callers fill the
 * list they get from getPdfList, and the title is written only when setTitle receives non-empty
 * text.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvListView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public class PdfListView extends LinearLayout {

  private Context context;
  private KvListView listView;

  public PdfListView(Context aContext) {
    super(aContext);
    this.context = aContext;
    LayoutInflater.from(aContext).inflate(R.layout.pdf_list_view, this, true);
    this.listView = (KvListView) findViewById(R.id.pdf_listview);
  }

  public void setTitle(String aTitle) {
    addTextView(R.id.title, aTitle);
  }

  public KvListView getPdfList() {
    return this.listView;
  }

  /**
   * The text view is looked up through TextViewUtil on every call instead of being cached. Text
   * that Strings.isEmpty rejects leaves the view showing whatever the layout or an earlier call
   * put there.
   */
  private void addTextView(int aId, String aText) {
    KvTextView _kvTextView = TextViewUtil.getTextView(this.context, this, aId);
    if (!Strings.isEmpty(aText)) {
      _kvTextView.setText(aText);
    }
  }

}
