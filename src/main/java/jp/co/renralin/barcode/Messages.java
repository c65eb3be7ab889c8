/*
 * Looks up text by key in the jp.co.renralin.barcode.messages bundle, loaded once, and returns the
 * key wrapped in exclamation marks when it is missing.
 */
package jp.co.renralin.barcode;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

public class Messages {

    private Messages() {
        // empty
    }

    private static final ResourceBundle bundle = ResourceBundle.getBundle("jp.co.renralin.barcode.messages");

    public static String getString(final String key) {
        try {
            return bundle.getString(key);
        }
        catch (final MissingResourceException e) {
            return new StringBuilder("!").append(key).append('!').toString();
        }
    }

}
