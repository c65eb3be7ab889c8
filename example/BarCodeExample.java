/*
 * Takes a barcode type name, a value and an output path from the command line, sets them on a
 * BarCode, and writes the code as PNG, SVG or SVGZ. For PNG, the millimetre size from
 * getBarCodeSize is turned into pixels with the X and Y dpi, and an RGB image of that size is
 * drawn into. For vector output, the BarCode writes the stream itself. Errors reach stderr through
 * the listener. A missing size exits with status 1, and a wrong argument count exits with status
 * 2.
 */
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import jp.co.renralin.barcode.BarCode;
import jp.co.renralin.barcode.enums.BarCodeType;
import jp.co.renralin.barcode.enums.Unit;
import jp.co.renralin.barcode.shared.BarCodeSizeD;
import jp.co.renralin.barcode.shared.ConvertUnits;

/**
 * Draws one barcode into a file.
 *
 * Usage: java -cp target/classes example/BarCodeExample.java TYPE VALUE OUTPUT
 * TYPE is a BarCodeType name (JAN13, QRCode, ...); OUTPUT ends in .png, .svg or .svgz.
 */
public class BarCodeExample {

    public static void main(String[] args) throws Exception {
        if (args.length != 3) {
            System.err.println("usage: BarCodeExample TYPE VALUE OUTPUT(.png|.svg|.svgz)");
            System.exit(2);
        }
        BarCode barCode = new BarCode();
        // BarCodeType.valueOf throws IllegalArgumentException for a name that is not a constant,
        // so a misspelt type stops here.
        barCode.getBarCodeProperties().setType(BarCodeType.valueOf(args[0]));
        barCode.getBarCodeProperties().setValue(args[1]);
        // The listener is added before any size or draw call, because each of those calls rebuilds
        // the code and reports its errors again.
        barCode.addErrorListener(e -> System.err.println(
                "error " + e.getErrorNo().name() + " (" + e.getErrorNo().getValue() + "): " + e.getErrorMessage()));

        String output = args[2];
        if (output.endsWith(".png")) {
            BarCodeSizeD size = barCode.getBarCodeSize();
            // A null size means the value failed to encode and the listener has already printed
            // why.
            if (size == null) System.exit(1);
            double dpiX = barCode.getBarCodeProperties().getDpiX();
            double dpiY = barCode.getBarCodeProperties().getDpiY();
            // Each side is rounded up with ceil so the image never cuts off the last fraction of a
            // pixel of the drawing.
            BufferedImage image = new BufferedImage(
                    (int) Math.ceil(ConvertUnits.convertUnit(Unit.Millimeter, Unit.Pixel, size.getWidth(), dpiX)),
                    (int) Math.ceil(ConvertUnits.convertUnit(Unit.Millimeter, Unit.Pixel, size.getHeight(), dpiY)),
                    BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            barCode.draw(g);
            g.dispose();
            ImageIO.write(image, "png", new File(output));
        } else {
            // The size is checked before the FileOutputStream is opened, so a value that fails to
            // encode leaves no output file behind.
            if (barCode.getBarCodeSize() == null) System.exit(1);
            try (OutputStream out = new FileOutputStream(output)) {
                // ".svgz" is tested first; any name that ends in neither ".png" nor ".svgz" falls
                // through to plain SVG.
                if (output.endsWith(".svgz")) {
                    barCode.saveSvgz(out);
                } else {
                    barCode.saveSvg(out);
                }
            }
        }
        System.out.println("wrote " + output);
    }
}
