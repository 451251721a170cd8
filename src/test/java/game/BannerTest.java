/*
 * Plays the game in the emulator and checks, through the host's request log, that the ad banner
 * opens its current address from the main menu, Options, Help and the result screen. It also
 * checks that it stays inert during play and at the start prompt.
 */
package game;

import static org.junit.Assert.*;

import org.junit.Test;

public class BannerTest extends Host {

	/**
	 * Waits for at least count requests, then checks that no extra one arrived and that the newest
	 * is the address at dc.adIndex in dc.urls.
	 */
	void expectRequest(int count) {
		until(() -> requests.size() >= count);
		assertEquals(count, requests.size());
		assertEquals(dc.urls[dc.adIndex], requests.lastElement());
	}

	@Test
	public void choosingTheBannerOpensItsAddress() {
		requests.clear();
		mainMenu();
		// From focus 5, one DOWN reaches 6, the banner's place in the main menu.
		dc.menu.selectIndex = 5;
		key(DOWN);
		assertEquals(6, dc.menu.selectIndex);
		key(FIVE);
		expectRequest(1);

		// Options: focus 2 is the banner.
		dc.menu.selectIndex = 2;
		key(FIVE);
		key(DOWN);
		key(DOWN);
		key(FIVE);
		expectRequest(2);

		// A tap on it in Help.
		key(POUND);
		dc.menu.selectIndex = 3;
		key(FIVE);
		assertEquals(dc.menu.HELP, dc.menu.MENU_MODE);
		tap(120, 20);
		expectRequest(3);
	}

	@Test
	public void theResultScreenOffersTheBanner() {
		requests.clear();
		play();
		dc.timer = 60;
		until(() -> dc.GAME_MODE == dc.GAME_OVER && dc.counter > 10);
		key(DOWN);
		key(FIVE);
		expectRequest(1);
		assertEquals(dc.GAME_OVER, dc.GAME_MODE);
	}

	@Test
	public void playAndTheStartPromptLeaveTheBannerAlone() {
		requests.clear();
		mainMenu();
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE && dc.counter > 5);
		// At the start prompt a press on the banner area alone leaves buttonAd in its normal state
		// 0.
		da.pointerPressed(120, 20);
		flush();
		assertEquals(0, dc.buttonAd.buttonState);
		da.pointerReleased(120, 20);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		// A tap on the banner area during play, with three frames and a sleep for any request to
		// surface, must record nothing.
		tap(120, 20);
		frames(3);
		sleep(100);
		assertEquals(0, requests.size());
	}
}
