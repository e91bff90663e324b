/*
 * Gives AbstractApplication this package's resource-backed CustomisationImpl, built from the
 * context it supplies.
 */
package com.oblevex.tablet.eqt;

import android.content.Context;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.Customisation;

public class MainApplication extends AbstractApplication {

  @Override
  protected Customisation newCustomisation(Context aContext) {
    return new CustomisationImpl(aContext);
  }
}
