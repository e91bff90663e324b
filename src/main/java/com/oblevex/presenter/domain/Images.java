package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link Image}s of an article.
 * 
 */
public class Images extends ArrayList<Image> {
}
