// Stand-in for the album picker library (see AlbumPicker): the device's pictures (or videos) from MediaStore, newest
// first, one ticked row each; Send returns the ticked ones (at most the picker's maximum) as Uris and paths.
package com.zennoza.library_album;

import android.app.Activity;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.SparseBooleanArray;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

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
        ListView list = new ListView(this);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button send = new Button(this);
        send.setText("Send");
        send.setOnClickListener(v -> {
            ArrayList<Uri> pickedUris = new ArrayList<>();
            ArrayList<String> pickedPaths = new ArrayList<>();
            SparseBooleanArray checked = list.getCheckedItemPositions();
            for (int i = 0; i < names.size() && pickedUris.size() < max; i++) {
                if (checked.get(i)) {
                    pickedUris.add(uris.get(i));
                    pickedPaths.add(paths.get(i));
                }
            }
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra(AlbumPicker.EXTRA_URIS, pickedUris)
                    .putStringArrayListExtra(AlbumPicker.EXTRA_PATHS, pickedPaths)
                    .putExtra(AlbumPicker.EXTRA_TYPE, video ? 2 : 1));
            finish();
        });
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(send);
        root.addView(list, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
    }
}
