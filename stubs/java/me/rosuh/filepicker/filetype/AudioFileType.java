// Stand-in for the AndroidFilePicker library (not served here): audio, known by the extension.
package me.rosuh.filepicker.filetype;

public class AudioFileType {
	public boolean verify(String fileName) {
		return fileName.toLowerCase().matches(".*\\.(mp3|wav|aac|m4a|amr|ogg|flac|mid)");
	}
}
