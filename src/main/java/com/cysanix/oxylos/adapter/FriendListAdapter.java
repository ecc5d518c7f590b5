/*
 * Backs the friend list and, as a SectionIndexer, lets a sidebar jump by letter. Each section is
 * CharacterParser.getSortLetter of a row's name, kept in order of first appearance. getSections
 * rebuilds the sections on every call. The two lookup methods map between a section index and the
 * first row with that letter.
 */
package com.cysanix.oxylos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.sortlistview.CharacterParser;
import com.cysanix.oxylos.utils.GlideUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 好友列表：头像 avatar、名字 name；按昵称首字母提供分组，供 EaseSidebar 跳转
 */
public class FriendListAdapter extends ArrayAdapter<EaseUser> implements SectionIndexer {

    private int resource;

    public FriendListAdapter(Context context, int resource, List<EaseUser> objects) {
        super(context, resource, objects);
        this.resource = resource;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(resource, parent, false);
        }
        EaseUser user = getItem(position);
        TextView name = convertView.findViewById(R.id.name);
        name.setText(user.getNickname() == null || user.getNickname().isEmpty() ? user.getUsername() : user.getNickname());
        GlideUtils.loadImg(getContext(), user.getAvatar(), (ImageView) convertView.findViewById(R.id.avatar));
        return convertView;
    }

    private String getLetter(int position) {
        EaseUser user = getItem(position);
        return CharacterParser.getInstance().getSortLetter(user.getNickname() == null ? user.getUsername() : user.getNickname());
    }

    @Override
    public Object[] getSections() {
        // Sections follow list order, not alphabetical order: rows with letters B, A, B give [B,
        // A].
        List<String> sections = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            if (!sections.contains(getLetter(i))) {
                sections.add(getLetter(i));
            }
        }
        return sections.toArray();
    }

    @Override
    public int getPositionForSection(int sectionIndex) {
        Object[] sections = getSections();
        // An index outside the sections returns -1 without scanning; otherwise the first row whose
        // letter equals that section is returned.
        for (int i = 0; sectionIndex >= 0 && sectionIndex < sections.length && i < getCount(); i++) {
            if (getLetter(i).equals(sections[sectionIndex])) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getSectionForPosition(int position) {
        List<Object> sections = Arrays.asList(getSections());
        // With sections [B, A], a row whose letter is A maps to 1.
        return sections.indexOf(getLetter(position));
    }
}
