/*
 * Declares the calls for products and editions. None of them returns anything; each delivers its
 * result later through the callback passed in, with a MessageHandler alongside. All except
 * listProducts and deleteEditionReference take a RequestType to pick the source.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.PagePackage;
import com.oblevex.presenter.domain.Product;

/**
 * Products and their editions: references, packages and PDFs, read remotely or from the saved
 * copies.
 */
public interface EditionAdapter {
	public void listProducts(GotProducts aGotProducts, MessageHandler aMessageHandler);
	public void loadEditionReference(Product aProduct, GotEditionReference aGotEditionReference, RequestType aRequestType, MessageHandler aMessageHandler);
	public void loadEditionPackage(EditionReference aEditionReference, GotEditionPackage aGotEditionPackage, RequestType aRequestType, MessageHandler aMessageHandler);
	/**
	 * The three PDF loads share GotPdf and differ only in their key: an edition reference for the
	 * preview and full PDFs, a single page package for loadPagePdf.
	 */
	public void loadEditionPreviewPdf(EditionReference aEditionReference, GotPdf aGotPdf, RequestType aRequestType, MessageHandler aMessageHandler);
	public void loadFullEditionPdf(EditionReference aEditionReference, GotPdf aGotPdf, RequestType aRequestType, MessageHandler aMessageHandler);
	public void loadPagePdf(PagePackage aPagePackage, GotPdf aGotPdf, RequestType aRequestType, MessageHandler aMessageHandler);
	/**
	 * Removes the saved reference, its package, images and page PDFs.
	 */
	public void deleteEditionReference(EditionReference aEditionReference, GotDeleted aGotDeleted, MessageHandler aMessageHandler);
}
