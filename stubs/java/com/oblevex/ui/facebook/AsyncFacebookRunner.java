// Stand-in for the Facebook SDK's AsyncFacebookRunner: runs graph requests on a background thread against the stand-in sign-in service, which accepts them when the session is valid.
package com.oblevex.ui.facebook;

import android.os.Bundle;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.MalformedURLException;
import java.util.UUID;

public class AsyncFacebookRunner {

    private final Facebook facebook;

    public AsyncFacebookRunner(Facebook aFacebook) {
        facebook = aFacebook;
    }

    /**
     * Answers on a background thread: with a session the new object's id as JSON, e.g.
     * {"id":"..."}, else a FacebookError.
     */
    public void request(final String aGraphPath, final Bundle aParameters, final String aHttpMethod,
            final RequestListener aListener) {
        new Thread() {
            @Override
            public void run() {
                // Path, parameters and method are ignored: a valid session always gets a new id.
                if (facebook.isSessionValid()) {
                    aListener.onComplete("{\"id\":\"" + UUID.randomUUID() + "\"}");
                } else {
                    aListener.onFacebookError(new FacebookError("No valid session for " + aHttpMethod
                            + " " + aGraphPath));
                }
            }
        }.start();
    }

    public static interface RequestListener {

        public void onComplete(String aResponse);

        public void onIOException(IOException aException);

        public void onFileNotFoundException(FileNotFoundException aException);

        public void onMalformedURLException(MalformedURLException aException);

        public void onFacebookError(FacebookError aError);
    }
}
