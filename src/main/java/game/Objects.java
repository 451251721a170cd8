package game;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * One puzzle piece: its image at x, y, and the origin ox, oy it snaps to.
 */
public class Objects {

	int x, y, ox, oy, width, height;
	int type;
	boolean snapped;
	Image obj;

	public Objects(int x, int y, Image obj, int ox, int oy, int width, int height) {
		this.x = x;
		this.y = y;
		this.obj = obj;
		setOriginWidth(ox, oy, width, height);
	}

	public void setOriginWidth(int ox, int oy, int width, int height) {
		setOriginXY(ox, oy);
		this.width = width;
		this.height = height;
	}

	public void setOriginXY(int ox, int oy) {
		this.ox = ox;
		this.oy = oy;
	}

	/**
	 * A piece standing on its origin counts as snapped from then on.
	 */
	public void run() {
		if (x == ox && y == oy) {
			snapped = true;
		}
	}

	public void paint(Graphics g) {
		g.drawImage(obj, x, y, Graphics.TOP | Graphics.LEFT);
	}
}
