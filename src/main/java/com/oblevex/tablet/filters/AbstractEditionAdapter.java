package com.oblevex.tablet.filters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;

/**
 * Array adapter over a Products list, where the row count and the items come from the list held in
 * this class and a filter can swap that list.
 */
public class AbstractEditionAdapter extends ArrayAdapter<Product>
{
    private Products products;

    public AbstractEditionAdapter( Context aContext, Products aProducts )
    {
        super( aContext, 0, aProducts );
        products = aProducts;
    }

    @Override
    public int getCount()
    {
        // The count comes from the held list rather than the superclass copy, so it follows
        // setProducts; a null list throws here.
        return products.size();
    }

    @Override
    public Product getItem( int aPosition )
    {
        // Read from the held list, like the count, so a filtered list gives its own products.
        return products.get( aPosition );
    }

    public void setProducts( Products aProducts )
    {
        products = aProducts;
    }

    public Products getProducts()
    {
        return products;
    }
}
