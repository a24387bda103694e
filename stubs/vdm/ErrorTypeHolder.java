// Stand-in for the vision device's communication library (vdm): not the device's own code.
package vdm;

/**
 * Carries the result of a device call that returns something else.
 */
public class ErrorTypeHolder {
	public ErrorType value;

	public ErrorTypeHolder() {
	}
}
