/*
 * Empty final class with only a package-private constructor and no members.
 */
package jp.co.renralin.barcode;

final class BarCodeMarker {
    BarCodeMarker(){}
}
