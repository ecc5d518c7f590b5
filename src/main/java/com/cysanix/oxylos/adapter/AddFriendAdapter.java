/*
 * Lists search results, one em_row_contact row per AddFriendsBean.DataBean showing its nickname
 * and avatar. It keeps the caller's list reference, so changes to that list show after
 * notifyDataSetChanged.
 */
package com.cysanix.oxylos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysanix.oxylos.R;
import com.cysanix.oxylos.model.AddFriendsBean;
import com.cysanix.oxylos.utils.GlideUtils;

import java.util.List;

/**
 * 检索结果：头像和昵称
 */
public class AddFriendAdapter extends BaseAdapter {

    private Context mContext;
    private List<AddFriendsBean.DataBean> list;

    public AddFriendAdapter(Context mContext, List<AddFriendsBean.DataBean> list) {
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
        // The position doubles as the id, so ids do not stay the same when the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Inflates only when no recycled row is given; a recycled row has both views overwritten
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact, parent, false);
        }
        ((TextView) convertView.findViewById(R.id.name)).setText(list.get(position).getNickname());
        GlideUtils.loadImg(mContext, list.get(position).getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }
}
