/*
 * Builds an SVG document in memory. The constructor writes the opening svg element into a UTF-8
 * writer over a byte buffer, and each fillRect and drawString call appends one element. saveSvg or
 * saveSvgz then appends the closing tag and copies the bytes to a caller's stream, gzipped in the
 * second case. Every coordinate is turned into points by toPointScale from the chosen unit and
 * per-axis dpi. setTransform must be called before any drawing call, and saving must come before
 * close or dispose; I/O errors are printed rather than thrown, so callers are not told when a
 * write fails.
 */
package jp.co.renralin.barcode.shared;

import java.awt.Color;
import java.awt.Font;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPOutputStream;

import jp.co.renralin.barcode.enums.Unit;

public class SvgGraphics
{
	private OutputStreamWriter writer;
	private ByteArrayOutputStream buffer;
	private AffineTransform transform;
	private Unit unit;
	private float dpiX = 96;
	private float dpiY = 96;

	public SvgGraphics(Unit unit, float width, float height, float svgVersion, float dpiX, float dpiY)
	{
		this.unit = unit;
		this.dpiX = dpiX;
		this.dpiY = dpiY;

		float scaleX = toPointScale(this.unit, dpiX);
		float scaleY = toPointScale(this.unit, dpiY);

		buffer = new ByteArrayOutputStream();
		writer = new OutputStreamWriter(buffer, StandardCharsets.UTF_8);

		try
		{
			// %s prints the float as Java formats it, so with Pixel units at 96 dpi a width of 200
			// becomes 200 × 0.75 = "150.0pt".
			writer.write(String.format("<svg width=\"%spt\" height=\"%spt\" version=\"%s\" xmlns=\"http://www.w3.org/2000/svg\">\n",
				width * scaleX, height * scaleY, svgVersion));
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void dispose()
	{
		close();
		// With the references cleared, any later draw or save call throws NullPointerException.
		writer = null;
		buffer = null;
	}

	public void saveSvg(OutputStream stream)
	{
		if (stream == null) return;

		try
		{
			writer.write("</svg>");
			// Flushing pushes the encoded characters into the buffer; without it, toByteArray
			// could miss the end of the document.
			writer.flush();
			buffer.flush();

			byte[] bytes = buffer.toByteArray();
			stream.write(bytes, 0, bytes.length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void saveSvgz(OutputStream stream)
	{
		if (stream == null) return;

		try
		{
			writer.write("</svg>");
			writer.flush();
			buffer.flush();

			byte[] bytes = buffer.toByteArray();

			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			GZIPOutputStream gzip = new GZIPOutputStream(buffer);

			gzip.write(bytes);
			// Closing the gzip stream writes its trailer into the local buffer, which shadows the
			// field; reading the bytes before this would give an incomplete archive.
			gzip.close();

			bytes = buffer.toByteArray();

			stream.write(bytes, 0, bytes.length);
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
	}

	public void close()
	{
		if (writer != null)
		{
			// A closed writer rejects later writes with an IOException that is only printed, so a
			// save after this writes nothing to the stream.
			try { writer.close(); } catch (IOException e) { e.printStackTrace(); }
		}
	}

	private static String colorToHex(Color color)
	{
		// A null color falls back to white. Each channel is padded to two hex digits, so red 10
		// becomes "0a", and alpha is not written.
		if (color == null) return "#ffffff";

		StringBuilder builder = new StringBuilder("#");
		String s;

		s= Integer.toHexString(color.getRed());
		builder.append(s.length() == 1 ? "0" + s : s);
		s= Integer.toHexString(color.getGreen());
		builder.append(s.length() == 1 ? "0" + s : s);
		s= Integer.toHexString(color.getBlue());
		builder.append(s.length() == 1 ? "0" + s : s);

		return builder.toString();
	}

	// Escapes markup characters so text content stays well-formed XML
	private static String escapeXml(String s)
	{
		if (s == null) return s;

		// Ampersands are replaced first so that the & of the entities added afterwards is not
		// escaped again.
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	public void fillRect(Color color, Rectangle2D rect)
	{
		float scaleX = toPointScale(this.unit, this.dpiX);
		float scaleY = toPointScale(this.unit, this.dpiY);

		StringBuilder builder = new StringBuilder(String.format("x=\"%.2fpt\" y=\"%.2fpt\" width=\"%.2fpt\" height=\"%.2fpt\" fill=\"%s\"",
			rect.getX() * scaleX, rect.getY() * scaleY,
			rect.getWidth() * scaleX, rect.getHeight() * scaleY, colorToHex(color).toLowerCase()));

		// setTransform must be called before drawing, since a null transform throws here. The
		// matrix is written only when it has a translation. Its rotation is written as it is, and
		// its translation goes from drawing pixels to user units (pt times 4/3, 1/96 inch).
		if (transform.getTranslateX() != 0 || transform.getTranslateY() != 0)
		{
			double[] matrix = new double[6];
			transform.getMatrix(matrix);

			builder.append(String.format(" transform=\"matrix(%.6f %.6f %.6f %.6f %.6f %.6f)\"",
				matrix[0], matrix[1], matrix[2],
				matrix[3], matrix[4] * scaleX * 4 / 3, matrix[5] * scaleY * 4 / 3));
		}

		try { writer.write(String.format("<rect %s />\n", builder.toString())); } catch (IOException e) { e.printStackTrace(); }
	}

	public void fillRect(Color color, double x, double y, double width, double height)
	{
		float scaleX = toPointScale(this.unit, this.dpiX);
		float scaleY = toPointScale(this.unit, this.dpiY);

		StringBuilder builder = new StringBuilder(String.format("x=\"%.2fpt\" y=\"%.2fpt\" width=\"%.2fpt\" height=\"%.2fpt\" fill=\"%s\"",
			x * scaleX, y * scaleY, width * scaleX, height * scaleY, colorToHex(color).toLowerCase()));

		// Uses the same translation rule as the Rectangle2D overload, with the rectangle given as
		// raw coordinates in the chosen unit.
		if (transform.getTranslateX() != 0 || transform.getTranslateY() != 0)
		{
			double[] matrix = new double[6];
			transform.getMatrix(matrix);

			builder.append(String.format(" transform=\"matrix(%.6f %.6f %.6f %.6f %.6f %.6f)\"",
				matrix[0], matrix[1], matrix[2],
				matrix[3], matrix[4] * scaleX * 4 / 3, matrix[5] * scaleY * 4 / 3));
		}

		try { writer.write(String.format("<rect %s />\n", builder.toString())); } catch (IOException e) { e.printStackTrace(); }
	}

	public void setTransform(AffineTransform transform)
	{
		this.transform = transform;
	}

	public AffineTransform getTransform()
	{
		return this.transform;
	}

	public void drawString(String s, Font font, Color color, Point2D point)
	{
		float scaleX = toPointScale(this.unit, this.dpiX);
		float scaleY = toPointScale(this.unit, this.dpiY);

		// font-size carries no unit, so SVG reads it in user units, unlike the pt positions, and
		// it is not scaled by the unit.
		StringBuilder builder = new StringBuilder(String.format("font-family=\"%s\" font-size=\"%.2f\"",
			font.getFontName(), font.getSize2D()));

		if (font.isBold())
			builder.append(" font-weight=\"bold\"");

		if (font.isItalic())
			builder.append(" font-style=\"italic\"");

		builder.append(String.format(" fill=\"%s\"", colorToHex(color).toLowerCase()));
		builder.append(String.format(" x=\"%.2fpt\" y=\"%.2fpt\"", point.getX() * scaleX, point.getY() * scaleY));

		if (transform.getTranslateX() != 0 || transform.getTranslateY() != 0)
		{
			double[] matrix = new double[6];
			transform.getMatrix(matrix);

			builder.append(String.format(" transform=\"matrix(%.6f %.6f %.6f %.6f %.6f %.6f)\"",
				matrix[0], matrix[1], matrix[2],
				matrix[3], matrix[4] * scaleX * 4 / 3, matrix[5] * scaleY * 4 / 3));
		}

		try { writer.write(String.format("<text %s>%s</text>\n", builder.toString(), escapeXml(s))); } catch (IOException e) { e.printStackTrace(); }
	}

	/**
	 * Returns points per unit: 72 per inch, 72/25.4 ≈ 2.8346457 per millimetre and 72/dpi per
	 * pixel, so 96 dpi gives 0.75. A null unit throws at the switch.
	 */
	private static float toPointScale(Unit unit, float dpi)
	{
		switch (unit)
		{
			case Pixel: return 72f / dpi;
			case Millimeter: return 2.8346457f;
			case Inch: return 72f;
			case Point: return 1f;
		}

		// Reached only for a unit the switch does not list, which is then treated as points.
		return 1f;
	}
}
