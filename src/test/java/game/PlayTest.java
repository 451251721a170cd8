/*
 * Plays levels through keys and taps: starting a level, choosing, moving and snapping pieces,
 * scoring, and the won and lost result screens. It also covers pause and resume, the level-skip
 * corner, the snap rule and digit drawing. Piece 0 is the base, and the other pieces are moved
 * onto their origins ox, oy.
 */
package game;

import static org.junit.Assert.*;

import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class PlayTest extends Host {

	@Test
	public void newGameShowsPromptThenATapStartsLevelZero() {
		mainMenu();
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE);
		assertTrue(dc.menu.isContinue);
		// Before counter passes 5 a tap at the prompt is ignored.
		tap(120, 160);
		frames(2);
		assertEquals(dc.TOUCH_TO_CONTINUE, dc.GAME_MODE);
		until(() -> dc.counter > 5);
		tap(120, 160);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		// Level 0 has four pieces with the base at x 70, and none of pieces 1..3 starts snapped.
		assertEquals(0, dc.level);
		assertEquals(4, dc.noOfPiece);
		assertEquals(70, dc.piece[0].x);
		for (int i = 1; i < dc.noOfPiece; i++) {
			assertFalse(dc.piece[i].snapped);
		}
	}

	@Test
	public void keysSelectMoveAndSnapAPiece() {
		play();
		key(FIVE);
		assertEquals(1, dc.currentPiece);
		Objects p = dc.piece[1];
		int x0 = p.x;
		// Held RIGHT moves the piece in 5 px steps, so the total shift is a multiple of 5.
		press(RIGHT);
		until(() -> p.x >= x0 + 10);
		release(RIGHT);
		assertEquals(0, (p.x - x0) % 5);
		// From 7 px left of the origin, the next move lands exactly on ox rather than at ox-2.
		// run() then marks the piece snapped because x and y equal the origin.
		p.x = p.ox - 7;
		p.y = p.oy;
		press(RIGHT);
		until(() -> p.x != p.ox - 7);
		release(RIGHT);
		assertEquals(p.ox, p.x);
		assertEquals(p.oy, p.y);
		until(() -> p.snapped);

		// 5 skips the snapped piece 1 and wraps from the last piece to the base.
		key(FIVE);
		assertEquals(2, dc.currentPiece);
		key(FIVE);
		key(FIVE);
		assertEquals(0, dc.currentPiece);
		// Moving the base carries the snapped piece: its origin stays 13 px left of the base's x
		// on level 0.
		int bx = dc.piece[0].x;
		press(LEFT);
		until(() -> dc.piece[0].x <= bx - 10);
		release(LEFT);
		assertEquals(p.ox, p.x);
		assertEquals(dc.piece[0].x - 13, p.x);
	}

	@Test
	public void touchPicksDragsAndSnapsAPiece() {
		play();
		Objects p = dc.piece[1];
		// The press lands 15 px inside piece 1 and selects it.
		int x = p.x + 15, y = p.y + 15;
		da.pointerPressed(x, y);
		flush();
		assertEquals(1, dc.currentPiece);
		// The drag goes in steps of at most 20 px to ox+17, oy+12. The piece keeps the 15 px grip
		// offset, so it sits at ox+2 until release snaps it home.
		int tx = p.ox + 17, ty = p.oy + 12;
		while (x != tx || y != ty) {
			x += Math.max(-20, Math.min(20, tx - x));
			y += Math.max(-20, Math.min(20, ty - y));
			da.pointerDragged(x, y);
			flush();
		}
		assertEquals(p.ox + 2, p.x);
		da.pointerReleased(x, y);
		flush();
		assertEquals(p.ox, p.x);
		assertEquals(p.oy, p.y);
		until(() -> p.snapped);
	}

	@Test
	public void completingALevelScoresAndStartsTheNext() throws Exception {
		play();
		Objects[] level0 = dc.piece;
		// Pieces 1 and 2 go straight onto their origins; the last, piece 3, is snapped by a key so
		// the level completes.
		for (int i = 1; i < 3; i++) {
			level0[i].x = level0[i].ox;
			level0[i].y = level0[i].oy;
		}
		snapLastPiece();
		until(() -> dc.GAME_MODE == dc.ANIMATE);
		// Score at the animation is (340 - timer) / 2; for example, timer 100 gives 120.
		assertEquals((340 - dc.timer) / 2, dc.score);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		assertEquals(1, dc.level);
		assertEquals(5, dc.noOfPiece);
		// The next level builds a new piece array with five pieces.
		assertNotSame(level0, dc.piece);

		// The last level won: the result screen says won and offers no replay.
		dc.level = 10;
		for (int i = 1; i < dc.noOfPiece - 1; i++) {
			dc.piece[i].x = dc.piece[i].ox;
			dc.piece[i].y = dc.piece[i].oy;
		}
		snapLastPiece();
		until(() -> dc.GAME_MODE == dc.GAME_OVER);
		assertTrue(dc.playerWon);
		Image shot = paint(240, 320);
		assertEquals(colour("/res/game/won.png"), pixel(shot, 120, 160));
		// Neither play-again image colour appears at 120,243, where a replay button would sit.
		assertNotEquals(colour("/res/game/playAgain0.png"), pixel(shot, 120, 243));
		assertNotEquals(colour("/res/game/playAgain1.png"), pixel(shot, 120, 243));
		until(() -> dc.counter > 10);
		// After a win FIVE does nothing: the result screen stays.
		key(FIVE);
		frames(2);
		assertEquals(dc.GAME_OVER, dc.GAME_MODE);
	}

	/**
	 * Puts the last piece on its origin column 7 px too high and holds DOWN until it moves, so the
	 * snap carries it onto the origin and finishes the level.
	 */
	private void snapLastPiece() {
		Objects last = dc.piece[dc.noOfPiece - 1];
		dc.currentPiece = dc.noOfPiece - 1;
		last.x = last.ox;
		last.y = last.oy - 7;
		press(DOWN);
		until(() -> last.y != last.oy - 7);
		release(DOWN);
	}

	@Test
	public void timeUpShowsLostScoreAndReplaysOrGoesHome() throws Exception {
		play();
		dc.score = 170;
		// A timer of 60 runs out within the wait and ends the game lost.
		dc.timer = 60;
		until(() -> dc.GAME_MODE == dc.GAME_OVER);
		assertFalse(dc.playerWon);
		// Score cells: 12 px wide, 13 px apart from x 133.
		Image shot = paint(240, 320);
		assertEquals(colour("/res/game/lose.png"), pixel(shot, 120, 160));
		// Score digits 170 sit in cells 13 px apart from x 133: 139, 152 and 165 fall inside
		// cells, while 145 and 172 fall in the gap and past the last cell.
		int digit = pixel(shot, 139, 198);
		assertEquals(digit, pixel(shot, 152, 198));
		assertEquals(digit, pixel(shot, 165, 198));
		assertNotEquals(digit, pixel(shot, 145, 198));
		assertNotEquals(digit, pixel(shot, 172, 198));

		until(() -> dc.counter > 10);
		// FIVE on the lost screen replays level 0 and keeps the score at 170.
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		assertEquals(0, dc.level);
		assertEquals(170, dc.score);

		dc.timer = 60;
		until(() -> dc.GAME_MODE == dc.GAME_OVER && dc.counter > 25);
		Button again = dc.buttonPlayAgain;
		// A tap 80,18 inside buttonPlayAgain replays as well.
		tap(again.x + 80, again.y + 18);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);

		dc.timer = 60;
		until(() -> dc.GAME_MODE == dc.GAME_OVER && dc.counter > 25);
		// The home button where the result screen draws it.
		tap(dc.buttonHome.x + 20, dc.buttonHome.y + 12);
		until(() -> dc.GAME_MODE == dc.MENU);
		assertFalse(dc.menu.isContinue);

		// New Game is entry 1; RIGHT_SOFT on the result screen also returns to a menu without
		// Continue.
		dc.menu.selectIndex = 1;
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.TOUCH_TO_CONTINUE && dc.counter > 5);
		key(FIVE);
		dc.timer = 60;
		until(() -> dc.GAME_MODE == dc.GAME_OVER && dc.counter > 10);
		key(RIGHT_SOFT);
		until(() -> dc.GAME_MODE == dc.MENU);
		assertFalse(dc.menu.isContinue);
	}

	@Test
	public void pauseAndContinueKeepThePieces() {
		play();
		int x = dc.piece[2].x;
		// RIGHT_SOFT during play opens the menu with Continue, and UP from 1 reaches it at 0.
		key(RIGHT_SOFT);
		until(() -> dc.GAME_MODE == dc.MENU);
		assertTrue(dc.menu.isContinue);
		key(UP);
		assertEquals(0, dc.menu.selectIndex);
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		assertEquals(x, dc.piece[2].x);

		// The home button, then the phone hiding the game.
		tap(dc.buttonHome.x + 20, dc.buttonHome.y + 12);
		until(() -> dc.GAME_MODE == dc.MENU);
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		// Another Displayable taking the screen sends the game to the menu with Continue, and the
		// pieces survive the resume.
		midlet.dis.setCurrent(new Form("call"));
		until(() -> dc.GAME_MODE == dc.MENU);
		assertTrue(dc.menu.isContinue);
		midlet.dis.setCurrent(dc);
		dc.menu.selectIndex = 0;
		key(FIVE);
		until(() -> dc.GAME_MODE == dc.GAME_PLAY);
		assertEquals(x, dc.piece[2].x);
	}

	@Test
	public void aTapInTheBottomLeftCornerSkipsTheLevel() {
		play();
		// A tap at 10,310 jumps to level 1 at once, still in play.
		tap(10, 310);
		assertEquals(1, dc.level);
		assertEquals(5, dc.noOfPiece);
		assertEquals(dc.GAME_PLAY, dc.GAME_MODE);
		// Targets as the level's normal start lays them out.
		assertEquals(dc.piece[0].x + 22, dc.piece[1].ox);
		assertEquals(dc.piece[0].y - 25, dc.piece[1].oy);
	}

	@Test
	public void snapNeedsTheCentreStrictlyInsideTheTarget() {
		play();
		dc.currentPiece = 1;
		dc.piece[1].ox = 100;
		dc.piece[1].oy = 100;
		// With origin 100,100 and size 40, snapping needs each offset strictly under 20, half the
		// size: 81 and 119 pass, 80 and 120 fail.
		assertTrue(dc.snapOrigin(81, 119, 40, 40));
		assertTrue(dc.snapOrigin(119, 81, 40, 40));
		assertFalse(dc.snapOrigin(80, 100, 40, 40));
		assertFalse(dc.snapOrigin(120, 100, 40, 40));
		assertFalse(dc.snapOrigin(100, 80, 40, 40));
		assertFalse(dc.snapOrigin(100, 120, 40, 40));
	}

	@Test
	public void fiveSkipsSnappedPiecesFromTheBaseAndAtTheEnd() {
		play();
		// With 1 and 3 snapped, FIVE goes to 2 and then past 3 to the base, which sets pieceDrag.
		dc.piece[1].snapped = true;
		dc.piece[3].snapped = true;
		key(FIVE);
		assertEquals(2, dc.currentPiece);
		key(FIVE);
		assertEquals(0, dc.currentPiece);
		assertTrue(dc.pieceDrag);
	}

	@Test
	public void numbersAlignLeftRightAndCentre() {
		launch(240, 320);
		Image img = Image.createImage(240, 80);
		Graphics g = img.getGraphics();
		g.setColor(0x808080);
		g.fillRect(0, 0, 240, 80);
		// Align 0 starts at x; align 2 puts the first cell 26 px left of x, two 13 px steps; align
		// 1 puts it 19 px left, half the 38 px span of three cells.
		DisplayableCanvas.ds.drawNumber("123", g, 10, 0, 0, 0);
		DisplayableCanvas.ds.drawNumber("123", g, 150, 20, 0, 2);
		DisplayableCanvas.ds.drawNumber("123", g, 120, 40, 0, 1);
		DisplayableCanvas.ds.drawNumber("123", g, 10, 60, 1, 0);
		assertCells(img, 0, 10);
		assertCells(img, 20, 150 - 26);
		assertCells(img, 40, 120 - 19);
		assertCells(img, 60, 10);
		// Row 17 below the first number keeps the background, so cells are 16 rows high.
		assertEquals(0x808080, pixel(img, 10, 17));
	}

	/** Three 12x16 digit cells, 13 px apart, starting at x. */
	static void assertCells(Image img, int y, int x) {
		// The first cell's colour must differ from the background and from the pixel just left of
		// it. Each cell fills its corners 0,0 and 11,15, and column 12 is a gap.
		int digit = pixel(img, x, y + 8);
		assertNotEquals(0x808080, digit);
		assertNotEquals(digit, pixel(img, x - 1, y + 8));
		for (int k = 0; k < 3; k++, x += 13) {
			assertEquals(digit, pixel(img, x, y));
			assertEquals(digit, pixel(img, x + 11, y + 15));
			assertNotEquals(digit, pixel(img, x + 12, y + 8));
		}
	}
}
