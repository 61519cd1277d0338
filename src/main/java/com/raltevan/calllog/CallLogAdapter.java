/*
 * ArrayAdapter that draws CallLogEntry rows. getView chooses an icon from the entry's type code, a
 * numeric string, and fills in the name, number, date and raw type text. replaceItems swaps out
 * the whole content. ItemLongClickListener reads the raw type text back from each row to build
 * spoken text.
 */
package com.raltevan.calllog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raltevan.R;

import java.util.ArrayList;

public class CallLogAdapter extends ArrayAdapter {
    private LayoutInflater inflater;

    public CallLogAdapter(Context context) {
        super(context, R.layout.list_layout);
        inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View aView = convertView;

        if (aView == null) {
            aView = inflater.inflate(R.layout.list_layout, parent, false);
        }

        CallLogEntry e = (CallLogEntry) getItem(position);

        // Stays 0 for any code not listed below, and setImageResource(0) then leaves the view with
        // no image.
        int imageType = 0;
        String type = e.getType();

        // The type must be an integer string, since it goes straight to parseInt; codes 1 to 6 and
        // 300 to 302 each choose their own drawable.
        switch(Integer.parseInt(type)) {
            case 1:
                imageType = R.drawable.callog_green;
                break;
            case 2:
                imageType = R.drawable.callog_orange;
                break;
            case 3:
                imageType = R.drawable.callog_red;
                break;
            case 4:
                imageType = R.drawable.callog_voice_m;
                break;
            case 5:
                imageType = R.drawable.callog_red_cross;
                break;
            case 6:
                imageType = R.drawable.callog_voice_b;
                break;
            case 300:
                imageType = R.drawable.sms_green;
                break;
            case 301:
                imageType = R.drawable.sms_orange;
                break;
            case 302:
                imageType = R.drawable.sms_red;
                break;
        }

        ImageView typeView = (ImageView)aView.findViewById(R.id.type_icon);
        typeView.setImageResource(imageType);

        TextView nameView = (TextView)aView.findViewById(R.id.name);
        nameView.setText(e.getName());

        TextView numberView = (TextView)aView.findViewById(R.id.number);
        numberView.setText(e.getNumber());

        TextView dateView = (TextView)aView.findViewById(R.id.date);
        dateView.setText(e.getDate());

        TextView typeTextView = (TextView)aView.findViewById(R.id.type);
        // The raw code, not a readable label, goes into the type view, because
        // ItemLongClickListener reads it back from there.
        typeTextView.setText(type);

        return aView;
    }

    /**
     * The list is cleared first and each add notifies the view; a null list leaves the adapter
     * empty, and onLoaderReset relies on that.
     */
    public void replaceItems(ArrayList callLogEntries) {
        this.clear();

        if (callLogEntries != null) {
            for (int i = 0; i < callLogEntries.size(); i++) {
                this.add(callLogEntries.get(i));
            }
        }
    }
}
