/*
 * Tests run the reaction-time sketch through ten blocks of five tasks. Each block opens on an info
 * screen whose Ok button starts it, each task shows a target to click, and after the last block
 * the results screen's button exits. Presses are posted from the test thread, while post, running
 * on the sketch's thread, sends each release one frame later; the release flag is the state they
 * share. lastOk spaces the presses on Ok for that button's lock.
 */
import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.MouseEvent;

// Drives Ue2 as its main starts it, with mouse events, under a display (Xvfb).
public class Ue2Test {
	Ue2_Konrad_markus sketch;
	/**
	 * exited is set by the overridden exitActual, so the last test can see that the results button
	 * ends the sketch; release is set by click and cleared by post once it has sent the release.
	 */
	boolean exited, release;
	long lastOk;

	@BeforeEach
	void start() throws Exception {
		sketch = new Ue2_Konrad_markus() {
			public void exitActual() {
				exited = true;
			}
		};
		// Registering post makes the sketch call it at the end of each frame, from the first frame
		// on.
		sketch.registerMethod("post", this);
		PApplet.runSketch(new String[] { "Ue2_Konrad_markus" }, sketch);
		lastOk = System.currentTimeMillis();
		frames(3);
	}

	@AfterEach
	void stop() {
		sketch.exit();
	}

	void frames(int n) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		int target = sketch.frameCount + n;
		while (sketch.frameCount < target) {
			assertTrue(System.currentTimeMillis() < end, "sketch stopped drawing");
			Thread.sleep(1);
		}
	}

	/**
	 * Unlike the waiting mouse helpers in the other tests, this one returns at once, because the
	 * release has to come from post and click does the waiting.
	 */
	void mouse(int action, int x, int y) {
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PConstants.LEFT, 1));
	}

	// Called by the sketch after it takes the frame's events: a press is released on the next
	// frame, so that only one frame sees it and a new target placed under the mouse is not hit.
	public void post() {
		// mousePressed shows that the press has been taken; until then the flag stays set and post
		// tries again on the next frame.
		if (release && sketch.mousePressed) {
			release = false;
			mouse(MouseEvent.RELEASE, sketch.mouseX, sketch.mouseY);
		}
	}

	void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOVE, x, y);
		// The flag is set before the press is posted, so the first frame that sees the press also
		// sends its release.
		release = true;
		mouse(MouseEvent.PRESS, x, y);
		// Three frames cover the press, the release and one more frame for the sketch to act on
		// them.
		frames(3);
	}

	// the info screen's Ok button takes one press in 500 ms
	void ok() throws Exception {
		Thread.sleep(Math.max(0, lastOk + 550 - System.currentTimeMillis()));
		// 400,530 lies on the Ok button.
		click(400, 530);
		lastOk = System.currentTimeMillis();
	}

	void clickTarget() throws Exception {
		// The target's position is read at call time, so the click goes where the current task
		// shows it.
		click(sketch.appTest.objectToClick.x, sketch.appTest.objectToClick.y);
	}

	float time(int i) {
		return ((Ue2_Konrad_markus.Result) sketch.results.get(i)).reactionTime;
	}

	@Test
	void startsOnTheFirstBlocksInfoScreen() {
		// The state minus 1 indexes the titles, so state 1, the first block, has title 0.
		assertEquals("Einfacher Reaktionst.", sketch.testTitles.get(sketch.appState - 1));
		assertFalse(sketch.appTest.testIsRunning);
		assertEquals(0, sketch.appTest.testNum);
	}

	@Test
	void simpleReactionBlockStoresTimesAndShowsTheirAverage() throws Exception {
		ok();
		assertTrue(sketch.appTest.testIsRunning);
		float sum = 0;
		for (int i = 0; i < 5; i++) {
			assertEquals(i, sketch.appTest.testNum);
			// Waiting 100 ms before each click makes every time at least 0.1 s, the lower bound
			// checked below.
			Thread.sleep(100);
			clickTarget();
			assertTrue(time(i) >= 0.1f && time(i) < 5, "time in seconds: " + time(i));
			sum += time(i) / 5;
		}
		assertFalse(sketch.appTest.testIsRunning);
		// After its fifth task the block stops and the state stays on it, showing the average.
		assertEquals(sketch.APP_STATE_TEST_1, sketch.appState);
		assertEquals(sum, sketch.appTest.avgReactionTime, 1e-5f);
	}

	// search blocks Farbe and Form: each task shows the target in the one grid cell that holds
	// no distractor, the first task too
	@Test
	void searchBlocksShowTheTargetInItsOwnGridCell() throws Exception {
		ok();
		for (int i = 0; i < 5; i++)
			clickTarget();
		for (int block = 2; block <= 3; block++) {
			assertEquals(block, sketch.appState);
			assertFalse(sketch.appTest.testIsRunning);
			ok();
			for (int i = 0; i < 5; i++) {
				int testNum = sketch.appTest.testNum;
				assertTrue(sketch.appTest.testIsRunning);
				ArrayList distractors = sketch.appTest.distractorObjects;
				// The distractors fill a grid of 5 columns with one cell left over, so their count
				// plus one divides by 5; for example, 14 distractors give 3 rows of 133 px in the
				// 400 px from y 150.
				int rows = (distractors.size() + 1) / 5, cellH = 400 / rows;
				assertEquals(rows * 5 - 1, distractors.size());
				boolean[] taken = new boolean[rows * 5];
				for (Object o : distractors) {
					Ue2_Konrad_markus.Button b = (Ue2_Konrad_markus.Button) o;
					// The cell index is row * 5 + column, with 120 px columns from x 100; x 340
					// and y 300 with 133 px rows give row 1, column 2, cell 7.
					taken[(b.y - 150) / cellH * 5 + (b.x - 100) / 120] = true;
					if (block == 3)
						assertTrue(b instanceof Ue2_Konrad_markus.RectButton);
				}
				Ue2_Konrad_markus.Button target = sketch.appTest.objectToClick;
				assertFalse(taken[(target.y - 150) / cellH * 5 + (target.x - 100) / 120],
						"target of test " + (testNum + 1) + " lies in a distractor's cell");
				// Block 2's target stands out by its colour, and block 3's target is a circle
				// among rectangles.
				assertTrue(block == 2 ? target.basecolor != sketch.appTest.distrColor
						: target instanceof Ue2_Konrad_markus.CircleButton);
				clickTarget();
				assertEquals(testNum + 1, sketch.appTest.testNum);
				assertTrue(time(testNum) > 0);
			}
		}
	}

	@Test
	void resultsTakeTheAverageReactionOffTheSearchBlocksAndOkEnds() throws Exception {
		for (int block = 0; block < 10; block++) {
			assertEquals(block * 5, sketch.appTest.testNum);
			ok();
			for (int i = 0; i < 5; i++)
				clickTarget();
		}
		frames(2);
		assertEquals(sketch.APP_STATE_RESULTS, sketch.appState);
		float avg = 0;
		for (int i = 0; i < 5; i++)
			avg += time(i) / 5;
		assertEquals(avg, sketch.appResults.avgReactionTime, 1e-5f);
		for (int block = 0; block < 10; block++) {
			ArrayList data = (ArrayList) sketch.appResults.resultData.get(block);
			float min = Float.MAX_VALUE, max = -Float.MAX_VALUE, sum = 0;
			for (int i = 0; i < 5; i++) {
				// Block 0 is stored as raw times; later blocks are stored less the average of
				// block 0.
				float t = time(block * 5 + i) - (block > 0 ? avg : 0);
				assertEquals(t, (Float) data.get(i), 1e-6f);
				min = Math.min(min, t);
				max = Math.max(max, t);
				sum += t / 5;
			}
			assertEquals(min, (Float) sketch.appResults.resultDataMin.get(block));
			assertEquals(max, (Float) sketch.appResults.resultDataMax.get(block));
			assertEquals(sum, (Float) sketch.appResults.resultDataAvg.get(block), 1e-5f);
		}
		assertFalse(exited);
		// The results button acts on its press alone, and no frames are waited for, so exited is
		// polled for up to 5 s.
		mouse(MouseEvent.MOVE, 370, 570);
		mouse(MouseEvent.PRESS, 370, 570);
		for (long end = System.currentTimeMillis() + 5000; !exited && System.currentTimeMillis() < end;)
			Thread.sleep(1);
		assertTrue(exited);
	}
}
