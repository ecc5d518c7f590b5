/*
 * Lists the phone's contacts sorted by the pinyin initial of each name, with a side letter bar for
 * jumping to a section, and opens an SMS to the tapped contact's number. init wires up the list,
 * the side bar and the click handler, then asks for READ_CONTACTS. loadContacts runs from the
 * permission success callback or from onRequestPermissionsResult. contacts is the one list that
 * the adapter, the click handler and the side bar all index, and only loadContacts changes it,
 * finishing with notifyDataSetChanged.
 */
package com.cysanix.oxylos.sortlistview;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.cysanix.baselibrary.utils.AndroidUtils;
import com.cysanix.oxylos.R;
import com.cysanix.oxylos.activity.BaseFragmentActivity;
import com.cysanix.oxylos.utils.OnPermissionListener;
import com.cysanix.oxylos.utils.PerMissionUtils;
import com.cysanix.oxylos.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 添加通讯录好友：按拼音排序的手机联系人，点击发短信邀请
 */
public class MainActivity extends BaseFragmentActivity {

    /**
     * Lets onRequestPermissionsResult tell the contacts result apart from other permission
     * results.
     */
    private static final int PERMISSION_CONTACTS_REQUEST = 10019;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.lv_contacts)
    ListView lvContacts;
    @BindView(R.id.sidrbar)
    SideBar sidrbar;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;

    private List<SortModel> contacts = new ArrayList<>();
    /**
     * An inner adapter that reads contacts directly, so it needs no list of its own.
     */
    private ContactAdapter adapter = new ContactAdapter();

    @Override
    protected int getResourcesId() {
        return R.layout.activity_phone_contacts;
    }

    @OnClick(R.id.iv_back)
    void ivBack() {
        finish();
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        tvTitle.setText(R.string.phone_contacts);
        lvContacts.setAdapter(adapter);
        // The empty view shows while permission is missing or no contacts were read.
        lvContacts.setEmptyView(tvEmpty);
        lvContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position is a contacts index directly, because this list has no header.
                AndroidUtils.sendSms(MainActivity.this, contacts.get(position).getNumber());
            }
        });
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // Jumps to the first contact whose letter matches the touched one; a letter with
                // no contacts leaves the list where it is.
                for (int i = 0; i < contacts.size(); i++) {
                    if (contacts.get(i).getSortLetters().equals(s)) {
                        lvContacts.setSelection(i);
                        return;
                    }
                }
            }
        });
        // On success this loads at once; the request code also lets a later system grant reach
        // onRequestPermissionsResult and load there.
        PerMissionUtils.appCommonPermission(this, new OnPermissionListener() {
            @Override
            public void onPermissionSucessListener() {
                loadContacts();
            }
        }, Manifest.permission.READ_CONTACTS, PERMISSION_CONTACTS_REQUEST);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_CONTACTS_REQUEST) {
            // Only the first result is checked, because one permission was requested.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                loadContacts();
            } else {
                // On a denial the list stays empty and a toast explains why.
                ToastUtils.showToast(mContext, R.string.contacts_denied);
            }
        }
    }

    /**
     * 读取联系人姓名和号码，按首字母排序
     */
    private void loadContacts() {
        // Cleared first so that loading again does not duplicate rows.
        contacts.clear();
        // The phone URI returns one row per number, so a contact with two numbers appears twice.
        Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER},
                null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            SortModel model = new SortModel();
            model.setName(cursor.getString(0));
            model.setNumber(cursor.getString(1));
            // The letter is computed once here from the display name, and getView, the side bar
            // and the sort all reuse it.
            model.setSortLetters(CharacterParser.getInstance().getSortLetter(cursor.getString(0)));
            contacts.add(model);
        }
        if (cursor != null) {
            cursor.close();
        }
        // getView's section headers and the side bar jump both assume that rows with the same sort
        // letter sit next to each other after this sort.
        Collections.sort(contacts, new PinyinComparator());
        adapter.notifyDataSetChanged();
    }

    class ContactAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return contacts.size();
        }

        @Override
        public Object getItem(int position) {
            return contacts.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // Reuses a recycled row; every field is set below, so no stale value carries over.
            if (view == null) {
                view = LayoutInflater.from(MainActivity.this).inflate(R.layout.item_phone_contact, parent, false);
            }
            SortModel model = contacts.get(position);
            TextView catalog = view.findViewById(R.id.catalog);
            // A letter header shows only on the first row of each group; for letters A, A, B, rows
            // 0 and 2 show it.
            boolean first = position == 0 || !contacts.get(position - 1).getSortLetters().equals(model.getSortLetters());
            catalog.setVisibility(first ? View.VISIBLE : View.GONE);
            catalog.setText(model.getSortLetters());
            ((TextView) view.findViewById(R.id.name)).setText(model.getName());
            ((TextView) view.findViewById(R.id.number)).setText(model.getNumber());
            return view;
        }
    }
}
