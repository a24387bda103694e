// Stand-in for the vision device's communication library (vdm): not the device's own code.
package vdm;

/**
 * Result of a call to the vision device.
 */
public enum ErrorType {
	kOk, kError
}
