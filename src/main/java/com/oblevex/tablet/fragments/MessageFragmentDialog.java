package com.oblevex.tablet.fragments;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.tablet.views.ButtonView;
import com.oblevex.ui.components.KvTextView;

/**
 * A base for two-button confirmation dialogs shown as a translucent, untitled, dimmed window sized
 * to its content. Subclasses supply the message text and decide what OK does. Cancel just
 * dismisses the dialog. The message is read once, when the view is inflated, and its direction
 * follows the application's RTL setting.
 */
public abstract class MessageFragmentDialog extends DialogFragment {

	private KvTextView message;
	private ButtonView ok;
	private ButtonView cancel;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onCreate(Bundle aSavedInstanceState) {
		super.onCreate(aSavedInstanceState);
		// Must be called in onCreate, before the dialog is built, for the style and theme to take
		// effect.
		setStyle(DialogFragment.STYLE_NO_TITLE,
				android.R.style.Theme_Translucent);
	}

	@Override
	public View onCreateView(LayoutInflater anInflater, ViewGroup aContainer,
			Bundle aSavedInstanceState) {
		View _view = anInflater.inflate(R.layout.message_layout, aContainer,
				false);
		message = TextViewUtil.getTextView(getActivity(), _view,
				R.id.dialog_message);
		message.setText(getDialogMessage());
		// The RTL flag comes from the application object, so the activity's application context
		// must be an AbstractApplication or the cast fails.
		TextViewUtil.setTextDirection(getActivity(), message,
				((AbstractApplication) getActivity()
						.getApplicationContext()).isRTL());
		ok = (ButtonView) _view.findViewById(R.id.ok);
		ok.setLabel(getString(R.string.ok));
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// OK does not dismiss here. The subclass's exit receives this dialog and is
				// responsible for closing it if needed.
				exit(MessageFragmentDialog.this);
			}
		});

		cancel = (ButtonView) _view.findViewById(R.id.cancel);
		cancel.setLabel(getString(R.string.cancel));
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		return _view;
	}

	@Override
	public Dialog onCreateDialog(Bundle aSavedInstanceState) {
		Dialog _dialog = super.onCreateDialog(aSavedInstanceState);
		// The window shrinks to the inflated layout instead of the theme's full-screen translucent
		// size.
		_dialog.getWindow().setLayout(WindowManager.LayoutParams.WRAP_CONTENT,
				WindowManager.LayoutParams.WRAP_CONTENT);
		_dialog.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// The attributes are changed on a copy and written back. The dim flag makes 0.5 take
		// effect, darkening what lies behind to half.
		WindowManager.LayoutParams lp = _dialog.getWindow().getAttributes();
		lp.dimAmount = 0.5f;
		_dialog.getWindow().setAttributes(lp);
		_dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
		return _dialog;
	}

	/**
	 * Called from onCreateView, so a subclass must be able to answer before the view exists.
	 */
	protected abstract String getDialogMessage();

	protected abstract void exit(DialogFragment aFragment);
}
