package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * Holds multiple {@link Location} features.
 * 
 */
public class Locations extends ArrayList<Location> {}
