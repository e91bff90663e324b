/*
 * Declares how images for items, editions, publications, pages, YouTube links and thumbnails are
 * loaded and passed to a GotImage callback, and how downloaded copies are saved and deleted.
 * Loaders that take a RequestType can be asked for a remote or a stored copy; the others take no
 * such choice. EditionAdapterImpl saves images by passing the package URL and a list of links to
 * saveImages, and removes each one by handing deleteImage the same link string.
 */
package com.oblevex.presenter.rpc;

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
import com.oblevex.presenter.domain.Thumbnail;

import java.util.ArrayList;

public interface ImageFactory {
	public void loadImage(Thumbnail aThumbnail, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	/**
	 * The two overloads pick the image either by an ImageType or by a ProfileAndType.
	 */
	public void itemImage(DetailedItem aDetailedItem, ImageType aImageType, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	public void itemImage(DetailedItem aDetailedItem, ProfileAndType aProfileAndType, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	public void editionImage(EditionReference aEditionReference, ImageType aImageType, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	public void editionImage(Edition aEdition, ImageType aImageType, GotImage aGotImage, MessageHandler aMessageHandler);
	public void favoriteImage(DetailedItem aDetailedItem, ImageType aImageType, GotImage aGotImage, MessageHandler aMessageHandler);
	public void publicationImage(Publication aPublication,	ImageType aImageType, GotImage aGotImage, MessageHandler aMessageHandler);
	public void pageImage(PageMetadata aPageMetadata, ImageType aImageType, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	public void pageImage(Page aPage, ImageType aImageType, GotImage aGotImage, MessageHandler aMessageHandler);
	public void youTubeImage(String aUrl, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	public void thumbnailImage(Item aItem, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	/**
	 * Same as the overload above, with an extra profile string to select the image.
	 */
	public void thumbnailImage(Item aItem, String aProfile, GotImage aGotImage, RequestType aRequestType, MessageHandler aMessageHandler);
	/**
	 * Downloads a thumbnail from the URL plus its source into the folder, under the MD5 of its source.
	 */
	public void saveImage(String aUrl, String aDir, Thumbnail aThumbnail, MessageHandler aMessageHandler);
	/**
	 * The link must be built exactly as it was for saveImages so the stored copy is found.
	 */
	public boolean deleteImage(String aLink);
	public boolean deleteImage(String aPath, String aResource);
	/**
	 * Each link is a package link followed by a thumbnail source; EditionAdapterImpl passes one
	 * link per call, wrapped in a mutable list.
	 */
	public void saveImages(String aEditionPackageUrl, ArrayList<String> aLinks, MessageHandler aMessageHandler);
}
