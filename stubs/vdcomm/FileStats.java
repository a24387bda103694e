// Stand-in for the vision device's communication library (vdcomm): not the device's own code.
package vdcomm;

/**
 * Size and modified time of a file on the device.
 */
public class FileStats {
	private final long size_;
	private final int modifiedDate_;

	FileStats(long size, int modifiedDate) {
		size_ = size;
		modifiedDate_ = modifiedDate;
	}

	public long getSize() {
		return size_;
	}

	/**
	 * @return seconds since 1970
	 */
	public int getModifiedDate() {
		return modifiedDate_;
	}
}
