// Stand-in for the AndroidFilePicker library (not served here).
package me.rosuh.filepicker.filetype;

public interface FileType {
	boolean verify(String fileName);
}
