// Stand-in for the AndroidFilePicker library (not served here): lists external storage through
// the filter, opens a tapped folder; a tapped file gives RESULT_OK, back RESULT_CANCELED.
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

/**
 * In this stub, tapping a file picks it and finishes at once, so one path returns whatever
 * maxSelectable is; the library instead lets several files be checked, then confirmed.
 */
public class FilePickerActivity extends Activity {
	private final FilePickerManager config = FilePickerManager.INSTANCE;
	private ArrayList<FileItemBeanImpl> items = new ArrayList<>();
	private ListView listView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		listView = new ListView(this);
		listView.setOnItemClickListener((parent, view, position, id) -> {
			File file = items.get(position).file;
			if (file.isDirectory()) {
				show(file);
			} else if (config.data.size() < config.maxSelectable) {
				config.data.add(file.getPath());
				setResult(RESULT_OK);
				finish();
			}
		});
		setContentView(listView);
		show(Environment.getExternalStorageDirectory());
	}

	private void show(File folder) {
		items.clear();
		for (File file : folder.listFiles()) items.add(new FileItemBeanImpl(file));
		items = config.filter.doFilter(items);
		ArrayList<String> names = new ArrayList<>();
		for (FileItemBeanImpl item : items) names.add(item.file.getName());
		listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
	}
}
