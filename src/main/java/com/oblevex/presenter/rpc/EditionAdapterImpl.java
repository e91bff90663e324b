/*
 * Loads products, edition references, edition packages and PDFs either from the remote edition
 * package URL or from copies stored under the root folder, and deletes those copies again. Remote
 * loads of references and packages hand the parsed XML document to a save step. That step writes
 * the document under the root folder and queues its thumbnails and page PDFs for download, so a
 * later LOCAL request can read the same data by product id or package id. Asynchronous work runs
 * on the shared thread pool's executor, and all services share one Downloader.
 */
package com.oblevex.presenter.rpc;

import com.oblevex.presenter.connection.Downloader;
import com.oblevex.presenter.connection.MessageHandler;
import com.oblevex.presenter.connection.ResponseException;
import com.oblevex.presenter.connection.XmlDOMService;
import com.oblevex.presenter.connection.XmlInputStreamService;
import com.oblevex.presenter.domain.Article;
import com.oblevex.presenter.domain.EditionPackage;
import com.oblevex.presenter.domain.EditionReference;
import com.oblevex.presenter.domain.Image;
import com.oblevex.presenter.domain.ImageType;
import com.oblevex.presenter.domain.PagePackage;
import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Thumbnail;
import com.oblevex.presenter.rpc.async.AsyncEditionPackage;
import com.oblevex.presenter.rpc.async.AsyncEditionReference;
import com.oblevex.presenter.rpc.async.AsyncPullParsedProducts;
import com.oblevex.presenter.utils.Strings;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import org.w3c.dom.Document;

public class EditionAdapterImpl implements EditionAdapter {
	
	/**
	 * Supplies the links for products, references, packages, pages and PDFs; stored PDF and image
	 * names are derived from these links, so save, load and delete must build them the same way.
	 */
	private RequestContext requestContext;
	private ImageFactory imageFactory;
	private ThreadPool threadPool;
	/**
	 * Folder that holds every local copy: reference documents, package documents and PDFs.
	 */
	private String rootFile;
	private String editionPackageUrl;

	/**
	 * Stream services pull-parse while DOM services build a whole Document; each pair reads either
	 * from the remote URL or from the root folder.
	 */
	private XmlInputStreamService remoteStreamService;
	private XmlInputStreamService localStreamService;
	private XmlDOMService remoteService;
	private XmlDOMService localService;
	private Downloader downloader;
	
	public EditionAdapterImpl(String aEditionPackageUrl, String aRootFile, ImageFactory aImageFactory, RequestContext aRequestContext, ThreadPool aThreadPool) {
		rootFile = aRootFile;
		editionPackageUrl = aEditionPackageUrl;
		requestContext = aRequestContext;
		imageFactory = aImageFactory;
		threadPool = aThreadPool;
		// One Downloader is shared by all four services and by every PDF request.
		downloader = new Downloader();
		
		// Any failure while building the services is rethrown unchecked, so a constructed adapter
		// always has all four services.
		try {
			remoteStreamService = new XmlInputStreamService(aEditionPackageUrl, downloader);
			localStreamService = new XmlInputStreamService(aRootFile, downloader);
			
			remoteService = new XmlDOMService(aEditionPackageUrl, downloader);
			localService = new XmlDOMService(aRootFile, downloader);
		} catch (Exception anExc) {
			throw new RuntimeException("Unable to create xml-service", anExc);
		}
	}
	
	@Override
	public void listProducts(GotProducts aGotProducts, MessageHandler aMessageHandler) {
		// Products are always pull-parsed from the remote stream, whatever the request type.
		final AsyncPullParsedProducts _asyncProducts = new AsyncPullParsedProducts(remoteStreamService, aGotProducts, aMessageHandler);
		_asyncProducts.execute(threadPool.getThreadPoolExecutor(), new String[] { requestContext.getProductsLink() });
	}
	
	@Override
	public void loadEditionReference(Product aProduct, final GotEditionReference aGotEditionReference, 
			RequestType aRequestType, final MessageHandler aMessageHandler) {
		
		// REMOTE fetches by the reference link and stores the result; any other request type reads
		// the stored copy from the root folder.
		if (RequestType.REMOTE.equals(aRequestType)) {
			AsyncEditionReference _asyncEditionReference = new AsyncEditionReference(remoteService, aGotEditionReference, aMessageHandler) {
				@Override
				protected void saveEdition(final EditionReference aEditionReference, final Document aDocument) {
					// The reference document is written under its product id, the same key the
					// local branch reads with; success and failure of that save are ignored here.
					saveEditionReference(aEditionReference, aDocument, new GotSaved() {
						
						@Override
						public void onSave() {
							
						}

						@Override
						public void onFail() {
							
						}
					}, aMessageHandler);
				}
			};
			_asyncEditionReference.execute(threadPool.getThreadPoolExecutor(), new String[] { requestContext.getEditionReferenceLink(aProduct.getProductId()) });	
		} else {
			// Reading a stored copy does not write it back, so saveEdition does nothing here.
			AsyncEditionReference _asyncEditionReference = new AsyncEditionReference(localService, aGotEditionReference, aMessageHandler) {
				@Override
				protected void saveEdition(final EditionReference aEditionReference, final Document aDocument) {
					
				}
			};
			// The product id alone is the file name, e.g. product "p1" is read from rootFile/p1.
			_asyncEditionReference.execute(threadPool.getThreadPoolExecutor(), new String[] { aProduct.getProductId() });
		}
	}

	@Override
	public void loadEditionPackage(EditionReference aEditionReference, final GotEditionPackage aGotEditionPackage,
			RequestType aRequestType, final MessageHandler aMessageHandler) {

		if (RequestType.REMOTE.equals(aRequestType)) {
			AsyncEditionPackage _asyncEditionPackage = new AsyncEditionPackage(remoteService, aGotEditionPackage, aMessageHandler) {
				@Override
				protected void saveEdition(EditionPackage aEditionPackage, Document aDocument) {
					// Package saves report through the caller's own GotSaved.
					saveEditionPackage(aEditionPackage, aDocument, aGotEditionPackage.gotSaved(), aMessageHandler);
				}
			};
			// The package URL is the product's package link followed by the edition's XML file
			// name.
			_asyncEditionPackage.execute(threadPool.getThreadPoolExecutor(), 
				new String[] {requestContext.getEditionPackageLink(aEditionReference.getProductId()) + aEditionReference.getEditionXml()} );
		} else {
			AsyncEditionPackage _asyncEditionPackage = new AsyncEditionPackage(localService, aGotEditionPackage, aMessageHandler) {
				@Override
				protected void saveEdition(EditionPackage aEditionPackage, Document aDocument) {
					
				}
			};
			// Stored packages are keyed by the numeric package id, e.g. id 42 is read from the
			// file "42".
			_asyncEditionPackage.execute(threadPool.getThreadPoolExecutor(), 
				new String[] {String.valueOf(aEditionReference.getId())});
		}	
	}

	@Override
	public void loadEditionPreviewPdf(EditionReference aEditionReference, GotPdf aGotPdf,
			RequestType aRequestType, MessageHandler aMessageHandler) {
		
		// REMOTE downloads the PDF; otherwise a stored copy is looked up without using the thread
		// pool.
		if (RequestType.REMOTE.equals(aRequestType)) {
			AsyncSavePdfRequest _asyncSavePdfRequest = new AsyncSavePdfRequest(editionPackageUrl, rootFile, aGotPdf, downloader, aMessageHandler); 
			_asyncSavePdfRequest.execute(threadPool.getThreadPoolExecutor(), new String[] {requestContext.getEditionPackageLink(aEditionReference.getProductId()) + aEditionReference.getPdf().getLink()});		
		} else {
			
			// The stored name is the MD5 of the same link the remote branch requests plus ".pdf",
			// so for link L the file is rootFile/md5(L).pdf.
			File _file = new File(rootFile, Strings.toMD5(requestContext.getEditionPackageLink(aEditionReference.getProductId()) + aEditionReference.getPdf().getLink()) + ".pdf");
			
			// The callback runs synchronously on the calling thread: got with the file when it
			// exists, otherwise onFail.
			if (_file.exists()) {
				aGotPdf.got(_file);
			} else {
				aGotPdf.onFail();
			}
		}	
	}

	@Override
	public void loadFullEditionPdf(EditionReference aEditionReference, GotPdf aGotPdf,
			RequestType aRequestType, MessageHandler aMessageHandler) {
		
		if (RequestType.REMOTE.equals(aRequestType)) {
			AsyncSavePdfRequest _asyncSavePdfRequest = new AsyncSavePdfRequest(editionPackageUrl, rootFile, aGotPdf, downloader, aMessageHandler); 
			_asyncSavePdfRequest.execute(threadPool.getThreadPoolExecutor(), 
					new String[] { requestContext.getEditionPdfLink(aEditionReference.getEditionPDFPath(), aEditionReference.getProductId()) });	
		} else {
			// Same naming rule as the preview PDF, but built from the full edition PDF link.
			File _file = new File(rootFile, Strings.toMD5(requestContext.getEditionPdfLink(aEditionReference.getEditionPDFPath(), aEditionReference.getProductId())) + ".pdf");
			
			if (_file.exists()) {
				aGotPdf.got(_file);
			} else {
				aGotPdf.onFail();
			}
		}	
	}

	@Override
	public void loadPagePdf(PagePackage aPagePackage, GotPdf aGotPdf,
			RequestType aRequestType, MessageHandler aMessageHandler) {
		
		if (RequestType.REMOTE.equals(aRequestType)) {
			AsyncSavePdfRequest _asyncSavePdfRequest = new AsyncSavePdfRequest(editionPackageUrl, rootFile, aGotPdf, downloader, aMessageHandler); 
			// Page PDFs sit under the package link of the page image link for the page's product.
			_asyncSavePdfRequest.execute(threadPool.getThreadPoolExecutor(), new String[] {requestContext.getEditionPackageLink(requestContext.getPageImageLink(aPagePackage.getProductId())) + aPagePackage.getPdf().getLink()});					
		} else {
			// Same link as the remote branch; deleteEditionPackage rebuilds exactly this name to
			// remove the file.
			File _file = new File(rootFile, Strings.toMD5(requestContext.getEditionPackageLink(requestContext.getPageImageLink(aPagePackage.getProductId())) 
					+ aPagePackage.getPdf().getLink()) + ".pdf");
			
			if (_file.exists()) {
				aGotPdf.got(_file);
			} else {
				aGotPdf.onFail();
			}
		}	
		
	}
	
	@Override
	public void deleteEditionReference(EditionReference aEditionReference, GotDeleted aGotDeleted, MessageHandler aMessageHandler) {	
		// The package is read from its local copy so its pages, thumbnails and PDFs can be found
		// and removed; that removal runs in the got callback of a load submitted to the thread
		// pool, so it need not have finished when isDeleted is reported below.
		loadEditionPackage(aEditionReference, new GotEditionPackage() {
			
			@Override
			public void got(EditionPackage aEditionPackage) throws ResponseException {
				deleteEditionPackage(aEditionPackage);
			}
			
			@Override
			public void isEmpty() {
				
			}

			@Override
			public GotSaved gotSaved() {
				// Only the REMOTE branch of loadEditionPackage asks for this, so the null is never
				// used in this LOCAL load.
				return null;
			}
		}, RequestType.LOCAL, aMessageHandler);

		
		// Every thumbnail with a source is removed, whatever its type, using the same link form
		// saveEditionReference downloads with.
		for (Thumbnail _thumbnail : aEditionReference.getThumbnails()) {
			if (_thumbnail.hasSource()) {
				imageFactory.deleteImage(requestContext.getEditionPackageLink(aEditionReference.getProductId()) + _thumbnail.getSource());
			}
		}
		
		// The result reflects only removal of the reference file named by the product id; false
		// also covers a file that was already gone.
		aGotDeleted.isDeleted(deleteFile(aEditionReference.getProductId()));
	}
	
	/**
	 * Undoes saveEditionPackage: removes the package document, then for each page its thumbnails,
	 * its PDF and its article image thumbnails.
	 */
	private void deleteEditionPackage(EditionPackage aEditionPackage) {
		
		String _fileName = String.valueOf(aEditionPackage.getId());
		deleteFile(_fileName);

		for (PagePackage _page : aEditionPackage.getPages()) {
			for (Thumbnail _thumbnail : _page.getThumbnails()) {
				if (_thumbnail.hasSource()) {
					imageFactory.deleteImage(requestContext.getEditionPackageLink(requestContext.getPageImageLink(aEditionPackage.getProductId())) + _thumbnail.getSource());
				}
			}
			
			// Rebuilds the name the local branch of loadPagePdf looks for: MD5 of the page PDF
			// link plus ".pdf".
			deleteFile(Strings.toMD5(requestContext.getEditionPackageLink(requestContext.getPageImageLink(_page.getProductId())) + _page.getPdf().getLink()) + ".pdf");

			for (Article _article : _page.getArticles()) {
				for (Image _image : _article.getMedia().getImages()) {
					for (Thumbnail _thumbnail : _image.getThumbnails()) {
						if (_thumbnail.hasSource()) {
							imageFactory.deleteImage(requestContext.getEditionPackageLink(requestContext.getPageImageLink(aEditionPackage.getProductId())) + _thumbnail.getSource());
						}
					}
				}
			}
		}
	}

	/**
	 * Writes the reference document under the product id and queues a download for each PICKER
	 * thumbnail with a source; other thumbnail types are not stored.
	 */
	private void saveEditionReference(EditionReference aEditionReference, Document aDocument,
			GotSaved aGotSaved, MessageHandler aMessageHandler) {
		
		AsyncSaveDocumentRequest _saveDocumentRequest = new AsyncSaveDocumentRequest(rootFile, aDocument,
			aGotSaved, aMessageHandler);

		// The document write is submitted to the pool, so the thumbnail downloads below are queued
		// without waiting for it.
		_saveDocumentRequest.execute(threadPool.getThreadPoolExecutor(), new String[] {aEditionReference.getProductId()});

		for (Thumbnail _thumbnail : aEditionReference.getThumbnails()) {
			if (_thumbnail.hasSource() && (ImageType.PICKER.getCode().equals(_thumbnail.getName()))) {
				imageFactory.saveImages(editionPackageUrl, new ArrayList<String>(Arrays.asList(requestContext.getEditionPackageLink(aEditionReference.getProductId())
						+ _thumbnail.getSource())), aMessageHandler);
			}
		}
	}
	
	/**
	 * Writes the package document under its id, then for each page queues PORTRAIT page
	 * thumbnails, LARGE article image thumbnails and the page PDF.
	 */
	private void saveEditionPackage(
			EditionPackage aEditionPackage, Document aDocument, GotSaved aGotSaved, MessageHandler aMessageHandler) {
		
		AsyncSaveDocumentRequest _saveDocumentRequest = new AsyncSaveDocumentRequest(rootFile, aDocument,
			aGotSaved, aMessageHandler);

		_saveDocumentRequest.execute(threadPool.getThreadPoolExecutor(), new String[] {String.valueOf(aEditionPackage.getId())});

		for (PagePackage _page : aEditionPackage.getPages()) {
			for (Thumbnail _thumbnail : _page.getThumbnails()) {
				if (_thumbnail.hasSource() && ImageType.PORTRAIT.getCode().equals(_thumbnail.getName())) {
					imageFactory.saveImages(editionPackageUrl, new ArrayList<String>(Arrays.asList(
							requestContext.getEditionPackageLink(requestContext.getPageImageLink(aEditionPackage.getProductId())) + _thumbnail.getSource())), aMessageHandler);
				}
			}
			
			for (Article _article : _page.getArticles()) {
				for (Image _image : _article.getMedia().getImages()) {
					for (Thumbnail _thumbnail : _image.getThumbnails()) {
						if (_thumbnail.hasSource() && ImageType.LARGE.getCode().equals(_thumbnail.getName())) {
							imageFactory.saveImages(editionPackageUrl, new ArrayList<String>(Arrays.asList(
									requestContext.getEditionPackageLink(requestContext.getPageImageLink(aEditionPackage.getProductId())) + _thumbnail.getSource())), aMessageHandler);
						}
					}
				}
			}
			
			// Fetched with REMOTE so the page PDF is downloaded; the result callbacks are left
			// empty, so the outcome is ignored.
			loadPagePdf(_page, new GotPdf() {
				@Override
				public void got(File aFile) {
					
				}

				@Override
				public void onFail() {
					
				}

				@Override
				public void progress(double aPercent) {
					
				}
			}, RequestType.REMOTE, aMessageHandler);	
		}	
	}
	
	/**
	 * Deletes rootFile/aFileName; File.delete returns false rather than throwing when the file is
	 * missing or cannot be removed.
	 */
	private boolean deleteFile(String aFileName) {
		File _file = new File(rootFile, aFileName);
		return _file.delete();
	}
}
