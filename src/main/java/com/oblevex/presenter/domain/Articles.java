package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * The articles of a page.
 * 
 */
public class Articles extends ArrayList<Article> {
}
