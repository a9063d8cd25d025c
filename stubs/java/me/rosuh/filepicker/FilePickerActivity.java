// Stand-in for the AndroidFilePicker library's picker screen (not served here): lists a folder
// of external storage through the caller's filter, opens a tapped folder, and finishes with
// RESULT_OK when a file is tapped; back finishes with RESULT_CANCELED.
package me.rosuh.filepicker;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

import me.rosuh.filepicker.bean.FileItemBeanImpl;
import me.rosuh.filepicker.config.FilePickerManager;

public class FilePickerActivity extends Activity {
	private final FilePickerManager config = FilePickerManager.INSTANCE;
	private ArrayList<FileItemBeanImpl> items;
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			FileItemBeanImpl item = items.get(position);
			if (item.isDir()) {
				show(item.file);
			} else if (config.data.size() < config.maxSelectable) {
				config.data.add(item.file.getPath());
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(listView);
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File folder) {
		items = new ArrayList<>();
		ArrayList<String> names = new ArrayList<>();
		File[] files = folder.listFiles();
		for (File file : files == null ? new File[0] : files) {
			items.add(new FileItemBeanImpl(file));
		}
		items = config.filter.doFilter(items);
		for (FileItemBeanImpl item : items) {
			names.add(item.file.getName());
		}
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}
}
