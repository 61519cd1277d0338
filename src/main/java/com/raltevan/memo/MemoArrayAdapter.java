/*
 * Shows MemoEntry objects in a list, one memo_item row each. getView reuses a recycled row when it
 * gets one. It picks a section icon from the memo's type, puts all joined fields in the main label
 * and the name in the name line. The status line gets the next-due text from computeNextTime, or
 * the done string when that returns null. setItems replaces the whole content.
 */
package com.raltevan.memo;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.R;

import java.util.ArrayList;

public class MemoArrayAdapter extends ArrayAdapter {

    private LayoutInflater inflater;
    private String tag = "MemoArrayAdapter";

    public MemoArrayAdapter(Context context) {
        super(context, R.layout.memo_item);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Log.i(tag, "Adapter created!");


    }

    /**
     * Rows are recycled, so every view in the row is set on each call to overwrite what a previous
     * memo left there.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // inflate the item layout
            convertView = inflater.inflate(R.layout.memo_item, parent, false);
        }


        MemoEntry memo = (MemoEntry) getItem(position);
        int iconId;
        // The type is a numeric string. Types 0 to 6 map to their own icon and any other number
        // falls back to section_6, e.g. type "9" shows section_6. A non-numeric type throws
        // NumberFormatException.
        switch (Integer.parseInt(memo.getType())) {
            case 0:
                iconId = R.drawable.section_0;
                break;
            case 1:
                iconId = R.drawable.section_1;
                break;
            case 2:
                iconId = R.drawable.section_2;
                break;
            case 3:
                iconId = R.drawable.section_3;
                break;
            case 4:
                iconId = R.drawable.section_4;
                break;
            case 5:
                iconId = R.drawable.section_5;
                break;
            case 6:
                iconId = R.drawable.section_6;
                break;
            default:
                iconId = R.drawable.section_6;
        }
        ((ImageView) convertView.findViewById(R.id.bulletIcon)).setImageResource(iconId);
        ((TextView) convertView.findViewById(R.id.memoMainLabel)).setText(memo.joinFields());

        ((TextView) convertView.findViewById(R.id.memoVerticalName)).setText(memo.getName());

        // computeNextTime also writes the next time into the entry's KEY_NEXT field, so drawing a
        // row updates the entry it shows; null means the memo has run out.
        if (memo.computeNextTime() == null) {
            ((TextView) convertView.findViewById(R.id.memoVerticalType)).setText(R.string.ak_done);
        } else {
            ((TextView) convertView.findViewById(R.id.memoVerticalType)).setText(memo.computeNextTime());
        }

        return convertView;
    }


    /**
     * Clears first so the adapter holds exactly the given values in their order; a null list
     * leaves it empty.
     */
    public void setItems(ArrayList values) {
        clear();
        if (values != null) {
            for (int i = 0; i < values.size(); i++) {
                this.add(values.get(i));
            }
        }
    }
}
