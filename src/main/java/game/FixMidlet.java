package game;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class FixMidlet extends MIDlet {

	static FixMidlet instance;
	Display dis;
	DisplayableCanvas canvas;

	/**
	 * The host calls this at launch and again after every pause. The canvas is built once, so a
	 * later call shows the same game again.
	 */
	public void startApp() {
		instance = this;
		dis = Display.getDisplay(this);
		if (canvas == null) {
			canvas = new DisplayableCanvas(this);
		}
		dis.setCurrent(canvas);
	}

	public void pauseApp() {
	}

	public void destroyApp(boolean unconditional) {
	}

	/**
	 * Called by the main menu's Exit.
	 */
	public void exit() {
		notifyDestroyed();
	}
}
