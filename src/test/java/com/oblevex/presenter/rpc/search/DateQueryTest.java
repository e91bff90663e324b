/*
 * Checks DateQuery.get: one day under code pub gives pubd and a yyyyMMdd date, while the same day
 * as start and end gives empty text.
 */
package com.oblevex.presenter.rpc.search;

import static org.junit.Assert.assertEquals;

import java.util.GregorianCalendar;

import org.junit.Test;

public class DateQueryTest {

    @Test
    public void singleDayQueryNamesFieldCodeAndDateAndRangeGivesNothing() {
        // Calendar months count from zero, so 2 is March and the date reads 20130305.
        GregorianCalendar _day = new GregorianCalendar(2013, 2, 5);
        assertEquals("pubd:20130305", new DateQuery("pub", DateQuery.By.DAY, _day.getTime()).get());
        assertEquals("", new DateQuery("pub", DateQuery.By.DAY, _day.getTime(), _day.getTime()).get());
    }
}
