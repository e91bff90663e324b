/*
 * Null-tolerant helpers for emptiness checks, for splitting a delimited string into a map keyed by
 * position, and for lowercase hex MD5 digests.
 */
package com.oblevex.presenter.utils;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Strings {
	public static final boolean isEmpty(ArrayList<?> aList) {
		return aList == null || aList.isEmpty();
	}
	
	public static final boolean isEmpty(List<?> aList) {
		return aList == null || aList.isEmpty();
	}
	
	/**
	 * Whitespace-only strings count as empty, so "  " returns true.
	 */
	public static final boolean isEmpty(String aString) {
		return aString == null || aString.trim().length() == 0;
	}
	
	public static final String null2String(String aString) {
		return aString == null ? "" : aString;
	}

	public static final Map<String, String>splitAndMap(String aString, String aRegex,  String... aKeys) {
		return splitAndMap(aString, aRegex, Arrays.asList(aKeys));
	}

	/**
	 * Pairs keys with split pieces by position and stops at whichever runs out first, e.g. "a,b"
	 * split on "," with keys x, y, z gives {x=a, y=b}. A null string is split as if empty, and a
	 * repeated key keeps its later value.
	 */
	public static final Map<String, String>splitAndMap(String aString, String aRegex,  List<String> aKeys) {
		String _s = null2String(aString);
		Map<String, String> _result = new HashMap<String, String>(); 
        String[] _values = _s.split(aRegex);
        for (int _i = 0; _i < aKeys.size()
				&& _i != _values.length; _i++) { 
        	_result.put(aKeys.get(_i), _values[_i]);
        }
		return _result;
	}


	/**
	 * Each digest byte becomes two hex digits, with a 0 prefixed for values under 16, so the
	 * result has 32 characters. Bytes come from the platform default charset, and if MD5 is
	 * unavailable the input is returned unchanged.
	 */
	public static String toMD5(String aString) {
		String _digest = aString;
		try {
		    MessageDigest _md = MessageDigest.getInstance("MD5");
		    _md.update(aString.getBytes());
		    byte _byteData[] = _md.digest();
		    StringBuffer _hexstring = new StringBuffer();
	        for (int _i = 0; _i < _byteData.length; _i++) {
	            String _string = Integer.toHexString(0xff & _byteData[_i]);
	            if(_string.length() == 1) _string = '0' + _string;
	            _hexstring.append(_string);
	        }
		    _digest = _hexstring.toString().toLowerCase();
		} catch (NoSuchAlgorithmException e) {}
		return _digest;
	}
}
