// Stand-in for the vision device's communication library (vdcomm): not the device's own code.
package vdcomm;

import vdm.ErrorType;
import vdm.ErrorTypeHolder;

/**
 * An inspection app loaded on the device.
 */
public class InspectionApp {
	private final String filename_;

	InspectionApp(String filename) {
		filename_ = filename;
	}

	/**
	 * @return the device path of the loaded program's file
	 */
	public String getFilename(ErrorTypeHolder eh) {
		eh.value = ErrorType.kOk;
		return filename_;
	}
}
