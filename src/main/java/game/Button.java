package game;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * A touch button: an image for each state (0 normal, 1 pressed), or a bare area without images.
 */
public class Button {

	int x, y, width, height;
	int buttonState;
	int nameX, nameY;
	String name;
	Image[] imgButton;
	boolean movable;

	public Button(int x, int y, String normal, String pressed) {
		this.x = x;
		this.y = y;
		try {
			imgButton = new Image[] { Image.createImage(normal),
					Image.createImage(pressed) };
			width = imgButton[0].getWidth();
			height = imgButton[0].getHeight();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public Button(int x, int y, int width, int height, int nameX, int nameY) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.nameX = nameX;
		this.nameY = nameY;
	}

	public void setXY(int x, int y) {
		this.x = x;
		this.y = y;
	}

	public void setMovable(boolean movable) {
		this.movable = movable;
	}

	public void paint(Graphics g) {
		if (imgButton != null) {
			g.drawImage(imgButton[buttonState], x, y, Graphics.TOP | Graphics.LEFT);
		}
	}

	boolean contains(int px, int py) {
		return px >= x && px < x + width && py >= y && py < y + height;
	}

	public boolean isPressed(int px, int py) {
		if (contains(px, py)) {
			buttonState = 1;
			return true;
		}
		return false;
	}

	/**
	 * True only for a release on the button that was pressed; the button is normal again after.
	 */
	public boolean isReleased(int px, int py) {
		boolean released = buttonState == 1 && contains(px, py);
		buttonState = 0;
		return released;
	}
}
