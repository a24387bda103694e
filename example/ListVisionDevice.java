import java.io.File;
import java.util.Date;

import common.ImpactDeviceFile;
import common.VisionProgramFile;
import vdcomm.VisionDeviceManager;

/**
 * Lists a vision device through the library. Arguments: the folder that stands for /cf, then the
 * device paths of the loaded programs.
 */
public class ListVisionDevice {
	public static void main(String[] args) {
		// At least one argument, the /cf folder, is required. With none, the size is -1 and the
		// allocation throws NegativeArraySizeException.
		String[] loaded = new String[args.length - 1];
		System.arraycopy(args, 1, loaded, 0, loaded.length);
		VisionDeviceManager mgr = new VisionDeviceManager(new File(args[0]), loaded);

		ImpactDeviceFile programs = new ImpactDeviceFile(mgr);
		System.out.println(programs.getName() + ":"); //$NON-NLS-1$
		// listFiles gives null when the /cf folder is missing, so this loop needs that folder to
		// exist.
		for (File file : programs.listFiles()) {
			VisionProgramFile program = (VisionProgramFile) file;
			System.out.println("  " + program.getName() + "  " + program.length() + " bytes  " //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					+ new Date(program.lastModified()) + "  app: " + program.getApplicationName() //$NON-NLS-1$
					+ "  loaded: " + program.isLoaded()); //$NON-NLS-1$
		}
		System.out.println("Loaded:"); //$NON-NLS-1$
		// With true, only the programs whose paths were passed as loaded are listed.
		for (File file : programs.listFiles(true)) {
			System.out.println("  " + file.getName()); //$NON-NLS-1$
		}
		print(new ImpactDeviceFile(ImpactDeviceFile.VISION_CALIB_PATH_DISPLAY_NAME, mgr));
		print(new ImpactDeviceFile(ImpactDeviceFile.VISION_PATH_DISPLAY_NAME, mgr));
	}

	private static void print(ImpactDeviceFile folder) {
		System.out.println(folder.getName() + ":"); //$NON-NLS-1$
		for (String name : folder.list()) {
			System.out.println("  " + name); //$NON-NLS-1$
		}
	}
}
