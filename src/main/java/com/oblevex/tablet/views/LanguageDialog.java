/*
 * Shows a single-choice list of three languages whose labels and stored codes come from parallel
 * arrays, so index i in one matches index i in the other. The current language is preselected when
 * it is found among the codes. Picking an item closes the dialog, saves that code through the
 * settings manager, posts a confirmation message and then calls the subclass hook onItemSelected.
 */
package com.oblevex.tablet.views;

import android.content.Context;
import android.content.DialogInterface;

import com.oblevex.presenter.utils.Strings;
import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.KvDialog;

public abstract class LanguageDialog extends KvDialog {

    private Context context;

    public LanguageDialog(final Context aContext, String aLanguage, boolean aShowNegativeButton) {
        super(aContext, aShowNegativeButton);
        context = aContext;
        // Labels pass through the application's transformWord, while the codes are raw string
        // resources compared against aLanguage.
        final CharSequence[] _items = {transformWord(R.string.language_ar), transformWord(R.string.language_en), transformWord(R.string.language_fr)};
        final CharSequence[] _values = {context.getString(R.string.ar), context.getString(R.string.en), context.getString(R.string.fr)};

        setSingleChoiceItems(_items, getCheckedLanguage(_values, aLanguage), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface aDialog, int aIndex) {

                aDialog.cancel();

                ((AbstractApplication) context.getApplicationContext()).getSettingManager().saveLanguage((String) _values[aIndex]);
                ((AbstractApplication) context.getApplicationContext()).getMessageHandler().sendMessage(R.string.language_saved);
                onItemSelected();
            }
        });

    }

    /**
     * Called only after saveLanguage has returned and the confirmation has been posted.
     */
    protected abstract void onItemSelected();

    public String transformWord(int aResId) {
        return ((AbstractApplication) context.getApplicationContext()).transformWord(context.getString(aResId));
    }

    /**
     * Returns -1 for an empty or unmatched language, e.g. a code that is not one of the three.
     */
    private int getCheckedLanguage(CharSequence[] aList, String aLanguage) {
        return Strings.isEmpty(aLanguage) ? -1 : getCheckedValue(aList, aLanguage);
    }

    private int getCheckedValue(CharSequence[] aList, String aValue) {
        if (!Strings.isEmpty(aValue)) {
            for (int _i = 0; _i < aList.length; _i++) {
                if (aValue.equals(aList[_i].toString())) {
                    return _i;
                }
            }
        }
        return -1;
    }
}
