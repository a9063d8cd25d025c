// Stand-in for the AndroidFilePicker library (not served here).
package me.rosuh.filepicker.config;

import java.util.ArrayList;

import me.rosuh.filepicker.bean.FileItemBeanImpl;

public abstract class AbstractFileFilter {
	public abstract ArrayList<FileItemBeanImpl> doFilter(ArrayList<FileItemBeanImpl> files);
}
