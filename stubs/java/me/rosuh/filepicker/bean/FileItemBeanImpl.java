// Stand-in for the AndroidFilePicker library (not served here): a listed file.
package me.rosuh.filepicker.bean;

import java.io.File;

import me.rosuh.filepicker.filetype.AudioFileType;

public class FileItemBeanImpl {
	public final File file;

	public FileItemBeanImpl(File file) {
		this.file = file;
	}

	public boolean isDir() {
		return file.isDirectory();
	}

	public AudioFileType getFileType() {
		AudioFileType audio = new AudioFileType();
		return !isDir() && audio.verify(file.getName()) ? audio : null;
	}
}
