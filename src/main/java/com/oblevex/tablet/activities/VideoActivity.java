/*
 * Plays an item's video. loadVideo asks the adapter for the item's video resource, and when one
 * with a video comes back, runVideo hands its URL to an external player through a view intent. The
 * class extends nothing; it only holds a Context and an Adapter.
 */
package com.oblevex.tablet.activities;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.VideoResource;
import com.oblevex.presenter.rpc.Adapter;
import com.oblevex.presenter.rpc.GotVideoResource;
import com.oblevex.tablet.KvMessageHandler;

public class VideoActivity{
	private Context context;
	private Adapter adapter;

	
	
	public VideoActivity(Context aContext, Adapter aAdapter, KvMessageHandler aMessageHandler) {
		this.context = aContext;
		this.adapter = aAdapter;
	}
	
	public void loadVideo(DetailedItem aDetailedItem){
		adapter.loadVideo(aDetailedItem, new GotVideoResource() {
			
			@Override
			public void got(VideoResource aVideoResource) {
				// A null resource, or one without a video, ends here with nothing launched.
				if ((aVideoResource != null) && (aVideoResource.hasVideo())){
					runVideo(aVideoResource.getVideoUrl());
				}
			}
		});
		
	}
	
	public void runVideo(String aUrl){
		runVideo(Uri.parse(aUrl));
	}
	
	
	private void runVideo(Uri aUri){
		Intent	viewMediaIntent = new Intent(Intent.ACTION_VIEW);
		viewMediaIntent.setDataAndType(aUri, "video/*");
		// FLAG_ACTIVITY_NEW_TASK lets startActivity work from a context that is not an Activity,
		// such as the application.
		viewMediaIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(viewMediaIntent);
		
	}
}
