package com.leon.lfilepickerlibrary.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import com.leon.lfilepickerlibrary.utils.Constant;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Locale;

/**
 * Stand-in for LFilePicker's file list (no registry serves the library): the files of the start
 * folder whose extension is in the filter; tapping one returns its path in Constant.RESULT_INFO.
 */
public class LFilePickerActivity extends Activity {
    private final ArrayList<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("title"));
        String[] filter = getIntent().getStringArrayExtra("filter");
        File[] files = new File(String.valueOf(getIntent().getStringExtra("path"))).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (files != null) {
            for (File file : files) {
                String name = file.getName().toLowerCase(Locale.ROOT);
                boolean matches = filter == null || filter.length == 0;
                for (int i = 0; filter != null && i < filter.length; i++) {
                    if (name.endsWith("." + filter[i])) matches = true;
                }
                if (file.isFile() && matches) paths.add(file.getAbsolutePath());
            }
        }
        Collections.sort(paths);
        for (String path : paths) names.add(new File(path).getName());
        if (paths.isEmpty() && getIntent().getStringExtra("notFound") != null) {
            Toast.makeText(this, getIntent().getStringExtra("notFound"), Toast.LENGTH_SHORT).show();
        }
        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> result = new ArrayList<>();
            result.add(paths.get(position));
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, result));
            finish();
        });
        setContentView(listView);
    }
}
