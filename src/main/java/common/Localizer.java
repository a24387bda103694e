package common;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * Looks up the library's display strings in the resource bundle common.messages.
 * 
 */
public class Localizer {
	/**
	 * The bundle is loaded once, when the class initializes. If the bundle is absent, that
	 * initialization fails.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle("common.messages"); //$NON-NLS-1$

	private Localizer() {
	}

	/**
	 * Returns the string stored under key, or the key marked as !key! when the bundle lacks it.
	 */
	public static String getString(String key) {
		try {
			return RESOURCE_BUNDLE.getString(key);
		}
		catch (MissingResourceException e) {
			// A missing key "foo" gives "!foo!", so the gap shows in the output.
			return '!' + key + '!';
		}
	}
}
