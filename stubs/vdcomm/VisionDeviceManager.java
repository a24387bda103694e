// Stand-in for the vision device's communication library (vdcomm): not the device's own code.
package vdcomm;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.IntBuffer;
import java.util.Properties;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * A vision device whose flash card /cf is a local folder. A program file is read as
 * java.util.Properties with the keys type, name and version.
 */
public class VisionDeviceManager {
	private static final String CF = "/cf"; //$NON-NLS-1$

	private final File cf_;
	private final FileManager fileManager_;
	private final TaskManager taskManager_;

	/**
	 * @param cf the local folder that stands for /cf
	 * @param loadedPrograms device paths of the programs loaded as inspection apps
	 */
	public VisionDeviceManager(File cf, String... loadedPrograms) {
		cf_ = cf;
		fileManager_ = new FileManager(this);
		taskManager_ = new TaskManager(this, loadedPrograms);
	}

	/**
	 * @return the file manager, or null when the device can't be reached (its cf folder is missing)
	 */
	public FileManager getFileManager(ErrorTypeHolder eh) {
		boolean reached = cf_.isDirectory();
		eh.value = reached ? ErrorType.kOk : ErrorType.kError;
		return reached ? fileManager_ : null;
	}

	public TaskManager getTaskManager(ErrorTypeHolder eh) {
		eh.value = ErrorType.kOk;
		return taskManager_;
	}

	/**
	 * Appends the program's type and application name to the buffers and puts its version at
	 * index 0 of ver.
	 */
	public ErrorType getFileInfo(String devicePath, StringBuffer appType, StringBuffer appName, IntBuffer ver) {
		File file = toLocalFile(devicePath);
		if (file == null) {
			return ErrorType.kError;
		}
		Properties program = new Properties();
		try (InputStream in = new FileInputStream(file)) {
			program.load(in);
			ver.put(0, Integer.parseInt(program.getProperty("version", "0"))); //$NON-NLS-1$ //$NON-NLS-2$
		}
		catch (IOException | NumberFormatException e) {
			return ErrorType.kError;
		}
		appType.append(program.getProperty("type", "")); //$NON-NLS-1$ //$NON-NLS-2$
		appName.append(program.getProperty("name", "")); //$NON-NLS-1$ //$NON-NLS-2$
		return ErrorType.kOk;
	}

	// the local file for a device path under /cf, or null for any other path
	File toLocalFile(String devicePath) {
		if (devicePath.equals(CF)) {
			return cf_;
		}
		return devicePath.startsWith(CF + "/") ? new File(cf_, devicePath.substring(CF.length() + 1)) : null; //$NON-NLS-1$
	}
}
