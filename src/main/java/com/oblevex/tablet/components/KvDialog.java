/*
 * Builds on the shared CustomDialog and keeps its context so it can inflate a title layout whose
 * text uses the application's font and right-to-left setting. It then hands that layout to the
 * base dialog.
 */
package com.oblevex.tablet.components;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.ui.components.CustomDialog;
import com.oblevex.ui.components.KvTextView;

public class KvDialog extends CustomDialog {

	private Context context;

	public KvDialog(Context aContext) {
		this(aContext, true);
	}

	public KvDialog(Context aContext, boolean aShowNegativeButton) {
		this(aContext, null, aShowNegativeButton);
	}

	public KvDialog(Context aContext, View aTitle,
			boolean aShowNegativeButton) {
		super(aContext, aTitle, aShowNegativeButton);
		context = aContext;
	}

	/**
	 * The context's application must be an AbstractApplication, or the cast fails. The inflated
	 * title layout replaces whatever was last passed to CustomDialog.setView.
	 */
	public void setCustomTitle(String aTitle){
		View _view = LayoutInflater.from(context).inflate(R.layout.custom_dialogtitle_layout,
				null, true);

		KvTextView _title = TextViewUtil.getTextView(context,_view, R.id.dialogTitle);
		TextViewUtil.setTextDirection(context, _title,  ((AbstractApplication)context.getApplicationContext()).isRTL());
		_title.setText(aTitle);
		super.setView(_view);
	}
}
