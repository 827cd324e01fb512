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
	long lastPress;

	@BeforeEach
	void start() throws Exception {
		sketch = new Ue1_Konrad_markus() {
			public void exitActual() {
			}
		};
		PApplet.runSketch(new String[] { "Ue1_Konrad_markus" }, sketch);
		lastPress = System.currentTimeMillis();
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
			Thread.sleep(2);
		}
	}

	void mouse(int action, int x, int y) throws Exception {
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PConstants.LEFT, 1));
		frames(2);
	}

	// a press and release; buttons with a click lock take one press in 500 ms
	void click(int x, int y) throws Exception {
		Thread.sleep(Math.max(0, lastPress + 550 - System.currentTimeMillis()));
		mouse(MouseEvent.MOVE, x, y);
		mouse(MouseEvent.PRESS, x, y);
		lastPress = System.currentTimeMillis();
		mouse(MouseEvent.RELEASE, x, y);
	}

	// drags the right shape to twice the given radius, then saves with the arrow button
	void dragTask(int radius) throws Exception {
		int x = sketch.appTest.rightAreaCenterX + radius, y = sketch.appTest.areaCenterY;
		mouse(MouseEvent.MOVE, x - 5, y);
		mouse(MouseEvent.PRESS, x - 5, y);
		mouse(MouseEvent.DRAG, x, y);
		mouse(MouseEvent.RELEASE, x, y);
		click(690, 560); // below the answer button that the arrow overlaps
	}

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
		assertEquals(sketch.APP_STATE_START, sketch.appState);
		assertEquals(20, sketch.results.size());
	}
}
