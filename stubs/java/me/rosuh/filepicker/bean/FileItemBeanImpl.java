// Stand-in for the AndroidFilePicker library (not served here): a listed file.
package me.rosuh.filepicker.bean;

import java.io.File;

import me.rosuh.filepicker.filetype.AudioFileType;
import me.rosuh.filepicker.filetype.FileType;

public class FileItemBeanImpl {
	public final File file;

	public FileItemBeanImpl(File file) {
		this.file = file;
	}

	public boolean isDir() {
		return file.isDirectory();
	}

	/** The type known by the file's extension, or null. */
	public FileType getFileType() {
		FileType audio = new AudioFileType();
		return !isDir() && audio.verify(file.getName()) ? audio : null;
	}
}
