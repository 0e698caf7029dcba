/*
 * Shows the saved photos as a grid of thumbnails, newest first. onCreate lists the folder once
 * into files, and the adapter reads that array for its count, its items and its cells, so photos
 * saved later appear only when the activity is created again.
 */
package com.brasaza.mirrorgridart;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.brasaza.mirrorgridart.bitmap.BitmapLoader;

import java.io.File;
import java.util.Arrays;
import java.util.Comparator;

/**
 * The saved photos in Utils.targetPath as thumbnails, newest first.
 */
public class AlbumActivity extends Activity {
	private File[] files;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_album);
		// listFiles gives null when the folder is missing or isn't a directory, and the empty
		// array keeps the adapter's count at zero.
		files = new File(Utils.targetPath).listFiles();
		if (files == null)
			files = new File[0];
		Arrays.sort(files, new Comparator<File>() {
			@Override
			public int compare(File a, File b) {
				// The arguments are swapped, so larger timestamps sort first.
				return Long.compare(b.lastModified(), a.lastModified());
			}
		});

		// Cell size in pixels: 70 dp at density 2.0 is 140.
		final int size = Utils.convertDpToPixel(70, this);
		GridView grid = (GridView) findViewById(R.id.gridalbum);
		grid.setAdapter(new BaseAdapter() {
			public int getCount() {
				return files.length;
			}

			public Object getItem(int position) {
				return files[position];
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				View retval = LayoutInflater.from(parent.getContext()).inflate(R.layout.viewitem, null);
				ImageView imageView = (ImageView) retval.findViewById(R.id.image);
				// Each cell decodes its file no smaller than size x size. A file that won't decode
				// gives a null bitmap, which leaves the cell empty.
				imageView.setImageBitmap(BitmapLoader.load(AlbumActivity.this, new int[] { size, size }, files[position].getAbsolutePath()));
				return retval;
			}
		});
	}
}
