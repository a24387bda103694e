/*
 * Models one vision program on the device as a read-only java.io.File whose size, modification
 * time, inspection application name and loaded flag are fetched once at construction and then
 * served from fields. Both constructors store the managers and call init, which asks the device
 * manager for file info and the file manager for stats under the program folder. An application
 * name is kept only when the file reports the inspection app type, and checkIfLoaded then compares
 * it against the task manager's running inspection apps. With a null device manager nothing is
 * queried, and the getters return zero, null or false.
 */
package common;

import java.io.File;
import java.io.IOException;
import java.nio.IntBuffer;

import vdcomm.FileManager;
import vdcomm.FileStats;
import vdcomm.InspectionApp;
import vdcomm.TaskManager;
import vdcomm.VisionDeviceManager;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * Represents a vision program on the IMPACT vision device file system.
 * 
 */
public class VisionProgramFile extends File {

	/**
	 * Only the last path element reaches the device: init joins getName() to the program folder,
	 * so the parent only shapes the local path.
	 */
	public VisionProgramFile(File parent, String child, VisionDeviceManager vdMgr, FileManager fileManager, TaskManager taskManager) {
		super(parent, child);
		vdManager_ = vdMgr;
		taskManager_ = taskManager;
		fileManager_ = fileManager;
		init();
	}

	public VisionProgramFile(String pathname, VisionDeviceManager vdMgr, FileManager fileManager, TaskManager taskManager) {
		super(pathname);
		vdManager_ = vdMgr;
		taskManager_ = taskManager;
		fileManager_ = fileManager;
		init();
	}

	private void init() {
		if (vdManager_ != null) {
			ErrorTypeHolder eh = new ErrorTypeHolder();
			if (fileManager_ != null) {
				// look up the application info using getFileInfo
				StringBuffer appName = new StringBuffer();
				StringBuffer appType = new StringBuffer();
				String name = getName();
				// For a file named a.vp this gives /cf/VisionPrograms/a.vp, the same string
				// checkIfLoaded compares with a running app's filename.
				String fullName = ImpactDeviceFile.VISION_PROGRAM_PATH+"/"+name; //$NON-NLS-1$
				IntBuffer ver = IntBuffer.allocate(1);
				eh.value = vdManager_.getFileInfo(fullName, appType, appName,
						ver);
				// Any error or any other app type leaves the name null, which makes checkIfLoaded
				// report not loaded.
				if (eh.value.equals(ErrorType.kOk)
						&& appType.toString().equals(
								ImpactDeviceFile.INSPECTION_APP_TYPE_NAME)) {
					setApplicationName(appName.toString());
				} else {
					setApplicationName(null);
				}
				FileStats fileStats = fileManager_.getStats(fullName, eh);
				setLength(fileStats.getSize());
				setLastModified(getModTime(fileStats));
			}
			// Must come after setApplicationName because the match needs appName_; when
			// fileManager_ is null, appName_ is still null here, so loaded_ stays false.
			checkIfLoaded();
		}
	}
	
	public void setApplicationName(String name) {
		appName_ = name;
	}
	
	public String getApplicationName() {
		return appName_;
	}
	
	/**
	 * Returns the size cached from the device stats, not the length of a local file.
	 */
	public long length() {
		return length_;
	}

	public void setLength(long bytes) {
		length_ = bytes;
	}
	
	public long lastModified() {
		return lastModified_;
	}
	
	/*
	 * stores the last modified time locally, always returns true.
	 * 
	 * (non-Javadoc)
	 * @see java.io.File#setLastModified(long)
	 */
	public boolean setLastModified(long time) {
		lastModified_ = time;
		return true;
	}

	public boolean isDirectory() {
		return false;
	}
	
	public boolean isFile() {
		return true;
	}

	public boolean exists() {
		return true;
	}

	/**
	 * Builds a new object, so init queries the device again rather than copying these cached
	 * values.
	 */
	public File getCanonicalFile() throws IOException {
		return new VisionProgramFile(this.getCanonicalPath(), vdManager_, fileManager_, taskManager_);
	}

	public boolean canRead() {
		return true;
	}
	
	public boolean canWrite() {
		return false;
	}
	
	public boolean isHidden() {
		return false;
	}
	
	public static File[] listRoots() {
		// roots are not listed for the vision device
		return null;
	}
	
	public boolean isLoaded() {
		return loaded_;
	}
	
	private void checkIfLoaded() {
		loaded_ = false;
		if (taskManager_ != null && appName_ != null) {
			ErrorTypeHolder eh = new ErrorTypeHolder();
			String[] loadedApps = taskManager_.getInspectionApps(eh);
			if (eh.value.equals(ErrorType.kOk) && loadedApps != null) {

				String name = getName();
				String fullName = ImpactDeviceFile.VISION_PROGRAM_PATH+"/"+name; //$NON-NLS-1$
				
				for (int i = 0; i < loadedApps.length; i++) {
					// A name match counts only when that app's filename is this same device path,
					// so a same-named app built from another file does not mark this one loaded.
					if (appName_.equals(loadedApps[i])) {
						// same name, see if the filenames match too
						InspectionApp app = taskManager_.getInspectionApp(loadedApps[i], eh);
						if (eh.value.equals(ErrorType.kOk)) {
							String filename = app.getFilename(eh);
							if (eh.value.equals(ErrorType.kOk) && filename.equals(fullName)) {
								loaded_ = true;
								break;
							}
						}
					}
				}
			}
		}
	}
	
	// modified date from the device, scaled by 1000 to milliseconds
	private long getModTime(FileStats fileStats) {
		int dateSeconds = fileStats.getModifiedDate();
		// Scaled as a long so the multiply cannot overflow int; for example
		// 1,700,000,000 seconds gives 1,700,000,000,000 ms.
		return dateSeconds * 1000L;
	}
	
	private String appName_;
	private long length_;
	private long lastModified_;
	private boolean loaded_;

	private transient VisionDeviceManager vdManager_;
	private transient FileManager fileManager_;
	private transient TaskManager taskManager_;
}
