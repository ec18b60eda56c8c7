/*
 * Makes one MediaStore query over external images and groups the rows by folder name, so each
 * folder appears once, placed by its most recently added picture. mFolders and the shown labels
 * are filled in the same loop, so a list position indexes both. Any result from the gallery closes
 * this screen with RESULT_OK, whatever its code.
 */
package pr.baby.myBabyWidget;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import pr.lib.prapp.GalleryActivity;
import pr.lib.prapp.PRVideo;

/**
 * Lists the image folders with their picture counts. A tap opens GalleryActivity on that folder,
 * which adds the picks to PRVideo.mSelectedImageList; its return ends this activity with
 * RESULT_OK.
 */
public class ImageFolderActivity extends Activity {
	/**
	 * Folder names in list order; onItemClick maps a tapped position back to a name through it.
	 */
	ArrayList<String> mFolders = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Folder name -> count, newest folder first.
		LinkedHashMap<String, Integer> counts = new LinkedHashMap<String, Integer>();
		Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.Media.BUCKET_DISPLAY_NAME }, null, null, "date_added desc");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				String name = cursor.getString(0);
				// Rows without a folder name are left out of the counts and the list.
				if (name == null)
					continue;
				Integer n = counts.get(name);
				// A LinkedHashMap keeps the order in which keys were first put, so with date_added
				// desc a folder sits where its newest image falls; rows A, B, A give A (2), B (1).
				counts.put(name, n == null ? 1 : n + 1);
			}
			cursor.close();
		}

		ArrayList<String> items = new ArrayList<String>();
		for (String name : counts.keySet()) {
			mFolders.add(name);
			items.add(name + " (" + counts.get(name) + ")");
		}

		ListView listView = new ListView(this);
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				PRVideo.getAlbumImageList(ImageFolderActivity.this, mFolders.get(position));
				startActivityForResult(new Intent(ImageFolderActivity.this, GalleryActivity.class), 0);
			}
		});
		setContentView(listView);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The result code is not checked, so leaving the gallery by any path also returns
		// RESULT_OK.
		setResult(RESULT_OK);
		finish();
	}
}
