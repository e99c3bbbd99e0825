package com.fentevex.zipmaster.widgets;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.fentevex.zipmaster.R;

/**
 * Dialog with a NumberPicker from min to max that starts at current; OK hands the picked number to
 * the listener, Cancel only closes it.
 */
public class NumberPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    private final NumberPicker numberPicker;
    private final OnNumberSetListener listener;

    public interface OnNumberSetListener {
        void onNumberSet(int number);
    }

    public NumberPickerDialog(Context context, OnNumberSetListener listener, int max, int min, int current) {
        super(context);
        this.listener = listener;
        numberPicker = new NumberPicker(context);
        numberPicker.setMinValue(min);
        numberPicker.setMaxValue(max);
        numberPicker.setValue(current);
        setView(numberPicker);
        setButton(BUTTON_POSITIVE, context.getString(R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(R.string.cancel), (DialogInterface.OnClickListener) null);
        setCanceledOnTouchOutside(false);
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Ends any typing in the picker's field, so getValue holds the number shown.
        numberPicker.clearFocus();
        listener.onNumberSet(numberPicker.getValue());
    }
}
