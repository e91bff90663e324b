package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link Thumbnail}s.
 * 
 */
public class Thumbnails extends ArrayList<Thumbnail> {
}
