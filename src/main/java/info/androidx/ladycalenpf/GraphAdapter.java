/*
 * Backs a simple one-line list item for each Bunrui and shows the item's own name in the default
 * text view.
 */
package info.androidx.ladycalenpf;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import info.androidx.ladycalenpf.db.Bunrui;

import java.util.List;

/**
 * Grid of the condition items offered by the symptom graph (their names).
 */
public class GraphAdapter extends ArrayAdapter<Bunrui> {

    public GraphAdapter(Context context, List<Bunrui> items) {
        super(context, android.R.layout.simple_list_item_1, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getView(position, convertView, parent);
        // The platform adapter first fills the row with the item's toString text, and this line
        // then replaces it with getName.
        textView.setText(getItem(position).getName());
        return textView;
    }
}
