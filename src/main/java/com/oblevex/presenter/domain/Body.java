package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * The lines of one body, in document order.
 * 
 */
public class Body extends ArrayList<String> {
}
