package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.ItemConcept;
import com.oblevex.presenter.domain.SearchItem;
import com.oblevex.presenter.domain.VideoResource;
import com.oblevex.presenter.rpc.search.Query;

/**
 * Every operation returns void and hands its result to the Got* callback passed in, so callers
 * must continue their work inside that callback rather than after the call. Most methods also take
 * a MessageHandler alongside the callback. The PageView methods are inherited, so any
 * implementation must provide them as well.
 */
public interface
Adapter
extends PageView
{
	/**
	 * Return an EditionAdapter for interacting with a specific Publication Edition
	 */
	public EditionAdapter
	getEditionAdapter();

	/**
	 * Get all active channels for the current Publication Edition and User
	 * 
	 * @param gotChannels
	 * @param messageHandler 
	 */
	public void
	listChannels(GotChannels   gotChannels,
				 MessageHandler messageHandler);

	/**
	 * Get all advertisements for the Publication Edition
	 * 
	 * @param channelId 
	 * @param gotAdvertisements
	 * @param messageHandler 
	 */
	public void
	listAdvertisements(String			channelId,
					   GotAdvertisements gotAdvertisements,
					   MessageHandler    messageHandler);

	/**
	 * Get all the Items for a given Channel which pertain to the Publication Edition
	 * 
	 * @param channel
	 * @param gotItems
	 * @param rt 
	 * @param messageHandler 
	 */
	public void
	listItems(Channel        channel,
			  GotItems       gotItems,
			  RequestType    rt,
			  MessageHandler messageHandler);

	/**
	 * Get all the Items for a given Channel which are pertinent to the specified concept for
	 * the Publication Edition
	 * 
	 * @param itemConcept itemConceptValue from the search criteria.
	 */
	public void
	listItems(ItemConcept	 itemConcept,
			  GotItems       gotItems,
			  MessageHandler messageHandler);

	/**
	 * 
	 * @param channelName
	 * @param gotItems
	 * @param rt
	 * @param messageHandler
	 */
	public void
	listItems(String	     channelName,
			  GotItems       gotItems,
			  RequestType    rt,
			  MessageHandler messageHandler);

	/**
	 * Load the full details for the identified Item.
	 * 
	 * @param item
	 * @param gotDetailedItem
	 * @param requestType 
	 * @param messageHandler 
	 */
	public void
	loadDetailedItem(Item		    item,
					 GotDetailedItem gotDetailedItem,
					 RequestType    requestType,
					 MessageHandler messageHandler);

	/**
	 * This overload takes only the Item's id as a boxed Long, for callers that hold an id but no
	 * Item. Otherwise it takes the same callback, RequestType and MessageHandler as the Item
	 * overload above.
	 */
	public void
	loadDetailedItem(Long          itemId,
			 		 GotDetailedItem gotDetailedItem,
			 		 RequestType     requestType, 
			 		 MessageHandler  messageHandler);
	
	/**
	 * @param item
	 * @param gotDetailedItem
	 * @param messageHandler 
	 */
	public void
	loadFavoriteItem (Item			  item,
			          GotDetailedItem gotDetailedItem,
			          MessageHandler  messageHandler);
	
	/**
	 * Delete the identified favorite item.
	 * @param item
	 * @param aCallback
	 */
	public void
	deleteFavoriteItem(DetailedItem  item,
			           GotDeleted    aCallback);

	/**
	 * Save the item to the favorites
	 * @param item 
	 * @param saveThumbnails 
	 * @param gotFavoriteItem 
	 * @param requestType 
	 * @param messageHandler 
	 */
	public void
	saveFavoriteItem(Item		    item,
					 boolean        saveThumbnails,
					 GotSaved       gotFavoriteItem, 
					 RequestType    requestType, 
					 MessageHandler messageHandler);

	/**
	 * Save the Channel
	 * @param channel
	 * @param saveThumbnails 
	 * @param gotSaved
	 * @param messageHandler 
	 */
	public void
	saveChannel(Channel	       channel,
				   boolean        saveThumbnails,
				   GotSaved       gotSaved, 
				   MessageHandler messageHandler);

	/**
	 * Delete the Channel
	 * @param channel
	 * @param gotDeleted
	 * @param messageHandler 
	 */
	public void
	deleteChannel(Channel       channel,
				  GotDeleted    gotDeleted, 
				  MessageHandler messageHandler);

	/**
	 * Get the list of concepts for the channel
	 * @param conceptScheme
	 * @param gotConcepts
	 * @param messageHandler 
	 */
	public void
	listConcepts(String         conceptScheme,
				 GotConcepts    gotConcepts, 
				 MessageHandler messageHandler);

	/**
	 * Get the details of the PdF associated with the item.
	 * @param item
	 * @param gotPdf
	 * @param rt
	 * @param messageHandler
	 */
	public void
	loadRelatedPdf(DetailedItem   item,
			 	GotPdf         gotPdf, 
			 	RequestType     rt,
			 	MessageHandler  messageHandler);

	/**
	 * @param item
	 */
	public void
	deleteRelatedPdf(DetailedItem  item,
				 	 GotDeleted    gotDeleted, 
				 	 MessageHandler messageHandler);

	/**
	 * Get the details of the item video resource.
	 * @param vr
	 * @param gotVideo
	 * @param messageHandler 
	 */
	public  void
	loadVideo(VideoResource  vr,
			  GotVideo       gotVideo, 
			  MessageHandler messageHandler);

	/**
	 * Pair a videoUrl (YouTubeId) with a resolved url.
	 * 
	 * @param youTubeUrl
	 * @param gotRTSP
	 * @param messageHandler 
	 */
	public void
	getYouTubeRTSP(String         youTubeUrl,
				  GotRTSP        gotRTSP,
				  MessageHandler messageHandler);

	/**
	 * Get all the Items for the edition which match the requested search terms.
	 * @param channel
	 * @param query
	 * @param gotItems
	 * @param messageHandler 
	 */
	public void
	searchItems(Channel		   channel,
				Query		   query,
				GotItems	   gotItems,
				MessageHandler messageHandler);

	/**
	 * Get long and lat coordinates for a location
	 * @param location
	 * @param gotGeoPoints
	 * @param messageHandler
	 */
	public void
	getGeoPoints(String         location,
				GotGeoPoints    gotGeoPoints, 
				MessageHandler messageHandler);

	/**
	 * Get all the Items for the edition which match the requested search term title.
	 * @param searchItem
	 * @param gotItems
	 * @param messageHandler
	 */
	public void 
	searchItems(SearchItem	   searchItem,
				GotItems	   gotItems,
				MessageHandler messageHandler);
	
	
	/**
	 * Get the item pageMedia metadata and provide to the images 
	 * 
	 * @param aItem
	 * @param gotPageMetadata
	 * @param rt
	 * @param messageHandler
	 */
	public void
	loadPageMetadata(Item			aItem,
			 GotPageMetadata gotPageMetadata,
			 RequestType     rt, 
			 MessageHandler	 messageHandler);	
	
	/**
	 * image Factory 
	 */
	public ImageFactory
	getImageFactory();

	/**
	 * No callback or MessageHandler is taken, so callers receive no completion signal and no
	 * result from this call.
	 */
	public void
	deleteLocalDocuments();

	/**
	 * This takes neither a RequestType nor a MessageHandler. The result comes back only through
	 * gotVideoResource, for the presentation item's downloadable video of the given profile.
	 */
	public void
	loadVideoResource(DetailedItem   presentationItem, 
					  String         profile, 
					  GotVideoResource gotVideoResource);

	/**
	 * This overload is keyed by a DetailedItem and answers through GotVideoResource. The other
	 * loadVideo is keyed by a VideoResource, answers through GotVideo and also takes a
	 * MessageHandler, so the two are not interchangeable.
	 */
	public void
	loadVideo( DetailedItem   presentationItem, 
			   GotVideoResource gotVideoResource);

	/**
	 * Downloads the file at url into the folder rootFile, under fileName. The result arrives
	 * through gotFile, and rt carries the same RequestType used by the other load methods.
	 */
	public void
	downloadZippedFile(String url, 
					   String rootFile,
					   String fileName,
					   GotFile gotFile, 
					   RequestType	rt, 
					   MessageHandler messageHandler);
}
