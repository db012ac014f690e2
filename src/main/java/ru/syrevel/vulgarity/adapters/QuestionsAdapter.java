/*
 * Supplies a list widget with ListItem rows, and shows each row as either a question or an answer
 * depending on whether its question text is empty. The item list is never left null: the
 * constructor, setItems and addItem all replace null with an empty list, so getCount returns 0
 * rather than failing. Rows are reused only within their own view type and are bound through a
 * holder kept in the view's tag.
 */
package ru.syrevel.vulgarity.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;

import java.util.ArrayList;

import ru.syrevel.vulgarity.R;
import ru.syrevel.vulgarity.model.ListItem;

public class QuestionsAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private ArrayList<ListItem> items;
    private Context context;

    public QuestionsAdapter(Context context, ArrayList<ListItem> items) {
        this.context = context;
        this.items = items;
        if (this.items == null)
            this.items = new ArrayList<>();
        layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<ListItem> items) {
        this.items = items;
        if (this.items == null)
            this.items = new ArrayList<>();
        // Notifying makes the attached list ask again for the count and rebuild its rows.
        notifyDataSetChanged();
    }

    public void addItem(ListItem item) {
        if (items == null)
            items = new ArrayList<>();
        items.add(item);

        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id follows the slot, not the item, when items
        // shift.
        return position;
    }

    /**
     * Questions and answers use different layouts, so a recycled row is only handed back to a row
     * of its own kind.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // An empty or null question gives type 1 (the answer layout), and anything else gives type
        // 0; this must agree with the test in getView, or a reused row of the wrong layout would
        // be bound.
        return TextUtils.isEmpty(items.get(position).question) ? 1 : 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (!TextUtils.isEmpty(items.get(position).question)) {
            ViewHolder holder;
            if (convertView != null) {
                // Because rows are reused only within one view type, the tag holds a ViewHolder
                // made for this same layout.
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = layoutInflater.inflate(R.layout.item_question, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }
            holder.text.setText(items.get(position).question);

            AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        } else {
            ViewHolder holder;
            if (convertView != null) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = layoutInflater.inflate(R.layout.item_answer, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            }

            // Answer rows show the answer field, since their question field is empty.
            holder.text.setText(items.get(position).answer);

            AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        }
        return convertView;
    }

    class ViewHolder {
        TextView text;

        public ViewHolder(View view) {
            text = view.findViewById(R.id.text);
            ButterKnife.bind(this, view);
        }
    }
}
