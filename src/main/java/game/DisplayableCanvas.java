/*
 * Runs a piece-assembly puzzle on a fixed 240x320 canvas. A background thread ticks about every 45
 * ms, feeds the latched key into input(), steps the mode held in GAME_MODE (menu, start prompt,
 * play, finish animation, game over) and repaints. Key and pointer callbacks only latch KEY or
 * move pieces directly, and paint() draws whatever the current mode shows. initLevel() builds the
 * level's pieces with piece 0 centred and pre-snapped, then updateObjectsOrigin() places every
 * target relative to piece 0, so moving piece 0 carries the snapped group along. A piece snaps
 * when its centre falls inside its target; once all are snapped they slide away and play moves to
 * the next level or, after level 10, to the win screen, while a frame-count timer ends the game at
 * 61.
 */
package game;

import java.io.IOException;
import java.util.Random;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

/**
 * Canvas and Runnable in one object: it paints, receives input callbacks on the event thread, and
 * runs the game loop on t1, so these methods share every field below.
 */
public class DisplayableCanvas extends Canvas implements Runnable {

	public FixMidlet midlet;
	/**
	 * Static, so it is created once and then reused by any later canvas; it goes to the menu and
	 * also draws the score digits.
	 */
	static DrawString ds;
	MainMenu menu;
	/**
	 * run() keeps looping only while the running thread is the one held here, so assigning a new
	 * thread to t1 ends the old loop at its next check.
	 */
	Thread t1;

	long duration;
	/**
	 * Holds one of the mode constants below; it starts at 0, which is MENU, so the loop opens in
	 * the menu.
	 */
	int GAME_MODE;
	int GAME_TYPE;
	/**
	 * Every layout assumes this portrait size; when the canvas width differs, the loop skips
	 * frames and paint shows a notice instead.
	 */
	int GAME_WIDTH;
	int GAME_HEIGHT;
	final byte MENU = 0;
	final byte GAME_PLAY = 1;
	final byte LEVEL_COMPLETE = 3;
	final byte GAME_OVER = 4;
	final byte TOUCH_TO_CONTINUE = 5;
	final byte ANIMATE = 6;
	final byte SINGLEPLAYER = 0;
	final byte ATURN = 0, BTURN = 1, FIRING = 2;
	/**
	 * Latched key for the game loop: callbacks write a digit key code or a soft-key value and
	 * input() reads it on the next frame. Direction keys stay latched until keyReleased clears
	 * them, so a held key moves a piece every frame.
	 */
	int KEY = 0;
	/**
	 * Soft keys are stored as these small values so they can share KEY with the standard digit key
	 * codes.
	 */
	int KEY_LEFT_SOFT = 6;
	int KEY_RIGHT_SOFT = 7;
	/**
	 * Frames counted by the loop and zeroed by resetMode for some modes; input() and
	 * pointerPressed wait a few frames after such a reset, and the play timer ticks on multiples
	 * of it.
	 */
	int counter;
	/**
	 * Frames since the last banner refresh; run() picks a new banner when this reaches a multiple
	 * of 500.
	 */
	int adCounter;
	int WIDTH, HEIGHT;
	/**
	 * Which game-over button the pointer went down on: 0 for play again, 1 for home, and -1 after
	 * a release that latched no key.
	 */
	int selectIndex;
	byte tempCounter;
	Random rand;
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);
	Button buttonHome;
	Image imgGameBg, imgtouchToContinue;
	Button buttonPlayAgain, buttonMenu;
	Image imgWin, imgLose;
	Player mp1, mp2;
	int level;
	/**
	 * Last pointer position; pointerDragged moves pieces by the difference from it and then
	 * updates it.
	 */
	int touchX, touchY;
	/**
	 * Counts up during play; it is also the width in pixels of the drawn time bar, and reaching 61
	 * ends the game.
	 */
	int timer;
	int score;

	/**
	 * Level images, loaded in initLevel and cleared there once the piece objects are built from
	 * them.
	 */
	Image[] pieces;
	/**
	 * Highlight images drawn over the selected piece, indexed like piece.
	 */
	Image[] shadowPieces;
	Image targetOutline;
	Image hintBg, timeBar, imgScore;
	/**
	 * The level's pieces; index 0 is the anchor that starts snapped and carries the snapped group
	 * when moved.
	 */
	Objects[] piece;
	int noOfPiece;
	/**
	 * Index into piece of the piece that keys and drags act on.
	 */
	int currentPiece;
	/**
	 * Mode to return to from the pause menu; input() stores GAME_PLAY here on every play frame and
	 * continueGame restores it.
	 */
	int lastMode = GAME_PLAY;
	/**
	 * groupMoved is set while piece 0 and its snapped group are being moved. It holds off snapping
	 * and the level-complete check until the next key or pointer press clears it.
	 */
	boolean playerWon, pieceDrag, snapToOrigin, groupMoved, borderVisible;
	/**
	 * Set when a press lands in the home zone, so a release there pauses only if the press also
	 * started there.
	 */
	boolean homePressed = false;
	/**
	 * input() skips all movement while this is false; keyReleased clears it only around a snap.
	 */
	boolean pieceMovable = true;
	/**
	 * Small sprite placed at a touch point to hit-test pieces by pixel collision.
	 */
	Sprite dummy;
	/**
	 * Frames counted by levelCompleteChecker before the finish animation starts, then frames of
	 * the animation itself; resetMode zeroes it on entry to play and to animate.
	 */
	int animateCounter = 0;

	/**
	 * Keypad focus on the game-over screen: 0 is the play-again button, 1 the banner.
	 */
	int AdIndex = 0;

	/**
	 * Read only at element 1, as a URL string, by onClickBannerAd.
	 */
	Vector Ad;

	/**
	 * Current banner button; null until the first refresh, and every banner method checks for
	 * that.
	 */
	Button buttonAd;

	/**
	 * Targets for the house banners; adIndex picks one, and the banner image files are named after
	 * the same index.
	 */
	String[] urls = {
			"http://store.ovi.mobi/content/250717",
			"http://store.ovi.mobi/content/260452",
			"http://store.ovi.mobi/content/252616",

	};

	/**
	 * When set, a banner click opens urls[adIndex] instead of the Ad entry.
	 */
	boolean showNextwaveBannerAds;
	byte adIndex;
	/**
	 * Source for randomN(); the rand field is separate from it.
	 */
	Random randy = new Random();

	public static final short tanValue[] = { 0, 18, 36, 54, 72, 90, 108, 126,
			144, 162, 181, 199, 218, 236, 255, 274, 294, 313, 333, 353, 373,
			393, 414, 435, 456, 477, 499, 522, 544, 568, 591, 615, 640, 665,
			691, 717, 744, 772, 800, 829, 859, 890, 922, 955, 989, 1024 };

	/**
	 * Turns on full-screen mode before reading the size, so WIDTH and HEIGHT are the full-screen
	 * dimensions, then creates the menu in its splash state and starts the game loop.
	 */
	public DisplayableCanvas(FixMidlet midlet) {
		setFullScreenMode(true);
		this.midlet = midlet;
		WIDTH = getWidth();
		HEIGHT = getHeight();
		// Logical game area; many positions below are fixed to it rather than to WIDTH and HEIGHT.
		GAME_WIDTH = 240;
		GAME_HEIGHT = 320;

		if (menu == null) {
			if (ds == null)
				ds = new DrawString();
			menu = new MainMenu(this, ds);
		}
		menu.resetSplash();

		// The loop begins in MENU because GAME_MODE is still 0 at this point.
		startThread();
		rand = new Random();
	}

	/**
	 * Picks a random house banner and loads its two images on a separate thread, so the game loop
	 * keeps running while they load; the banner is then positioned for the current screen.
	 */
	public void refreshTheBannerAd() {
		new Thread() {
			public void run() {
				// A house banner: one of urls, with its normal and pressed images.
				showNextwaveBannerAds = true;
				// With three urls, randomN(0, 3) yields 0, 1 or 2, and the same index names the
				// image files, e.g. ad10.png and ad11.png for index 1.
				adIndex = (byte) randomN(0, urls.length);
				buttonAd = new Button(0, 0, "/res/ads/ad" + adIndex + "0.png",
						"/res/ads/ad" + adIndex + "1.png");
				resetAdSetXY();
			}
		}.start();
	}

	/**
	 * Centres the banner horizontally one pixel from the top on the main menu, level-complete,
	 * options, help and about screens; in any other state it leaves the banner where it is.
	 */
	public void resetAdSetXY() {

		if (buttonAd != null) {
			if (menu.MENU_MODE == menu.MAIN_MENU) {
				// Example: a 200-pixel banner on the 240-pixel game area gets x = (240 - 200) >> 1
				// = 20, since subtraction binds tighter than the shift.
				buttonAd.setXY(GAME_WIDTH - buttonAd.width >> 1, 1);
			} else if (GAME_MODE == LEVEL_COMPLETE
					|| menu.MENU_MODE == menu.OPTIONS
					|| menu.MENU_MODE == menu.HELP
					|| menu.MENU_MODE == menu.ABOUT) {
				buttonAd.setXY(GAME_WIDTH - buttonAd.width >> 1, 1);
			}
		}

	}

	/**
	 * Forwards a press to the banner button; returns false while no banner exists yet.
	 */
	public boolean addBannerPressed(int x, int y) {
		if (buttonAd != null) {
			return buttonAd.isPressed(x, y);
		}
		return false;
	}

	/**
	 * A release the banner accepts opens the banner's link before returning true.
	 */
	public boolean addBannerReleased(int x, int y) {
		if (buttonAd != null) {
			boolean res = buttonAd.isReleased(x, y);
			if (res)
				onClickBannerAd();
			return res;
		}
		return false;
	}

	/**
	 * Chooses the link to open: element 1 of Ad if it can be read, replaced by the house banner's
	 * entry in urls when a house banner is showing. A failed read, such as Ad being null, leaves
	 * url null; all exceptions end in the empty catches.
	 */
	public void onClickBannerAd() {
		try {
			String url = null;
			try {
				url = (String) Ad.elementAt(1);
			} catch (Exception e) {

			}

			if (showNextwaveBannerAds) {
				url = urls[adIndex];
			}

			if (null != url && !url.equals("")) {
				// The platform may require the MIDlet to exit before opening the link; the
				// returned flag is only printed.
				boolean b = FixMidlet.instance.platformRequest(url);
				System.out
						.println("platformRequest - the midlet should be close? "
								+ b);

			}

		} catch (Exception e) {

		}
	}

	/**
	 * A new thread replaces t1, so a loop still running on the previous thread stops at its next
	 * check.
	 */
	public void startThread() {
		t1 = new Thread(this);
		t1.start();
	}

	/**
	 * Vibrates if that is enabled, then plays the snap sound when sound is on. The player is
	 * created once and reused, and a later call starts it again only when it is not already
	 * playing.
	 */
	public void playSound() {
		playVibrate();
		if (menu.onoffs == true) {
			try {
				if (mp1 == null) {
					mp1 = Manager
							.createPlayer(
									getClass().getResourceAsStream(
											"/res/sounds/attach.wav"),
									"audio/x-wav");
					// A newly created player has not been started, so this branch runs on first
					// use; realize and prefetch load the clip before start.
					if (mp1.getState() != Player.STARTED) {
						mp1.realize();
						mp1.prefetch();
						mp1.start();
					}
				} else {
					if (mp1.getState() != Player.STARTED) {
						mp1.start();
					}
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Plays the level-finished sound the same way as playSound, creating its player on first use
	 * at volume level 60 of the 0 to 100 range.
	 */
	public void playBgm() {
		if (menu.onoffs == true) {
			try {
				if (mp2 == null) {
					mp2 = Manager
							.createPlayer(
									getClass().getResourceAsStream(
											"/res/sounds/finish.wav"),
									"audio/x-wav");
					if (mp2.getState() != Player.STARTED) {
						mp2.realize();
						mp2.prefetch();
						// If getControl returns null, setLevel throws, the catch ends this call
						// without playing, and the next call reaches the else branch with the
						// player already created.
						VolumeControl vc = (VolumeControl) mp2
								.getControl("VolumeControl");
						vc.setLevel(60);
						mp2.start();
					}
				} else {
					if (mp2.getState() != Player.STARTED) {
						mp2.start();
					}
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Asks midlet.dis to vibrate for 300 ms when vibration is on in the menu; any failure is
	 * ignored.
	 */
	public void playVibrate() {
		if (menu.onoffv == true) {
			try {
				midlet.dis.vibrate(300);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns from the pause menu to the mode saved in lastMode and loads the continue prompt,
	 * choosing the touch or key version by whether the device reports pointer events. The image is
	 * reloaded unless the one held is exactly GAME_WIDTH + 289 pixels wide; a failed load keeps
	 * the old image.
	 */
	public void continueGame() {
		GAME_MODE = lastMode;
		if (imgtouchToContinue == null
				|| imgtouchToContinue != null
				&& imgtouchToContinue.getWidth() != (GAME_WIDTH + 289))
			try {
				if (hasPointerEvents()) {
					imgtouchToContinue = Image
							.createImage("/res/game/touchToContinue.png");
				} else {
					imgtouchToContinue = Image
							.createImage("/res/game/pressToContinue.png");
				}
			} catch (Exception e) {
			}
	}

	/**
	 * Starts a new game at level 0: loads the start prompt under the same reload rule with a width
	 * of GAME_WIDTH + 217, clears score, timer and selection, loads the touch sprite, builds level
	 * 0 with its origins, and shows the start prompt.
	 */
	public void initGame() {
		System.out.println("initGame()");
		if (imgtouchToContinue == null
				|| imgtouchToContinue != null
				&& imgtouchToContinue.getWidth() != (GAME_WIDTH + 217))
			try {
				if (hasPointerEvents()) {
					imgtouchToContinue = Image
							.createImage("/res/game/touchToStart.png");
				} else {
					imgtouchToContinue = Image
							.createImage("/res/game/pressToStart.png");
				}
			} catch (Exception e) {
			}

		level = 0;
		timer = 0;
		score = 0;
		pieceDrag = true;
		borderVisible = true;
		currentPiece = 0;
		playerWon = false;
		groupMoved = false;
		snapToOrigin = false;
		try {
			// pointerPressed positions and collides this sprite during play, so it must exist
			// before the first touch; a failed load is ignored here.
			dummy = new Sprite(Image.createImage("/res/game/dummy.png"));
			dummy.setPosition(0, 0);
		} catch (Exception e) {
		}
		// initLevel comes first because updateObjectsOrigin reads the new piece array and piece
		// 0's position.
		initLevel();
		updateObjectsOrigin();

		resetMode(TOUCH_TO_CONTINUE);
	}

	/**
	 * Switches GAME_MODE to i after per-mode setup. Images and buttons for the start prompt and
	 * game-over screens load only on first entry, and counter restarts so the input wait begins
	 * again after the switch; MENU also puts the menu back on its main screen.
	 */
	public void resetMode(int i) {
		switch (i) {
		case MENU:
			menu.resetMode(menu.MAIN_MENU);
			break;
		case TOUCH_TO_CONTINUE:
			if (buttonHome == null) {
				// The home button sits 50 pixels in from the right and 27 up from the bottom of
				// the real screen.
				buttonHome = new Button(WIDTH - 50, HEIGHT - 27,
						"/res/game/home0.png", "/res/game/home1.png");
			}
			if (imgGameBg == null) {
				try {
					imgGameBg = Image.createImage("/res/game/gameBg.jpg");
					hintBg = Image.createImage("/res/game/ctrbottom.png");
					timeBar = Image.createImage("/res/game/timebar.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			counter = 0;
			// Clearing KEY drops any key pressed before the prompt appeared; input() then waits
			// until counter passes 5.
			KEY = 0;
			break;
		case GAME_PLAY:
			animateCounter = 0;
			break;
		case GAME_OVER:
			if (buttonPlayAgain == null) {
				buttonPlayAgain = new Button(WIDTH - 163 >> 1, 225,
						"/res/game/playAgain0.png", "/res/game/playAgain1.png");
				buttonMenu = new Button(WIDTH - 25, WIDTH - 27,
						"/res/game/home0.png", "/res/game/home1.png");
				try {
					imgWin = Image.createImage("/res/game/won.png");
					imgLose = Image.createImage("/res/game/lose.png");
					imgScore = Image.createImage("/res/game/score.png");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// input() accepts game-over keys once counter passes 10, and pointerPressed accepts
			// presses once it passes 25.
			counter = 0;
			break;
		case LEVEL_COMPLETE:
			counter = 0;
			break;
		case ANIMATE:
			animateCounter = 0;
			break;
		}
		GAME_MODE = i;
	}

	/**
	 * Builds the current level: resets play flags and timer, loads the outline, piece and
	 * highlight images from the level's folder, centres piece 0 on the screen, scatters the other
	 * pieces at random x positions within fixed columns, and gives each piece a position offset
	 * from piece 0 together with its image size.
	 */
	public void initLevel() {
		pieceDrag = true;
		borderVisible = true;
		currentPiece = 0;
		timer = 0;
		playerWon = false;
		groupMoved = false;
		snapToOrigin = false;
		int x = 0, y = 0;

		// Every case repeats one pattern; only the piece count, the column ranges for the
		// scattered pieces and the per-piece offsets from piece 0 differ.
		switch (level) {
		case 0:
			noOfPiece = 4;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			// Centres piece 0: with WIDTH 240 and a 100-pixel image, x = (240 - 100) >> 1 = 70,
			// the subtraction happening before the shift.
			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			// Each remaining piece gets a random x from its branch's range and a y stepped by
			// index.
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 2)
					piece[i] = new Objects(randomN(0, 90), 10, pieces[i], 0,
							0, 0, 0);
				else if (i < 4)
					piece[i] = new Objects(randomN(100, 210), 10 + (i - 2)
							* 200, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(420, 550), 10 + (i - 6)
							* 50, pieces[i], 0, 0, 0, 0);
			}

			// The offsets below are measured from where piece 0 was just placed, so the targets
			// sit relative to it.
			x = piece[0].x;
			y = piece[0].y;

			// Each call also carries the piece image's width and height; every caller in this
			// class runs updateObjectsOrigin() right after initLevel(), which sets the origins
			// again from its own table.
			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x + 26, y + 199, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x + 160, y + 27, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 14, y + 69, pieces[3].getWidth(),
					pieces[3].getHeight());

			// The piece objects were built from these images above, so the loader entries are
			// cleared once the level is set up; drawing then goes through piece and shadowPieces.
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 1:
			noOfPiece = 5;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				// Example: pieces 1 and 2 of this level land at y 10 and 80, and pieces 3 and 4 at
				// y 10 and 190.
				if (i < 3)
					piece[i] = new Objects(randomN(0, 90), 10 + (i - 1) * 70,
							pieces[i], 0, 0, 0, 0);
				else if (i < 6)
					piece[i] = new Objects(randomN(100, 190), 10 + (i - 3)
							* 180, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 6)
							* 50, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x - 37, y + 121, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x - 24, y + 102, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 92, y + 65, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x + 54, y + 66, pieces[4].getWidth(),
					pieces[4].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 2:
			noOfPiece = 6;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 3)
					piece[i] = new Objects(randomN(0, 70), 10 + (i - 1) * 110,
							pieces[i], 0, 0, 0, 0);
				else if (i < 6)
					piece[i] = new Objects(randomN(110, 190), 10 + (i - 3)
							* 100, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 10)
							* 40, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x - 20, y + 30, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x - 27, y - 15, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 71, y - 12, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x - 27, y - 14, pieces[4].getWidth(),
					pieces[4].getHeight());
			piece[5].setOriginWidth(x - 7, y - 11, pieces[5].getWidth(),
					pieces[5].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}

			break;

		case 3:
			noOfPiece = 5;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 3)
					piece[i] = new Objects(randomN(0, 50), 10 + (i - 1) * 120,
							pieces[i], 0, 0, 0, 0);
				else if (i < 6)
					piece[i] = new Objects(randomN(110, 210), 10 + (i - 3)
							* 150, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 6)
							* 45, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x - 30, y + 20, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x - 47, y - 33, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 47, y + 70, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x + 164, y + 12, pieces[4].getWidth(),
					pieces[4].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 4:
			noOfPiece = 6;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 3)
					piece[i] = new Objects(randomN(0, 80), 10 + (i - 1) * 60,
							pieces[i], 0, 0, 0, 0);
				else if (i < 10)
					piece[i] = new Objects(randomN(110, 200), 10 + (i - 3) * 90,
							pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 10)
							* 40, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;

			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x - 55, y + 0, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x - 83, y + 89, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 174, y - 11, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x - 82, y - 46, pieces[4].getWidth(),
					pieces[4].getHeight());
			piece[5].setOriginWidth(x + 74, y - 66, pieces[5].getWidth(),
					pieces[5].getHeight());

			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 5:
			noOfPiece = 5;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 3)
					piece[i] = new Objects(randomN(0, 90), 10 + (i - 1) * 80,
							pieces[i], 0, 0, 0, 0);
				else if (i < 5)
					piece[i] = new Objects(randomN(120, 190), 10 + (i - 3)
							* 120, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 10)
							* 40, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;

			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x - 78, y - 117, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x + 24, y - 101, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x + 22, y - 24, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x + 19, y - 80, pieces[4].getWidth(),
					pieces[4].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 6:
			noOfPiece = 5;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 3)
					piece[i] = new Objects(randomN(0, 70), 10 + (i - 1) * 100,
							pieces[i], 0, 0, 0, 0);
				else if (i < 5)
					piece[i] = new Objects(randomN(110, 190), 10 + (i - 3)
							* 120, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 10)
							* 40, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;

			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x + 61, y - 159, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x + 54, y - 134, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x + 43, y - 126, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x + 14, y - 114, pieces[4].getWidth(),
					pieces[4].getHeight());

			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 7:
			noOfPiece = 6;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 3)
					piece[i] = new Objects(randomN(0, 90), 10 + (i - 1) * 100,
							pieces[i], 0, 0, 0, 0);
				else if (i < 10)
					piece[i] = new Objects(randomN(100, 180), 10 + (i - 3) * 90,
							pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 10)
							* 40, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;

			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x + 26, y - 110, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x - 7, y - 90, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 35, y - 75, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x - 7, y - 56, pieces[4].getWidth(),
					pieces[4].getHeight());
			piece[5].setOriginWidth(x - 93, y - 67, pieces[5].getWidth(),
					pieces[5].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}

			break;
		case 8:
			noOfPiece = 7;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 4)
					piece[i] = new Objects(randomN(0, 90), 10 + (i - 1) * 75,
							pieces[i], 0, 0, 0, 0);
				else if (i < 10)
					piece[i] = new Objects(randomN(100, 180), 10 + (i - 4)
							* 100, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 10)
							* 40, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;

			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x + 16, y - 2, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x + 11, y - 40, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 6, y - 34, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x + 58, y + 21, pieces[4].getWidth(),
					pieces[4].getHeight());
			piece[5].setOriginWidth(x - 54, y - 34, pieces[5].getWidth(),
					pieces[5].getHeight());
			piece[6].setOriginWidth(x + 124, y + 64, pieces[6].getWidth(),
					pieces[6].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 9:
			noOfPiece = 7;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 4)
					piece[i] = new Objects(randomN(0, 50), 10 + (i - 1) * 75,
							pieces[i], 0, 0, 0, 0);
				else if (i < 7)
					piece[i] = new Objects(randomN(110, 210), 10 + (i - 4)
							* 100, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(450, 570), 10 + (i - 7)
							* 42, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x - 1, y + 10, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x + 168, y + 47, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x - 182, y + 66, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x - 116, y - 16, pieces[4].getWidth(),
					pieces[4].getHeight());
			piece[5].setOriginWidth(x + 118, y - 22, pieces[5].getWidth(),
					pieces[5].getHeight());
			piece[6].setOriginWidth(x - 127, y + 76, pieces[6].getWidth(),
					pieces[6].getHeight());
			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		case 10:
			noOfPiece = 10;
			piece = new Objects[noOfPiece];
			pieces = new Image[noOfPiece];
			shadowPieces = new Image[noOfPiece];
			try {
				targetOutline = Image.createImage("/res/lvlob/" + level
						+ "/wireframe.png");
				for (int i = 0; i < noOfPiece; i++) {
					pieces[i] = Image.createImage("/res/lvlob/" + level + "/"
							+ i + ".png");
					shadowPieces[i] = Image.createImage("/res/lvlob/" + level
							+ "/" + i + "_1.png");
				}
			} catch (IOException e) {
			}

			piece[0] = new Objects(WIDTH - pieces[0].getWidth() >> 1, HEIGHT
					- pieces[0].getHeight() >> 1, pieces[0], 0, 0, 0,
					0);
			for (int i = 1; i < noOfPiece; i++) {
				if (i < 4)
					piece[i] = new Objects(randomN(0, 90), 10 + (i - 1) * 80,
							pieces[i], 0, 0, 0, 0);
				else if (i < 7)
					piece[i] = new Objects(randomN(110, 200), 10 + (i - 4)
							* 90, pieces[i], 0, 0, 0, 0);
				else
					piece[i] = new Objects(randomN(110, 200), 10 + (i - 7)
							* 90, pieces[i], 0, 0, 0, 0);
			}

			x = piece[0].x;
			y = piece[0].y;

			piece[0].setOriginWidth(x, y, pieces[0].getWidth(),
					pieces[0].getHeight());
			piece[1].setOriginWidth(x + 58, y - 60, pieces[1].getWidth(),
					pieces[1].getHeight());
			piece[2].setOriginWidth(x - 47, y - 20, pieces[2].getWidth(),
					pieces[2].getHeight());
			piece[3].setOriginWidth(x + 28, y - 13, pieces[3].getWidth(),
					pieces[3].getHeight());
			piece[4].setOriginWidth(x + 34, y - 50, pieces[4].getWidth(),
					pieces[4].getHeight());
			piece[5].setOriginWidth(x + 36, y - 151, pieces[5].getWidth(),
					pieces[5].getHeight());
			piece[6].setOriginWidth(x + 37, y - 89, pieces[6].getWidth(),
					pieces[6].getHeight());
			piece[7].setOriginWidth(x - 35, y + 75, pieces[7].getWidth(),
					pieces[7].getHeight());
			piece[8].setOriginWidth(x - 35, y + 75, pieces[7].getWidth(),
					pieces[7].getHeight());
			piece[9].setOriginWidth(x - 35, y + 75, pieces[7].getWidth(),
					pieces[7].getHeight());

			try {
				for (int q = 0; q < noOfPiece; q++) {
					pieces[q] = null;
				}
			} catch (Exception e) {
			}
			break;
		}
		// Piece 0 starts every level snapped, so it counts toward completion and heads the snapped
		// group.
		piece[0].snapped = true;
		piece[0].type = 1;
	}

	/**
	 * Recomputes each piece's target origin as a fixed per-level offset from piece 0's current
	 * position. Callers run it after piece 0 moves and then copy ox and oy into every snapped
	 * piece, which is how the assembled group follows piece 0; pieces not yet snapped keep their
	 * place and only get a new target.
	 */
	void updateObjectsOrigin() {
		int x = 0, y = 0;
		switch (level) {
		case 0:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			// Example: with piece 0 at (70, 110), piece 1's target becomes (57, 201).
			piece[1].setOriginXY(x - 13, y + 91);
			piece[2].setOriginXY(x - 2, y - 75);
			piece[3].setOriginXY(x - 36, y + 55);
			break;
		case 1:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 22, y - 25);
			piece[2].setOriginXY(x + 22, y - 74);
			piece[3].setOriginXY(x + 13, y + 58);
			piece[4].setOriginXY(x + 13, y + 32);
			break;

		case 2:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x - 17, y - 45);
			piece[2].setOriginXY(x - 87, y + 10);
			piece[3].setOriginXY(x + 42, y + 13);
			piece[4].setOriginXY(x - 28, y + 80);
			piece[5].setOriginXY(x - 15, y + 27);
			break;
		case 3:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x - 35, y + 20);
			piece[2].setOriginXY(x - 23, y - 28);
			piece[3].setOriginXY(x - 2, y + 65);
			piece[4].setOriginXY(x + 2, y - 80);
			break;
		case 4:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 5, y - 25);
			piece[2].setOriginXY(x + 40, y - 50);
			piece[3].setOriginXY(x - 30, y - 50);
			piece[4].setOriginXY(x - 35, y + 60);
			piece[5].setOriginXY(x + 35, y + 60);
			break;
		case 5:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 30, y - 15);
			piece[2].setOriginXY(x + 70, y + 35);
			piece[3].setOriginXY(x + 110, y + 50);
			piece[4].setOriginXY(x + 35, y - 30);
			break;

		case 6:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 53, y + 30);
			piece[2].setOriginXY(x - 53, y + 30);
			piece[3].setOriginXY(x - 40, y + 10);
			piece[4].setOriginXY(x + 12, y - 40);
			break;
		case 7:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 83, y - 45);
			piece[2].setOriginXY(x + 148, y - 42);
			piece[3].setOriginXY(x + 83, y - 20);
			piece[4].setOriginXY(x - 10, y - 46);
			piece[5].setOriginXY(x - 15, y + 10);
			break;
		case 8:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 50, y - 75);
			piece[2].setOriginXY(x - 77, y - 55);
			piece[3].setOriginXY(x + 94, y + 13);
			piece[4].setOriginXY(x, y - 16);
			piece[5].setOriginXY(x - 42, y - 5);
			piece[6].setOriginXY(x + 4, y + 3);
			break;

		case 9:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x - 55, y - 43);
			piece[2].setOriginXY(x + 100, y + 10);
			piece[3].setOriginXY(x + 73, y - 26);
			piece[4].setOriginXY(x + 75, y + 56);
			piece[5].setOriginXY(x - 47, y);
			piece[6].setOriginXY(x - 47, y + 24);
			break;
		case 10:
			x = piece[0].x;
			y = piece[0].y;
			piece[0].setOriginXY(x, y);
			piece[1].setOriginXY(x + 8, y - 79);
			piece[2].setOriginXY(x + 55, y - 20);
			piece[3].setOriginXY(x + 4, y + 125);
			piece[4].setOriginXY(x + 56, y + 73);

			piece[5].setOriginXY(x - 37, y + 73);
			piece[6].setOriginXY(x - 57, y - 20);
			piece[7].setOriginXY(x - 29, y - 5);
			piece[8].setOriginXY(x + 63, y - 5);
			piece[9].setOriginXY(x - 5, y + 79);
			break;
		}
	}

	/**
	 * Advances the play timer from the frame counter: one tick every 10 frames below level 5 and
	 * every 8 from level 5 on. At about 45 ms a frame, the 61 ticks to game over take roughly 27 s
	 * on early levels and 22 s on later ones.
	 */
	void timerCounter() {
		if (level < 5) {
			if (counter % 10 == 0)
				timer++;
		} else {
			if (counter % 8 == 0)
				timer++;
		}
		if (timer >= 61) {
			// The timer is zeroed before the switch, and playerWon stays false, so the game-over
			// screen shows the lose image.
			timer = 0;
			resetMode(GAME_OVER);
		}
	}

	void updateScore() {
		// A faster finish scores more: timer 20 gives (340 - 20) / 2 = 160, and timer 60 gives
		// 140, with integer division.
		score += (340 - timer) / 2;
	}

	/**
	 * Runs each play frame while no group move is in progress. It lets every piece take its run
	 * step while a snap is pending, counts snapped pieces, and once all are snapped hides the
	 * highlight and waits until animateCounter exceeds 5 before playing the finish sound, scoring
	 * the level and switching to ANIMATE.
	 */
	void levelCompleteChecker() {
		int pieceCollected = 0;
		if (!groupMoved) {
			for (int i = 0; i < noOfPiece; i++) {
				if (snapToOrigin) {
					piece[i].run();
				}
				if (piece[i].snapped)
					pieceCollected++;
				// The count can equal noOfPiece only on the last pass of the loop, so
				// animateCounter rises once per frame; with all pieces snapped the switch comes on
				// the sixth such frame.
				if (pieceCollected == noOfPiece) {
					animateCounter++;
					borderVisible = false;
					if (animateCounter > 5) {
						playBgm();
						updateScore();
						resetMode(ANIMATE);
					}
				}
			}
		}
	}

	/**
	 * Slides every piece one step per frame in a per-level direction, speeding up from 1 to 2 to 3
	 * pixels per axis as animateCounter passes 40 and 80. run() calls it with animateCounter from
	 * 1 to 121, so in level 0 each piece rises 39 + 80 + 126 = 245 pixels.
	 */
	void animator() {
		switch (level) {
		case 0:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
				} else if (animateCounter < 80) {
					piece[i].y -= 2;
				} else {
					piece[i].y -= 3;
				}
			}
			break;

		case 1:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].y--;
					piece[i].x -= 2;
				} else {
					piece[i].y -= 2;
					piece[i].x -= 3;
				}
			}
			break;

		case 2:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].y--;
					piece[i].x -= 2;
				} else {
					piece[i].y -= 2;
					piece[i].x -= 3;
				}
			}
			break;
		case 3:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].x -= 2;
				} else {
					piece[i].x -= 3;
				}
			}
			break;
		case 4:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].x -= 2;
				} else {
					piece[i].x -= 3;
				}
			}
			break;
		case 5:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].y--;
					piece[i].x -= 2;
				} else {
					piece[i].y -= 2;
					piece[i].x -= 3;
				}
			}
			break;
		case 6:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
				} else if (animateCounter < 80) {
					piece[i].y -= 2;
				} else {
					piece[i].y -= 3;
				}
			}
			break;
		case 7:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
				} else if (animateCounter < 80) {
					piece[i].y -= 2;
				} else {
					piece[i].y -= 3;
				}
			}
			break;
		case 8:
			// Level 8 is the only level whose pieces drift downward while moving left.
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y++;
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].y++;
					piece[i].x -= 2;
				} else {
					piece[i].y += 2;
					piece[i].x -= 3;
				}
			}
			break;
		case 9:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].x -= 2;
				} else {
					piece[i].x -= 3;
				}
			}
			break;
		case 10:
			for (int i = 0; i < noOfPiece; i++) {
				if (animateCounter < 40) {
					piece[i].y--;
					piece[i].x--;
				} else if (animateCounter < 80) {
					piece[i].y--;
					piece[i].x -= 2;
				} else {
					piece[i].y -= 2;
					piece[i].x -= 3;
				}
			}
			break;
		}
	}

	/**
	 * Game loop. Each frame counts, may refresh the banner, applies the latched key, steps the
	 * current mode and repaints, then sleeps out the rest of a 45 ms frame.
	 */
	public void run() {
		Thread t = Thread.currentThread();

		while (t == t1) {
			duration = System.currentTimeMillis();
			try {
				if (GAME_WIDTH != getWidth() || !isShown()) {
					// A skipped frame waits too: a loop without a pause may never see the canvas
					// shown or turned back.
					Thread.sleep(45);
				} else {
					counter++;
					adCounter++;

					// Every 500 frames, roughly 22 s, a new banner is chosen; restarting at 1 puts
					// the next refresh 499 frames later.
					if (adCounter % 500 == 0) {
						refreshTheBannerAd();
						adCounter = 1;
					}

					// Input is applied before the mode step, so a key latched since the last frame
					// takes effect in this one.
					input();
					switch (GAME_MODE) {
					case MENU:
						menu.run();
						break;
					case GAME_PLAY:
						tempCounter++;
						if (tempCounter > 20)
							tempCounter = 0;
						timerCounter();
						levelCompleteChecker();
						break;
					case ANIMATE:
						animateCounter++;
						animator();
						if (animateCounter > 120) {
							// Level 10 is the last: finishing it shows the win screen with the
							// keypad focus set back to the first button.
							if (level >= 10) {
								playerWon = true;
								AdIndex = 0;
								resetMode(GAME_OVER);
							} else {
								// Clearing KEY and snapToOrigin keeps a held key or a pending snap
								// from acting on the new level's pieces.
								KEY = 0;
								level++;
								snapToOrigin = false;

								// updateObjectsOrigin() must follow initLevel(), because it reads
								// the new piece array and piece 0's position. paint() still draws
								// the pieces in this mode, so it waits until both are done.
								synchronized (this) {
									initLevel();
									updateObjectsOrigin();
								}
								resetMode(GAME_PLAY);
							}
						}
						break;
					default:
						break;
					}
					repaint();
					// Example: a frame whose work took 12 ms sleeps 33 ms; a frame that took 45 ms
					// or more does not sleep.
					duration = System.currentTimeMillis() - duration;
					if (duration < 45)
						Thread.sleep(45 - duration);
				}
			} catch (Exception e) {
				// An exception in a frame is printed, and the loop carries on with the next frame.
				e.printStackTrace();
			}
		}

	}

	/**
	 * Applies the latched KEY for the current mode. Menu, prompt and game-over keys are cleared
	 * after each frame, while in play only fire and pause clear it, so a held direction key keeps
	 * moving the selection every frame until keyReleased.
	 */
	public void input() {

		switch (GAME_MODE) {
		case MENU:
			menu.input(KEY);
			KEY = 0;
			break;

		case TOUCH_TO_CONTINUE:
			// Keys are ignored for the first five frames after the prompt appears; a pointer
			// release on the prompt also latches KEY_NUM5 for this check.
			if (counter > 5) {
				if (KEY == KEY_NUM5) {
					counter = 0;
					resetMode(GAME_PLAY);
				}
			}
			KEY = 0;
			break;
		case GAME_OVER:
			if (counter > 10) {
				// The right soft key returns to the main menu with isContinue off and
				// menu.selectIndex at 1.
				if (KEY == KEY_RIGHT_SOFT) {
					menu.isContinue = false;
					menu.selectIndex = 1;
					resetMode(MENU);
				}
				// Fire replays the current level when focus is on play again, except after winning
				// the last level, where that button is hidden; with focus on the banner it opens
				// the banner's link.
				if (KEY == KEY_NUM5) {
					if (AdIndex == 0) {
						if (level == 10 && playerWon)
							;
						else {
							initLevel();
							updateObjectsOrigin();
							resetMode(GAME_PLAY);
						}
					} else if (AdIndex == 1) {
						onClickBannerAd();
					}

				} else if (KEY == KEY_NUM2) {
					if (AdIndex == 0 && buttonAd != null) {
						AdIndex = 1;
					} else if (AdIndex == 1) {
						AdIndex = 0;
					}
				} else if (KEY == KEY_NUM8) {
					if (AdIndex == 0 && buttonAd != null) {
						AdIndex = 1;
					} else if (AdIndex == 1) {
						AdIndex = 0;
					}
				}
			}
			KEY = 0;
			break;
		case GAME_PLAY:
			// Saved on every play frame, so pausing from anywhere returns to play.
			lastMode = GAME_MODE;
			if (KEY == KEY_RIGHT_SOFT) {
				menu.isContinue = true;
				resetMode(MENU);
				KEY = 0;
			}
			// Fire selects the next piece that still needs placing. Piece 0 is always selectable,
			// so the search stops there at the latest: with four pieces where 1 and 3 are snapped,
			// repeated presses go 0, 2, 0, 2.
			if (KEY == KEY_NUM5) {
				if (currentPiece == 0 || piece[currentPiece].snapped == false) {
					currentPiece++;
					if (currentPiece >= noOfPiece)
						currentPiece = 0;
				}
				while (true) {
					if (piece[currentPiece].snapped == true
							&& currentPiece != 0) {
						currentPiece++;
						if (currentPiece >= noOfPiece)
							currentPiece = 0;
					} else {
						break;
					}
				}
				if (currentPiece >= noOfPiece)
					currentPiece = 0;
				// Selecting an unplaced piece turns its highlight on.
				if (piece[currentPiece].snapped == false)
					pieceDrag = true;
				KEY = 0;
			}

			// Each direction key moves 5 pixels per frame. For piece 0 the whole snapped group
			// moves and groupMoved holds off snapping; for another piece only an unsnapped one
			// moves, and its new position is tested against its target.
			if (pieceMovable) {
				if (KEY == KEY_NUM2) {
					if (currentPiece == 0) {
						groupMoved = true;
						// While piece 0 is snapped, as initLevel leaves it, this loop stops at
						// index 0 and piece 0 steps once per frame; it stops rising once y is 5 or
						// less.
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								if (piece[0].y > 5) {
									piece[0].y -= 5;
								}
								break;
							}
						}
						// Origins are rebuilt from piece 0's new place and each snapped piece
						// jumps to its own origin, so the group moves as one.
						updateObjectsOrigin();
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								piece[i].y = piece[i].oy;
							}
						}
					} else {
						// A piece stops rising once y is 5 or less, so it never crosses the top
						// edge.
						if (piece[currentPiece].y >= 0
								&& piece[currentPiece].snapped == false) {
							if (piece[currentPiece].y > 5) {
								piece[currentPiece].y -= 5;
							}
						}
						// Stores whether the piece's centre now lies inside its target;
						// keyReleased snaps it there if so.
						if (currentPiece != 0)
							snapToOrigin = snapOrigin(piece[currentPiece].x,
									piece[currentPiece].y,
									piece[currentPiece].width,
									piece[currentPiece].height);
					}
				}
				if (KEY == KEY_NUM8) {
					if (currentPiece == 0) {
						groupMoved = true;
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								// Moving down clamps flush with the bottom instead of stepping
								// past it: a 40-pixel piece at y 278 on a 320-pixel screen is set
								// to y 280.
								if (piece[0].y + piece[0].height > HEIGHT - 5) {
									piece[0].y = HEIGHT - piece[0].height;
								} else {
									piece[0].y += 5;
								}
								break;
							}
						}
						updateObjectsOrigin();
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								piece[i].y = piece[i].oy;
							}
						}
					} else {
						if (piece[currentPiece].y
								+ piece[currentPiece].height > HEIGHT - 5
								&& piece[currentPiece].snapped == false)
							piece[currentPiece].y = HEIGHT
									- piece[currentPiece].height;
						else if (piece[currentPiece].snapped == false)
							piece[currentPiece].y += 5;
						if (currentPiece != 0)
							snapToOrigin = snapOrigin(piece[currentPiece].x,
									piece[currentPiece].y,
									piece[currentPiece].width,
									piece[currentPiece].height);
					}
				}

				if (KEY == KEY_NUM4) {
					if (currentPiece == 0) {
						groupMoved = true;
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								if (piece[0].x > 5) {
									piece[0].x -= 5;
								}
								break;
							}
						}
						updateObjectsOrigin();
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								piece[i].x = piece[i].ox;
							}
						}
					} else {
						if (piece[currentPiece].x >= 5
								&& piece[currentPiece].snapped == false) {
							if (piece[currentPiece].x > 5) {
								piece[currentPiece].x -= 5;
							}
						}
						if (currentPiece != 0)
							snapToOrigin = snapOrigin(piece[currentPiece].x,
									piece[currentPiece].y,
									piece[currentPiece].width,
									piece[currentPiece].height);
					}
				}
				if (KEY == KEY_NUM6) {
					if (currentPiece == 0) {
						groupMoved = true;
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								if (piece[0].x + piece[0].width > WIDTH - 5) {
									piece[0].x = WIDTH - piece[0].width;
								} else {
									piece[0].x += 5;
								}
								break;
							}
						}
						updateObjectsOrigin();
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								piece[i].x = piece[i].ox;
							}
						}
					} else {
						// Right mirrors down, clamping flush with the right edge of the screen.
						if (piece[currentPiece].x + piece[currentPiece].width > WIDTH - 5
								&& piece[currentPiece].snapped == false) {
							piece[currentPiece].x = WIDTH
									- piece[currentPiece].width;
						} else if (piece[currentPiece].snapped == false)
							piece[currentPiece].x += 5;
						if (currentPiece != 0)
							snapToOrigin = snapOrigin(piece[currentPiece].x,
									piece[currentPiece].y,
									piece[currentPiece].width,
									piece[currentPiece].height);
					}
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the target outline, except while the finished pieces slide away, then the pieces in a
	 * per-level order in which later calls cover earlier ones, then the highlight over the
	 * selected piece.
	 */
	public void drawGamePlay(Graphics g) {
		// The outline is centred on the point (59, 266) of the game area.
		if (GAME_MODE != ANIMATE)
			g.drawImage(targetOutline,
					59 - (targetOutline.getWidth() >> 1),
					266 - (targetOutline.getHeight() >> 1),
					Graphics.TOP | Graphics.LEFT);
		// Levels listed here draw in index order; the later cases put chosen pieces above or below
		// piece 0.
		switch (level) {
		case 0:
		case 1:
		case 2:
		case 7:
		case 8:
		case 10:
			for (int i = 0; i < noOfPiece; i++) {
				piece[i].paint(g);
			}
			break;
		case 3:
		case 4:
			for (int i = 1; i < noOfPiece; i++) {
				piece[i].paint(g);
			}
			piece[0].paint(g);
			break;
		case 5:
			piece[1].paint(g);
			piece[0].paint(g);
			piece[2].paint(g);
			piece[3].paint(g);
			piece[4].paint(g);
			break;
		case 6:
			piece[1].paint(g);
			piece[2].paint(g);
			piece[3].paint(g);
			piece[0].paint(g);
			piece[4].paint(g);
			break;
		case 9:
			piece[5].paint(g);
			piece[1].paint(g);
			piece[2].paint(g);
			piece[3].paint(g);
			piece[4].paint(g);
			piece[0].paint(g);
			piece[6].paint(g);
			break;
		}

		for (int i = 0; i < noOfPiece; i++) {
			if (pieceDrag && borderVisible) {

				// The highlight appears only while a piece is being dragged or was chosen by key,
				// and disappears once the level is complete.
				g.drawImage(shadowPieces[currentPiece],
						piece[currentPiece].x,
						piece[currentPiece].y,
						Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	/**
	 * Synchronized with the level switch in run(), so a frame never sees a half-built piece array.
	 * On a screen not 240 pixels wide it shows only a rotate notice; otherwise it clears the game
	 * area and draws the current mode, plus the banner on menu and game-over screens.
	 */
	public synchronized void paint(Graphics g) {
		if (getWidth() != GAME_WIDTH) {
			g.setColor(0xffffff);
			g.fillRect(0, 0, getWidth(), getHeight());
			g.setColor(0x000000);
			g.setFont(SystemFont.font2);
			SystemFont
					.drawText(
							"Landscape view is not supported. Please switch back to Portrait view",
							g, 10, (getHeight() >> 1) - 20, getWidth() - 20,
							1);
			return;
		}
		g.setColor(0x080C08);
		g.fillRect(0, 0, GAME_WIDTH, GAME_HEIGHT);
		g.setFont(font);
		switch (GAME_MODE) {
		case MENU:
			menu.paint(g);
			if (buttonAd != null) {
				// The banner is drawn in every menu screen but the first. The break skips the
				// highlight unless the banner is selected, or the menu is in Help or About, or
				// option 2 of Options is active.
				if (menu.MENU_MODE != menu.SPLASH) {
					buttonAd.paint(g);
					if (menu.selectIndex != 6
							&& menu.MENU_MODE != menu.ABOUT
							&& menu.MENU_MODE != menu.HELP) {
						if (menu.optionIndex != 2
								|| menu.MENU_MODE != menu.OPTIONS) {
							break;
						}
					}
					// The pressed look comes from painting a second time with buttonState set to
					// 1, then restoring 0 so the button's own state is unchanged.
					if (buttonAd.buttonState == 0) {
						buttonAd.buttonState = 1;
						buttonAd.paint(g);
						buttonAd.buttonState = 0;
					}
				}
			}
			break;

		case TOUCH_TO_CONTINUE:
		case GAME_PLAY:
		case ANIMATE:
			g.drawImage(imgGameBg, 0, 0, Graphics.LEFT | Graphics.TOP);
			if (GAME_MODE == GAME_PLAY) {
				g.drawImage(hintBg, 3, HEIGHT - hintBg.getHeight(),
						Graphics.LEFT | Graphics.TOP);
				// The clip width is the timer value, so the time bar grows one pixel per tick, to
				// at most 60 before the game ends; the full clip is restored before the pieces are
				// drawn.
				g.setClip(116, 302, timer, 4);
				g.drawImage(timeBar, 116, 302, Graphics.LEFT | Graphics.TOP);
				g.setClip(0, 0, GAME_WIDTH, GAME_HEIGHT);
				drawGamePlay(g);
				buttonHome.paint(g);
			}

			if (GAME_MODE == ANIMATE) {
				drawGamePlay(g);
			}
			if (GAME_MODE == TOUCH_TO_CONTINUE) {
				// Centres the prompt in the game area; the subtraction binds before the shift.
				g.drawImage(imgtouchToContinue, GAME_WIDTH
						- imgtouchToContinue.getWidth() >> 1, GAME_HEIGHT
						- imgtouchToContinue.getHeight() >> 1, Graphics.LEFT
						| Graphics.TOP);
			}

			break;
		case GAME_OVER:
			g.drawImage(menu.imgSplash, 0, 0, Graphics.LEFT | Graphics.TOP);
			g.drawImage(menu.gameLogo, WIDTH - menu.gameLogo.getWidth() >> 1,
					47, Graphics.LEFT | Graphics.TOP);
			if (playerWon) {
				g.drawImage(imgWin, WIDTH - imgWin.getWidth() >> 1, 145,
						Graphics.LEFT | Graphics.TOP);
			} else {
				g.drawImage(imgLose, WIDTH - imgLose.getWidth() >> 1, 145,
						Graphics.LEFT | Graphics.TOP);
			}
			g.drawImage(imgScore, 60, 190, Graphics.LEFT | Graphics.TOP);
			// The score is drawn with the shared digit renderer beside the score label.
			ds.drawNumber(score + "", g, 133, 190, 0, 0);

			// After the final level is won the play-again button is hidden; input() also ignores
			// fire in that case.
			if (level == 10 && playerWon)
				;
			else {
				buttonPlayAgain.paint(g);
				if (AdIndex == 0 && buttonPlayAgain.buttonState == 0) {
					buttonPlayAgain.buttonState = 1;
					buttonPlayAgain.paint(g);
					buttonPlayAgain.buttonState = 0;
				}
			}

			buttonHome.paint(g);
			break;
		default:

			break;
		}
		if (buttonAd != null && GAME_MODE == GAME_OVER) {
			// draw ad
			buttonAd.paint(g);
			// Same pressed-look trick as the menu banner, used when keypad focus is on the banner.
			if (AdIndex == 1 && buttonAd.buttonState == 0) {
				buttonAd.buttonState = 1;
				buttonAd.paint(g);
				buttonAd.buttonState = 0;
			}
		}

		g.setColor(0xffffff);
	}

	/**
	 * Maps raw key codes to the values input() understands and latches them in KEY. Soft keys
	 * arrive as 6 or 7 in either sign; star, pound and the letters q, p and g are aliases; any
	 * other key goes through its game action and re-enters with the matching digit, e.g. FIRE
	 * becomes keyPressed(KEY_NUM5).
	 */
	protected void keyPressed(int keyCode) {

		if (getWidth() != GAME_WIDTH) {
			return;
		}

		// A new key press in play ends any group move, which lets snapping and the completion
		// check run again.
		if (GAME_MODE == GAME_PLAY) {
			groupMoved = false;
		}
		if (Math.abs(keyCode) == 6) {
			KEY = KEY_LEFT_SOFT;
		} else if (Math.abs(keyCode) == 7) {
			KEY = KEY_RIGHT_SOFT;
		} else if (keyCode == KEY_NUM2) {
			KEY = KEY_NUM2;
		} else if (keyCode == KEY_NUM4) {
			KEY = KEY_NUM4;
		} else if (keyCode == KEY_NUM5) {
			KEY = KEY_NUM5;
		} else if (keyCode == KEY_NUM6) {
			KEY = KEY_NUM6;
		} else if (keyCode == KEY_NUM8) {
			KEY = KEY_NUM8;
		} else if (keyCode == KEY_STAR) {
			KEY = KEY_LEFT_SOFT;
		} else if (keyCode == KEY_POUND) {
			KEY = KEY_RIGHT_SOFT;
		} else if (keyCode == 'g' || keyCode == 'G') {
			KEY = KEY_NUM5;
		} else if (keyCode == 'p' || keyCode == 'P') {
			KEY = KEY_RIGHT_SOFT;
		} else if (keyCode == 'q' || keyCode == 'Q') {
			KEY = KEY_LEFT_SOFT;
		} else {
			// The recursion goes only one level deep, because each digit code matches a branch
			// above.
			switch (getGameAction(keyCode)) {
			case Canvas.FIRE:
				keyPressed(KEY_NUM5);
				break;
			case Canvas.LEFT:
				keyPressed(KEY_NUM4);
				break;
			case Canvas.RIGHT:
				keyPressed(KEY_NUM6);
				break;
			case Canvas.DOWN:
				keyPressed(KEY_NUM8);
				break;
			case Canvas.UP:
				keyPressed(KEY_NUM2);
				break;
			}

		}
	}

	/**
	 * Goes to the menu with the continue option on, remembering the mode to resume; does nothing
	 * when already in the menu.
	 */
	void pauseGame() {
		if (GAME_MODE != MENU) {
			lastMode = GAME_MODE;
			menu.isContinue = true;
			resetMode(MENU);
		}
	}

	/**
	 * When the canvas is hidden, the finish sound stops if it is playing during the slide-away,
	 * and the game pauses to the menu.
	 */
	protected void hideNotify() {
		if (GAME_MODE == ANIMATE) {
			try {
				if (mp2.getState() == Player.STARTED)
					mp2.stop();
			} catch (Exception e) {
			}
		}
		pauseGame();
	}

	/**
	 * Ends a key move in play. For piece 0 it only rebuilds origins; another piece whose centre
	 * ended inside its target, while selected and not part of a group move, jumps exactly onto its
	 * origin and plays the snap sound if it was unsnapped. Clearing KEY stops the held-key
	 * movement in input().
	 */
	protected void keyReleased(int keyCode) {
		if (getWidth() != GAME_WIDTH) {
			return;
		}
		if (GAME_MODE == GAME_PLAY) {
			if ((KEY == KEY_NUM2) || KEY == KEY_NUM4 || KEY == KEY_NUM6 || KEY == KEY_NUM8) {
				if (currentPiece == 0) {
					updateObjectsOrigin();
				} else {
					if (snapToOrigin && pieceDrag && !groupMoved) {
						pieceMovable = false;

						piece[currentPiece].x = piece[currentPiece].ox;
						piece[currentPiece].y = piece[currentPiece].oy;
						if ((piece[currentPiece].snapped == false)
								|| (currentPiece == 0))
							playSound();
						pieceMovable = true;
					}
				}
			}
			KEY = 0;
		}
	}

	/**
	 * Repeats need no handling, since a held direction key stays latched in KEY until release.
	 */
	protected void keyRepeated(int keyCode) {
		if (getWidth() != GAME_WIDTH) {
			return;
		}
	}

	/**
	 * Starts a touch: clears any group move and pending snap, then in play either arms the home
	 * button or selects the topmost piece under the finger; on game over it records which button
	 * was pressed. Outside play and the prompt, a press that no screen button took goes to the
	 * banner.
	 */
	protected void pointerPressed(int x, int y) {

		if (getWidth() != GAME_WIDTH) {
			return;
		}
		boolean flag = false;

		groupMoved = false;
		snapToOrigin = false;
		switch (GAME_MODE) {
		case MENU:
			menu.pointerPressed(x, y);
			break;
		case GAME_PLAY:
			// A tap in the bottom-left 20x20 corner advances the level at once, up to the last one.
			if (x > 0 && x < 20 && y > 300 && y < 320 && level < 10) {
				level++;
				initLevel();
				updateObjectsOrigin();
				resetMode(GAME_PLAY);
			}
			// The home zone runs across from GAME_WIDTH - 47 - buttonHome.width to 230 and down
			// from 268 to 310; with a 40-pixel button, x must lie between 153 and 230.
			if (x > GAME_WIDTH - 37 - buttonHome.width - 10
					&& x < GAME_WIDTH - 10 && y > GAME_HEIGHT - 52
					&& y < GAME_HEIGHT - 10) {
				homePressed = true;
				buttonHome.isPressed(x, y);
			} else {
				// pieceDrag stays false unless a piece is hit, so a touch on empty space moves
				// nothing.
				pieceDrag = false;
				touchX = x;
				touchY = y;
				dummy.setPosition(touchX - 3, touchY - 3);
				// Searching from the highest index down picks the piece painted last in the
				// default order where pieces overlap; pixel-level collision means a touch on a
				// transparent area misses.
				for (int i = noOfPiece - 1; i >= 0; i--) {
					if (dummy.collidesWith(piece[i].obj, piece[i].x,
							piece[i].y, true)) {
						currentPiece = i;
						System.out.println("CurrentPiece:" + currentPiece);
						pieceDrag = true;
						break;
					}
				}
			}
			break;
		case TOUCH_TO_CONTINUE:
			break;
		case GAME_OVER:
			// Presses in the first 25 frames of the game-over screen are ignored.
			if (counter > 25) {
				// flag records that a screen button took the press, which keeps the banner from
				// also receiving it.
				flag = buttonPlayAgain.isPressed(x, y);
				if (!flag) {
					flag = menu.buttonHome.isPressed(x, y);

					if (flag) {
						selectIndex = 1;
					}
				} else {
					selectIndex = 0;
				}
			}
			break;
		default:
			break;
		}

		if (!flag && GAME_MODE != GAME_PLAY
				&& GAME_MODE != TOUCH_TO_CONTINUE) {

			flag = addBannerPressed(x, y);
		}

	}

	/**
	 * Finishes a touch. On the prompt it latches fire so input() starts play; in play it either
	 * pauses through the home button or ends the drag, snapping the piece to its target if its
	 * centre lies inside it; on game over it turns a release on play again or home into the
	 * matching key for input().
	 */
	protected void pointerReleased(int x, int y) {
		if (getWidth() != GAME_WIDTH) {
			return;
		}

		boolean flag = false;
		switch (GAME_MODE) {
		case MENU:
			menu.pointerReleased(x, y);
			break;
		case TOUCH_TO_CONTINUE:
			KEY = KEY_NUM5;
			break;
		case GAME_PLAY:
			if (x > GAME_WIDTH - 37 - buttonHome.width - 10
					&& x < GAME_WIDTH - 10 && y > GAME_HEIGHT - 52
					&& y < GAME_HEIGHT - 10) {
				// Only a release that follows a press in the home zone pauses the game.
				if (homePressed) {
					buttonHome.isReleased(x, y);
					pauseGame();
					homePressed = false;
				}
			} else {
				// Releasing piece 0 only records new origins for the group from its final place.
				if (currentPiece == 0)
					updateObjectsOrigin();
				else {
					snapToOrigin = snapOrigin(piece[currentPiece].x,
							piece[currentPiece].y, piece[currentPiece].width,
							piece[currentPiece].height);
				}
				// The snap applies only while the drag is still live and no group move happened
				// since the press.
				if (snapToOrigin && pieceDrag && !groupMoved) {

					piece[currentPiece].x = piece[currentPiece].ox;
					piece[currentPiece].y = piece[currentPiece].oy;
					if ((piece[currentPiece].snapped == false)
							|| (currentPiece == 0))
						playSound();

				}
				pieceDrag = false;
			}
			break;
		case GAME_OVER:

			if (!flag) {
				flag = buttonPlayAgain.isReleased(x, y);
				if (flag) {
					KEY = KEY_NUM5;

				} else {
					flag = menu.buttonHome.isReleased(x, y);
					if (flag) {
						KEY = KEY_RIGHT_SOFT;
					}
				}
			}

			// A release that hit neither button latches no key, which clears the pressed
			// selection.
			if (KEY == 0) {
				selectIndex = -1;
			}

			break;
		default:
			break;
		}

		if (!flag && GAME_MODE != GAME_PLAY
				&& GAME_MODE != TOUCH_TO_CONTINUE) {

			flag = addBannerReleased(x, y);
		}
	}

	/**
	 * Moves pieces by how far the finger travelled since the last event, and drops the drag after
	 * a jump of more than 70 pixels on either axis in one event. Dragging piece 0 or any snapped
	 * piece moves the whole snapped group and rebuilds its origins; an unsnapped piece moves alone
	 * and stays on screen.
	 */
	protected void pointerDragged(int x, int y) {

		if (getWidth() != GAME_WIDTH) {
			return;
		}

		switch (GAME_MODE) {
		case MENU:
			menu.pointerDragged(x, y);
			break;

		case GAME_PLAY:
			if (Math.abs(touchX - x) > 70)
				pieceDrag = false;
			if (Math.abs(touchY - y) > 70)
				pieceDrag = false;

			if (pieceDrag) {
				if (currentPiece == 0) {
					groupMoved = true;
					// Piece 0 is pulled back onto the screen before the group is shifted.
					if ((piece[0].x) < 0) {
						piece[0].x = 0;
					} else if ((piece[0].x + piece[0].width) > WIDTH) {
						piece[0].x = WIDTH - piece[0].width;
					}
					if ((piece[0].y) < 0) {
						piece[0].y = 0;
					} else if ((piece[0].y + piece[0].height) > HEIGHT) {
						piece[0].y = HEIGHT - piece[0].height;
					}
					for (int i = 0; i < noOfPiece; i++) {
						if (piece[i].snapped == true) {
							piece[i].x += (x - touchX);
							piece[i].y += (y - touchY);
						}
					}
					// have to record this origin points for others if they are
					// dragged and snapped
					updateObjectsOrigin();

					for (int i = 0; i < noOfPiece; i++) {
						if (piece[i].snapped == true) {
							piece[i].x = piece[i].ox;
							piece[i].y = piece[i].oy;
						}
					}
				} else {
					if (piece[currentPiece].snapped == false) {

						// On each axis the piece is either pulled back onto the screen or moved by
						// the finger's delta, never both in one event.
						if ((piece[currentPiece].x) < 0) {
							piece[currentPiece].x = 0;
						} else if ((piece[currentPiece].x + piece[currentPiece].width) > WIDTH) {
							piece[currentPiece].x = WIDTH
									- piece[currentPiece].width;
						} else
							piece[currentPiece].x += (x - touchX);

						if ((piece[currentPiece].y) < 0) {
							piece[currentPiece].y = 0;
						} else if ((piece[currentPiece].y + piece[currentPiece].height) > HEIGHT) {
							piece[currentPiece].y = HEIGHT
									- piece[currentPiece].height;
						} else
							piece[currentPiece].y += (y - touchY);
					} else {
						// Dragging any snapped piece shifts all snapped pieces, piece 0 among
						// them; the origins rebuilt from piece 0 then put each one back in exact
						// formation.
						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								if (piece[i].x < 0) {
									piece[i].x = 0;
								}

								if ((piece[i].x + piece[i].width) > WIDTH) {
									piece[i].x = WIDTH - piece[i].width;
								}

								if (piece[i].y < 0) {
									piece[i].y = 0;
								}
								if ((piece[i].y + piece[i].height) > HEIGHT) {
									piece[i].y = HEIGHT - piece[i].height;
								}
								piece[i].x += (x - touchX);
								piece[i].y += (y - touchY);
							}
						}

						updateObjectsOrigin();

						for (int i = 0; i < noOfPiece; i++) {
							if (piece[i].snapped == true) {
								piece[i].x = piece[i].ox;
								piece[i].y = piece[i].oy;
							}
						}
					}
				}
				// Deltas are taken per event, so this reference point moves with the finger.
				touchX = x;
				touchY = y;
			}
			break;
		default:
			break;
		}

	}

	/**
	 * True when the centre of the given box lies strictly inside a box of the same size at the
	 * selected piece's target. Example: target (100, 50), size 40 by 30, piece at (85, 40) gives
	 * centre (105, 55), which is inside; at x 60 the centre x is 80, which is not.
	 */
	boolean snapOrigin(int x, int y, int wd, int ht) {
		if ((x + (wd / 2)) > piece[currentPiece].ox
				&& (x + (wd / 2)) < piece[currentPiece].ox + wd
				&& (y + (ht / 2)) > piece[currentPiece].oy
				&& (y + (ht / 2)) < piece[currentPiece].oy + ht) {
			return true;
		}
		return false;
	}

	/**
	 * Returns a value from l up to h - 1, so h must be greater than l; for example, randomN(100,
	 * 210) gives 100 to 209.
	 */
	public int randomN(int l, int h) {
		return l + (Math.abs(randy.nextInt()) % (h - l));
	}
}
