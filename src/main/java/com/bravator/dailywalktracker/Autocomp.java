/*
 * Auto-complete text field whose suggestions are maps; choosing one fills the field with that
 * map's "description" entry.
 */
package com.bravator.dailywalktracker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AutoCompleteTextView;

import java.util.HashMap;

public class Autocomp  extends AutoCompleteTextView
{
    public Autocomp(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * An item that is not a HashMap makes this cast throw ClassCastException.
     */
    protected CharSequence convertSelectionToString(Object selectedItem) {

        return (CharSequence)((HashMap) selectedItem).get("description");
    }
}
