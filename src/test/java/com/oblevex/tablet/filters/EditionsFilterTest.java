package com.oblevex.tablet.filters;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.oblevex.presenter.domain.Product;
import com.oblevex.presenter.domain.Products;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The month filter of the Editions tab keeps the issues of the set month of the set year only, and
 * the adapter's rows are the kept ones.
 */
@RunWith(RobolectricTestRunner.class)
public class EditionsFilterTest {

    @Test
    public void theDateFilterKeepsTheSetMonthOfTheSetYear() throws Exception {
        Products _products = new Products();
        // GregorianCalendar months count from 0, so 10 is November. The first product has the
        // right month in the wrong year, and the third is December.
        _products.add(product("a year before", 2025, 10, 20));
        _products.add(product("same month", 2026, 10, 3));
        _products.add(product("next month", 2026, 11, 1));
        AbstractEditionAdapter _adapter = new AbstractEditionAdapter(RuntimeEnvironment.getApplication(), _products);
        EditionsFilter _filter = new EditionsFilter(_products, new ArrayList<String>(), _adapter);
        // Only the year and month of this date count. Day 28 here against day 3 of the product
        // still matches.
        _filter.setDate(new GregorianCalendar(2026, 10, 28).getTime());

        _filter.filter(EditionsFilter.CONSTRAINT_BY_DATE);
        // The filter answers asynchronously. The loop sleeps and drains the main looper, up to 200
        // times 10 ms, until the count leaves 3.
        for (int _i = 0; _i < 200 && _adapter.getCount() == 3; _i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, _adapter.getCount());
        assertEquals("same month", _adapter.getProducts().get(0).getProductId());
        // The list view reads the rows through getItem, which follows the filtered list too.
        assertEquals("same month", _adapter.getItem(0).getProductId());
    }

    private static Product product(String anId, int aYear, int aMonth, int aDay) {
        Product _product = new Product();
        _product.setProductId(anId);
        _product.setIssueDate(new GregorianCalendar(aYear, aMonth, aDay).getTime());
        return _product;
    }
}
