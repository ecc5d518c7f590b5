/*
 * Builds a three-column grid of the device's videos, most recently modified first, and returns the
 * chosen video's file path and duration to the calling activity. paths, durations and the
 * displayed names are filled in step, so one grid position indexes all three lists alike.
 */
package com.cysanix.oxylos.fragment;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择视频：列出本机视频，点击后把路径 path 和时长 dur（毫秒）返回给聊天页
 */
public class ImageGridFragment extends Fragment {

    /**
     * Kept parallel to the grid labels; index i in each list describes the same video.
     */
    private List<String> paths = new ArrayList<>();
    private List<Integer> durations = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        List<String> names = new ArrayList<>();
        Cursor cursor = getActivity().getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION, MediaStore.Video.Media.DISPLAY_NAME},
                null, null, MediaStore.Video.Media.DATE_MODIFIED + " desc");
        // A null cursor from the resolver gives an empty grid.
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
            durations.add(cursor.getInt(1));
            // The label is the name, a newline, then whole seconds followed by a quote mark; 65400
            // ms shows as 65".
            names.add(cursor.getString(2) + "\n" + cursor.getInt(1) / 1000 + "\"");
        }
        if (cursor != null) {
            cursor.close();
        }
        GridView gridView = new GridView(getActivity());
        gridView.setNumColumns(3);
        gridView.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, names));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.putExtra("path", paths.get(position));
                intent.putExtra("dur", durations.get(position));
                // Hands the result to the activity that launched this screen, then closes it.
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            }
        });
        return gridView;
    }
}
