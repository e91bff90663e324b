/*
 * Shows one edition download as a title built from its date, a running timer, and a percentage
 * label with a matching progress bar. init fixes the bar's maximum at 100, so setProgress can give
 * the bar the same whole percentage it prints.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Chronometer;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

import java.text.DateFormat;
import java.util.Date;

public class EditionProgressView extends LinearLayout {
	
	private KvTextView title, percent;
	private Chronometer timer;
	private ProgressBar progress;
	private Context context;

	public EditionProgressView(Context aContext) {
		super(aContext);
		init(aContext);
	}

	public EditionProgressView(Context aContext, AttributeSet attrs) {
		super(aContext, attrs);
		init(aContext);		
	}
	
	private void init(Context aContext) {
		LayoutInflater.from(aContext).inflate(R.layout.edition_progress_view, this, true);
		this.context = aContext;
		
        title = TextViewUtil.getTextView(aContext, this, R.id.edition_title);
        timer = (Chronometer) findViewById(R.id.download_timer);
        percent = TextViewUtil.getTextView(aContext, this, R.id.download_percent);
        progress = (ProgressBar) findViewById(R.id.edition_download_progress);
        progress.setMax(100);
	}
	
	public void setTitle(Date aDate) {
		// A null date leaves the title as the layout has it. Otherwise the date is formatted with
		// the configured edition format and placed into the edition string resource.
		if (aDate != null) {
			final DateFormat dateFormatter = ((AbstractApplication) context.getApplicationContext())
					.getCustomisation().config().getEditionDateFormat();
			title.setText(context.getString(R.string.edition, dateFormatter.format(aDate)));
		}
	}
	
	public void startTimer(boolean aStart) {
		if (aStart) {
			timer.start();
		} else {
			timer.stop();
		}
	}
	
	public void setProgress(double aPercent) {
		// aPercent is a fraction from 0 to 1 and is truncated, not rounded. For example 0.456
		// gives 45, which is shown as "45%" and set on the bar.
		percent.setText(String.valueOf((int) (aPercent * 100)) + "%");
		progress.setProgress((int) (aPercent * 100));
	}

}
