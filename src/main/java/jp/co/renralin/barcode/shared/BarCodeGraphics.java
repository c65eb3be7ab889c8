/*
 * Routes barcode drawing to one of two targets, an AWT Graphics used as Graphics2D or an
 * SvgGraphics, chosen by graphicsMode. Each drawing method switches on the mode and forwards the
 * call only to the matching target, so that target must be set before drawing. setGraphicsMode can
 * move to the other target later, which needs both targets to have been supplied, as the
 * three-argument constructor allows.
 */
package jp.co.renralin.barcode.shared;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import jp.co.renralin.barcode.enums.GraphicsMode;

public class BarCodeGraphics {

	/** Graphicsクラス */
	private Graphics graphics;
	/** SvgGraphicsクラス */
	private SvgGraphics svgGraphics;
	/** 設定グラフィック種別 */
	private GraphicsMode graphicsMode = GraphicsMode.Graphics;

	/** コンストラクタ */
	public BarCodeGraphics(Graphics g) {
		setGraphics(g);
		graphicsMode = GraphicsMode.Graphics;
	}

	/** コンストラクタ */
	public BarCodeGraphics(SvgGraphics g) {
		setGraphics(g);
		graphicsMode = GraphicsMode.SVG;
	}

	/**
	 * Holds both targets so the mode can be switched later without building a new object.
	 */
	public BarCodeGraphics(Graphics g, SvgGraphics gg, GraphicsMode mode) {
		setGraphics(g);
		setGraphics(gg);
		graphicsMode = mode;
	}

	public void setGraphics(Graphics g) {
		graphics = g;
	}

	public void setGraphics(SvgGraphics gg) {
		svgGraphics = gg;
	}

	/**
	 * Returns null in SVG mode even when an AWT Graphics is stored, so callers must check the
	 * result.
	 */
	public Graphics getGraphics() {
		if (graphicsMode == GraphicsMode.Graphics) {
			return graphics;
		} else {
			return null;
		}
	}

	public void setGraphicsMode(GraphicsMode mode) {
		graphicsMode = mode;
	}

	/**
	 * 指定された色で矩形を塗りつぶします。
	 */
	public void fillRect(Color color, Rectangle2D rect) {
		switch (graphicsMode) {
		case Graphics:
			// The cast needs the stored Graphics to be a Graphics2D; anything else throws
			// ClassCastException.
			Graphics2D g = (Graphics2D) graphics;
			g.setPaint(color);
			g.fill(rect);
			break;
		case SVG:
			svgGraphics.fillRect(color, rect);
			break;
		}
	}

	/**
	 * 指定された色で矩形を塗りつぶします。
	 */
	public void fillRect(Color color, double x, double y, double w, double h) {
		switch (graphicsMode) {
		case Graphics:
			Graphics2D g = (Graphics2D) graphics;
			// A double-precision rectangle keeps fractional sizes on the AWT path.
			Rectangle2D rect = new Rectangle2D.Double(x, y, w, h);
			g.setPaint(color);
			g.fill(rect);
			break;
		case SVG:
			svgGraphics.fillRect(color, x, y, w, h);
			break;
		}
	}

	/**
	 * 描画で使用される変換を設定します。
	 * 
	 * @param transForm
	 *            AffineTransform
	 */
	public void setTransform(AffineTransform transForm) {

		switch (graphicsMode) {
		case Graphics:
			Graphics2D g = (Graphics2D) graphics;
			g.setTransform(transForm);
			break;
		case SVG:
			svgGraphics.setTransform(transForm);
			break;
		}
	}

	/**
	 * 現在の変換を取得します。
	 * 
	 * @return AffineTransform
	 */
	public AffineTransform getTransform() {

		AffineTransform rtnTrans = null;

		switch (graphicsMode) {
		case Graphics:
			Graphics2D g = (Graphics2D) graphics;
			rtnTrans = g.getTransform();
			break;
		case SVG:
			rtnTrans = svgGraphics.getTransform();
			break;
		}
		return rtnTrans;
	}

	/**
	 * 指定された位置に文字列を描画します。
	 * 
	 * @param message
	 *            String メッセージ
	 * @param font
	 *            Font フォント
	 * @param color
	 *            Color カラー色
	 * @param p
	 *            Point
	 */
	public void drawString(String message, Font font, Color color, Point2D p) {

		switch (graphicsMode) {
		case Graphics:
			Graphics2D g = (Graphics2D) graphics;
			// Font and paint stay set on the Graphics2D after this call returns.
			g.setFont(font);
			g.setPaint(color);
			// Coordinates are truncated toward zero, so x 10.9 draws at 10; the SVG path gets the
			// Point2D unchanged.
			g.drawString(message, (int) p.getX(), (int) p.getY());
			break;
		case SVG:
			svgGraphics.drawString(message, font, color, p);
			break;
		}
	}
}
