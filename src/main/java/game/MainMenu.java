/*
 * Runs the menu screens of a MIDP game: splash, main menu, options, help, about and a game-type
 * screen, chosen by MENU_MODE. The host canvas calls run each tick, and run leaves the splash once
 * the canvas counter passes 60. It calls paint to draw the current mode, and input or the pointer
 * methods to react to keys and touches. A pointer press records selectIndex or optionIndex, and
 * the matching release acts on it through selection. The sound and vibrate flags are kept in a
 * record store: they are read in the constructor and written when the options screen is left. Each
 * reset method loads images and places buttons before its mode is painted.
 */
package game;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

public class MainMenu {

	DrawString ds;
	DisplayableCanvas dc;
	/* Menu mode variables. */
	int MENU_MODE;
	/**
	 * Mode codes held in MENU_MODE. GAME_TYPE is handled by the pointer and paint code, but
	 * resetMode has no case for it, so there it only sets the mode.
	 */
	final byte SPLASH = 0;
	final byte MAIN_MENU = 1;
	final byte OPTIONS = 2;
	final byte HELP = 3;
	final byte ABOUT = 4;
	final byte GAME_TYPE = 5;

	/* Variable to hold the screen width and height. */
	int WIDTH;
	int HEIGHT;

	Image imgLogo; // Splash logo.
	Image imgSplash; // MainMenu Background.
	Image imgAboutLogo;

	/**
	 * Default font, set at the start of every paint. The help screen switches to SystemFont.font1
	 * after this.
	 */
	Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_LARGE);

	/**
	 * Set true once a new game starts. It adds the Continue button, moves the main-menu layout,
	 * and lets key navigation reach index 0.
	 */
	boolean isContinue;
	/**
	 * onoffs is the sound flag and onoffv the vibrate flag. readSettings replaces these defaults
	 * from the record store in the constructor.
	 */
	boolean onoffs = true;
	boolean onoffv = true;

	/* buttons for the main menu. */
	Button butContinue, butNewGame, butOption, butHelp, butAbout, butExit;

	/* buttons for the option menu. */
	Button butSoundon, butSoundoff;
	Button butVibrateon, butVibrateoff; Button buttonHome;
	/* Titles for different screens */
	Image optionTop, helpTop, aboutTop, gameLogo; // Other common images...

	Image imgHelpText, imgUpArrow, imgDownArrow;
	Button buttonHelpData;
	/**
	 * Highlighted main-menu entry: 0 Continue, 1 New Game, 2 Options, 3 Help, 4 About, 5 Exit, and
	 * 6 the banner ad when dc.buttonAd exists.
	 */
	int selectIndex = 1;
	/**
	 * Options cursor: 0 sound, 1 vibrate, 2 banner ad.
	 */
	byte optionIndex;

	/**
	 * Reopened and closed on each call to storeSettings and readSettings.
	 */
	RecordStore soundSettings;

	/**
	 * Loads only the screen size and the saved settings. Images and buttons wait for the reset
	 * methods.
	 */
	public MainMenu(DisplayableCanvas dc, DrawString ds) {
	this.dc = dc;
	this.ds = ds;
	WIDTH = dc.WIDTH;
	HEIGHT = dc.HEIGHT;

	readSettings();
	System.out.println("read settings");
	}

	/**
	 * Main method called to initialise and resource all splash screen.
	 */
	public void resetSplash() {

	// All four loads share one try block, so one failure is printed and leaves the later images
	// null.
	try {
	imgLogo = Image.createImage("/res/menu/logo.png");

	imgSplash = Image.createImage("/res/menu/menuBg.jpg");
	gameLogo = Image.createImage("/res/menu/gamelogo.png");
	imgAboutLogo = Image.createImage("/res/menu/aboutLogo.png");

	} catch (Exception e) {
	e.printStackTrace();
	}
	MENU_MODE = SPLASH;
	}

	/**
	 * Creates the buttons once, reloads the title images on every call, lays the menu out and sets
	 * MENU_MODE itself. This lets the options home button return here without going through
	 * resetMode.
	 */
	public void resetMainMenu() {
	if (imgSplash == null) {
	try {
	imgSplash = Image.createImage("/res/menu/menuBg.jpg");
	} catch (IOException e) {
	}
	}
	try {
	optionTop = Image.createImage("/res/menu/optiontop.png"); 
	helpTop = Image.createImage("/res/menu/helptop.png"); 
	aboutTop = Image.createImage("/res/menu/abouttop.png");
	 gameLogo = Image.createImage("/res/menu/menulogo.png");
	} catch (IOException e) {
	}
	// The option and home buttons are created only here. The options, help and about screens paint
	// them, so this method must run before those modes are shown.
	if (butContinue == null) {
	butContinue = new Button(0, 0, "/res/menu/continue0.png",
	"/res/menu/continue1.png");
	butNewGame = new Button(0, 0, "/res/menu/play0.png",
	"/res/menu/play1.png");
	butOption = new Button(0, 0, "/res/menu/option0.png",
	"/res/menu/option1.png");
	butHelp = new Button(0, 0, "/res/menu/help0.png",
	"/res/menu/help1.png");
	butAbout = new Button(0, 0, "/res/menu/about0.png",
	"/res/menu/about1.png");
	butExit = new Button(0, 0, "/res/menu/exit0.png",
	"/res/menu/exit1.png");
	butSoundon = new Button(44, 150, "/res/menu/soundon0.png",
	"/res/menu/soundon1.png");
	butSoundoff = new Button(41, 150, "/res/menu/soundoff0.png",
	"/res/menu/soundoff1.png");
	butVibrateon = new Button(18, 190, "/res/menu/vibrateon0.png", "/res/menu/vibrateon1.png");
	butVibrateoff = new Button(15, 190, "/res/menu/vibrateoff0.png", "/res/menu/vibrateoff1.png");
	buttonHome = new Button(WIDTH - 60, HEIGHT - 25, "/res/menu/homeIcon0.png", "/res/menu/homeIcon1.png");
	}

	
	// The buttons are centred on x 120 rather than on WIDTH. With Continue there are six rows, 36
	// apart from y 107: 107, 143, 179, 215, 251, 287. Without it there are five rows, 38 apart
	// from y 118: 118, 156, 194, 232, 270.
	if (isContinue == true) {
	butContinue.setXY(120 - (butContinue.width >> 1), 107);
	butNewGame.setXY(120 - (butNewGame.width >> 1), butContinue.y + 36);
	butOption.setXY(120 - (butOption.width >> 1), butNewGame.y + 36);
	butHelp.setXY(120 - (butHelp.width >> 1), butOption.y + 36);
	butAbout.setXY(120 - (butAbout.width >> 1), butHelp.y + 36);
	butExit.setXY(120 - (butExit.width >> 1), butAbout.y + 36);
	} else {
	butNewGame.setXY(120 - (butNewGame.width >> 1), 118);
	butOption.setXY(120 - (butOption.width >> 1), butNewGame.y + 38);
	butHelp.setXY(120 - (butHelp.width >> 1), butOption.y + 38);
	butAbout.setXY(120 - (butAbout.width >> 1), butHelp.y + 38);
	butExit.setXY(120 - (butExit.width >> 1), butAbout.y + 38);
	}
	MENU_MODE = MAIN_MENU;
	}

	public void resetOptions() {
	}

	/**
	 * Builds the help text area only once. It picks the text image by whether the device reports
	 * pointer events and makes a movable Button 149 pixels high at y 270.
	 */
	public void resetHelp() {
	if (buttonHelpData == null) {
	try {
	if (buttonHelpData == null) {

	try {
	if (dc.hasPointerEvents()) {
	imgHelpText = Image
	.createImage("/res/menu/helpText1.png");
	} else {
	imgHelpText = Image
	.createImage("/res/menu/helpText2.png");
	}

	imgUpArrow = Image.createImage("/res/menu/upArrow.png");

	imgDownArrow = Image.createImage("/res/menu/downArrow.png");

	} catch (Exception ex) {
	
	}
	// The x value centres the text image on the screen. The height of 149 is the visible window
	// that paint compares against the image height.
	buttonHelpData = new Button((WIDTH - imgHelpText.getWidth()) >> 1,
	270, imgHelpText.getWidth(), 149, -1, -1);
	buttonHelpData.setMovable(true);
	// nameX and nameY start at the button's position. paint compares nameY with y to decide which
	// scroll arrows to show.
	buttonHelpData.nameX = buttonHelpData.x;
	buttonHelpData.nameY = buttonHelpData.y;
	buttonHelpData.name = null; buttonHelpData.imgButton = null;
	}
	} catch (Exception ex) {
	
	}
	}
	// Runs on every entry, so the help text always starts unscrolled.
	buttonHelpData.nameY = buttonHelpData.y;
	}

	public void resetAbout() {

	}

	/**
	 * Runs the reset for the given mode and then sets MENU_MODE. It also asks the canvas to place
	 * the ad again for the new screen.
	 */
	public void resetMode(int mode) {
	switch (mode) {
	case SPLASH:
	resetSplash();
	break;
	case MAIN_MENU:
	// run clears imgSplash when leaving the splash, so the background is loaded again here.
	if (imgSplash == null) {
	try {
	imgSplash = Image.createImage("/res/menu/menuBg.jpg");
	} catch (Exception e) {
	e.printStackTrace();
	}
	}
	resetMainMenu();
	break;
	case OPTIONS:
	resetOptions();
	break;
	case HELP:
	resetHelp();
	break;
	case ABOUT:
	resetAbout();
	break;
	}
	MENU_MODE = mode;
	
	dc.resetAdSetXY();
	}

	protected void pointerDragged(int klick_x, int klick_y) {
	}

	/**
	 * Only records which button is touched. Action waits for pointerReleased. The nested checks
	 * stop at the first hit, so touching Options sets selectIndex to 2.
	 */
	protected void pointerPressed(int klick_x, int klick_y) {
	boolean pressed = false;
	switch (MENU_MODE) {
	case MAIN_MENU:
	if (isContinue == true) {
	pressed = butContinue.isPressed(klick_x, klick_y);
	if (pressed) {
	selectIndex = 0;
	}
	}
	if (pressed == false) {
	pressed = butNewGame.isPressed(klick_x, klick_y);
	if (pressed == false) {
	pressed = butOption.isPressed(klick_x, klick_y);
	if (pressed == false) {
	pressed = butHelp.isPressed(klick_x, klick_y);
	if (pressed == false) {
	pressed = butAbout.isPressed(klick_x, klick_y);
	if (pressed == false) {
	pressed = butExit.isPressed(klick_x, klick_y);
	if (pressed == true) {
	selectIndex = 5;
	}
	} else {
	selectIndex = 4;
	}
	} else {
	selectIndex = 3;
	}
	} else {
	selectIndex = 2;
	}
	} else {
	selectIndex = 1;
	}
	}
	break;
	case OPTIONS:
	// Only the variant of each toggle that is currently visible is tested.
	if (onoffs) {
	pressed = butSoundon.isPressed(klick_x, klick_y);
	if (pressed) {
	optionIndex = 0;
	}
	} else {
	pressed = butSoundoff.isPressed(klick_x, klick_y);
	if (pressed) {
	optionIndex = 0;
	}
	}
	if (onoffv) {
	pressed = butVibrateon.isPressed(klick_x, klick_y);
	if (pressed) {
	optionIndex = 1;
	}
	} else {
	pressed = butVibrateoff.isPressed(klick_x, klick_y);
	if (pressed) {
	optionIndex = 1;
	}
	}
	if (pressed == false) {
	pressed = buttonHome.isPressed(klick_x, klick_y);
	}
	break;
	case ABOUT:
	pressed = buttonHome.isPressed(klick_x, klick_y);
	break;
	case HELP:
	if (pressed == false) {
	pressed = buttonHome.isPressed(klick_x, klick_y);
	}
	break;
	case GAME_TYPE:
	pressed = buttonHome.isPressed(klick_x, klick_y);
	break;
	}
	}

	/**
	 * Each release that hits a button calls selection, which acts on the selectIndex stored by the
	 * earlier press or key navigation, not on the released button itself.
	 */
	protected void pointerReleased(int klick_x, int klick_y) {
	boolean released = false;
	switch (MENU_MODE) {
	case MAIN_MENU:
	released = butExit.isReleased(klick_x, klick_y);
	if (released == true) {
	selection();
	} else {
	if (isContinue == true) {
	released = butContinue.isReleased(klick_x, klick_y);
	if (released) {
	selection();
	}
	}
	if (released == false) {
	released = butNewGame.isReleased(klick_x, klick_y);
	if (released == true) {
	selection();
	} else {
	released = butOption.isReleased(klick_x, klick_y);
	if (released == true) {
	selection();
	} else {
	released = butHelp.isReleased(klick_x, klick_y);
	if (released == true) {
	selection();
	} else {
	released = butAbout
	.isReleased(klick_x, klick_y);
	if (released == true) {
	selection();
	}
	}
	}
	}
	}
	}
	break;
	case OPTIONS:
	// A release flips the flag of the visible toggle. The flags are saved only when the home
	// button is released, by storeSettings followed by resetMainMenu.
	if (onoffs) {
	released = butSoundon.isReleased(klick_x, klick_y);
	if (released) {
	onoffs = false;
	}
	} else {
	released = butSoundoff.isReleased(klick_x, klick_y);
	if (released) {
	onoffs = true;
	}
	}

	if (onoffv) {
	released = butVibrateon.isReleased(klick_x, klick_y);
	if (released) {
	onoffv = false;
	}
	} else {
	released = butVibrateoff.isReleased(klick_x, klick_y);
	if (released) {
	onoffv = true;
	}
	}

	if (released == false) {
	released = buttonHome.isReleased(klick_x, klick_y);
	if (released) {
	storeSettings();
	resetMainMenu();
	}
	}
	break;
	// Sets MENU_MODE directly, skipping resetMainMenu and resetAdSetXY; this depends on the
	// main-menu buttons already existing.
	case ABOUT:
	released = buttonHome.isReleased(klick_x, klick_y);
	if (released) {
	MENU_MODE = MAIN_MENU;
	}
	break;
	case HELP:
	released = buttonHome.isReleased(klick_x, klick_y);
	if (released) {
	MENU_MODE = MAIN_MENU;
	}
	break;
	case GAME_TYPE:
	released = buttonHome.isReleased(klick_x, klick_y);
	if (released) {
	MENU_MODE = MAIN_MENU;
	}
	break;
	}
	}

	

	/**
	 * Opens the store, creating it if needed, and writes two booleans (two bytes). It replaces
	 * record 1 when a record exists and adds one otherwise. RMS numbers the first added record 1.
	 * Any exception is printed.
	 */
	public void storeSettings() {
	try {
	soundSettings = RecordStore.openRecordStore("TennisSettings", true);
	byte data[] = null;

	ByteArrayOutputStream bout = new ByteArrayOutputStream(60); DataOutputStream dout = new DataOutputStream(bout);
	dout.writeBoolean(onoffs);
	dout.writeBoolean(onoffv);
	dout.flush();
	dout.close();
	data = bout.toByteArray();
	dout.close();
	if (soundSettings.getNumRecords() > 0) {
	soundSettings.setRecord(1, data, 0, data.length);
	} else {
	soundSettings.addRecord(data, 0, data.length);
	}
	soundSettings.closeRecordStore();
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * Reads record 1 in the same order storeSettings writes it, sound first and then vibrate. An
	 * empty store gets a default record with both flags true.
	 */
	public void readSettings() {
	try {
	soundSettings = RecordStore.openRecordStore("TennisSettings", true);
	if (soundSettings.getNumRecords() > 0) {
	byte data[] = null;
	data = soundSettings.getRecord(1);
	DataInputStream din = new DataInputStream(
	new ByteArrayInputStream(data));
	onoffs = din.readBoolean();
	onoffv = din.readBoolean();
	din.close();
	} else {
	byte data[] = null;
	ByteArrayOutputStream bout = new ByteArrayOutputStream(60); DataOutputStream dout = new DataOutputStream(
	bout);
	onoffs = onoffv = true;
	dout.writeBoolean(onoffs);
	dout.writeBoolean(onoffv);
	dout.flush();
	dout.close();
	data = bout.toByteArray();
	dout.close();
	soundSettings.addRecord(data, 0, data.length);

	}
	soundSettings.closeRecordStore();
	} catch (Exception e) {
	e.printStackTrace();
	}
	}

	/**
	 * The below methods are called for performing different actions on
	 * buttonPresses.
	 * 
	 */

	private void selection() {
	// Acts on selectIndex. Case 1 starts game type 0 and turns on Continue for later menus, case 5
	// exits the midlet, and case 6 opens the banner ad.
	switch (selectIndex) {
	case 1:
	dc.GAME_TYPE = 0;
	dc.initGame(); 
	isContinue = true;
	break;
	case 0:
	dc.continueGame();
	break;
	case 2:
	resetMode(OPTIONS); // Options Selected
	break;
	case 3:
	resetMode(HELP); // Help Selected
	break;

	case 4:
	resetMode(ABOUT); // About Selected
	break;

	case 5:
	dc.midlet.exit(); // Exit Selected
	break;

	case 6:
	dc.onClickBannerAd();
	break;
	}
	}

	/**
	 * Right soft or pound backs out of help, about or options, and options also saves. Keys 2 and
	 * 8 move the cursor with wrap-around, and 5 activates. dc.KEY is cleared at the end.
	 */
	public void input(int KEY) {
	if (KEY == dc.KEY_LEFT_SOFT) {
	dc.KEY = 0;
	} else if (KEY == dc.KEY_STAR) {
	   dc.KEY = 0;
	} else if (KEY == dc.KEY_RIGHT_SOFT || KEY == dc.KEY_POUND) {
	   switch (MENU_MODE) {
	case HELP:
	case ABOUT:
	resetMainMenu();
	break;

	case OPTIONS:
	storeSettings();
	System.out.println("stored values");
	resetMainMenu();
	break;
	}
	   } else if (KEY == dc.KEY_NUM1) {
	   } else if (KEY == dc.KEY_NUM2) {
	   switch (MENU_MODE) {
	   case MAIN_MENU:
	   if(isContinue) {
	   // Stepping back by adding size minus one, modulo the size, wraps 0 to the last entry. With
	   // the ad, from 0: (0 + 6) % 7 = 6.
	   selectIndex = (selectIndex + (dc.buttonAd != null ? 6 : 5)) % (dc.buttonAd != null ? 7 : 6);
	   } else {
	   
	   // Without Continue the range starts at 1, so going below 1 wraps to 5, or to 6 with the ad.
	   selectIndex --;
	   if (selectIndex == 0) {
	   selectIndex = dc.buttonAd != null ? 6 : 5;
	   }
	   }
	   break;
	   case OPTIONS:
	   
	   if(optionIndex > 0)
	   {
	   optionIndex --;
	   } else {
	   // Wraps from sound to the last row: the ad (2) when present, otherwise vibrate (1).
	   optionIndex = (byte) (dc.buttonAd != null ? 2 : 1);
	   }
	   break;
	   }
	   
	   dc.KEY = 0;
	   } else if (KEY == dc.KEY_NUM5) {
	   
	   switch (MENU_MODE) {
	   case MAIN_MENU:
	   selection();
	   break;
	   case OPTIONS:
	   // Toggles the flag without saving it. It is stored when the options screen is left.
	   if(optionIndex == 0)
	   {
	   onoffs = !onoffs;
	   } else if(optionIndex == 1) {
	   onoffv = !onoffv;
	   } else if (optionIndex == 2 && dc.buttonAd != null) {
	   dc.onClickBannerAd();
	   }
	   break;
	   case HELP:
	   if (dc.buttonAd != null) {
	   dc. onClickBannerAd();
	   }
	   break;
	   case ABOUT:
	   if (dc.buttonAd != null) {
	   dc.onClickBannerAd();
	   }
	   break;
	   }
	   } else if (KEY == dc.KEY_NUM8) {
	   
	   switch (MENU_MODE) {
	   case MAIN_MENU:
	   if(isContinue) {
	   // Without the ad, 5 becomes 6 % 6 = 0, which is Continue.
	   selectIndex = (selectIndex + 1) % (dc.buttonAd != null ? 7 : 6);
	   } else {
	   
	   selectIndex ++;
	   
	   // Without Continue, going past the last entry returns to 1, so index 0 is never reached.
	   if (selectIndex == (dc.buttonAd != null ? 7 : 6)) {
	   selectIndex = 1;
	   }
	   }
	   break;
	   case OPTIONS:
	   if(optionIndex < (dc.buttonAd != null ? 2 : 1))
	   {
	   optionIndex ++;
	   } else {
	   optionIndex = 0;
	   }
	   break;
	   }
	   }
	   
	dc.KEY = 0;
	}

	/**
	 * Only the splash has timed work. After dc.counter passes 60 it frees the splash images and
	 * opens the main menu.
	 */
	public void run() {
	switch (MENU_MODE) {
	case SPLASH:
	if (dc.counter > 60) {
	imgLogo = null;
	imgSplash = null;
	resetMode(MAIN_MENU);
	dc.refreshTheBannerAd();
	}
	break;
	}

	}

	public void paint(Graphics g) {
	g.setFont(font);
	switch (MENU_MODE) {
	case SPLASH:
	
	// For counter values below 40 the logo is shown on white. After that the background and game
	// logo show until run switches the mode.
	if (dc.counter < 40) {
	g.setColor(0xffffff);
	g.fillRect(0, 0, WIDTH, HEIGHT);
	g.drawImage(imgLogo, (WIDTH >> 1), HEIGHT >> 1, Graphics.HCENTER
	| Graphics.VCENTER);
	} else {
	g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(gameLogo, (WIDTH >> 1), HEIGHT >> 1,
	Graphics.HCENTER | Graphics.VCENTER);
	}

	break;
	case MAIN_MENU:
	g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(gameLogo, (WIDTH >> 1), 46, Graphics.HCENTER | Graphics.TOP);
	if (isContinue == true) {
	butContinue.paint(g);
	}
	butNewGame.paint(g);
	butOption.paint(g);
	butHelp.paint(g);
	butAbout.paint(g);
	butExit.paint(g);
	// Highlights the selected entry by painting it again with buttonState 1 and then restoring 0.
	// This is skipped while the button is already in a non-zero state. Index 6, the ad, gets no
	// highlight here.
	switch (selectIndex) {
	case 1:
	if (butNewGame.buttonState == 0) {
	butNewGame.buttonState = 1;
	butNewGame.paint(g);
	butNewGame.buttonState = 0;
	}
	break;
	case 2:
	if (butOption.buttonState == 0) {
	butOption.buttonState = 1;
	butOption.paint(g);
	butOption.buttonState = 0;
	}
	break;
	case 3:
	if (butHelp.buttonState == 0) {
	butHelp.buttonState = 1;
	butHelp.paint(g);
	butHelp.buttonState = 0;
	}
	break;
	case 4:
	if (butAbout.buttonState == 0) {
	butAbout.buttonState = 1;
	butAbout.paint(g);
	butAbout.buttonState = 0;
	}
	break;
	case 5:
	if (butExit.buttonState == 0) {
	butExit.buttonState = 1;
	butExit.paint(g);
	butExit.buttonState = 0;
	}
	break;
	}
	if(isContinue) {
	switch (selectIndex) {
	case 0:
	if (butContinue.buttonState == 0) {
	butContinue.buttonState = 1;
	butContinue.paint(g);
	butContinue.buttonState = 0;
	}
	break;
	}
	}
	break;
	case OPTIONS:
	g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(optionTop, 120 - (optionTop.getWidth() >> 1), 75, Graphics.TOP
	| Graphics.LEFT);
	if (onoffs) {
	butSoundon.paint(g);
	} else {
	butSoundoff.paint(g);
	}
	if (onoffv) {
	butVibrateon.paint(g);
	} else {
	butVibrateoff.paint(g);
	}
	// Only the visible variant of the toggle under the cursor is highlighted.
	if (optionIndex == 0) {
	if (onoffs) {
	if (butSoundon.buttonState == 0) {
	butSoundon.buttonState = 1;
	butSoundon.paint(g);
	butSoundon.buttonState = 0;
	}
	} else {
	if (butSoundoff.buttonState == 0) {
	butSoundoff.buttonState = 1;
	butSoundoff.paint(g);
	butSoundoff.buttonState = 0;
	}
	}
	} else if (optionIndex == 1) {
	if (onoffv) {
	if (butVibrateon.buttonState == 0) {
	butVibrateon.buttonState = 1;
	butVibrateon.paint(g);
	butVibrateon.buttonState = 0;
	}
	} else {
	if (butVibrateoff.buttonState == 0) {
	butVibrateoff.buttonState = 1;
	butVibrateoff.paint(g);
	butVibrateoff.buttonState = 0;
	}
	}
	}
	buttonHome.paint(g);
	break;
	case HELP:
	g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(helpTop, 120 - (helpTop.getWidth() >> 1), 65, Graphics.TOP
	| Graphics.LEFT);

	g.setColor(0xffffff);
	g.setFont(SystemFont.font1);

	if (dc.hasPointerEvents()) {
	SystemFont
	.drawText(
	"Assemble the scattered components according to the picture on the bottom left.",
	g, 5, 100, 235, 0);
	SystemFont
	.drawText(
	"Touch and drag the component and position it to complete the space ship and move on to next level.",
	g, 5, 187, 235, 0);
	} else {
	SystemFont
	.drawText(
	"Assemble the scattered components according to the picture on the bottom left.",
	g, 5, 100, 235, 0);
	SystemFont
	.drawText(
	"Use the key 5 to select the component.",
	g, 5, 175, 235, 0);
	SystemFont
	.drawText(
	"Use keys 2, 4, 6 & 8 to move & assemble the component",
	g, 5, 232, 235, 0);

	} 
	// The up arrow shows when nameY is less than y. The down arrow shows while nameY plus the
	// hidden height (image height minus 149) is greater than y. For a 300-pixel image, 300 - 149 =
	// 151, so the arrow shows while nameY + 151 > 270, that is, while nameY > 119.
	g.setClip(0, 0, WIDTH, HEIGHT);
	if ((buttonHelpData.nameY < buttonHelpData.y)) {
	g.drawImage(imgUpArrow, WIDTH >> 1, HEIGHT - 44, Graphics.HCENTER | Graphics.VCENTER);
	}
	if ((buttonHelpData.nameY + (imgHelpText.getHeight() - buttonHelpData.height)) > buttonHelpData.y) {
	g.drawImage(imgDownArrow, WIDTH >> 1, HEIGHT - 31, Graphics.TOP | Graphics.LEFT);
	}
	buttonHome.paint(g);
	break;
	case ABOUT:
	g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	g.drawImage(aboutTop, (WIDTH >> 1),10,  Graphics.HCENTER | Graphics.TOP);

	// imgAboutLogo is loaded only in resetSplash, so this check keeps a failed load from stopping
	// the screen.
	if (imgAboutLogo != null) {
	g.drawImage(imgAboutLogo, 120 - (imgAboutLogo.getWidth() >> 1), 50, Graphics.TOP | Graphics.LEFT);
	}
	buttonHome.paint(g);
	break;
	case GAME_TYPE:
	g.drawImage(imgSplash, 0, 0, Graphics.TOP | Graphics.LEFT);
	buttonHome.paint(g);
	break;
	}
	}
}
