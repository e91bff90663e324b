package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * Holds multiple {@link GeoPoint} features.
 * 
 */
public class GeoPoints extends ArrayList<GeoPoint> {}
