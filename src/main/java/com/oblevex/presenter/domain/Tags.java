package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link Tag}s. 
 * 
 * 
 */
public class Tags extends ArrayList<Tag> {
}
