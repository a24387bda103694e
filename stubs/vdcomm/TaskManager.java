// Stand-in for the vision device's communication library (vdcomm): not the device's own code.
package vdcomm;

import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.List;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * The inspection apps loaded on the device.
 */
public class TaskManager {
	private static final String INSPECTION_APP_TYPE = "InspectionApp"; //$NON-NLS-1$

	private final VisionDeviceManager vdManager_;
	private final String[] loadedPrograms_;

	TaskManager(VisionDeviceManager vdMgr, String[] loadedPrograms) {
		vdManager_ = vdMgr;
		loadedPrograms_ = loadedPrograms;
	}

	/**
	 * @return the application names of the loaded inspection apps
	 */
	public String[] getInspectionApps(ErrorTypeHolder eh) {
		List<String> names = new ArrayList<String>();
		for (String program : loadedPrograms_) {
			String name = inspectionAppName(program);
			if (name != null) {
				names.add(name);
			}
		}
		eh.value = ErrorType.kOk;
		return names.toArray(new String[names.size()]);
	}

	/**
	 * @return the loaded app of that name, or null when none is loaded
	 */
	public InspectionApp getInspectionApp(String appName, ErrorTypeHolder eh) {
		for (String program : loadedPrograms_) {
			if (appName.equals(inspectionAppName(program))) {
				eh.value = ErrorType.kOk;
				return new InspectionApp(program);
			}
		}
		eh.value = ErrorType.kError;
		return null;
	}

	// application name of a loaded program, or null when it is no readable inspection app
	private String inspectionAppName(String program) {
		StringBuffer type = new StringBuffer();
		StringBuffer name = new StringBuffer();
		ErrorType result = vdManager_.getFileInfo(program, type, name, IntBuffer.allocate(1));
		return result == ErrorType.kOk && type.toString().equals(INSPECTION_APP_TYPE) ? name.toString() : null;
	}
}
