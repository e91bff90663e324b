package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * The bodies of a detailed item, each a list of lines.
 * 
 */
public class Bodies extends ArrayList<Body> {
}
