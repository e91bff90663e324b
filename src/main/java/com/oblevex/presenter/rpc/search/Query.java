/*
 * Contract for a search condition that renders itself as query text.
 */
package com.oblevex.presenter.rpc.search;

public interface Query {
    public String get();
}
