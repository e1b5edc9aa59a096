/*
 * Turns an EditText into a date field: it registers itself as the field's focus and click
 * listener, and either event opens a DatePickerDialog. The chosen date goes into a shared Calendar
 * and is written back into the field in the given pattern. The Calendar is created on first use
 * and kept, so reopening the picker starts from the last chosen date.
 */
package zia.ete10.sms2020.Helper;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class DatePickerUniversal implements View.OnFocusChangeListener,DatePickerDialog.OnDateSetListener, View.OnClickListener {
    private EditText mEditText;
    private Calendar mCalendar;
    private SimpleDateFormat mFormat;

    public DatePickerUniversal(EditText editText,String dateFormate) {
        mEditText=editText;
        mEditText.setOnFocusChangeListener(this);
        mEditText.setOnClickListener(this);



        // The SimpleDateFormat constructor throws IllegalArgumentException for an invalid pattern,
        // so a bad dateFormate fails at construction.
        mFormat = new SimpleDateFormat(dateFormate,Locale.getDefault());
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if(hasFocus){
          showPicker(v);
        }
    }

    @Override
    public void onClick(View v) {
        showPicker(v);
    }

    private void showPicker(View v) {
        // Lazy creation means the first dialog opens on today's date.
        if(mCalendar==null){
            mCalendar=Calendar.getInstance();
        }
        int day=mCalendar.get(Calendar.DAY_OF_MONTH);
        // Calendar months are zero-based, and DatePickerDialog takes the same range, so the value
        // is passed on unchanged.
        int month=mCalendar.get(Calendar.MONTH);
        int year=mCalendar.get(Calendar.YEAR);

        DatePickerDialog mDatePickerDailog=new DatePickerDialog(v.getContext(),this,year,month,day);
        mDatePickerDailog.show();
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
        // mCalendar is never null here, because showPicker creates it before any dialog can call
        // back.
        mCalendar.set(Calendar.YEAR,year);
        mCalendar.set(Calendar.MONTH,month);
        mCalendar.set(Calendar.DAY_OF_MONTH,dayOfMonth);
        mEditText.setText(mFormat.format(mCalendar.getTime()));
    }

}
