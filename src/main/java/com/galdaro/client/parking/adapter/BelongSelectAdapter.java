/*
 * Binds a list of strings into square text cells and marks at most one cell as selected, matched
 * by index. The caller passes the starting selected index and the cell side length. setItem moves
 * the selection and redraws. Each getView call sets the selected state explicitly, so a recycled
 * cell never keeps an old mark.
 */
package com.galdaro.client.parking.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galdaro.client.R;

import java.util.List;

public class BelongSelectAdapter extends BaseAdapter {
    private Context context;
    private List<String> list;
    /**
     * Index into list of the marked cell; a value that matches no position, such as -1, leaves
     * every cell unmarked.
     */
    private int selectedPosition;
    /**
     * Used as both height and width, so every cell is a square of this many pixels.
     */
    private int wight;

    public BelongSelectAdapter(Context context, List<String> list, int wight, int position) {
        this.context = context;
        this.selectedPosition = position;
        this.list = list;
        this.wight = wight;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    public void setItem(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the string; callers must read the text from their own
        // list.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.adapter_belong_select_item, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.belong_select_item.setText(list.get(position));

        holder.belong_select_item.setHeight(wight);
        holder.belong_select_item.setWidth(wight);

        // Both branches are needed because convertView may be a recycled cell that was selected
        // before.
        if (position == this.selectedPosition) {
            holder.belong_select_item.setSelected(true);
        } else {
            holder.belong_select_item.setSelected(false);
        }


        return convertView;
    }

    class ViewHolder {

        private TextView belong_select_item;

        public ViewHolder(View v) {
            belong_select_item = (TextView) v.findViewById(R.id.belong_select_item);
        }
    }

}
