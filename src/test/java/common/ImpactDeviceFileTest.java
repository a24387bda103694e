/*
 * Builds a small device folder on disk before each test and checks how ImpactDeviceFile lists
 * programs, calibration files and the top folder through a VisionDeviceManager. The setup writes
 * three program files as properties text and one calibration file, and marks only gauge.vp as
 * loaded. Each test makes its own ImpactDeviceFile and compares the result with the files on disk
 * or with fixed names. Failure cases use a null manager, a missing cf folder or an unknown display
 * name.
 */
package common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import vdcomm.VisionDeviceManager;

public class ImpactDeviceFileTest {
	private static final String GAUGE = "/cf/VisionPrograms/gauge.vp"; //$NON-NLS-1$

	@Rule
	public TemporaryFolder temp = new TemporaryFolder();

	private File cf_;
	private VisionDeviceManager mgr_;

	@Before
	public void makeDevice() throws IOException {
		// The manager maps the device path /cf to this folder, so every device path below /cf
		// resolves inside it.
		cf_ = temp.newFolder("cf"); //$NON-NLS-1$
		write("VisionPrograms/gauge.vp", "type=InspectionApp\nname=Gauge\nversion=2\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// Same application name as gauge.vp but not loaded; TaskManager.getInspectionApp returns
		// the first loaded program whose name matches, which is GAUGE, so copy.vp is expected to
		// report not loaded.
		write("VisionPrograms/copy.vp", "type=InspectionApp\nname=Gauge\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// Its type is not InspectionApp, so TaskManager.inspectionAppName yields null for it.
		write("VisionPrograms/setup.vp", "type=SetupApp\nname=Setup\n"); //$NON-NLS-1$ //$NON-NLS-2$
		write("Calibration/camera.cal", "scale=0.05\n"); //$NON-NLS-1$ //$NON-NLS-2$
		// getStats keeps whole seconds: 1700000000123 / 1000 = 1700000000, so the test at 131
		// expects 1700000000000 ms.
		new File(cf_, "VisionPrograms/gauge.vp").setLastModified(1700000000123L); //$NON-NLS-1$
		// Only GAUGE is passed as a loaded program.
		mgr_ = new VisionDeviceManager(cf_, GAUGE);
	}

	private void write(String path, String text) throws IOException {
		File file = new File(cf_, path);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	/**
	 * Finds a listed file by name and casts it; a missing name throws AssertionError and fails the
	 * test.
	 */
	private static VisionProgramFile program(File[] files, String name) {
		for (File file : files) {
			if (file.getName().equals(name)) {
				return (VisionProgramFile) file;
			}
		}
		throw new AssertionError(name);
	}

	@Test
	public void programFolderListsProgramsWithSizeDateAndApplication() {
		ImpactDeviceFile folder = new ImpactDeviceFile(mgr_);
		// readDir sorts the names, so the expected array is alphabetical.
		assertArrayEquals(new String[] { "copy.vp", "gauge.vp", "setup.vp" }, folder.list()); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		VisionProgramFile gauge = program(folder.listFiles(), "gauge.vp"); //$NON-NLS-1$
		assertEquals(new File(cf_, "VisionPrograms/gauge.vp").length(), gauge.length()); //$NON-NLS-1$
		assertEquals(1700000000000L, gauge.lastModified());
		assertEquals("Gauge", gauge.getApplicationName()); //$NON-NLS-1$
		assertTrue(gauge.isLoaded());
	}

	@Test
	public void onlyTheLoadedInspectionAppFileIsLoaded() {
		File[] files = new ImpactDeviceFile(mgr_).listFiles();
		VisionProgramFile setup = program(files, "setup.vp"); //$NON-NLS-1$
		assertNull(setup.getApplicationName());
		assertFalse(setup.isLoaded());
		VisionProgramFile copy = program(files, "copy.vp"); //$NON-NLS-1$
		assertEquals("Gauge", copy.getApplicationName()); //$NON-NLS-1$
		assertFalse(copy.isLoaded());
	}

	@Test
	public void listFilesTrueGivesTheLoadedProgramsAlone() {
		File[] loaded = new ImpactDeviceFile(mgr_).listFiles(true);
		assertEquals(1, loaded.length);
		assertEquals("gauge.vp", loaded[0].getName()); //$NON-NLS-1$
		// A manager with no loaded programs is expected to give an empty array, not null.
		assertEquals(0, new ImpactDeviceFile(new VisionDeviceManager(cf_)).listFiles(true).length);
	}

	@Test
	public void calibrationFolderListsItsFiles() {
		ImpactDeviceFile folder = new ImpactDeviceFile(ImpactDeviceFile.VISION_CALIB_PATH_DISPLAY_NAME, mgr_);
		assertArrayEquals(new String[] { "camera.cal" }, folder.list()); //$NON-NLS-1$
		assertEquals("camera.cal", folder.listFiles()[0].getName()); //$NON-NLS-1$
	}

	@Test
	public void topFolderListsTheEntriesOfCf() {
		ImpactDeviceFile folder = new ImpactDeviceFile(ImpactDeviceFile.VISION_PATH_DISPLAY_NAME, mgr_);
		assertEquals("Vision Device", folder.getName()); //$NON-NLS-1$
		// Entries of the cf folder itself, sorted by readDir.
		assertArrayEquals(new String[] { "Calibration", "VisionPrograms" }, folder.list()); //$NON-NLS-1$ //$NON-NLS-2$
	}

	@Test
	public void canonicalFilesKeepTheProgramsAndTheirDetails() throws IOException {
		ImpactDeviceFile folder = new ImpactDeviceFile(mgr_);
		File canonical = folder.getCanonicalFile();
		assertArrayEquals(folder.list(), canonical.list());
		VisionProgramFile gauge = (VisionProgramFile) program(canonical.listFiles(), "gauge.vp").getCanonicalFile(); //$NON-NLS-1$
		assertEquals("Gauge", gauge.getApplicationName()); //$NON-NLS-1$
		assertEquals(new File(cf_, "VisionPrograms/gauge.vp").length(), gauge.length()); //$NON-NLS-1$
		assertTrue(gauge.isLoaded());
		File calibration = new ImpactDeviceFile(ImpactDeviceFile.VISION_CALIB_PATH_DISPLAY_NAME, mgr_).getCanonicalFile();
		assertArrayEquals(new String[] { "camera.cal" }, calibration.list()); //$NON-NLS-1$
	}

	@Test
	public void noDeviceOrUnknownNameListsNothing() throws IOException {
		ImpactDeviceFile noManager = new ImpactDeviceFile(null);
		assertNull(noManager.list());
		assertNull(noManager.listFiles());
		assertNull(noManager.listFiles(true));
		assertNull(noManager.getCanonicalFile().list());
		// The folder does not exist, so getFileManager returns null with kError.
		ImpactDeviceFile unreachable = new ImpactDeviceFile(new VisionDeviceManager(new File(cf_, "missing"))); //$NON-NLS-1$
		assertNull(unreachable.list());
		assertNull(unreachable.listFiles());
		// A path-like name that is not one of the two display-name constants is expected to list
		// nothing.
		assertNull(new ImpactDeviceFile("Vision Device/Calibration", mgr_).list()); //$NON-NLS-1$
	}
}
