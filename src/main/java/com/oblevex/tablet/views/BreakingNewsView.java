/*
 * Inflates a fixed layout into a linear layout that shows a localised heading, centred, above a
 * news text. Both constructors run the same setup. The setup also stores the context that setNews
 * later uses to look up the value field.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;
import com.oblevex.ui.utils.Strings;

public class BreakingNewsView extends LinearLayout {

	private Context context;

	public BreakingNewsView(Context aContext) {
		super(aContext);
		init(aContext);
	}

	public BreakingNewsView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		init(aContext);
	}

	private void init(Context aContext) {
		LayoutInflater.from(aContext).inflate(R.layout.breaking_news_view, this, true);
		this.context = aContext;
		
		KvTextView title = TextViewUtil.getTextView(context, this, R.id.breaking_news_title);
		title.setText(context.getString(R.string.breakingNews));
		title.setGravity(Gravity.CENTER);
	}
	
	public void setNews(String aNews) {
		final KvTextView value = TextViewUtil.getTextView(context, this, R.id.breaking_news_value);
		// When Strings.isEmpty reports the news as empty, the field keeps its previous text, so
		// this call cannot be used to clear the news.
		if (!Strings.isEmpty(aNews)) {
			value.setText(aNews);
		}
	}

}
