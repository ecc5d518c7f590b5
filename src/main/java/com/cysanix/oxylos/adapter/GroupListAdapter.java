/*
 * Lists EMGroup objects in em_row_contact rows showing each group's name. Every row gets the same
 * default avatar, set on each bind, so a recycled row never keeps another image.
 */
package com.cysanix.oxylos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMGroup;
import com.cysanix.oxylos.R;

import java.util.List;

/**
 * 群聊列表：群名称
 */
public class GroupListAdapter extends BaseAdapter {

    private Context mContext;
    private List<EMGroup> list;

    public GroupListAdapter(Context mContext, List<EMGroup> list) {
        this.mContext = mContext;
        this.list = list;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id; the group itself is reached through getItem.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when nothing is recycled; both views are overwritten below either way.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getGroupName());
        ((ImageView) convertView.findViewById(R.id.avatar)).setImageResource(R.drawable.user_default);
        return convertView;
    }
}
