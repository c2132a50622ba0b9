// Stand-in for LFilePicker's picker screen (com.leon:lfilepickerlibrary, not served by any registry): lists the start folder's files.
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
import java.util.Locale;

/**
 * Shows the files of the start folder whose extension is in the filter; a tap returns that file's
 * path in Constant.RESULT_INFO. With no such file it says so and returns nothing.
 */
public class LFilePickerActivity extends Activity {
    private final ArrayList<File> files = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] filter = getIntent().getStringArrayExtra("fileFilter");
        File[] all = new File(String.valueOf(getIntent().getStringExtra("startPath"))).listFiles();
        ArrayList<String> names = new ArrayList<>();
        if (all != null) {
            for (File f : all) {
                if (f.isFile() && accepted(f.getName(), filter)) {
                    files.add(f);
                    names.add(f.getName());
                }
            }
        }
        if (files.isEmpty()) {
            Toast.makeText(this, getIntent().getStringExtra("notFoundFiles"), Toast.LENGTH_SHORT).show();
        }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener((parent, view, position, id) -> {
            ArrayList<String> paths = new ArrayList<>();
            paths.add(files.get(position).getAbsolutePath());
            setResult(RESULT_OK, new Intent().putStringArrayListExtra(Constant.RESULT_INFO, paths));
            finish();
        });
        setContentView(list);
    }

    private static boolean accepted(String name, String[] filter) {
        if (filter == null) return true;
        String lower = name.toLowerCase(Locale.ROOT);
        for (String ext : filter) if (lower.endsWith("." + ext)) return true;
        return false;
    }
}
