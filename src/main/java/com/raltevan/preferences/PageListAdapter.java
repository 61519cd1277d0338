/*
 * Draws one row per PageItem for the page-selection list. Each row shows an icon chosen by the
 * page type, a label, a checkbox for the selected state and a radio button for the locked state.
 * Every call rebinds fresh PageCheckListener and PageRadioListener objects to the row's item.
 * Those listeners change the item, reorder the shared list through the activity, and call
 * notifyDataSetChanged to trigger a redraw through this method.
 */
package com.raltevan.preferences;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.raltevan.R;

/**
 * ListAdapter for ListView of PreferencesPageSelectionActivity
 *
 */
class PageListAdapter extends ArrayAdapter<PageItem> {

    /**
     * The activity owns viewItems and the ordering helpers that the row listeners reach through
     * this field.
     */
    final PreferencesPageSelectionActivity activity;

    PageListAdapter(PreferencesPageSelectionActivity activity) {
        // The adapter wraps the activity's own viewItems list, so remove and insert on the adapter
        // change that list too, and positions in both always agree.
        super(activity, R.layout.page_list, activity.viewItems);
        this.activity = activity;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, and a new row is inflated only when none is
        // offered; every property set below must therefore be set again for each item.
        if (convertView == null) {
            convertView = activity.getLayoutInflater().inflate(R.layout.page_list, parent, false);
        }

        // Reading from viewItems at pos gives the same object as getItem(pos), because both refer
        // to one list.
        PageItem pageItem = (PageItem) activity.viewItems.get(pos);

        TextView page_label = (TextView) convertView.findViewById(R.id.page_label);
        CheckBox check_box = (CheckBox) convertView.findViewById(R.id.check_box);
        ImageView icon_image = (ImageView) convertView.findViewById(R.id.icon_image);
        RadioButton radio_button = (RadioButton) convertView.findViewById(R.id.radio_button);

        // icon by page type
        switch (pageItem.getType()) {
            // Types 0 to 12 each select a fixed drawable, and any other type falls through to the
            // padlock icon.
            case 0:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837626));
                break;
            case 1:
                icon_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.date_icon));
                break;
            case 2:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837627));
                break;
            case 3:

                // Only the type 3 page depends on the device having a camera flash.
                if (activity.hasFlash) {
                    icon_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.camera_icon));
                } else {
                    // Without a flash, the model is changed while it is being drawn: the item
                    // becomes unlocked and unselected before the box is bound below. As a result,
                    // it always shows unchecked and dimmed, and no icon is set for it here.
                    pageItem.setLocked(false);
                    pageItem.setSelected(false);
                }

                break;
            case 4:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837619));
                break;
            case 5:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837628));
                break;
            case 6:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837624));
                break;
            case 7:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837620));
                break;
            case 8:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837630));
                break;
            case 9:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837621));
                break;
            case 10:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837618));
                break;
            case 11:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837622));
                break;
            case 12:
                icon_image.setImageDrawable(activity.getResources().getDrawable(2130837617));
                break;
            default:
                icon_image.setImageDrawable(activity.getResources().getDrawable(R.drawable.padlock));
        }

        page_label.setText(pageItem.getLabel());
        // The checkbox mirrors the model, so any state set in the switch above, such as the
        // no-flash case, shows up in this row.
        check_box.setChecked(pageItem.isSelected());

        // The styling branches are checked in order. Unchecked and enabled rows are dimmed first;
        // locked rows are highlighted and cannot be toggled; type 1 rows can never be unchecked;
        // all other rows are re-enabled. Because rows are recycled, each branch must set every
        // property again, and the box starts enabled as in a new row.
        check_box.setEnabled(true);
        // The enabled test always holds, because the line before it re-enables the box, so any
        // unchecked row is dimmed, even a locked one.
        if (!check_box.isChecked() && check_box.isEnabled()) {
            page_label.setTextColor(Color.parseColor("#ff444444"));
            page_label.setBackgroundColor(Color.parseColor("#ff000000"));
            icon_image.setBackgroundColor(Color.parseColor("#ff000000"));
            check_box.setBackgroundColor(Color.parseColor("#ff000000"));
        } else if (pageItem.isLocked()) {
            page_label.setTextColor(Color.parseColor("#ff0000ff"));
            page_label.setBackgroundColor(Color.parseColor("#ffffffff"));
            icon_image.setBackgroundColor(Color.parseColor("#ffffffff"));
            check_box.setBackgroundColor(Color.parseColor("#ffffffff"));
            check_box.setEnabled(false);
        } else if (pageItem.getType() == 1) {
            page_label.setTextColor(Color.parseColor("#ffffffff"));
            page_label.setBackgroundColor(Color.parseColor("#ff000000"));
            icon_image.setBackgroundColor(Color.parseColor("#ff000000"));
            check_box.setBackgroundColor(Color.parseColor("#ff000000"));
            check_box.setEnabled(false);
        } else {
            page_label.setTextColor(Color.parseColor("#ffffffff"));
            page_label.setBackgroundColor(Color.parseColor("#ff000000"));
            icon_image.setBackgroundColor(Color.parseColor("#ff000000"));
            check_box.setBackgroundColor(Color.parseColor("#ff000000"));
            check_box.setEnabled(true);
        }

        // A new listener replaces the one left on a recycled row, so a tap always acts on the item
        // drawn at this position now.
        check_box.setOnClickListener(new PageCheckListener(this, pageItem, check_box));

        // The radio button shows the locked state; only one item is expected to be locked after
        // PageRadioListener runs.
        radio_button.setChecked(pageItem.isLocked());
        radio_button.setOnClickListener(new PageRadioListener(this, check_box, pageItem));

        // The same row view is returned whether it was inflated or recycled.
        return convertView;
    }

}
