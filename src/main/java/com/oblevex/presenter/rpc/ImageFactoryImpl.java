/*
 * Turns domain objects (items, pages, publications, editions, edition references) into
 * asynchronous image requests, deciding which sources to fetch and from what base. Each public
 * entry point null-checks its argument and passes it to one of the loadImage overloads. Those
 * overloads filter resources or thumbnails by image type code, profile or another Condition, and
 * start one AsyncImageRequest per match on the shared thread pool's executor. The RequestType
 * picks the base: REMOTE pairs a server URL with the raw source path, anything else pairs a local
 * directory with the MD5 of that path. deleteImage removes files named the same way local loads
 * name them.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.domain.DetailedItem;
import com.oblevex.presenter.domain.Edition;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.Item;
import com.oblevex.presenter.domain.Page;
import com.oblevex.presenter.domain.PageMetadata;
import com.oblevex.presenter.domain.ProfileAndType;
import com.oblevex.presenter.domain.Publication;
import com.oblevex.presenter.domain.Resource;
import com.oblevex.presenter.domain.Resources;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.domain.Thumbnails;
import com.oblevex.presenter.utils.Strings;

import java.io.File;
import java.util.ArrayList;

public class ImageFactoryImpl implements ImageFactory {
    /**
     * Base given to remote requests for thumbnails and resources; the source path is passed
     * separately as the request key.
     */
    private String hostUrl;
    /**
     * Local directory used as the base for non-remote loads, image deletes and the favorites
     * subpath.
     */
    private String rootFile;
    /**
     * Base for remote edition-reference thumbnails, whose key carries the product package path in
     * front of the source.
     */
    private String editionPackageUrl;
    private RequestContext requestContext;
    private ThreadPool threadPool;
    private Downloader downloader;

    public ImageFactoryImpl(String aHostUrl, String aEditionPackageUrl, String aRootFile, Downloader aDownloader,
                            RequestContext aRequestContext, ThreadPool aThreadPool) {
        this.hostUrl = aHostUrl;
        this.rootFile = aRootFile;
        this.editionPackageUrl = aEditionPackageUrl;
        this.requestContext = aRequestContext;
        this.threadPool = aThreadPool;
        this.downloader = aDownloader;
    }

    @Override
    public void thumbnailImage(Item aItem, String aProfile, GotImage aGotImage,
                               RequestType aRequestType, MessageHandler aMessageHandler) {
        // A null item is ignored; otherwise the thumbnail for the given profile goes through
        // loadImage(Thumbnail, ...).
        if (aItem != null) {
            loadImage(aItem.getThumbnail(aProfile), aGotImage, aRequestType, aMessageHandler);
        }
    }

    @Override
    public void thumbnailImage(Item aItem, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler) {
        if (aItem != null) {
            loadImage(aItem.getThumbnail(), aGotImage, aRequestType, aMessageHandler);
        }
    }

    @Override
    public void youTubeImage(String aUrl, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler) {
        // Only remote requests are served: the full URL is the base and the key is empty, so a
        // LOCAL call or an empty URL does nothing.
        if (!Strings.isEmpty(aUrl) && RequestType.REMOTE.equals(aRequestType)) {
            AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(aUrl, aGotImage, downloader, aMessageHandler);
            _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), "");
        }
    }

    @Override
    public void pageImage(PageMetadata aPage, ImageType aImageType, GotImage aGotImage,
                          RequestType aRequestType, MessageHandler aMessageHandler) {
        if (aPage != null) {
            loadImage(aPage.getResources(), aImageType, aGotImage, aRequestType, aMessageHandler);
        }
    }

    @Override
    public void itemImage(DetailedItem aDetailedItem, ImageType aImageType, GotImage aGotImage,
                          RequestType aRequestType, MessageHandler aMessageHandler) {
        if (aDetailedItem != null) {
            loadImage(aDetailedItem.getResources(), aImageType, aGotImage, aRequestType, aMessageHandler);
        }
    }

    @Override
    public void itemImage(DetailedItem aDetailedItem, final ProfileAndType aProfileAndType, GotImage aGotImage,
                          RequestType aRequestType, MessageHandler aMessageHandler) {
        if (aDetailedItem != null) {
            // Searches getAllResources() rather than getResources(), and selects by the
            // profile-and-type match instead of the image type code; local loads read from
            // rootFile.
            loadImage(aDetailedItem.getAllResources(), rootFile, new Condition<Resource>() {
                @Override
                public boolean matches(Resource aT) {
                    return aProfileAndType.matches(aT);
                }
            }, aGotImage, aRequestType, aMessageHandler);
        }
    }

    @Override
    public void favoriteImage(DetailedItem aDetailedItem, ImageType aImageType, GotImage aGotImage,
                              MessageHandler aMessageHandler) {
        if (aDetailedItem != null) {
            // Always local, reading from rootFile with "favorites/" appended, e.g. "/data/app/"
            // gives "/data/app/favorites/"; rootFile needs a trailing separator for this to name a
            // subfolder.
            loadImage(aDetailedItem.getResources(), requestContext.getFavoritesLink(rootFile),
                    byTypeCondition(aImageType), aGotImage, RequestType.LOCAL, aMessageHandler);
        }
    }



    @Override
    public void publicationImage(Publication aPublication, ImageType aImageType, GotImage aGotImage,
                                 MessageHandler aMessageHandler) {
        if (aPublication != null) {
            // Publications, editions and Page objects are always fetched remotely, unlike
            // PageMetadata, which takes the caller's request type.
            loadImage(aPublication.getResources(), aImageType, aGotImage, RequestType.REMOTE, aMessageHandler);
        }
    }

    @Override
    public void editionImage(Edition aEdition, ImageType aImageType, GotImage aGotImage,
                             MessageHandler aMessageHandler) {
        if (aEdition != null) {
            loadImage(aEdition.getResources(), aImageType, aGotImage, RequestType.REMOTE, aMessageHandler);
        }
    }

    @Override
    public void pageImage(Page aPage, ImageType aImageType, GotImage aGotImage, MessageHandler aMessageHandler) {
        if (aPage != null) {
            loadImage(aPage.getResources(), aImageType, aGotImage, RequestType.REMOTE, aMessageHandler);
        }
    }



    @Override
    public void editionImage(EditionReference aEditionReference, ImageType aImageType, GotImage aGotImage,
                             RequestType aRequestType, MessageHandler aMessageHandler) {
        if (aEditionReference != null) {
            // Edition references match thumbnails by name and use the product id to build their
            // package path.
            loadImage(aEditionReference.getProductId(), aEditionReference.getThumbnails(), aImageType, aGotImage, aRequestType, aMessageHandler);
        }
    }

    @Override
    public void loadImage(Thumbnail aThumbnail, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler) {
        // A missing thumbnail, or one without a source, starts no request.
        if (aThumbnail != null && aThumbnail.hasSource()) {
            if (RequestType.REMOTE.equals(aRequestType)) {
                // Remote case: hostUrl is the base and the raw source is the key.
                AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(hostUrl, aGotImage, downloader, aMessageHandler);
                _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), aThumbnail.getSource());
            } else {
                // Local copies are stored under the MD5 of their source
                AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(rootFile, aGotImage, downloader, aMessageHandler);
                _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), Strings.toMD5(aThumbnail.getSource()));
            }
        }
    }

    @Override
    public void saveImages(String aUrl, ArrayList<String> aThumbnailsUrl, MessageHandler aMessageHandler) {
        AsyncSaveImagesRequest _asyncImagesRequest = new AsyncSaveImagesRequest(aUrl, rootFile, downloader, aMessageHandler);
        // Each URL becomes one element of the varargs passed to execute; the list must be non-null
        // because toArray is called unconditionally.
        _asyncImagesRequest.execute(threadPool.getThreadPoolExecutor(), aThumbnailsUrl.toArray());
    }

    @Override
    public void saveImage(String aUrl, String aRootFile, Thumbnail aThumbnail, MessageHandler aMessageHandler) {
        // Unlike saveImages, the caller supplies the directory, and only a thumbnail with a source
        // starts a request.
        if (aThumbnail != null && aThumbnail.hasSource()) {
            AsyncSaveImageRequest _asyncImageRequest = new AsyncSaveImageRequest(aUrl, aRootFile, downloader, aMessageHandler);
            _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), aThumbnail.getSource());
        }
    }

    @Override
    public boolean deleteImage(String aResource) {
        // Deletes under rootFile, the same directory that local loads read from.
        return deleteImage(rootFile, aResource);
    }

    @Override
    public boolean deleteImage(String aPath, String aResource) {
        // The file name is the MD5 of the resource string, mirroring the keys used by local loads;
        // returns false when File.delete fails, e.g. when no such file exists.
        return deleteFile(aPath, Strings.toMD5(aResource));
    }

    private void loadImage(Resources aResources, ImageType aImageType,
                           GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler) {
        loadImage(aResources, rootFile, byTypeCondition(aImageType), aGotImage, aRequestType, aMessageHandler);
    }

    private void loadImage(Resources aResources, String aPath, Condition<Resource> aCondition,
                           GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler) {
        // Every matching resource starts its own request with the same callback, so one call may
        // start several requests; an empty collection starts none.
        if (!Strings.isEmpty(aResources)) {
            for (Resource _resource : aResources) {
                if (_resource.hasSource() && aCondition.matches(_resource)) {
                    if (RequestType.REMOTE.equals(aRequestType)) {
                        AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(hostUrl, aGotImage, downloader, aMessageHandler);
                        _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), _resource.getSource());
                    } else {
                        AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(aPath, aGotImage, downloader, aMessageHandler);
                        _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), Strings.toMD5(_resource.getSource()));
                    }
                }
            }
        }
    }

    /**
     * Predicate that loadImage applies to each resource that has a source, letting callers select
     * by type code or by profile.
     */
    public interface Condition<T> {
        public boolean matches(T aT);
    }

    private Condition<Resource> byTypeCondition(final ImageType aType) {
        return new Condition<Resource>() {
            @Override
            public boolean matches(Resource aT) {
                // Matches when the resource description equals the type code; a null description
                // never matches, since equals(null) is false.
                return aType.getCode().equals(aT.getDescription());
            }
        };
    }

    private void loadImage(String aId, Thumbnails aThumbnails, ImageType aImageType, GotImage aGotImage, RequestType aRequestType,
                           MessageHandler aMessageHandler) {
        if (!Strings.isEmpty(aThumbnails)) {
            for (Thumbnail _thumbnail : aThumbnails) {
                // Thumbnails are matched on their name, whereas resources are matched on their
                // description.
                if (_thumbnail.hasSource() && aImageType.getCode().equals(_thumbnail.getName())) {
                    if (RequestType.REMOTE.equals(aRequestType)) {
                        AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(editionPackageUrl, aGotImage, downloader, aMessageHandler);
                        // The key is the package path plus the source, e.g. id "42" and source
                        // "cover.jpg" give "product/42/cover.jpg", used with editionPackageUrl as
                        // the base.
                        _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), requestContext.getEditionPackageLink(aId) + _thumbnail.getSource());
                    } else {
                        AsyncImageRequest _asyncImageRequest = new AsyncImageRequest(rootFile, aGotImage, downloader, aMessageHandler);
                        // The local name hashes that same combined path rather than the bare
                        // source, so the same source under different products maps to different
                        // files.
                        _asyncImageRequest.execute(threadPool.getThreadPoolExecutor(), Strings.toMD5(requestContext.getEditionPackageLink(aId) + _thumbnail.getSource()));
                    }
                }
            }
        }
    }

    private boolean deleteFile(String aRootFile, String aFileName) {
        // File(parent, child) joins the two parts with the platform separator, so aRootFile needs
        // no trailing separator here.
        File _file = new File(aRootFile, aFileName);
        return _file.delete();
    }
}
