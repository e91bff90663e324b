package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * links within an item
 * 
 */

public class Links extends ArrayList<Link> {

}
