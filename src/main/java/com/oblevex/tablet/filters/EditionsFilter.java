/*
 * Narrows a product list for an AbstractEditionAdapter by one of two named constraints: products
 * whose id is in the downloaded id list, or products issued in the same year and month as a set
 * date. performFiltering builds the result list, and publishResults hands it to the adapter and
 * notifies it. A null constraint passes the whole list through unchanged. The downloaded ids and
 * the date are read only when filtering runs, so setDownloadedProductIds and setDate take effect
 * on the next filter call.
 */
package com.oblevex.tablet.filters;

import android.widget.Filter;

import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class EditionsFilter extends Filter
{
    public static final String CONSTRAINT_BY_DOWNLOADED = "downloaded";

    public static final String CONSTRAINT_BY_DATE = "date";

    private Object lock = new Object();

    private Products products;

    private ArrayList<String> downloadedProductIds;

    private AbstractEditionAdapter adapter;

    private Date date = new Date();

    /**
     * Keys are the two constraint constants; performFiltering uses the constraint itself as the
     * lookup key, so it is matched against these strings.
     */
    private Map<String, Utils.Predicate<Product>> constraintFilterMap = new HashMap<String, Utils.Predicate<Product>>();

    public EditionsFilter( Products aProducts, ArrayList<String> aDownloadedProductIds, AbstractEditionAdapter anAdapter )
    {
        products = aProducts;
        downloadedProductIds = aDownloadedProductIds;
        adapter = anAdapter;
        constraintFilterMap.put( CONSTRAINT_BY_DOWNLOADED, new Utils.Predicate<Product>()
        {
            @Override
            public boolean evaluate( Product aProduct )
            {
                return downloadedProductIds.contains( aProduct.getProductId() );
            }
        } );
        constraintFilterMap.put( CONSTRAINT_BY_DATE, new Utils.Predicate<Product>()
        {
            @Override
            public boolean evaluate( Product aProduct )
            {
                // Only year and month are compared, so a product issued on the 3rd and a date on
                // the 28th of the same month match; day and time are ignored.
                return aProduct.getIssueDate().getYear() == date.getYear()
                    && aProduct.getIssueDate().getMonth() == date.getMonth();
            }
        } );
    }

    @Override
    protected FilterResults performFiltering( CharSequence aConstraint )
    {
        FilterResults _results = new FilterResults();
        // A null source list is replaced with an empty one so the loop and size below still work;
        // the filter then yields zero results.
        if ( products == null )
        {
            synchronized ( lock )
            {
                products = new Products();
            }
        }
        if ( aConstraint != null )
        {
            Utils.Predicate<Product> _filter = constraintFilterMap.get( aConstraint );
            Products _newList = new Products();
            for ( Product _product : products )
            {
                if ( _filter.evaluate( _product ) )
                    _newList.add( _product );
            }
            // Results carry a new list, so the source products stay whole for later calls with
            // another constraint.
            _results.values = _newList;
            _results.count = _newList.size();
        }
        else
        {
            synchronized ( lock )
            {
                _results.values = products;
                _results.count = products.size();
            }
        }
        return _results;
    }

    @Override
    protected void publishResults( CharSequence aConstraint, FilterResults aResults )
    {
        // The adapter switches to the filtered list; with zero results the attached views are told
        // the data is invalid, otherwise that it changed.
        adapter.setProducts( (Products) aResults.values );
        if ( aResults.count > 0 )
        {
            adapter.notifyDataSetChanged();
        }
        else
        {
            adapter.notifyDataSetInvalidated();
        }
    }

    public void setDownloadedProductIds( ArrayList<String> aDownloadedProductIds )
    {
        downloadedProductIds = aDownloadedProductIds;
    }

    public void setDate( Date aDate )
    {
        date = aDate;
    }
}
