/*
 * Shows item, edition, favourite and video images in ImageViews through the Universal Image Loader
 * singleton, which init configures with a thread pool, memory and disc caches and download
 * timeouts. Public entry points pick matching thumbnails or resources and then branch on
 * RequestType. REMOTE builds a URL, from hostUrl, editionPackageUrl or a full video-thumbnail URL,
 * and hands it to the asynchronous displayImage. LOCAL looks for a file named by the MD5 of a path
 * and sets it on the view at once. Callers learn the outcome through OnImageLoading. The
 * constructor stores rootFile before init, which needs it for the cache directory.
 */
package com.oblevex.tablet.loaders;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.domain.Resources;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.domain.Thumbnails;
import com.oblevex.presenter.rpc.RequestContext;
import com.oblevex.presenter.rpc.RequestType;
import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;
import com.oblevex.tablet.R;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;

import java.io.File;

public class ImagesLoader {

    /**
     * The singleton is shared across the process, so init and clearAll act on every user of it,
     * not just this instance.
     */
    protected ImageLoader imageLoader = ImageLoader.getInstance();

    private String rootFile;
    private RequestContext requestContext;
    private String hostUrl, editionPackageUrl;

    public ImagesLoader(Context aContext, String aHostUrl, String aEditionPackageUrl,
            String aRootFile, RequestContext aRequestContext, int aMaxPoolSize) {
        hostUrl = aHostUrl;
        rootFile = aRootFile;
        editionPackageUrl = aEditionPackageUrl;
        requestContext = aRequestContext;
        // Must come after the field assignments, because init builds the cache directory from
        // rootFile.
        init(aContext, aMaxPoolSize);
    }

    /**
     * Empties both caches, so every later remote image is downloaded again.
     */
    public void clearAll(){
        imageLoader.clearDiscCache();
        imageLoader.clearMemoryCache();
    }

    public void thumbnailImage(ImageView aImageView, Item aItem,
            RequestType aRequestType, OnImageLoading aOnImageLoading) {
        // When the item has no thumbnail source nothing is loaded and the listener is never
        // called, so a caller waiting on onFail or onComplete gets neither.
        if(aItem != null && aItem.getThumbnail() != null && aItem.getThumbnail().hasSource()) {
            if(RequestType.REMOTE.equals(aRequestType)) {
                loadRemoteImage(aImageView, aItem.getThumbnail().getSource(), aOnImageLoading);
            }else{
                loadLocalImage(aImageView, aItem.getThumbnail().getSource(), aOnImageLoading);
            }
        }
    }

    /**
     * Only a null item is guarded; generateImageUrl takes the video id from the item's link and
     * gives a full url, so hostUrl is not put before it.
     */
    public void youTubeThumbnail(ImageView aImageView, Item aItem, OnImageLoading aOnImageLoading){
        if(aItem != null)
            loadRemoteImageFromFullUrl(aImageView, generateImageUrl(aItem),aOnImageLoading);
    }

    public void itemImage(ImageView aImageView, DetailedItem aDetailedItem, ImageType aImageType,
            RequestType aRequestType, OnImageLoading aOnImageLoading) {
        if(aDetailedItem != null) {
            loadImage(aImageView, aDetailedItem.getResources(), aImageType, aRequestType, aOnImageLoading);
        }
    }

    public void favoriteImage(ImageView aImageView, DetailedItem aDetailedItem, ImageType aImageType,
            OnImageLoading aOnImageLoading) {
        if(aDetailedItem != null) {
            loadImage(aImageView, requestContext.getFavoritesLink(rootFile),
                    aDetailedItem.getResources(), aImageType, RequestType.LOCAL, aOnImageLoading);
        }
    }

    /**
     * Same branching as thumbnailImage, for a thumbnail the caller already holds.
     */
    public void loadImage(ImageView aImageView, Thumbnail aThumbnail,
            RequestType aRequestType, OnImageLoading aOnImageLoading) {
        if (aThumbnail != null && aThumbnail.hasSource()) {
            if(RequestType.REMOTE.equals(aRequestType)) {
                loadRemoteImage(aImageView, aThumbnail.getSource(), aOnImageLoading);
            }else{
                loadLocalImage(aImageView, aThumbnail.getSource(), aOnImageLoading);
            }
        }
    }

    /**
     * The reference is dereferenced without a check, so a null edition reference throws here.
     */
    public void editionImage(ImageView aImageView, EditionReference aEditionReference,
             ImageType aImageType, RequestType aRequestType, OnImageLoading aOnImageLoading) {
        // The edition's product id selects its package link, which prefixes each thumbnail source.
        loadImage(aImageView, aEditionReference.getProductId(), aEditionReference.getThumbnails(),
                aImageType, aRequestType, aOnImageLoading);
    }

    /**
     * Every thumbnail whose name equals the type code starts its own load into the same view. A
     * remote URL is editionPackageUrl + package link + source. A local source goes to the
     * two-argument loadLocalImage, so the file is rootFile + MD5(package link + source).
     */
    private void loadImage(final ImageView aImageView, String aId, Thumbnails aThumbnails, ImageType aImageType,
            RequestType aRequestType, OnImageLoading aOnImageLoading) {
        if (!Strings.isEmpty(aThumbnails)) {
            for(final Thumbnail _thumbnail : aThumbnails) {
                if(_thumbnail.hasSource() && aImageType.getCode().equals(_thumbnail.getName())) {
                    if(RequestType.REMOTE.equals(aRequestType)) {
                        loadRemoteEditionImage(aImageView, editionPackageUrl +
                                requestContext.getEditionPackageLink(aId) + _thumbnail.getSource(),
                                aOnImageLoading);
                    }else{
                        loadLocalImage(aImageView, requestContext.getEditionPackageLink(aId) +
                                _thumbnail.getSource(), aOnImageLoading);
                    }
                }
            }
        }
    }

    private void loadImage(ImageView aImageView, Resources aResources, ImageType aImageType,
            RequestType aRequestType, OnImageLoading aOnImageLoading) {
        // Local files are looked up under rootFile, where local copies are stored by the MD5 name.
        loadImage(aImageView, rootFile, aResources, aImageType, aRequestType, aOnImageLoading);
    }

    /**
     * Resources match on their description rather than a name. Remote loads ignore aPath and
     * prefix hostUrl. Local loads look for aPath + MD5(source), so favourites and item images
     * differ only in the parent directory.
     */
    private void loadImage(final ImageView aImageView, String aPath, Resources aResources,
            ImageType aImageType, RequestType aRequestType, OnImageLoading aOnImageLoading) {
        if (!Strings.isEmpty(aResources)) {
            for(final Resource _resource : aResources) {
                if(_resource.hasSource() && aImageType.getCode()
                        .equals(_resource.getDescription())) {
                    if(RequestType.REMOTE.equals(aRequestType)) {
                        loadRemoteImage(aImageView, _resource.getSource(), aOnImageLoading);
                    }else{
                        loadLocalImage(aImageView, aPath, _resource.getSource(), aOnImageLoading);
                    }
                }
            }
        }
    }

    private String generateImageUrl(Item aItem){
        // The video id is the link's "v" parameter ("watch?v=abc&feature=share" gives "abc"), or
        // the last path segment of a short link ("youtu.be/abc" gives "abc").
        Uri _link = Uri.parse(aItem.getExternalVideoLink());
        // The query parameter is read twice, once for the null test and once for the value.
        String _extractedId = _link.getQueryParameter("v") != null ? _link.getQueryParameter("v") : _link.getLastPathSegment();
        return "http://i.ytimg.com/vi/" + _extractedId + "/0.jpg";
    }

    public void loadLocalImage(ImageView aImageView, String aFilePath, OnImageLoading aOnImageLoading) {
        loadLocalImage(aImageView, rootFile, aFilePath, aOnImageLoading);
    }

    /**
     * The parent path and the hashed name are joined by plain concatenation, so aParentPath needs
     * its own trailing separator. For example, "/data/x/" + MD5("img.png") names a file directly
     * inside /data/x.
     */
    public void loadLocalImage(ImageView aImageView, String aParentPath, String aFilePath,
            OnImageLoading aOnImageLoading) {
        File _file = new File(aParentPath + Strings.toMD5(aFilePath));
        // Runs synchronously on the calling thread. A found file fires onStart, sets the URI, then
        // fires onComplete. A missing file fires only onFail and leaves the view as it was.
        if(_file.exists()){
            aOnImageLoading.onStart();
            aImageView.setImageURI(Uri.fromFile(_file));
            aOnImageLoading.onComplete();
        }else{
            aOnImageLoading.onFail();
        }
    }

    private void init(Context aContext, int aMaxPoolSize) {
        // Cache location and sizes come from the application's customisation, so the context's
        // application must be an AbstractApplication or the cast fails.
        Customisation.Config _customisationConfig = ((AbstractApplication)aContext
                .getApplicationContext()).getCustomisation().config();
        // The disc cache lives under rootFile in the configured subdirectory; mkdirs creates any
        // missing parents.
        File _cacheDir = new File(rootFile, _customisationConfig.getCacheDir());
        _cacheDir.mkdirs();
        ImageLoaderConfiguration _config = new ImageLoaderConfiguration.Builder(aContext)
                .threadPoolSize(aMaxPoolSize)
                .threadPriority(Thread.MIN_PRIORITY)
                .memoryCacheSize(_customisationConfig.getMemoryCacheSize())
                .discCacheSize(_customisationConfig.getDiscCacheSize())
                .imageDownloader(new BaseImageDownloader(aContext, 15000, 30000))
                .denyCacheImageMultipleSizesInMemory()
                .discCache(new UnlimitedDiskCache(_cacheDir))
                .defaultDisplayImageOptions(DisplayImageOptions.createSimple())
                .build();
        L.writeDebugLogs(true);
        imageLoader.init(_config);
    }

    /**
     * aUrl is relative and is appended to hostUrl; for example, a source "img/a.jpg" is fetched
     * from hostUrl + "img/a.jpg".
     */
    public void loadRemoteImage(ImageView aView, String aUrl, OnImageLoading aListener){
        loadRemoteImageFromFullUrl(aView, hostUrl + aUrl, aListener);
    }

    /**
     * Edition URLs already carry editionPackageUrl, so they are used unchanged.
     */
    public void loadRemoteEditionImage(ImageView aView, String aUrl, OnImageLoading aListener){
        loadRemoteImageFromFullUrl(aView, aUrl, aListener);
    }

    private void loadRemoteImageFromFullUrl(final ImageView aImageView, String aUrl,
            final OnImageLoading aOnImageLoading){
        // Options are rebuilt per call and override the simple defaults from init.
        // IN_SAMPLE_POWER_OF_2 downsamples by powers of two to fit the view.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory().cacheOnDisc().imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .build();
        imageLoader.displayImage(aUrl, aImageView, options, new SimpleImageLoadingListener() {
            @Override
            public void onLoadingStarted(String aImageUri, android.view.View aView) {
                aOnImageLoading.onStart();
            }

            @Override
            public void onLoadingFailed(String aImageUri, android.view.View aView, FailReason failReason) {
                // The view is set to the launch icon before the caller's onFail, so failed remote
                // images never stay blank.
                aImageView.setImageResource(R.drawable.launch_icon);
                aOnImageLoading.onFail();
                // Clear the cache matching the kind of failure
                switch (failReason.getType()){
                    case IO_ERROR:
                        imageLoader.clearDiscCache();break;
                    case OUT_OF_MEMORY:
                        imageLoader.clearMemoryCache();
                }
            }

            @Override
            public void onLoadingComplete(String aImageUri, android.view.View aView, android.graphics.Bitmap aBitmap) {
                aOnImageLoading.onComplete();
            }
        });
    }

    /**
     * For local loads these callbacks run synchronously inside loadLocalImage. For remote loads
     * they come from the image loader's listener. A load that finds no matching source calls none
     * of them.
     */
    public interface OnImageLoading {
        void onStart();
        void onFail();
        void onComplete();
    }
}
