/*
 * Static helpers that find or create KvTextView and KvIconTextView instances. They apply the
 * heading or body typeface and the right-to-left flag held by the AbstractApplication behind the
 * given context. Lookups cast findViewById results, so the id must resolve to the expected view
 * type. If nothing is found, the null result fails when a typeface or direction is set.
 */
package com.oblevex.tablet.components;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.view.View;

import com.oblevex.presenter.domain.Language;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.ui.components.KvIconTextView;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.AndroidUtil;

public class TextViewUtil {
	/**
	 * Creates a fresh view; a null typeface leaves the view's default in place.
	 */
	public static KvTextView getTextView(Context aContext,Typeface aTypeface) {
		KvTextView _textView = new KvTextView(aContext);
		if (aTypeface != null) {
			_textView.setTypeface(aTypeface);
		}
		return _textView;
	}

	public static KvTextView getTextView(Context aContext,View aView, int aId) {
		KvTextView _kvTextView = (KvTextView) aView.findViewById(aId);

		// The application font is fetched twice; when it is null the found view keeps its current
		// typeface.
		if ((((AbstractApplication) aContext.getApplicationContext()).getFont()) != null) {
			_kvTextView.setTypeface((((AbstractApplication) aContext.getApplicationContext()).getFont()));
		}

		return _kvTextView;
	}
	
	public static KvTextView getTextView(View aView, int aId, Typeface aTypeface) {
		KvTextView _kvTextView = (KvTextView) aView.findViewById(aId);
		
		if (aTypeface != null) {
			_kvTextView.setTypeface(aTypeface);
		}
		
		return _kvTextView;
	}
	
	/**
	 * Same lookup as getTextView(Context, View, int), but applies the application's body font
	 * instead of the heading font.
	 */
	public static KvTextView getBodyTextView(Context aContext,View aView, int aId) {
		KvTextView _kvTextView = (KvTextView) aView.findViewById(aId);

		if (((AbstractApplication) aContext.getApplicationContext()).getBodyFont() != null) {
			_kvTextView.setTypeface(((AbstractApplication)aContext.getApplicationContext()).getBodyFont());
		}

		return _kvTextView;
	}
	
	public static KvIconTextView getIconTextView(Context aContext,View aView, int aId){
		KvIconTextView _kvTextView = (KvIconTextView) aView.findViewById(aId);
		
		if (((AbstractApplication)aContext.getApplicationContext()).getFont() != null) {
			_kvTextView.setTypeface(((AbstractApplication)aContext.getApplicationContext()).getFont());
		}
		
		// Unlike the plain text view helpers, this one also sets direction, always from the
		// application's RTL flag.
		_kvTextView.setDirection(((AbstractApplication)aContext.getApplicationContext()).isRTL());
		return _kvTextView;
	}
	
	public static void setTextDirection(Context aContext, KvTextView aKvTextView,boolean aDirection){
		// Only an RTL app below API 14 (ICE_CREAM_SANDWICH) on which Arabic is supported inverts
		// the flag, e.g. aDirection true becomes false. Every other case passes aDirection through
		// unchanged.
		if (((AbstractApplication)aContext.getApplicationContext()).isRTL() && !isNewSDK(aContext)){
			if(AndroidUtil.isLanguageSupported(Language.AR.getCode())){
				aKvTextView.setTextDirection(!aDirection);
			} else{
				aKvTextView.setTextDirection(aDirection);
			}
		} else {
			aKvTextView.setTextDirection(aDirection);
		}
	}
	
	public static void setTextDirectionTop(Context aContext, KvTextView aKvTextView,boolean aDirection){
		// Same rule as setTextDirection, applied through setTextDirectionTop.
		if (((AbstractApplication)aContext.getApplicationContext()).isRTL() && !isNewSDK(aContext)){
			if(AndroidUtil.isLanguageSupported(Language.AR.getCode())){
				aKvTextView.setTextDirectionTop(!aDirection);
			} else{
				aKvTextView.setTextDirectionTop(aDirection);
			}
		} else {
			aKvTextView.setTextDirectionTop(aDirection);
		}
	}
	
	private static boolean isNewSDK(Context aContext){
		return (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);
	}	
}
