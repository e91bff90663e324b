package com.oblevex.presenter.domain;

import java.util.ArrayList;

/**
 * A collection of {@link ItemConcept}s.
 * 
 */
public class ItemConcepts extends ArrayList<ItemConcept> {
}
