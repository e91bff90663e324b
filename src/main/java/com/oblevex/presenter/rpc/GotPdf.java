package com.oblevex.presenter.rpc;

/**
 * Callback for a PDF download, with progress updates.
 */
public interface GotPdf extends GotFile {

}
