/*
 * Typed reads and writes on one named SharedPreferences file opened in private mode. Every method
 * looks the file up again by name, so the object holds only the Context and the name. Writes use
 * commit, which saves them before the method returns. Missing keys read as an empty string, 0 or
 * false unless a default is passed, so use hasKey to tell a missing key from a stored default.
 */
package com.oblevex.ui.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Android preference util to work with a non-encrypted shared preference files.
 */

public class PreferenceTool {

    /**
     * The Context is kept for the object's whole lifetime, and every method uses it to reopen the
     * file.
     */
    private Context context;
    private String preferenceName;
    
    public PreferenceTool(final Context aContext, final String aPreferenceName) {
        context = aContext;
        preferenceName = aPreferenceName;
    }
    
    /**
     * commit blocks until the write is saved, and its boolean result is ignored.
     */
    public void putString(final String aKey, final String aValue) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putString(aKey, aValue);
        _editor.commit();
    }

    public String getString(final String aKey) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        // A missing key and a stored empty string both return an empty string.
        return _sharedPreferences.getString(aKey, "");
    }
    
    public void putInteger(final String aKey, final int aValue) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putInt(aKey, aValue);
        _editor.commit();
    }

    public int getInteger(final String aKey) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        // A missing key reads as 0, the same as a stored 0.
        return _sharedPreferences.getInt(aKey, 0);
    }

    public void putBoolean(final String aKey, final boolean aValue) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putBoolean(aKey, aValue);
        _editor.commit();
    }

    public boolean getBoolean(final String aKey) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        // A missing key reads as false; the overload below lets the caller choose the default.
        return _sharedPreferences.getBoolean(aKey, false);
    }

    
    public boolean getBoolean(final String aKey, boolean aDefaultValue) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        return _sharedPreferences.getBoolean(aKey, aDefaultValue);
    }

    /**
     * This is the only way to tell an absent key from one that holds the default value.
     */
    public boolean hasKey(final String aKey) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        return _sharedPreferences.contains(aKey);
    }

    public void removeKey(final String aKey) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor _editor = _sharedPreferences.edit().remove(aKey);
        _editor.commit();
    }

    /**
     * Returns the same named private file that every other method here uses, for calls this class
     * does not wrap.
     */
    public SharedPreferences getSharedPreferences() {
        return context.getSharedPreferences(preferenceName, Context.MODE_PRIVATE);
    }

    /**
     * Removes every key in this named file only; other preference files are left as they are.
     */
    public void clearAll() {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);

        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.clear();
        _editor.commit();
    }

    /**
     * In SharedPreferences, putString with a null value removes the key, so afterwards hasKey is
     * false and getString returns an empty string.
     */
    public void clear(final String aKey) {
        SharedPreferences _sharedPreferences = context.getSharedPreferences(preferenceName,
                Context.MODE_PRIVATE);
        
        SharedPreferences.Editor _editor = _sharedPreferences.edit();
        _editor.putString(aKey, null);
        _editor.commit();
    }
}
