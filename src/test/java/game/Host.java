package game;

import static org.junit.Assert.fail;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.After;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

/**
 * Starts FixMidlet in MicroEmulator in-process and plays it as a player would: keys and taps go
 * through the host's display, and the game thread's frames are waited for.
 */
public abstract class Host {

	/** Key codes as DisplayableCanvas.keyPressed reads them. */
	static final int UP = Canvas.KEY_NUM2, LEFT = Canvas.KEY_NUM4, FIVE = Canvas.KEY_NUM5,
			RIGHT = Canvas.KEY_NUM6, DOWN = Canvas.KEY_NUM8, POUND = Canvas.KEY_POUND, RIGHT_SOFT = -7;

	/** What the host was asked to open through platformRequest, in order. */
	static final Vector requests = new Vector();
	static final String REQUEST = "MIDlet requests that the device handle the following URL: ";

	static {
		Message.addListener(new MessageListener() {
			public void showMessage(int level, String title, String text, Throwable throwable) {
				if (text.startsWith(REQUEST)) {
					requests.add(text.substring(REQUEST.length()));
				}
			}
		});
	}

	FixMidlet midlet;
	DisplayableCanvas dc;
	DisplayAccess da;

	interface Cond {
		boolean ok();
	}

	void launch(int width, int height) {
		Headless.main(new String[] { "--rms", "memory", "--appclassloader", "system",
				"--resizableDevice", "" + width, "" + height, "game.FixMidlet" });
		midlet = FixMidlet.instance;
		dc = midlet.canvas;
		da = MIDletBridge.getMIDletAccess(midlet).getDisplayAccess();
	}

	@After
	public void stopGameThread() {
		if (dc != null) {
			dc.t1 = null;
		}
	}

	static void until(Cond c) {
		long end = System.currentTimeMillis() + 15000;
		while (!c.ok()) {
			if (System.currentTimeMillis() > end) {
				fail("timed out waiting");
			}
			sleep(5);
		}
	}

	static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
		}
	}

	/** Waits until the host has handled every event sent so far. */
	void flush() {
		final boolean[] done = new boolean[1];
		midlet.dis.callSerially(new Runnable() {
			public void run() {
				done[0] = true;
			}
		});
		until(() -> done[0]);
	}

	/** Waits for n frames of the game thread; counter may be reset to 0 meanwhile. */
	void frames(int n) {
		final int[] seen = { 0, dc.counter };
		until(() -> {
			int c = dc.counter;
			seen[0] += c >= seen[1] ? c - seen[1] : c + 1;
			seen[1] = c;
			return seen[0] >= n;
		});
	}

	void press(int key) {
		da.keyPressed(key);
		flush();
	}

	void release(int key) {
		da.keyReleased(key);
		flush();
	}

	/** A key held for two frames. */
	void key(int key) {
		press(key);
		frames(2);
		release(key);
	}

	void tap(int x, int y) {
		da.pointerPressed(x, y);
		da.pointerReleased(x, y);
		flush();
	}

	Image paint(int width, int height) {
		Image shot = Image.createImage(width, height);
		Graphics g = shot.getGraphics();
		g.setColor(0x808080);
		g.fillRect(0, 0, width, height);
		dc.paint(g);
		return shot;
	}

	static int pixel(Image img, int x, int y) {
		int[] rgb = new int[1];
		img.getRGB(rgb, 0, 1, x, y, 1, 1);
		return rgb[0] & 0xffffff;
	}

	static int colour(String image) throws Exception {
		return pixel(Image.createImage(image), 0, 0);
	}

	/** Launch at 240x320, splash skipped, main menu with its banner. */
	void mainMenu() {
		launch(240, 320);
		dc.counter = 60;
		until(() -> dc.menu.MENU_MODE == dc.menu.MAIN_MENU && dc.buttonAd != null
				&& dc.buttonAd.x == 20);
	}

	/** New Game, then 5 at the start prompt: level 0 in play. */
	void play() {
		mainMenu();
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE && dc.counter > 5);
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
	}
}
