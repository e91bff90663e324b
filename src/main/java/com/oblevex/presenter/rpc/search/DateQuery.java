/*
 * Turns a date condition on a named field into search-query text: the field name, the granularity
 * code, a colon, then the date in that granularity's pattern under the US locale. Only a single
 * date yields text; with both bounds set, get returns an empty string.
 */
package com.oblevex.presenter.rpc.search;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateQuery implements Query {

	public enum By {
	    /**
	     * The only granularity: code d with an eight-digit year-month-day pattern.
	     */
	    DAY ("d", "yyyyMMdd");
	    
	    private String code;
	    private String format;
	    
	    public String getFormat() {
			return format;
		}

		public String getCode() {
			return code;
		}
		
	    By(String aCode, String aFormat) {
	    	code = aCode;
	    	format = aFormat;
	    }
	}
	
	private String field;
	
	private By by;
	private Date from;
	private Date to;
	
	public DateQuery(String aField, By aBy, Date aFrom, Date aTo) {
		field = aField;
		by = aBy;
		from = aFrom;
		to = aTo;
	}

	public DateQuery(String aField, By aBy, Date aDate) {
		this(aField, aBy, aDate, null);
	}

	private boolean isRangeQuery() {
		return from != null && to != null;
	}

	@Override
	public String get() {
		return !isRangeQuery() ? String.format("%s%s:%s", field, by.getCode(), 
				new SimpleDateFormat(by.getFormat(), Locale.US).format(from))
				: "";
	}

}
