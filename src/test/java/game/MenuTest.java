/*
 * Tests the main menu's screens, focus wrapping and stored settings, and what happens at an
 * unsupported screen width. Each test launches the MIDlet at a set size and sends keys and taps
 * through the host. Painted screens are compared with the top-left pixel colour of the game's own
 * images, and textLines counts rows of text in a painted shot.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class MenuTest extends Host {

	@Test
	public void launchShowsLogoThenTitleAndWritesDefaultSettings() throws Exception {
		launch(240, 320);
		// colour() reads pixel 0,0 of the image, so the screen centre must match the logo's corner
		// colour.
		assertEquals(colour("/res/menu/logo.png"), pixel(paint(240, 320), 120, 160));
		RecordStore rs = RecordStore.openRecordStore("TennisSettings", false);
		// A fresh store gets one record of two bytes, both 1; the Options test below shows the
		// order is sound then vibrate.
		assertArrayEquals(new byte[] { 1, 1 }, rs.getRecord(1));
		rs.closeRecordStore();
		until(() -> dc.counter >= 40);
		assertEquals(colour("/res/menu/gamelogo.png"), pixel(paint(240, 320), 120, 160));
		until(() -> dc.menu.MENU_MODE == dc.menu.MAIN_MENU);
		// The menu takes over only after counter passes 60, after the title logo shown from 40.
		assertTrue(dc.counter > 60);
		until(() -> dc.buttonAd != null && dc.buttonAd.x == 20 && dc.buttonAd.y == 1);
	}

	@Test
	public void mainMenuKeysAndTaps() {
		mainMenu();
		MainMenu m = dc.menu;
		key(DOWN);
		key(DOWN);
		// Focus starts at 1 without Continue, so two DOWNs give 3, Help.
		assertEquals(3, m.selectIndex);
		key(FIVE);
		assertEquals(m.HELP, m.MENU_MODE);
		key(POUND);
		assertEquals(m.MAIN_MENU, m.MENU_MODE);

		// A press on Help released on About selects nothing; a tap on About selects it.
		da.pointerPressed(m.butHelp.x + 5, m.butHelp.y + 5);
		da.pointerReleased(m.butAbout.x + 5, m.butAbout.y + 5);
		flush();
		assertEquals(m.MAIN_MENU, m.MENU_MODE);
		tap(m.butAbout.x + 5, m.butAbout.y + 5);
		assertEquals(m.ABOUT, m.MENU_MODE);
	}

	@Test
	public void focusWrapsOverTheEntriesShown() {
		mainMenu();
		MainMenu m = dc.menu;
		// Without Continue: 1..6, the banner being 6.
		key(UP);
		assertEquals(6, m.selectIndex);
		key(DOWN);
		assertEquals(1, m.selectIndex);
		// Without the banner the entries shrink to 1..5, so UP from 1 wraps to 5.
		dc.buttonAd = null;
		key(UP);
		assertEquals(5, m.selectIndex);
		key(DOWN);
		assertEquals(1, m.selectIndex);
		// With Continue: 0..5.
		m.isContinue = true;
		m.selectIndex = 0;
		key(UP);
		assertEquals(5, m.selectIndex);
		key(DOWN);
		assertEquals(0, m.selectIndex);
	}

	@Test
	public void optionsToggleAndAreKeptForTheNextLaunch() throws Exception {
		mainMenu();
		MainMenu m = dc.menu;
		// DOWN from 1 reaches Options at 2, and the first FIVE inside toggles sound.
		key(DOWN);
		key(FIVE);
		assertEquals(m.OPTIONS, m.MENU_MODE);
		key(FIVE);
		assertFalse(m.onoffs);
		key(DOWN);
		key(FIVE);
		assertFalse(m.onoffv);
		// A tap on butVibrateoff sets onoffv back to true.
		tap(m.butVibrateoff.x + 5, m.butVibrateoff.y + 5);
		assertTrue(m.onoffv);
		key(RIGHT_SOFT);
		assertEquals(m.MAIN_MENU, m.MENU_MODE);

		// The record holds sound then vibrate, and a new menu on the same store reads them back.
		RecordStore rs = RecordStore.openRecordStore("TennisSettings", false);
		// Sound off then vibrate on, kept in one record, so saving rewrites record 1 rather than
		// adding records.
		assertArrayEquals(new byte[] { 0, 1 }, rs.getRecord(1));
		assertEquals(1, rs.getNumRecords());
		rs.closeRecordStore();
		// A fresh MainMenu on the same ds must read back the stored values.
		MainMenu next = new MainMenu(dc, DisplayableCanvas.ds);
		assertFalse(next.onoffs);
		assertTrue(next.onoffv);

		// Leaving by the home button saves too.
		key(FIVE);
		tap(m.butSoundoff.x + 5, m.butSoundoff.y + 5);
		tap(m.buttonHome.x + 5, m.buttonHome.y + 5);
		assertEquals(m.MAIN_MENU, m.MENU_MODE);
		assertTrue(new MainMenu(dc, DisplayableCanvas.ds).onoffs);
	}

	@Test
	public void helpShowsWrappedTouchTextThenGoesBack() throws Exception {
		mainMenu();
		MainMenu m = dc.menu;
		m.selectIndex = 3;
		key(FIVE);
		assertEquals(m.HELP, m.MENU_MODE);
		// The shot is 400 wide while text must stay within x 5..240, so wrapping has to respect
		// the 235 px width and not the image.
		Image shot = paint(400, 320);
		int lines = textLines(shot, 0xffffff, 100, 300, 5, 5 + 235);
		assertTrue("lines of text: " + lines, lines >= 4);
		// The touch wording: its second part starts at y 187, the keypad's at 175.
		assertEquals(0, textLines(shot, 0xffffff, 170, 187, 5, 240));
		assertEquals(1, textLines(shot, 0xffffff, 187, 192, 5, 240));
		int arrow = colour("/res/menu/downArrow.png");
		// The down arrow sits 31 px above the bottom edge, sampled 5 px into it, at x 125.
		assertEquals(arrow, pixel(shot, 125, 320 - 31 + 5));
		tap(m.buttonHome.x + 5, m.buttonHome.y + 5);
		assertEquals(m.MAIN_MENU, m.MENU_MODE);
	}

	@Test
	public void aboutShowsItsScreenThenGoesBack() throws Exception {
		mainMenu();
		MainMenu m = dc.menu;
		m.selectIndex = 4;
		key(FIVE);
		assertEquals(m.ABOUT, m.MENU_MODE);
		assertEquals(colour("/res/menu/aboutLogo.png"), pixel(paint(240, 320), 120, 150));
		key(RIGHT_SOFT);
		assertEquals(m.MAIN_MENU, m.MENU_MODE);
	}

	@Test
	public void exitEndsTheMidlet() {
		mainMenu();
		dc.menu.selectIndex = 5;
		press(FIVE);
		// The host's answer to notifyDestroyed: our MIDlet is gone and its launcher runs instead.
		until(() -> MIDletBridge.getCurrentMIDlet() != midlet);
	}

	@Test
	public void otherWidthsShowTheMessageAndIgnoreInput() {
		// At 320x240 the game only shows its message: at least two black lines, all within x
		// 10..310.
		launch(320, 240);
		Image shot = paint(320, 240);
		int lines = textLines(shot, 0, 0, 240, 10, 310);
		assertTrue("lines of text: " + lines, lines >= 2);
		// A key and a tap must leave counter and KEY at 0, so no frames ran and no key was taken.
		da.keyPressed(FIVE);
		tap(120, 160);
		sleep(200);
		assertEquals(0, dc.counter);
		assertEquals(0, dc.KEY);
	}

	/** Counts the runs of rows holding pixels of one colour, all of them between x0 and x1. */
	static int textLines(Image shot, int colour, int y0, int y1, int x0, int x1) {
		// A row is text when any pixel in it matches colour; lines grows at each blank-to-text
		// step, so text rows 100-110 and 115-125 count 2. Every matching pixel must fall in [x0,
		// x1) or the test fails.
		int lines = 0;
		boolean before = false;
		for (int y = y0; y < y1; y++) {
			boolean text = false;
			for (int x = 0; x < shot.getWidth(); x++) {
				if (pixel(shot, x, y) == colour) {
					assertTrue("text at x " + x, x >= x0 && x < x1);
					text = true;
				}
			}
			if (text && !before) {
				lines++;
			}
			before = text;
		}
		return lines;
	}
}
