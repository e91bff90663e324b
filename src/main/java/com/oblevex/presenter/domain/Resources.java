package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link Resource}s of an item or page.
 * 
 */
public class Resources extends ArrayList<Resource> {
}
