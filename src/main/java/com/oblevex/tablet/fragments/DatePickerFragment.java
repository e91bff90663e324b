/*
 * Abstract month-and-year picker; subclasses supply onDateSet. onCreateDialog stores today's date
 * and builds a DatePickerDialog starting there, with Cancel and Set buttons and a custom title
 * that follows the app's RTL setting. It then uses reflection to find private fields named
 * mDatePicker and, inside it, mCalendarView and mDaySpinner, and hides the latter two.
 */
package com.oblevex.tablet.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;

import com.oblevex.tablet.AbstractApplication;
import com.oblevex.tablet.R;
import com.oblevex.tablet.components.TextViewUtil;
import com.oblevex.ui.components.KvTextView;

import java.lang.reflect.Field;
import java.util.Calendar;

/**
 * Date picker dialog that starts at today's date and hides the day field and
 * calendar view.
 */

public abstract class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
    private int year;
    private int month;
    private int day;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Calendar c = Calendar.getInstance();
        year = c.get(Calendar.YEAR);
        month = c.get(Calendar.MONTH);
        day = c.get(Calendar.DAY_OF_MONTH);
        return createDialogWithoutDateField();
    }

    private DatePickerDialog createDialogWithoutDateField() {
        // Calendar.MONTH is zero-based, which DatePickerDialog also expects, so the month is
        // passed unchanged.
        DatePickerDialog _datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);
        // The dialog itself is the click listener, so both buttons use its own handling, which
        // reports the date to onDateSet on Set.
        _datePickerDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cancel), _datePickerDialog);
        _datePickerDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.set), _datePickerDialog);
        _datePickerDialog.setCustomTitle(createCustomTitle());
        // Reflection depends on the framework's private field names. If a field is missing nothing
        // is hidden, and any exception is swallowed so the full picker still shows.
        try {
            Field[] datePickerDialogFields = _datePickerDialog.getClass().getDeclaredFields();
            for (Field _datePickerDialogField : datePickerDialogFields)
                if (_datePickerDialogField.getName().equals("mDatePicker")) {
                    _datePickerDialogField.setAccessible(true);
                    DatePicker _datePicker = (DatePicker) _datePickerDialogField.get(_datePickerDialog);
                    // Fields are read from the declared type of mDatePicker, not the runtime class
                    // of the picker.
                    Field[] _datePickerFields = _datePickerDialogField.getType().getDeclaredFields();
                    for (Field _datePickerField : _datePickerFields)
                        if ("mCalendarView".equals(_datePickerField.getName()) || "mDaySpinner".equals(_datePickerField.getName())) {
                            _datePickerField.setAccessible(true);
                            Object dayPicker = _datePickerField.get(_datePicker);
                            ((View) dayPicker).setVisibility(View.GONE);
                        }
                }
        } catch (Exception ex) {
        }
        return _datePickerDialog;
    }

    public View createCustomTitle() {
        View _view = LayoutInflater.from(getActivity()).inflate(R.layout.custom_date_dialogtitle_layout, null, true);
        KvTextView _title = TextViewUtil.getTextView(getActivity(), _view, R.id.dialogTitle);
        _title.setText(getString(R.string.setDate));
        TextViewUtil.setTextDirection(getActivity(), _title, ((AbstractApplication) getActivity().getApplicationContext()).isRTL());
        return _view;
    }
}
