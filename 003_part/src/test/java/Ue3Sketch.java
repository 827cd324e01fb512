import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;

import processing.core.PApplet;
import processing.core.PConstants;
import processing.event.MouseEvent;

// Starts Ue3 as its main does, under a display (Xvfb, Mesa), once per test class: its OpenGL
// window does not start a third time in one JVM, and each test class runs in its own JVM.
abstract class Ue3Sketch {
	static Ue3_Konrad_markus sketch;

	@BeforeAll
	static void start() throws Exception {
		sketch = new Ue3_Konrad_markus() {
			public void exitActual() {
			}
		};
		PApplet.runSketch(new String[] { "Ue3_Konrad_markus" }, sketch);
		// 60 frames let the nodes settle on their rings before any test reads positions.
		frames(60);
	}

	@AfterAll
	static void stop() {
		sketch.exit();
	}

	static void frames(int n) throws Exception {
		// A 30 s limit, since OpenGL frames under a software display can be slow.
		long end = System.currentTimeMillis() + 30000;
		int target = sketch.frameCount + n;
		while (sketch.frameCount < target) {
			assertTrue(System.currentTimeMillis() < end, "sketch stopped drawing");
			Thread.sleep(2);
		}
	}

	void mouse(int action, float x, float y) throws Exception {
		// Coordinates are cut to whole pixels.
		sketch.postEvent(new MouseEvent(null, System.currentTimeMillis(), action, 0, (int) x, (int) y,
				PConstants.LEFT, 1));
		frames(2);
	}

	// a click as the window system sends it
	void click(float x, float y) throws Exception {
		// Press, release, then click, in that order.
		mouse(MouseEvent.PRESS, x, y);
		mouse(MouseEvent.RELEASE, x, y);
		mouse(MouseEvent.CLICK, x, y);
	}

	List<Ue3_Konrad_markus.Manufacturer> manus() {
		List<Ue3_Konrad_markus.Manufacturer> all = new ArrayList<>();
		for (Object o : sketch.originList)
			all.addAll(((Ue3_Konrad_markus.Origin) o).manus);
		return all;
	}

	Ue3_Konrad_markus.Manufacturer manu(String name) {
		// Throws if no manufacturer has that name.
		return manus().stream().filter(m -> m.name.equals(name)).findFirst().get();
	}

	Ue3_Konrad_markus.Car car(Ue3_Konrad_markus.Manufacturer m, int i) {
		return (Ue3_Konrad_markus.Car) m.cars.get(i);
	}

	void clickManu(Ue3_Konrad_markus.Manufacturer m) throws Exception {
		click(m.manuNode.x, m.manuNode.y);
	}

	// shows ford's first cars and opens the window of its first car, which comes to rest right of
	// the manufacturer
	Ue3_Konrad_markus.InfoWindow openWindow() throws Exception {
		clickManu(manu("ford"));
		// Waits for the cars to move out from the manufacturer before clicking one.
		frames(40);
		Ue3_Konrad_markus.Car car = car(manu("ford"), 0);
		click(car.carNode.x, car.carNode.y);
		assertTrue(car.infoWindow.visible);
		return car.infoWindow;
	}
}
