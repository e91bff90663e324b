package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link Product}s (available editions).
 * 
 */
public class Products extends ArrayList<Product> {
}
