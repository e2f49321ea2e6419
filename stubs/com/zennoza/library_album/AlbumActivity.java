// Stand-in for the album picker library (see AlbumPicker): the device's pictures (or videos) from MediaStore, newest
// first, one tick box each; Send returns the ticked ones (at most the picker's maximum) as Uris and paths.
package com.zennoza.library_album;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class AlbumActivity extends Activity {
    private final List<Uri> uris = new ArrayList<>();
    private final List<String> paths = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean video = AlbumMimeType.VIDEO.name().equals(getIntent().getStringExtra(AlbumPicker.EXTRA_MIME));
        int max = getIntent().getIntExtra(AlbumPicker.EXTRA_MAX, 1);
        Uri collection = video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        List<String> names = new ArrayList<>();
        try (Cursor cursor = getContentResolver().query(collection,
                new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME},
                null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                uris.add(ContentUris.withAppendedId(collection, cursor.getLong(0)));
                paths.add(cursor.getString(1));
                names.add(cursor.getString(2));
            }
        }
        LinearLayout rows = new LinearLayout(this);
        rows.setOrientation(LinearLayout.VERTICAL);
        List<CheckBox> boxes = new ArrayList<>();
        for (String name : names) {
            CheckBox box = new CheckBox(this);
            box.setText(name);
            rows.addView(box);
            boxes.add(box);
        }
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            ArrayList<Uri> pickedUris = new ArrayList<>();
            ArrayList<String> pickedPaths = new ArrayList<>();
            for (int i = 0; i < names.size() && pickedUris.size() < max; i++) {
                if (boxes.get(i).isChecked()) {
                    pickedUris.add(uris.get(i));
                    pickedPaths.add(paths.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(AlbumPicker.EXTRA_URIS, pickedUris)
                    .putStringArrayListExtra(AlbumPicker.EXTRA_PATHS, pickedPaths)
                    .putExtra(AlbumPicker.EXTRA_TYPE, video ? 2 : 1));
            finish();
        });
        ScrollView list = new ScrollView(this);
        list.addView(rows);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(send);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
