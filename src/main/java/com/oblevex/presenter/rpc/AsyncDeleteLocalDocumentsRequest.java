package com.oblevex.presenter.rpc;

import java.io.File;

/**
 * Deletes everything saved under rootFile (documents, images, PDFs and the favorites folder),
 * keeping rootFile itself.
 */
public class AsyncDeleteLocalDocumentsRequest extends KvAsyncTask<Void, Void, Void> {

    private String rootFile;

    public AsyncDeleteLocalDocumentsRequest(String aRootFile) {
        rootFile = aRootFile;
    }

    @Override
    protected Void doInBackground(Void... aVoid) {
        deleteContent(new File(rootFile));
        return null;
    }

    private void deleteContent(File aFolder) {
        // listFiles gives null for a plain file or an unreadable folder, which ends the recursion.
        File[] _files = aFolder.listFiles();
        if (_files != null) {
            for (File _file : _files) {
                // Children go first, because File.delete leaves a non-empty folder in place.
                deleteContent(_file);
                _file.delete();
            }
        }
    }
}
