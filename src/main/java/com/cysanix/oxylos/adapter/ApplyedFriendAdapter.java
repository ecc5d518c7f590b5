/*
 * Shows the friend-request list, one row per ApplyedBean with a name, an avatar, a status line and
 * buttons. All three buttons on a row share one listener. That listener passes the clicked view
 * and the row position to the caller's BtnOnClick, which tells the buttons apart by view id.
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
import com.cysanix.oxylos.interfaces.BtnOnClick;
import com.cysanix.oxylos.model.ApplyedBean;
import com.cysanix.oxylos.utils.Constants;
import com.cysanix.oxylos.utils.GlideUtils;

import java.util.List;

/**
 * 好友申请：status 0 显示同意/拒绝，其它状态是通知，只显示知道了
 */
public class ApplyedFriendAdapter extends BaseAdapter {

    private Context mContext;
    private List<ApplyedBean> list;
    private BtnOnClick btnOnClick;

    public ApplyedFriendAdapter(Context mContext, List<ApplyedBean> list, BtnOnClick btnOnClick) {
        this.mContext = mContext;
        this.list = list;
        this.btnOnClick = btnOnClick;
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_applyed_friend, parent, false);
        }
        ApplyedBean bean = list.get(position);
        ((TextView) convertView.findViewById(R.id.name)).setText(bean.getNick() == null ? bean.getUsername() : bean.getNick());
        GlideUtils.loadImg(mContext, bean.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        TextView reason = convertView.findViewById(R.id.tv_reason);
        // Status 0 shows the request reason, and PERSON_AGREE and PERSON_REGUSE show fixed
        // strings. Any other value clears the text, so a recycled row keeps no old reason.
        switch (bean.getStatus()) {
            case 0:
                reason.setText(bean.getReason());
                break;
            case Constants.PERSON_AGREE:
                reason.setText(R.string.applyed_agree);
                break;
            case Constants.PERSON_REGUSE:
                reason.setText(R.string.applyed_refuse);
                break;
            default:
                reason.setText("");
        }
        // position is final so the listener reports this row's index; it is replaced on every
        // bind.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnOnClick.btnOnClick(v, position);
            }
        };
        int[] ids = {R.id.tv_agree, R.id.tv_refuse, R.id.tv_know};
        // A button is visible when (status is 0) equals (button is not tv_know). With status 0,
        // agree and refuse show and know is hidden; with status 1, only know shows.
        for (int id : ids) {
            View btn = convertView.findViewById(id);
            btn.setOnClickListener(listener);
            // 待处理的申请显示同意、拒绝；通知只显示知道了
            btn.setVisibility((bean.getStatus() == 0) == (id != R.id.tv_know) ? View.VISIBLE : View.GONE);
        }
        return convertView;
    }
}
