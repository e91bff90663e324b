/*
 * Holds a one-method Predicate interface and collect, which copies each element the predicate
 * accepts into a new ArrayList, in iteration order.
 */
package com.oblevex.tablet.filters;

import java.util.ArrayList;
import java.util.List;

public class Utils
{
    public static <T> List<T> collect( Iterable<T> aList, Predicate<T> anAcceptanceCriteria )
    {
        List<T> _result = new ArrayList<T>();
        for ( T _t : aList )
        {
            if ( anAcceptanceCriteria.evaluate( _t ) )
            {
                _result.add( _t );
            }
        }
        return _result;

    }

    public static interface Predicate<T>
    {
        boolean evaluate( T aItem );
    }

}
