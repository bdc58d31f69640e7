/*
 * Drives the MIDlet Main through MicroEmulator's headless host inside this JVM and checks what a
 * user would see: the black canvas, the message list's keys and scrolling, the record round trip
 * through a file RecordStore, the language-check reset, and raw record decoding. Each test pairs
 * start with destroy, and destroy writes the record that the next start reads. GameData's static
 * fields are shared by the MIDlet and every test, so tests clear the fields they check before
 * relying on them.
 */
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

import org.junit.Test;
import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs the MIDlet Main in MicroEmulator, headless and in this JVM, with its RecordStores in files
 * under a new home folder, and drives it as a user would.
 */
public class MainTest {

	static {
		try {
			// Runs once, before any test, so every store in this run starts in an empty folder.
			System.setProperty("user.home", Files.createTempDirectory("twinspin2").toString());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Start Main, as the host does, and return its canvas once it is shown. */
	private static TwinSpin2 start(String... extraArgs) throws Exception {
		// As at a phone's start, no record has been seen yet.
		GameData.corrupted = false;
		// "--rms file" keeps stores on disk between starts in one run; with "--appclassloader
		// system", Main uses this JVM's classes, so the GameData that the tests read is the one
		// the MIDlet writes.
		String[] args = {"--rms", "file", "--appclassloader", "system", "Main"};
		String[] all = new String[args.length + extraArgs.length];
		System.arraycopy(args, 0, all, 0, args.length);
		System.arraycopy(extraArgs, 0, all, args.length, extraArgs.length);
		Headless.main(all);
		Display display = Display.getDisplay(MIDletBridge.getCurrentMIDlet());
		// Polls up to 100 times at 50 ms, about 5 s; if nothing is shown by then, the cast returns
		// null.
		for (int wait = 0; wait < 100 && display.getCurrent() == null; wait++) {
			Thread.sleep(50);
		}
		return (TwinSpin2) display.getCurrent();
	}

	/** End the running MIDlet as the host's File > Close MIDlet does. */
	private static void destroy() throws Exception {
		MIDlet midlet = MIDletBridge.getCurrentMIDlet();
		// Runs Main.destroyApp, which saves the record and closes its store.
		MIDletBridge.getMIDletAccess(midlet).destroyApp(true);
	}

	/** Press and release a key on the running MIDlet's display, and wait until both are handled. */
	private static void press(int keyCode) throws Exception {
		DisplayAccess display = MIDletBridge.getMIDletAccess().getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		final Object handled = new Object();
		// The lock is held before the callback is queued, so its notify cannot fire before wait
		// begins. The callback runs after the queued key events, so waking means both were
		// handled; the wait gives up after 5 s.
		synchronized (handled) {
			display.getDisplay().callSerially(new Runnable() {
				public void run() {
					synchronized (handled) {
						handled.notify();
					}
				}
			});
			handled.wait(5000);
		}
	}

	/** Paint the canvas into a white image and tell whether any of its pixels has a colour. */
	private static boolean paints(TwinSpin2 canvas, int color) {
		Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
		canvas.paint(image.getGraphics());
		int[] pixels = new int[canvas.getWidth() * canvas.getHeight()];
		image.getRGB(pixels, 0, canvas.getWidth(), 0, 0, canvas.getWidth(), canvas.getHeight());
		for (int i = 0; i < pixels.length; i++) {
			// The top byte is dropped so only the RGB part is compared.
			if ((pixels[i] & 0xFFFFFF) == color) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void startShowsTheCanvasFilledBlack() throws Exception {
		TwinSpin2 canvas = start();
		assertTrue(canvas.isShown());
		assertEquals(canvas.getWidth(), Main.fgWidth);
		assertEquals(canvas.getHeight(), Main.fgHeight);
		// No white pixel is left, so the black fill covered the whole white image.
		assertFalse(paints(canvas, 0xFFFFFF));
		destroy();
	}

	@Test
	public void messageListShowsScrollsHidesAndClears() throws Exception {
		TwinSpin2 canvas = start();
		GameData.clearMessages();
		for (int i = 0; i < 20; i++) {
			GameData.addMessage("message " + i);
		}
		assertEquals("message 19", GameData.messages[19]);
		int lineHeight = TwinSpin2.getLineHeight(Main.messageFont);

		press(Canvas.KEY_POUND);
		assertTrue(GameData.messagesShown);
		// With height 320 and line height 15, for example, the list's top is expected at 320 - 315
		// = 5.
		int lastLineTop = Main.fgHeight - 21 * lineHeight;
		assertEquals(lastLineTop, GameData.iScroll);
		assertTrue(paints(canvas, 0xFFFFFF));

		press(canvas.getKeyCode(Canvas.DOWN));
		// DOWN moves the list by a quarter of the height, 80 on a 320-pixel screen.
		assertEquals(lastLineTop - (Main.fgHeight >> 2), GameData.iScroll);
		press(canvas.getKeyCode(Canvas.UP));
		assertEquals(lastLineTop, GameData.iScroll);
		press(canvas.getKeyCode(Canvas.RIGHT));
		assertEquals(-(Main.fgWidth >> 2), GameData.horizontalScroll);
		press(canvas.getKeyCode(Canvas.LEFT));
		assertEquals(0, GameData.horizontalScroll);
		press(canvas.getKeyCode(Canvas.RIGHT));
		// FIRE puts both scrolls back to 0. keyState ends at 0 because press releases each key it
		// presses.
		press(canvas.getKeyCode(Canvas.FIRE));
		assertEquals(0, GameData.iScroll);
		assertEquals(0, GameData.horizontalScroll);
		assertEquals(0, Main.keyState);

		press(Canvas.KEY_POUND);
		assertFalse(GameData.messagesShown);
		assertEquals(0, Main.screen);
		assertFalse(paints(canvas, 0xFFFFFF));
		press(Canvas.KEY_STAR);
		assertEquals(0, GameData.nMessagesCount);
		destroy();
	}

	@Test
	public void listThatFitsStartsAtTheTop() throws Exception {
		start();
		GameData.clearMessages();
		GameData.addMessage("one line");
		press(Canvas.KEY_POUND);
		assertEquals(0, GameData.iScroll);
		press(Canvas.KEY_POUND);
		destroy();
	}

	@Test
	public void recordIsSavedAtTheEndAndReadAtTheNextStart() throws Exception {
		start();
		GameData.languageIndex = 2;
		GameData.difficulty = 1;
		GameData.bonusTwinSpin = true;
		GameData.volume = 7;
		// 0x80000001 checks that the top bit survives the save.
		GameData.highScores = new int[] {3000, 0x80000001, 12};
		destroy();
		// Cleared, so the next start can get these values only from the stored record.
		GameData.languageIndex = GameData.difficulty = GameData.volume = 0;
		GameData.bonusTwinSpin = false;
		GameData.highScores = new int[3];
		GameData.clearMessages();

		start();
		assertEquals(2, GameData.languageIndex);
		assertEquals(1, GameData.difficulty);
		assertTrue(GameData.bonusTwinSpin);
		assertEquals(7, GameData.volume);
		assertArrayEquals(new int[] {3000, 0x80000001, 12}, GameData.highScores);
		assertEquals(0, GameData.nMessagesCount);
		destroy();
	}

	@Test
	public void languageBeyondTheBoundResetsTheRecordUnlessIgnored() throws Exception {
		start();
		GameData.languageIndex = 5;
		GameData.highScores[0] = 500;
		destroy();
		Path jad = Files.createTempFile("ignore-language", ".jad");
		Files.write(jad, "Ignore-Language-Check: true\n".getBytes("UTF-8"));
		GameData.clearMessages();

		// The property sets ignoreLanguageCheck, so the saved record is kept even though its
		// language index is 5.
		start("--propertiesjad", jad.toString());
		assertFalse(GameData.corrupted);
		assertEquals(500, GameData.highScores[0]);
		assertEquals(0, GameData.nMessagesCount);
		destroy();

		// Without the property, the same record counts as corrupted and is reset, which logs a
		// message.
		start();
		assertTrue(GameData.corrupted);
		assertEquals(0, GameData.highScores[0]);
		assertEquals("* GameData - resetRecord() called", GameData.messages[0]);
		destroy();
	}

	@Test
	public void loadTakesAnyNonzeroBonusByteAndDecodesBigEndian() {
		// The bytes from index 4 onward are read in groups of four, high byte first: 00 00 01 2C
		// gives 300, and FF FF FF FE gives -2. The 7 at index 2 must count as true.
		byte[] record = {0, 0, 7, 0, 0, 0, 1, 0x2C, (byte) 0x80, 0, 0, 1, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFE};
		GameData.load(record);
		assertTrue(GameData.bonusTwinSpin);
		assertArrayEquals(new int[] {300, 0x80000001, -2}, GameData.highScores);
		assertEquals(0x1234, GameData.readShort(new byte[] {0x12, 0x34}, 0));
		// The high bit of the first byte makes readShort return a negative value.
		assertEquals(-32768, GameData.readShort(new byte[] {(byte) 0x80, 0}, 0));
	}
}
