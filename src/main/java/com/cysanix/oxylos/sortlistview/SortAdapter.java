/*
 * Adapts a list of SortModel rows to a list view with a name, avatar and checkbox per row. A
 * letter heading appears only on the first row of each first-letter group. The section of a row is
 * the char code of its sort letter, and a row heads its group when the first row with that code is
 * itself. Checked rows are tracked by position in checked rather than in the models, so the state
 * survives view recycling. Each user toggle also goes to the callback given at construction.
 */
package com.cysanix.oxylos.sortlistview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.cysanix.oxylos.R;
import com.cysanix.oxylos.interfaces.SortMuitOnCheckChangeClick;
import com.cysanix.oxylos.utils.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 按首字母分组的好友多选列表，每组第一行显示字母
 */
public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<SortModel> list;
    private Context mContext;
    private SortMuitOnCheckChangeClick click;
    /**
     * Positions of checked rows. They are not cleared when updateListView swaps the list, so they
     * then refer to rows of the new list by index.
     */
    private List<Integer> checked = new ArrayList<>();

    public SortAdapter(Context mContext, List<SortModel> list, SortMuitOnCheckChangeClick click) {
        this.mContext = mContext;
        this.list = list;
        this.click = click;
    }

    /**
     * 数据变化时更新列表
     */
    public void updateListView(List<SortModel> list) {
        this.list = list;
        notifyDataSetChanged();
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
        // The row position doubles as its id, so ids are not stable across updateListView.
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        if (view == null) {
            view = LayoutInflater.from(mContext).inflate(R.layout.em_row_contact_with_checkbox, parent, false);
        }
        SortModel model = list.get(position);
        TextView catalog = view.findViewById(R.id.catalog);
        // 每组第一行显示首字母
        if (position == getPositionForSection(getSectionForPosition(position))) {
            catalog.setVisibility(View.VISIBLE);
            catalog.setText(model.getSortLetters());
        } else {
            catalog.setVisibility(View.GONE);
        }
        ((TextView) view.findViewById(R.id.name)).setText(model.getName());
        GlideUtils.loadImg(mContext, model.getAvatar(), (ImageView) view.findViewById(R.id.avatar));
        CheckBox checkBox = view.findViewById(R.id.checkbox);
        // The old listener is removed first so that restoring a recycled row's check state does
        // not fire it and add or remove the wrong position.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(checked.contains(position));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // position is captured per bind, so the listener records the row this view
                    // showed when it was bound.
                    checked.add(position);
                } else {
                    // Boxing with Integer.valueOf makes remove delete the matching value instead
                    // of the element at that index.
                    checked.remove(Integer.valueOf(position));
                }
                click.sortMuitOnCheckChangeClick(buttonView, isChecked, position);
            }
        });
        return view;
    }

    /**
     * 某个位置的首字母的 char 值
     */
    @Override
    public int getSectionForPosition(int position) {
        // Uses the stored first character without upper-casing, so a row whose sort letter is
        // empty or null cannot be bound.
        return list.get(position).getSortLetters().charAt(0);
    }

    /**
     * 首字母为 section 的第一行的位置，没有时为 -1
     */
    @Override
    public int getPositionForSection(int section) {
        for (int i = 0; i < getCount(); i++) {
            // Linear scan from the top that upper-cases before comparing, so a lowercase sort
            // letter still matches its upper-case section. Returns -1 when no row matches.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public Object[] getSections() {
        // No section array is supplied, only the position and section mapping above.
        return null;
    }
}
