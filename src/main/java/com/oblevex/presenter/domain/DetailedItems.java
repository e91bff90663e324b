package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link DetailedItem}s.
 * 
 */
public class DetailedItems extends ArrayList<DetailedItem> {
}
