package common;

import java.io.File;
import java.io.FileFilter;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.Vector;

import vdcomm.FileManager;
import vdcomm.TaskManager;
import vdcomm.VisionDeviceManager;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * Represents a location in the IMPACT vision device file system.
 * 
 */
public class ImpactDeviceFile extends File {
	/**
	 * Uses a forward slash while the calibration name below uses a backslash; name_ is matched
	 * against these strings exactly, so a path built with the other separator selects no contents.
	 */
	public static final String VISION_PROGRAM_PATH_DISPLAY_NAME = Localizer.getString("Vision_Device") + "/VisionPrograms"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String VISION_CALIB_PATH_DISPLAY_NAME = Localizer.getString("Vision_Device") + "\\Calibration"; //$NON-NLS-1$ //$NON-NLS-2$
	public static final String VISION_PATH_DISPLAY_NAME = Localizer
			.getString("Vision_Device"); //$NON-NLS-1$
	/**
	 * Device-side paths passed to the FileManager, distinct from the display names above that
	 * name_ is compared with.
	 */
	public static final String VISION_PROGRAM_PATH = "/cf/VisionPrograms"; //$NON-NLS-1$
	public static final String CALIBRATION_PATH = "/cf/Calibration"; //$NON-NLS-1$
	public static final String DEVICE_PATH = "/cf"; //$NON-NLS-1$
	public static final String INSPECTION_APP_TYPE_NAME = "InspectionApp"; //$NON-NLS-1$
	
	// path on device or path to display (depending on usage)
	private transient String name_ = VISION_PROGRAM_PATH_DISPLAY_NAME;
	
	// reference to communication
	private transient VisionDeviceManager vdManager_;
	private transient FileManager fileManager_;
	private transient TaskManager taskManager_;
	// contents, generated from name_
	private transient VisionProgramFile[] vpFiles_;
	private transient File[] calibFiles_;
	private transient File[] deviceFiles_;

	/**
	 * Constructor for the vision data root. The VisionDeviceManager may be
	 * null, in which case no contents are read.
	 * 
	 * @param vdMgr VisionDeviceManager describing the connected vision device
	 */
	public ImpactDeviceFile(VisionDeviceManager vdMgr) {
		// top level folder, get the current directory for the root
		super(System.getProperty("user.dir"), VISION_PROGRAM_PATH_DISPLAY_NAME); //$NON-NLS-1$
		
		// With a null manager all content arrays stay null, so list() and listFiles() return null
		// for this root.
		vdManager_ = vdMgr;
		if (vdManager_ != null) {
			ErrorTypeHolder eh = new ErrorTypeHolder();
			taskManager_ = vdManager_.getTaskManager(eh);
			// The same holder is reused for the file manager call below, so this check must come
			// before that call overwrites eh.value.
			if (!eh.value.equals(ErrorType.kOk)) {
				taskManager_ = null;
			}
			
			fileManager_ = vdManager_.getFileManager(eh);
			if (!eh.value.equals(ErrorType.kOk)) {
				fileManager_ = null;
			}
			else {
				// The root only ever reads vision programs; calibration and device contents stay
				// null here.
				vpFiles_ = readVPFileList();
			}
		}
	}

	/**
	 * Constructor for a named location.
	 * 
	 * @param pathname
	 *            display name of the location on the vision device.
	 */
	public ImpactDeviceFile(String pathname, VisionDeviceManager vdMgr) {
		super(pathname);
		// name_ picks which content array is filled and returned; any name other than the three
		// display names yields null contents.
		name_ = pathname;
		vdManager_ = vdMgr;
		if (vdManager_ != null) {
			ErrorTypeHolder eh = new ErrorTypeHolder();
			taskManager_ = vdManager_.getTaskManager(eh);
			if (!eh.value.equals(ErrorType.kOk)) {
				taskManager_ = null;
			}
			fileManager_ = vdManager_.getFileManager(eh);
			if (!eh.value.equals(ErrorType.kOk)) {
				fileManager_ = null;
			}
			else {
				if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME)) {
					vpFiles_ = readVPFileList();
				}
				else if (name_.equals(VISION_CALIB_PATH_DISPLAY_NAME)) {
					calibFiles_ = readCalibFileList();
				}
				else if (name_.equals(VISION_PATH_DISPLAY_NAME)) {
					deviceFiles_ = readDeviceFileList();
				}
			}
		}
	}
	
	/**
	 * Used by getCanonicalFile to share the already read program list instead of reading the
	 * device again. vdMgr may be null, as in the public constructors. getCanonicalFile sets the
	 * copy's name_ and other contents.
	 */
	ImpactDeviceFile(String pathname, VisionDeviceManager vdMgr, FileManager fileManager, VisionProgramFile[] vpFiles) {
		super(pathname);
		vdManager_ = vdMgr;
		if (vdManager_ != null) {
			ErrorTypeHolder eh = new ErrorTypeHolder();
			taskManager_ = vdManager_.getTaskManager(eh);
			if (!eh.value.equals(ErrorType.kOk)) {
				taskManager_ = null;
			}
		}
		fileManager_ = fileManager;
		vpFiles_ = vpFiles;
	}
	
	/**
	 * Reports a directory that always exists, so file choosers navigate it without touching the
	 * local disk.
	 */
	public boolean isDirectory() {
		return true;
	}
	
	public boolean isFile() {
		return false;
	}

	public boolean exists() {
		return true;
	}

	public File getCanonicalFile() throws IOException {
		File returnFile = null;
		String path = getCanonicalPath();
		// For any other name the result is null, not this file.
		if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME) ||
				name_.equals(VISION_CALIB_PATH_DISPLAY_NAME) ||
				name_.equals(VISION_PATH_DISPLAY_NAME)) {
			// The copy keeps this folder's name and contents.
			ImpactDeviceFile canonical = new ImpactDeviceFile(path, vdManager_, fileManager_, vpFiles_);
			canonical.name_ = name_;
			canonical.calibFiles_ = calibFiles_;
			canonical.deviceFiles_ = deviceFiles_;
			returnFile = canonical;
		}
		return returnFile;
	}

	public String getName() {
		return name_;
	}

	public static File[] listRoots() {
		// roots are not listed for the vision device
		return null;
	}

	/**
	 * Returns null, not an empty array, when the contents were never read or the name is unknown.
	 */
	public String[] list() {
		String[] files = null;
		if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME)) {
			if (vpFiles_ != null) {
				files = new String[vpFiles_.length];
				for (int i = 0; i < files.length; i++) {
					files[i] = vpFiles_[i].getName();
				}
			}
		}
		else if (name_.equals(VISION_CALIB_PATH_DISPLAY_NAME)) {
			if (calibFiles_ != null) {
				files = new String[calibFiles_.length];
				for (int i = 0; i < files.length; i++) {
					files[i] = calibFiles_[i].getName();
				}
			}
		}
		else if (name_.equals(VISION_PATH_DISPLAY_NAME)) {
			if (deviceFiles_ != null) {
				files = new String[deviceFiles_.length];
				for (int i = 0; i < files.length; i++) {
					files[i] = deviceFiles_[i].getName();
				}
			}
		}
		return files;
	}

	/**
	 * The filter is ignored; every entry is returned.
	 */
	public String[] list(FilenameFilter filter) {
		return list();
	}

	public File[] listFiles() {
		File[] returnFile = null;
		if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME)) {
			returnFile = vpFiles_;
		}
		else if (name_.equals(VISION_CALIB_PATH_DISPLAY_NAME)) {
			returnFile = calibFiles_;
		}
		else if (name_.equals(VISION_PATH_DISPLAY_NAME)) {
			returnFile = deviceFiles_;
		}		
		return returnFile;
	}
	
	/**
	 * With loadedFiles true only vision programs are considered, whatever name_ is; the result is
	 * null when they were never read.
	 */
	public File[] listFiles(boolean loadedFiles) {
		if (!loadedFiles) {
			File[] returnFile = null;
			if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME)) {
				returnFile = vpFiles_;
			}
			else if (name_.equals(VISION_CALIB_PATH_DISPLAY_NAME)) {
				returnFile = calibFiles_;
			}
			else if (name_.equals(VISION_PATH_DISPLAY_NAME)) {
				returnFile = deviceFiles_;
			}		
			return returnFile;
		}
		
		// only the vision program files that are currently loaded
		if (vpFiles_ == null) {
			return null;
		}
		Vector justLoadedFiles = new Vector();
		for (int i = 0; i < vpFiles_.length; i++) {
			if (vpFiles_[i].isLoaded()) {
				justLoadedFiles.add(vpFiles_[i]);
			}
		}
		// Typed array passed to toArray so the result is a File[] and the cast succeeds; an empty
		// result gives a zero-length array.
		File[] loadedFilesList = new File[justLoadedFiles.size()];
		loadedFilesList = (File[]) justLoadedFiles.toArray(loadedFilesList);
		return loadedFilesList;
	}

	/**
	 * The filter is ignored, as in the FileFilter variant below.
	 */
	public File[] listFiles(FilenameFilter filter) {
		File[] returnFile = null;
		if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME)) {
			returnFile = vpFiles_;
		}
		else if (name_.equals(VISION_CALIB_PATH_DISPLAY_NAME)) {
			returnFile = calibFiles_;
		}
		else if (name_.equals(VISION_PATH_DISPLAY_NAME)) {
			returnFile = deviceFiles_;
		}		
		return returnFile;
	}

	public File[] listFiles(FileFilter filter) {
		File[] returnFile = null;
		if (name_.equals(VISION_PROGRAM_PATH_DISPLAY_NAME)) {
			returnFile = vpFiles_;
		}
		else if (name_.equals(VISION_CALIB_PATH_DISPLAY_NAME)) {
			returnFile = calibFiles_;
		}
		else if (name_.equals(VISION_PATH_DISPLAY_NAME)) {
			returnFile = deviceFiles_;
		}		
		return returnFile;
	}

	private VisionProgramFile[] readVPFileList() {
		String[] files = null;
		VisionProgramFile[] vpfiles = null;
		ErrorTypeHolder eh = new ErrorTypeHolder();
		if (fileManager_ != null) {
		    // The error holder is not checked; a failed read is handled only through a null
		    // result.
		    files = fileManager_.readDir(VISION_PROGRAM_PATH, eh);
		}
		if (files != null) {
			vpfiles = new VisionProgramFile[files.length];
			for (int i = 0; i < files.length; i++) {
				// Each child is built with this folder as parent, so its getName() is the bare
				// device entry name.
				vpfiles[i] = new VisionProgramFile(this, files[i], vdManager_, fileManager_, taskManager_);
			}
		}
		return vpfiles;
	}
	
	private File[] readCalibFileList() {
		String[] files = null;
		File[] calibFiles = null;
		ErrorTypeHolder eh = new ErrorTypeHolder();
		if (fileManager_ != null) {
		    files = fileManager_.readDir(CALIBRATION_PATH, eh);
		}
		if (files != null) {
			calibFiles = new File[files.length];
			for (int i = 0; i < files.length; i++) {
				// Entries are plain local File objects carrying only the name, not device-backed
				// files.
				calibFiles[i] = new File(files[i]);
			}
		}
		return calibFiles;
	}
	
	private File[] readDeviceFileList() {
		String[] files = null;
		File[] deviceFiles = null;
		ErrorTypeHolder eh = new ErrorTypeHolder();
		if (fileManager_ != null) {
		    files = fileManager_.readDir(DEVICE_PATH, eh);
		}
		if (files != null) {
			deviceFiles = new File[files.length];
			for (int i = 0; i < files.length; i++) {
				deviceFiles[i] = new File(files[i]);
			}
		}
		return deviceFiles;
	}
}
