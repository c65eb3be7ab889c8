/*
 * Mutable int holder whose value starts at zero.
 */
package jp.co.renralin.barcode;

final class QRCodeCounter {
	public int value;

	QRCodeCounter(QRCode parent_) {
		value = 0;
	}
}
