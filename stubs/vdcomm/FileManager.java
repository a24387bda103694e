// Stand-in for the vision device's communication library (vdcomm): not the device's own code.
package vdcomm;

import java.io.File;
import java.util.Arrays;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * Reads the device's flash card, here the local folder that stands for /cf.
 */
public class FileManager {
	private final VisionDeviceManager vdManager_;

	FileManager(VisionDeviceManager vdMgr) {
		vdManager_ = vdMgr;
	}

	/**
	 * @return the sorted entry names of the folder, or null when it is not a folder
	 */
	public String[] readDir(String devicePath, ErrorTypeHolder eh) {
		File dir = vdManager_.toLocalFile(devicePath);
		String[] names = dir == null ? null : dir.list();
		eh.value = names == null ? ErrorType.kError : ErrorType.kOk;
		if (names != null) {
			Arrays.sort(names);
		}
		return names;
	}

	/**
	 * @return the file's size and modified time, or null when it is missing
	 */
	public FileStats getStats(String devicePath, ErrorTypeHolder eh) {
		File file = vdManager_.toLocalFile(devicePath);
		if (file == null || !file.exists()) {
			eh.value = ErrorType.kError;
			return null;
		}
		eh.value = ErrorType.kOk;
		return new FileStats(file.length(), (int) (file.lastModified() / 1000));
	}
}
