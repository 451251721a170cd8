package game;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * Word-wrapped text in the device's own fonts.
 */
public class SystemFont {

	static Font font1 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);
	static Font font2 = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

	/**
	 * Draws text in the Graphics' current font, broken at spaces into lines no wider than width
	 * (a single longer word keeps a line of its own), one font height apart from y down. Align 0
	 * starts each line at x, 1 centres it in the width.
	 */
	public static void drawText(String text, Graphics g, int x, int y, int width, int align) {
		Font f = g.getFont();
		String line = "";
		int start = 0;
		while (start <= text.length()) {
			int end = text.indexOf(' ', start);
			if (end < 0) {
				end = text.length();
			}
			String word = text.substring(start, end);
			String joined = line.length() == 0 ? word : line + " " + word;
			if (line.length() > 0 && f.stringWidth(joined) > width) {
				drawLine(line, g, x, y, width, align);
				y += f.getHeight();
				joined = word;
			}
			line = joined;
			start = end + 1;
		}
		drawLine(line, g, x, y, width, align);
	}

	private static void drawLine(String line, Graphics g, int x, int y, int width, int align) {
		if (align == 1) {
			g.drawString(line, x + (width >> 1), y, Graphics.TOP | Graphics.HCENTER);
		} else {
			g.drawString(line, x, y, Graphics.TOP | Graphics.LEFT);
		}
	}
}
