// Stand-in for the Facebook SDK's FacebookError: an error answered by the sign-in service.
package com.oblevex.ui.facebook;

public class FacebookError extends RuntimeException {

    public FacebookError(String aMessage) {
        super(aMessage);
    }
}
