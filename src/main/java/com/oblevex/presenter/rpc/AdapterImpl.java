/*
 * Serves each content request by starting an asynchronous parse task on one shared thread pool,
 * and results come back only through the caller's Got* callback and MessageHandler. Remote
 * requests go through XML services rooted at the host URL, while local requests read files under
 * the root directory. Those local files use the names the save methods write: the MD5 of the
 * channel link for a channel and the item id for an item. The constructor must build the pool
 * before the image factory, the edition adapter and the parse tasks, since all of them share it.
 * The save and delete methods chain these loads, so completion is reported per file and not for
 * the whole operation.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Channel;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Edition;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.ItemConcept;
import com.oblevex.presenter.domain.Items;
import com.oblevex.presenter.domain.Page;
import com.oblevex.presenter.domain.Profile;
import com.oblevex.presenter.domain.Publication;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.domain.SearchItem;
import com.oblevex.presenter.domain.VideoResource;
import com.oblevex.presenter.domain.VideoType;
import com.oblevex.presenter.rpc.async.AsyncConcepts;
import com.oblevex.presenter.rpc.async.AsyncDetailedItem;
import com.oblevex.presenter.rpc.async.AsyncDetailedItemWithDocument;
import com.oblevex.presenter.rpc.async.AsyncEditions;
import com.oblevex.presenter.rpc.async.AsyncItems;
import com.oblevex.presenter.rpc.async.AsyncItemsWithDocument;
import com.oblevex.presenter.rpc.async.AsyncPages;
import com.oblevex.presenter.rpc.async.AsyncPublications;
import com.oblevex.presenter.rpc.async.AsyncPullParsedAdvertisements;
import com.oblevex.presenter.rpc.async.AsyncPullParsedChannels;
import com.oblevex.presenter.rpc.async.AsyncPullParsedGeoPoint;
import com.oblevex.presenter.rpc.async.AsyncPullParsedItems;
import com.oblevex.presenter.rpc.async.AsyncPullParsedPageMetadata;
import com.oblevex.presenter.rpc.async.AsyncPullParsedYouTubeRTSP;
import com.oblevex.presenter.rpc.search.Query;
import com.oblevex.presenter.utils.Strings;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.w3c.dom.Document;

public class AdapterImpl implements Adapter {
	
	/**
	 * Prefixed to resource sources to form video, poster and PDF URLs, and the base that the
	 * remote XML services resolve against.
	 */
	private String hostUrl;
	/**
	 * Local directory that holds the cached documents and PDFs; the local services and the
	 * favorites location are both derived from it.
	 */
	private String rootFile;
	
	/**
	 * Handed to nearly every parse task; listConcepts is the exception.
	 */
	private Profile profile;
	
	private RequestContext requestContext;
	
	/**
	 * Every task started here, and in the image factory and edition adapter, runs on this pool's
	 * executor, so the pool size limits the concurrency of all of them.
	 */
	private ThreadPool threadPool;

	private Downloader downloader;
	
	private ImageFactoryImpl imageFactory;
	
	private EditionAdapter editionAdapter;
	
	/**
	 * Stream services feed the pull-parsed tasks; the remote one resolves paths against hostUrl
	 * and the local one against rootFile.
	 */
	private XmlInputStreamService remoteStreamService;
	private XmlInputStreamService localStreamService;
	
	/**
	 * DOM services are used where the whole Document is needed, for example when an item is saved
	 * or loaded in detail.
	 */
	private XmlDOMService remoteDOMService;
	private XmlDOMService localDOMService;
	
	/**
	 * Resolves item ids inside the favorites directory that saveFavoriteItem writes to.
	 */
	private XmlDOMService favoriteService;

	
	
	public AdapterImpl(String aHostUrl, String aRootFile, Profile aProfile, RequestContext aRequestContext){
		// Uses a fresh Downloader and otherwise defers to the next constructor.
		this(aHostUrl, aRootFile, aProfile, aRequestContext, new Downloader());
	}
	
	public AdapterImpl(String aHostUrl, String aRootFile, Profile aProfile, RequestContext aRequestContext, Downloader aDownloader) {
		// Passes an empty edition package URL and a pool size of 128.
		this(aHostUrl, "", aRootFile, aProfile, aRequestContext, aDownloader, 128);
	}
	
	public AdapterImpl(String aHostUrl, String aEditionPackageUrl, String aRootFile, Profile aProfile, RequestContext aRequestContext, int aMaxPoolSize){
		this(aHostUrl, aEditionPackageUrl, aRootFile, aProfile, aRequestContext, new Downloader(), aMaxPoolSize);
	}

	public AdapterImpl(String aHostUrl, String aEditionPackageUrl, String aRootFile, Profile aProfile, RequestContext aRequestContext, Downloader aDownloader, int aMaxPoolSize) {
		hostUrl = aHostUrl;
		rootFile = aRootFile;
		
		profile = aProfile;
		
		requestContext = aRequestContext;

		threadPool = new ThreadPool(aMaxPoolSize);
		
		downloader = aDownloader;
		
		// Built before the edition adapter because the adapter takes it as an argument.
		imageFactory = new ImageFactoryImpl(aHostUrl, aEditionPackageUrl, aRootFile, downloader, requestContext, threadPool);
		editionAdapter = new EditionAdapterImpl(aEditionPackageUrl, aRootFile, imageFactory, aRequestContext, threadPool);

		// Any failure while creating a service is rethrown unchecked, so construction fails
		// outright instead of leaving a null service field.
		try {
			remoteStreamService = new XmlInputStreamService(aHostUrl, downloader);
			localStreamService = new XmlInputStreamService(aRootFile, downloader);
			
			remoteDOMService = new XmlDOMService(aHostUrl, downloader);
			localDOMService = new XmlDOMService(aRootFile, downloader);
			
			// Uses the same favorites path derived from rootFile that saveFavoriteItem creates and
			// deleteFavoriteItem deletes from.
			favoriteService = new XmlDOMService(requestContext.getFavoritesLink(aRootFile), downloader);
		} catch (Exception anExc) {
			throw new RuntimeException("XmlService couldn't be instantiated", anExc);
		}
	}

	@Override
	public EditionAdapter getEditionAdapter() {
		return editionAdapter;
	}

	@Override
	public ImageFactory getImageFactory() {
		return imageFactory;
	}

	@Override
	public void listAdvertisements(String aItemName, GotAdvertisements aGotAdvertisements, MessageHandler aMessageHandler) {
		AsyncPullParsedAdvertisements _asyncAdvertisements = new AsyncPullParsedAdvertisements(remoteStreamService, aGotAdvertisements, aMessageHandler);
		// The request path is the advertisement config that the request context returns for the
		// item name.
		_asyncAdvertisements.execute(threadPool.getThreadPoolExecutor(), requestContext.getAdvertisementConfig(aItemName));
	}
	
	@Override
	public void listChannels(GotChannels aGotChannels, MessageHandler aMessageHandler) {
		AsyncPullParsedChannels _asyncChannels = new AsyncPullParsedChannels(remoteStreamService, aGotChannels, aMessageHandler);
		_asyncChannels.execute(threadPool.getThreadPoolExecutor(), requestContext.getChannelLink());
	}

	@Override
	public void listItems(Channel aChannel, GotItems aGotItems, RequestType aRequestType, MessageHandler aMessageHandler) {
		doListItems(aChannel.getLink(), aGotItems, aRequestType, aMessageHandler);
	}

	@Override
	public void listItems(String aChannelName, GotItems aGotItems, RequestType aRequestType, MessageHandler aMessageHandler) {
		doListItems(requestContext.getChannelLink(aChannelName), aGotItems, aRequestType, aMessageHandler);
	}
	
	private void doListItems(String aChannelLink, GotItems aGotItems, RequestType aRequestType, MessageHandler aMessageHandler){
		// Remote requests fetch the channel link itself. Local requests read the file named by the
		// link's MD5, which is the name saveChannel writes, so a channel with link "X" is cached
		// as toMD5("X").
		if(RequestType.REMOTE.equals(aRequestType)){
			AsyncPullParsedItems _asyncItems = new AsyncPullParsedItems(remoteStreamService, profile, aGotItems, aMessageHandler);
			_asyncItems.execute(threadPool.getThreadPoolExecutor(), aChannelLink);
		} else {
			AsyncPullParsedItems _asyncItems = new AsyncPullParsedItems(localStreamService, profile, aGotItems, aMessageHandler);
			_asyncItems.execute(threadPool.getThreadPoolExecutor(), Strings.toMD5(aChannelLink));
		}
	}

	@Override
	public void loadDetailedItem(Item aItem, GotDetailedItem aGotItem, RequestType aRequestType, MessageHandler aMessageHandler) {
		// Remote requests load by the item's link and local requests load by its id, the file name
		// that saveDetailedItem writes.
		if(RequestType.REMOTE.equals(aRequestType)){
			AsyncDetailedItem _asyncItem = new AsyncDetailedItem(remoteDOMService, profile, aGotItem, aMessageHandler);
			_asyncItem.execute(threadPool.getThreadPoolExecutor(), aItem.getLink());
		} else {
			AsyncDetailedItem _asyncItem = new AsyncDetailedItem(localDOMService, profile, aGotItem, aMessageHandler);
			_asyncItem.execute(threadPool.getThreadPoolExecutor(), String.valueOf(aItem.getId()));
		}
	}
	
	@Override
	public void loadDetailedItem(Long anItemId, GotDetailedItem aGotItem, RequestType aRequestType, MessageHandler aMessageHandler) {
		if(RequestType.REMOTE.equals(aRequestType)){
			AsyncDetailedItem _asyncItem = new AsyncDetailedItem(remoteDOMService, profile, aGotItem, aMessageHandler);
			// Builds the remote path from the context: a context of "/app" and id 42 give
			// "/app/item/42".
			_asyncItem.execute(threadPool.getThreadPoolExecutor(), String.format("%s/item/%s", requestContext.getContext(), anItemId));
		} else {
			AsyncDetailedItem _asyncItem = new AsyncDetailedItem(localDOMService, profile, aGotItem, aMessageHandler);
			_asyncItem.execute(threadPool.getThreadPoolExecutor(), String.valueOf(anItemId));
		}
	}
	
	@Override
	public void loadFavoriteItem(Item aItem, GotDetailedItem aGotItem, MessageHandler aMessageHandler) {
		// Favorites are always read by id from the favorites directory, where saveFavoriteItem
		// stores them under that id.
		AsyncDetailedItem _asyncItem = new AsyncDetailedItem(favoriteService, profile, aGotItem, aMessageHandler);
		_asyncItem.execute(threadPool.getThreadPoolExecutor(), String.valueOf(aItem.getId()));
	}
	
	@Override
	public void listPublications(GotPublications aGotPublications, MessageHandler aMessageHandler) {
		AsyncPublications _asyncListPublications = new AsyncPublications(remoteDOMService, profile, aGotPublications, aMessageHandler);
		_asyncListPublications.execute(threadPool.getThreadPoolExecutor(), requestContext.getPublicationLink());
	}
	
	@Override
	public void listEditions(Publication aPublication, GotEditions aGotEditions, MessageHandler aMessageHandler) {
		AsyncEditions _asyncEditions = new AsyncEditions(remoteDOMService, profile, aGotEditions, aMessageHandler);
		// Only spaces are escaped, so "a b" becomes "a%20b"; every other character is sent
		// unchanged.
		_asyncEditions.execute(threadPool.getThreadPoolExecutor(), aPublication.getLink().replaceAll(" ", "%20"));
	}

	@Override
	public void listPages(Edition aEdition, GotPages aGotPages, MessageHandler aMessageHandler) {
		AsyncPages _asyncPages = new AsyncPages(remoteDOMService, profile, aGotPages, aMessageHandler);
		_asyncPages.execute(threadPool.getThreadPoolExecutor(), aEdition.getLink());
	}

	@Override
	public void listItems(Page aPage, GotItems aGotItems, MessageHandler aMessageHandler) {
		AsyncItems _asyncItems = new AsyncItems(remoteDOMService, profile, aGotItems, aMessageHandler);
		// The page content is used directly as the request path.
		_asyncItems.execute(threadPool.getThreadPoolExecutor(), aPage.getPageContent());
	}

	@Override
	public void listItems(ItemConcept aConcept, GotItems aGotItems, MessageHandler aMessageHandler) {
		AsyncItems _asyncItems = new AsyncItems(remoteDOMService, profile, aGotItems, aMessageHandler);
		_asyncItems.execute(threadPool.getThreadPoolExecutor(), aConcept.getLink());
	}

	@Override
	public void listConcepts(String aConceptScheme, GotConcepts aGotConcepts, MessageHandler aMessageHandler) {
		AsyncConcepts _asyncConcepts = new AsyncConcepts(remoteDOMService, aGotConcepts, aMessageHandler);
		// The scheme is appended to the concept link without any URL encoding.
		_asyncConcepts.execute(threadPool.getThreadPoolExecutor(), requestContext.getConceptLink() + aConceptScheme);
	}

	@Override
	public void searchItems(SearchItem aSearchItem, GotItems aGotItems, MessageHandler aMessageHandler){
		AsyncPullParsedItems _asyncItems = new AsyncPullParsedItems(remoteStreamService, profile, aGotItems, aMessageHandler);
		// The search link is UTF-8 encoded and then appended to the request context's search base
		// link.
		_asyncItems.execute(threadPool.getThreadPoolExecutor(), encodeSearchURL(aSearchItem.getSearchLink(), aMessageHandler));
	}
	
	@Override
	public void searchItems(Channel aChannel, Query aQuery, GotItems aGotItems, MessageHandler aMessageHandler) {
		AsyncPullParsedItems _asyncItems = new AsyncPullParsedItems(remoteStreamService, profile, aGotItems, aMessageHandler);
		_asyncItems.execute(threadPool.getThreadPoolExecutor(), requestContext.getSearchInChannelLink(aChannel.getTitle(), aQuery.get()));
	}
	
	@Override
	public void loadVideo(DetailedItem aDetailedItem, GotVideoResource aGotVideo) {
		// A null item returns without calling the callback.
		if(aDetailedItem != null){
			Resource _videoRes = aDetailedItem.getResource(VideoType.DOWNLOADABLE.getCode());
			Resource _posterRes = aDetailedItem.getResource(ImageType.BANNER.getCode());
			
			// A missing resource gives an empty string instead of null; a resource that is found
			// has its source prefixed with hostUrl.
			String _videoUrl = _videoRes == null ? "" : hostUrl + _videoRes.getSource();
			String _posterUrl = _posterRes == null ? "" : hostUrl + _posterRes.getSource();
			
			aGotVideo.got(new VideoResource(_videoUrl, _posterUrl));
		}
	}
	
	@Override
	public void loadVideoResource(DetailedItem aDetailedItem, String aProfile, GotVideoResource aGotVideo) {
		if(aDetailedItem != null){
			// Reports the first resource whose profile matches case-insensitively and whose
			// description is the downloadable video code. The loop stops at that match, and if
			// nothing matches the callback is never called.
			for(Resource _resource : aDetailedItem.getAllResources()){
				if(_resource.getProfile().equalsIgnoreCase(aProfile) && VideoType.DOWNLOADABLE.getCode().equalsIgnoreCase(_resource.getDescription())){
					String _videoUrl = hostUrl + _resource.getSource();
					aGotVideo.got(new VideoResource(_videoUrl, ""));
					break;
				}
			}
		}
	}

	@Override
	public void loadVideo(VideoResource aVideoResource, GotVideo aGotVideo, MessageHandler aMessageHandler) {
		if(aVideoResource != null){
			// The video is fetched through the downloader, with rootFile as the local base.
			AsyncVideoRequest _asyncVideoRequest = new AsyncVideoRequest(rootFile, aGotVideo, downloader, aMessageHandler);
			_asyncVideoRequest.execute(threadPool.getThreadPoolExecutor(), aVideoResource.getVideoUrl());
		}
	}

	@Override
	public void getYouTubeRTSP(String aId, GotRTSP aGotRTSP, MessageHandler aMessageHandler) {
		// An empty id starts no task and calls no callback.
		if(!Strings.isEmpty(aId)){
			// Each call builds a new stream service against the YouTube data link instead of
			// reusing a field.
			AsyncPullParsedYouTubeRTSP _asyncVideoRequest = new AsyncPullParsedYouTubeRTSP(new XmlInputStreamService(requestContext.getYoutubeDataLink(), downloader), aGotRTSP, aMessageHandler);
			_asyncVideoRequest.execute(threadPool.getThreadPoolExecutor(), aId);
		}
	}
	
	@Override
	public void getGeoPoints(String aLocation, GotGeoPoints aGotGeoPoint, MessageHandler aMessageHandler) {
		AsyncPullParsedGeoPoint _asyncItem = new AsyncPullParsedGeoPoint(new XmlInputStreamService(requestContext.getGoogleApiLink(), downloader), aGotGeoPoint, aMessageHandler);
		// The location is form-encoded before "&sensor=false" is appended, so "New York" becomes
		// "New+York&sensor=false".
		_asyncItem.execute(threadPool.getThreadPoolExecutor(), encodeString(aLocation, aMessageHandler) + "&sensor=false");
	}

	@Override
	public void loadRelatedPdf(DetailedItem aDetailedItem, GotPdf aGotPdf, RequestType aRequestType, MessageHandler aMessageHandler) {
		if(RequestType.REMOTE.equals(aRequestType)){
			// Starts one save task for each resource, so aGotPdf can be called once per resource.
			for(Resource _resource : aDetailedItem.getResources()){
				AsyncSavePdfRequest _asyncSavePdfRequest = new AsyncSavePdfRequest(hostUrl, rootFile, aGotPdf, downloader, aMessageHandler);
				_asyncSavePdfRequest.execute(threadPool.getThreadPoolExecutor(), _resource.getSource());
			}
		} else {
			// Local mode is synchronous: it reports the file the remote branch saved for the first
			// resource, "<MD5 of its source>.pdf" under the root, or onFail if that file is absent.
			File _file = new File(rootFile, Strings.toMD5(aDetailedItem.getResources().get(0).getSource())+".pdf");
			if(_file.exists()){
				aGotPdf.got(_file);
			} else {
				aGotPdf.onFail();
			}
		}
	}
	
	@Override
	public void downloadZippedFile(String aUrl, String aRootFile, String aFileName, GotFile aGotFile, RequestType aRequestType, MessageHandler aMessageHandler) {
		if(RequestType.REMOTE.equals(aRequestType)){
			// Only REMOTE does anything; any other request type returns without a callback.
			AsyncSaveZipRequest _asyncSaveZipRequest = new AsyncSaveZipRequest(aUrl, aRootFile, aGotFile, downloader, aMessageHandler);
			_asyncSaveZipRequest.execute(threadPool.getThreadPoolExecutor(), aFileName);
		}
	}

	@Override
	public void loadPageMetadata(Item aItem, GotPageMetadata aGotPage, RequestType aRequestType, MessageHandler aMessageHandler) {
		// As with zipped files, non-remote requests return without a callback.
		if(RequestType.REMOTE.equals(aRequestType)){
			AsyncPullParsedPageMetadata _asyncItem = new AsyncPullParsedPageMetadata(remoteStreamService, profile, aGotPage, aMessageHandler);
			_asyncItem.execute(threadPool.getThreadPoolExecutor(), requestContext.getPageMetadataLink(aItem.getId()));
		}
	}
	
	@Override
	public void deleteRelatedPdf(DetailedItem aDetailedItem, GotDeleted aGotDeleted, MessageHandler aMessageHandler) {
		// Removes the same "<MD5 of first resource source>.pdf" name that the local branch of
		// loadRelatedPdf looks up. The result is false if the file did not exist.
		aGotDeleted.isDeleted(deleteFile(rootFile, Strings.toMD5(aDetailedItem.getResources().get(0).getSource())+".pdf"));
	}
	
	private String encodeSearchURL(String aString, MessageHandler aMessageHandler){
		// The search text is encoded before it is joined, so the base link itself stays unencoded.
		return requestContext.getSearchLink() + encodeString(aString, aMessageHandler);
	}
	
	private String encodeString(String aString, MessageHandler aMessageHandler){
		try {
			// On an encoding failure the error is reported and the original, unencoded string is
			// returned.
			aString = URLEncoder.encode(aString, "utf-8");
		} catch (UnsupportedEncodingException e) {
			aMessageHandler.sendError("unable to encode search url");
		}
		return aString;
	}

	@Override
	public void saveChannel(final Channel aChannel, final boolean saveThumbnails, final GotSaved aGotSaved, final MessageHandler aMessageHandler) {

		// Fetches the channel remotely and receives both the parsed items and the raw document.
		// Each item is saved in detail with a callback that ignores the result, so aGotSaved
		// reflects only the channel document's save.
		AsyncItemsWithDocument _asyncItems = new AsyncItemsWithDocument(remoteDOMService, profile, new GotItemsWithDocument() {

			@Override
			public void got(Items aItems) throws ResponseException {
				
				for(Item _item : aItems){
					// Item detail and thumbnails go to rootFile; individual successes and failures
					// are dropped.
					saveDetailedItem(_item, rootFile, saveThumbnails, new GotSaved() {
						
						@Override
						public void onSave() {
						}
						
						@Override
						public void onFail() {
						}
					}, RequestType.REMOTE, aMessageHandler);
				}
			}

			@Override
			public void got(Document aDocument) {
				// The document is stored under the MD5 of the channel link, the name that local
				// listItems reads back.
				AsyncSaveDocumentRequest _saveRequest = new AsyncSaveDocumentRequest(rootFile, aDocument, aGotSaved, aMessageHandler);
				_saveRequest.execute(threadPool.getThreadPoolExecutor(),  Strings.toMD5(aChannel.getLink()));
			}

			@Override
			public void isEmpty() {
			}
			
		}, aMessageHandler);
		_asyncItems.execute(threadPool.getThreadPoolExecutor(), aChannel.getLink());
	}
	
	@Override
	public void deleteChannel(final Channel aChannel, final GotDeleted aGotDeleted, final MessageHandler aMessageHandler) {

		// Works only from the local cache: it lists the cached channel, loads each cached item to
		// delete its images and file, and then deletes the channel file.
		listItems(aChannel, new GotItems() {
			
			@Override
			public void isEmpty() {				
			}
			
			@Override
			public void got(Items aItems) throws ResponseException {
				for(Item _item : aItems){
					
					loadDetailedItem(_item, new GotDetailedItem() {
						
						@Override
						public void isEmpty() {
						}
						
						@Override
						public void got(DetailedItem aDetailedItem) throws ResponseException {
							// Deletes the item's images and its id-named file from rootFile; the
							// per-item result is ignored.
							deleteDetailedItem(rootFile, aDetailedItem, new GotDeleted() {
								
								@Override
								public void isDeleted(boolean aIsDeleted) {
								}
							});
						}
					}, RequestType.LOCAL, aMessageHandler);
					
				}
				// The item loads above are only scheduled at this point, so the channel file can
				// be deleted and reported before those item deletions run.
				aGotDeleted.isDeleted(deleteFile(rootFile, Strings.toMD5(aChannel.getLink())));
			}
		}, RequestType.LOCAL, aMessageHandler);
	}
	
	@Override
	public void saveFavoriteItem(Item aItem, boolean saveThumbnails, GotSaved aGotSaved, RequestType aRequestType, MessageHandler aMessageHandler){
		// The favorites directory is created when it is missing; mkdir creates only the last path
		// level.
		File _file = new File(requestContext.getFavoritesLink(rootFile));
		if(!_file.exists()){
			_file.mkdir();
		}
		// The item is saved exactly as a channel item would be, but into the favorites directory.
		saveDetailedItem(aItem, _file.getPath(), saveThumbnails, aGotSaved, aRequestType, aMessageHandler);
	}
	
	@Override
	public void deleteFavoriteItem(DetailedItem aDetailedItem, GotDeleted aGotDeleted){
		// Uses the same favorites path that saveFavoriteItem writes into.
		deleteDetailedItem(requestContext.getFavoritesLink(rootFile), aDetailedItem, aGotDeleted);
	}
	
	@Override
	public void deleteLocalDocuments() {
		// Clears the documents under rootFile asynchronously; no callback reports the outcome.
		AsyncDeleteLocalDocumentsRequest _deleteDocumentsRequest = new AsyncDeleteLocalDocumentsRequest(rootFile);
		_deleteDocumentsRequest.execute(threadPool.getThreadPoolExecutor());
	}
	
	/**
	 * Loads an item's detail together with its raw document, from the remote service by link or
	 * from the local service by id. It then stores the document under the item id in aRootPath,
	 * the name that local loadDetailedItem and loadFavoriteItem read.
	 */
	private void saveDetailedItem(final Item aItem, final String aRootPath, final boolean saveThumbnails, final GotSaved aGotSaved, RequestType aRequestType, final MessageHandler aMessageHandler){
		
		AsyncDetailedItemWithDocument _asyncItem = new AsyncDetailedItemWithDocument(RequestType.REMOTE.equals(aRequestType) ? remoteDOMService : localDOMService, profile, new GotDetailedItemWithDocument() {

			@Override
			public void got(DetailedItem aDetailedItem) throws ResponseException {
				// Thumbnails are saved only when the caller asks for them and the item has
				// resources.
				if(aDetailedItem.hasResources() && saveThumbnails){
					for (Resource _resource : aDetailedItem.getResources()) {
						// Resources described as unscaled images are skipped; every other resource
						// is fetched from hostUrl into aRootPath.
						if(!ImageType.UNSCALED.getCode().equals(_resource.getDescription())){
							// Image saves are not awaited, so aGotSaved reports only the document
							// save.
							getImageFactory().saveImage(hostUrl, aRootPath, _resource, aMessageHandler);
						}
					}
				}
			}

			@Override
			public void got(Document aDocument) {
				// The only place where aGotSaved is notified for an item.
				AsyncSaveDocumentRequest _saveDocumentRequest = new AsyncSaveDocumentRequest(aRootPath, aDocument, aGotSaved, aMessageHandler);
				_saveDocumentRequest.execute(threadPool.getThreadPoolExecutor(), String.valueOf(aItem.getId()));
			}

			@Override
			public void isEmpty() {
			}
		}, aMessageHandler);
		
		// The argument must match the chosen service: a link for remote and the id for local.
		_asyncItem.execute(threadPool.getThreadPoolExecutor(), RequestType.REMOTE.equals(aRequestType) ? aItem.getLink() : String.valueOf(aItem.getId()));
	}
	
	/**
	 * Deletes the image file of each resource, then the document named by the item id; only the
	 * document deletion is reported.
	 */
	private void deleteDetailedItem(String aParentPath, DetailedItem aDetailedItem, GotDeleted aGotDeleted) {
		
		if(aDetailedItem.hasResources()){
			for(Resource _resource : aDetailedItem.getResources()){
				getImageFactory().deleteImage(aParentPath, _resource.getSource());
			}
		}
		String _fileName = String.valueOf(aDetailedItem.getId());
		aGotDeleted.isDeleted(deleteFile(aParentPath, _fileName));
	}
	
	private boolean deleteFile(String aRootFile, String aFileName){
		File _file = new File(aRootFile, aFileName);
		// File.delete returns false rather than throwing when the file is absent or cannot be
		// removed.
		return _file.delete();
	}
	
}
