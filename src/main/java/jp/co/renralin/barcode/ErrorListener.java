package jp.co.renralin.barcode;

import java.util.EventListener;

/**
 * Listener for barcode exception.
 */
public interface ErrorListener extends EventListener {
	
	/**
	 * Barcode error.
	 * 
	 * @param exception barcode exception
	 */
	void error(BarCodeException exception);
}
