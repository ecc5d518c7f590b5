/*
 * Shows group members as em_row_contact rows of nickname and avatar, taking its Context from the
 * parent view rather than holding one.
 */
package com.cysanix.oxylos.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.utils.GlideUtils;

import java.util.List;

/**
 * 群成员：头像和昵称
 */
public class GroupMemberListAdapter extends BaseAdapter {

    private List<EaseUser> list;

    public GroupMemberListAdapter(List<EaseUser> list) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated against parent without attaching it; the list view attaches the returned
            // row.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.em_row_contact, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getNickname());
        // The parent's context also drives the image load; a null nickname shows as empty text.
        GlideUtils.loadImg(parent.getContext(), list.get(position).getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }
}
