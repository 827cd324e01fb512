/*
 * Tests run the shape-area sketch through its start screen, its area tasks and its results screen
 * by posting mouse events and waiting on the sketch's frame count. Each test gets a fresh sketch
 * from start and ends it in stop. The helpers build on each other: frames waits for drawing, mouse
 * posts one event and waits for it to be handled, click spaces presses for the click lock,
 * dragTask does one drag task, and run plays a whole run of ten drag tasks and ten multiple-choice
 * answers. Assertions read the sketch's fields directly and recompute the expected areas, ratios
 * and deviations.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.MouseEvent;

// Drives Ue1 as its main starts it, with mouse events, under a display (Xvfb).
class Ue1Test {
	Ue1_Konrad_markus sketch;
	/**
	 * Time of the last press that click sent, so the next press can wait out the lock; start sets
	 * it too, so the first click also waits.
	 */
	long lastPress;

	@BeforeEach
	void start() throws Exception {
		// An empty exitActual keeps exit() in stop from ending the test JVM, which PApplet's
		// exitActual would do.
		sketch = new Ue1_Konrad_markus() {
			public void exitActual() {
			}
		};
		// runSketch draws on the sketch's own animation thread, and the test thread only posts
		// events and polls frameCount.
		PApplet.runSketch(new String[] { "Ue1_Konrad_markus" }, sketch);
		lastPress = System.currentTimeMillis();
		// Waiting three frames lets setup finish and draw run before any event is posted.
		frames(3);
	}

	@AfterEach
	void stop() {
		sketch.exit();
	}

	/**
	 * Polls until n more frames are drawn and fails after 20 s, for example when draw has thrown
	 * and the count stops.
	 */
	void frames(int n) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		int target = sketch.frameCount + n;
		while (sketch.frameCount < target) {
			assertTrue(System.currentTimeMillis() < end, "sketch stopped drawing");
			Thread.sleep(2);
		}
	}

	void mouse(int action, int x, int y) throws Exception {
		// Posted events are handled on the animation thread at a frame, so waiting two frames
		// makes sure the handler and the next draw have seen this one.
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PConstants.LEFT, 1));
		frames(2);
	}

	// a press and release; buttons with a click lock take one press in 500 ms
	void click(int x, int y) throws Exception {
		// Sleeps until 550 ms after the last press, 50 ms over the lock; if the last press was 200
		// ms ago it sleeps 350 ms, and Math.max gives 0 once more time has passed.
		Thread.sleep(Math.max(0, lastPress + 550 - System.currentTimeMillis()));
		// The move comes first so that mouseX and mouseY lie over the button before the press.
		mouse(MouseEvent.MOVE, x, y);
		mouse(MouseEvent.PRESS, x, y);
		lastPress = System.currentTimeMillis();
		mouse(MouseEvent.RELEASE, x, y);
	}

	// drags the right shape to twice the given radius, then saves with the arrow button
	void dragTask(int radius) throws Exception {
		// Pressing 5 px inside and dragging to the point radius right of the centre sizes the
		// shape to 2 * radius; radius 60 gives a circle of diameter 120 and area of about 11310.
		int x = sketch.appTest.rightAreaCenterX + radius, y = sketch.appTest.areaCenterY;
		mouse(MouseEvent.MOVE, x - 5, y);
		mouse(MouseEvent.PRESS, x - 5, y);
		mouse(MouseEvent.DRAG, x, y);
		mouse(MouseEvent.RELEASE, x, y);
		click(sketch.appTest.nextButton.x, sketch.appTest.nextButton.y);
	}

	/**
	 * The click at 300,300 chooses the circle. Answers sit in a grid of 5 columns 125 px apart
	 * from x 150 and rows 35 px apart from y 500, so answer 0 is at 150,500 and answer 9 is at
	 * 650,535.
	 */
	void run(int radius, int answer) throws Exception {
		click(300, 300);
		for (int i = 0; i < 10; i++)
			dragTask(radius);
		for (int i = 10; i < 20; i++)
			click(150 + (answer % 5) * 125, 500 + (answer / 5) * 35);
		frames(2);
	}

	Ue1_Konrad_markus.Result result(int i) {
		return (Ue1_Konrad_markus.Result) sketch.results.get(i);
	}

	@Test
	void startsOnTheShapeChoice() throws Exception {
		// All 20 result slots exist before any task is done.
		assertEquals(sketch.APP_STATE_START, sketch.appState);
		assertEquals(20, sketch.results.size());
	}

	@Test
	void squareStartsTheTestWithItsFirstTaskSizedAsASquare() throws Exception {
		click(500, 300);
		assertEquals(sketch.APP_STATE_TEST, sketch.appState);
		assertEquals(sketch.SHAPE_TYPE_RECT, sketch.shapeType);
		// The square's size is its side, the int square root of its area, so an area of 10000
		// gives 100.
		assertEquals((int) Math.sqrt(sketch.appTest.origShapeArea), sketch.appTest.origShapeSize);
	}

	@Test
	void dragTaskSavesTheUsersAreaAndDeviations() throws Exception {
		click(300, 300);
		assertEquals(sketch.SHAPE_TYPE_CIRCLE, sketch.shapeType);
		// The expected area is read before the drag, because saving moves on to the next task.
		float orig = sketch.appTest.origShapeArea, expected = orig * sketch.appTest.expectedAreaRatio;
		dragTask(60);
		Ue1_Konrad_markus.Result r = result(0);
		float area = PConstants.PI / 4 * 120 * 120;
		assertEquals(1, sketch.appTest.testNum);
		assertEquals(area, r.userShapeArea, 0.01f);
		assertEquals(area / orig, r.userRatio, 1e-4f);
		// log(area) / log(expected) is 1 when the drawn area matches exactly.
		assertEquals(Math.log(area) / Math.log(expected), r.userDeviation, 1e-4);
		// For an area half the expected one, the linear deviation is -2, and for twice the
		// expected one it is 2.
		assertEquals(area >= expected ? area / expected : -expected / area, r.userLinDeviation, 1e-3);
		// The drawn size is reset after saving, so the next task starts from zero.
		assertEquals(0, sketch.appTest.userShapeSize);
	}

	@Test
	void multipleChoiceAnswerSavesTheChosenRatio() throws Exception {
		click(300, 300);
		for (int i = 0; i < 10; i++)
			dragTask(40);
		assertEquals(10, sketch.appTest.testNum);
		// After ten drag tasks, test type 1 asks for a multiple-choice answer.
		assertEquals(1, sketch.appTest.testType);
		float orig = sketch.appTest.origShapeArea;
		// 400,535 is column 2 of row 1 in the answer grid.
		click(400, 535);
		assertEquals(11, sketch.appTest.testNum);
		assertEquals(3.0f, result(10).userRatio);
		assertEquals(orig * 3.0f, result(10).userShapeArea, 0.01f);
	}

	@Test
	void resultsShowTheRunJustFinishedAndOkStartsANewRun() throws Exception {
		// The first run's values must all be overwritten by the second run, so every check below
		// holds only if the results show the second run alone.
		run(10, 0);
		assertEquals(sketch.APP_STATE_RESULTS, sketch.appState);
		click(370, 550);
		assertEquals(sketch.APP_STATE_START, sketch.appState);
		run(140, 9);
		assertEquals(sketch.APP_STATE_RESULTS, sketch.appState);
		float max = -Float.MAX_VALUE, min = Float.MAX_VALUE, sum = 0;
		for (int i = 0; i < 20; i++) {
			float d = result(i).userDeviation;
			// The plotted data is the deviation minus 1, so an exact answer plots at zero.
			assertEquals(d - 1, sketch.appResults.deviationData[i], 1e-6f);
			max = Math.max(max, d);
			min = Math.min(min, d);
			sum += d;
		}
		assertEquals(5.0f, result(19).userRatio);
		// Min, max and average are taken from the deviations themselves, without the minus 1.
		assertEquals(max, sketch.appResults.deviationDataMax);
		assertEquals(min, sketch.appResults.deviationDataMin);
		assertEquals(sum / 20, sketch.appResults.avgValue, 1e-5f);
		click(370, 550);
		assertEquals(sketch.APP_STATE_START, sketch.appState);
	}
}
