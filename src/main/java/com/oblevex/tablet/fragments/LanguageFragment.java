/*
 * Offers Arabic, English and French as radio buttons. Clicking one saves its language code, posts
 * a saved message and restarts the app, and on creation the button for the current code is
 * checked.
 */
package com.oblevex.tablet.fragments;

import android.view.View;

import com.oblevex.tablet.R;
import com.oblevex.ui.components.KvRadioButton;

public class LanguageFragment extends BaseFragment
{
    private KvRadioButton arabic;
    private KvRadioButton english;
    private KvRadioButton french;
    public LanguageFragment()
    {
        super(R.layout.language_layout);
    }

    @Override
    protected void onCreate()
    {
        arabic = createRadioButton(R.id.language_ar, R.string.language_ar,  R.string.ar);
        english = createRadioButton(R.id.language_en, R.string.language_en, R.string.en);
        french = createRadioButton(R.id.language_fr, R.string.language_fr, R.string.fr);
        setSelectedLanguage();
    }
    
    private KvRadioButton createRadioButton(int aId, int aTitle, int aValue){
        KvRadioButton _radioButton = (KvRadioButton) findViewById(aId);
        // Each label goes through transformWord and takes the shared font before it is shown.
        _radioButton.setText(transformWord(getString(aTitle)));
        _radioButton.setTypeface(getFont());
        _radioButton.setSize(22);
        _radioButton.setColor(getResources().getColor(R.color.lightwhite));
        _radioButton.setOnClickListener(getOnClickListener(aValue));
        return _radioButton;
    }
    
    private View.OnClickListener getOnClickListener(final int aLanguage)
    {
        return new View.OnClickListener() {
            public void onClick(View v) {
                // The value saved is the code string resource passed in, not the displayed title.
                getSettingManager().saveLanguage(getString(aLanguage));
                getMessageHandler().sendMessage(R.string.language_saved);
                restartApp();
            }
        };
    }
    
    private void setSelectedLanguage()
    {
        String _language = getLanguage().getCode();
        // Any code other than the Arabic or French one, including an unknown code, checks English.
        if (_language.equals(getString(R.string.ar)))
            arabic.setChecked(true);
        else if (_language.equals(getString(R.string.fr)))
            french.setChecked(true);
        else
            english.setChecked(true);
    }


 
}
