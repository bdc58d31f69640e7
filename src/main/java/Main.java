import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The MIDlet that the host starts: it reads the game record, shows the game canvas and writes the
 * record back at the end.
 */
public class Main extends MIDlet {

	/** Name of the RecordStore that holds the game record. */
	private static final String RECORD_STORE_NAME = "TwinSpin2";
	/** Width of the game canvas. */
	public static int fgWidth;
	/** Height of the game canvas. */
	public static int fgHeight;
	/** Font of the message list. */
	public static Font messageFont;
	/** Held game keys as bits: UP 1, DOWN 2, LEFT 4, RIGHT 8, FIRE 0x10. */
	public static int keyState;
	/** Screen painted by the canvas: 0 the screen fill alone, 1 the message list. */
	public static byte screen;
	/** Screen shown before the last setScreen. */
	private static byte previousScreen;
	/** Set when the application property Ignore-Language-Check is true. */
	private static boolean ignoreLanguageCheck;
	/** The game canvas, created at the first start. */
	private TwinSpin2 canvas;
	/** Store of the game record, open from start to end. */
	private RecordStore recordStore;

	/** Read the game record, then create and show the canvas. */
	protected void startApp() {
		if (canvas == null) {
			ignoreLanguageCheck = "true".equals(getAppProperty("Ignore-Language-Check"));
			loadRecord();
			canvas = new TwinSpin2();
			fgWidth = canvas.getWidth();
			fgHeight = canvas.getHeight();
			messageFont = GameData.default_font;
		}
		Display.getDisplay(this).setCurrent(canvas);
	}

	protected void pauseApp() {
	}

	/** Write the game record back and close its store. */
	protected void destroyApp(boolean unconditional) {
		if (recordStore == null) {
			return;
		}
		byte[] data = new byte[GameData.getRecordSize()];
		GameData.save(data);
		try {
			if (recordStore.getNumRecords() == 0) {
				recordStore.addRecord(data, 0, data.length);
			} else {
				recordStore.setRecord(1, data, 0, data.length);
			}
			recordStore.closeRecordStore();
		} catch (RecordStoreException e) {
			GameData.addMessage("* Main - record not saved: " + e);
		}
		recordStore = null;
	}

	/** Load the stored record into GameData, or reset it when there is no usable record. */
	private void loadRecord() {
		try {
			recordStore = RecordStore.openRecordStore(RECORD_STORE_NAME, true);
			if (recordStore.getNumRecords() > 0) {
				GameData.load(recordStore.getRecord(1));
				if (!GameData.corrupted) {
					return;
				}
			}
		} catch (RecordStoreException e) {
			GameData.addMessage("* Main - record not read: " + e);
		}
		GameData.resetRecords();
	}

	/** Tell whether GameData.load skips the language check. */
	public static boolean ignoresLanguageCheck() {
		return ignoreLanguageCheck;
	}

	/** Set the screen that the canvas paints, remembering the one before. */
	public static void setScreen(byte newScreen) {
		previousScreen = screen;
		screen = newScreen;
	}

	/** Go back to the screen shown before the last setScreen. */
	public static void restoreScreen() {
		screen = previousScreen;
	}
}
