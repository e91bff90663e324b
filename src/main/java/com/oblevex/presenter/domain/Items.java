package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link Item}s, in feed order.
 * 
 */
public class Items extends ArrayList<Item> {
}
