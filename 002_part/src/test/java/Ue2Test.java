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
	boolean exited, release;
	long lastOk;

	@BeforeEach
	void start() throws Exception {
		sketch = new Ue2_Konrad_markus() {
			public void exitActual() {
				exited = true;
			}
		};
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

	void mouse(int action, int x, int y) {
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, x, y, PConstants.LEFT, 1));
	}

	// Called by the sketch after it takes the frame's events: a press is released on the next
	// frame, so that only one frame sees it and a new target placed under the mouse is not hit.
	public void post() {
		if (release && sketch.mousePressed) {
			release = false;
			mouse(MouseEvent.RELEASE, sketch.mouseX, sketch.mouseY);
		}
	}

	void click(int x, int y) throws Exception {
		mouse(MouseEvent.MOVE, x, y);
		release = true;
		mouse(MouseEvent.PRESS, x, y);
		frames(3);
	}

	// the info screen's Ok button and the results' OK take one press in 500 ms
	void ok(int y) throws Exception {
		Thread.sleep(Math.max(0, lastOk + 550 - System.currentTimeMillis()));
		click(400, y);
		lastOk = System.currentTimeMillis();
	}

	void clickTarget() throws Exception {
		click(sketch.appTest.objectToClick.x, sketch.appTest.objectToClick.y);
	}

	float time(int i) {
		return ((Ue2_Konrad_markus.Result) sketch.results.get(i)).reactionTime;
	}

	@Test
	void startsOnTheFirstBlocksInfoScreen() {
		assertEquals("Einfacher Reaktionst.", sketch.testTitles.get(sketch.appState - 1));
		assertFalse(sketch.appTest.testIsRunning);
		assertEquals(0, sketch.appTest.testNum);
	}
}
