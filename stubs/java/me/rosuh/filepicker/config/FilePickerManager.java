// Stand-in for the AndroidFilePicker library (not served here): the picker's settings and the
// paths picked last.
package me.rosuh.filepicker.config;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import me.rosuh.filepicker.FilePickerActivity;

public class FilePickerManager {
	public static final FilePickerManager INSTANCE = new FilePickerManager();
	private Activity activity;
	public int maxSelectable;
	public AbstractFileFilter filter;
	public final List<String> data = new ArrayList<>();

	public FilePickerManager from(Activity activity) {
		this.activity = activity;
		return this;
	}

	public FilePickerManager maxSelectable(int max) {
		maxSelectable = max;
		return this;
	}

	public FilePickerManager filter(AbstractFileFilter filter) {
		this.filter = filter;
		return this;
	}

	public void forResult(int requestCode) {
		data.clear();
		activity.startActivityForResult(new Intent(activity, FilePickerActivity.class), requestCode);
	}

	public List<String> obtainData() {
		return data;
	}
}
