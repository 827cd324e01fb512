/*
 * Checks that a click on ford's first shown car opens a single info window for that car, and that
 * the sketch's maximum weight is the largest weight of any car.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Ue3InfoWindowTest extends Ue3Sketch {
	@Test
	void aClickOnAShownCarOpensItsInfoWindow() throws Exception {
		Ue3_Konrad_markus.InfoWindow win = openWindow();
		assertEquals(1, sketch.iaManager.windowList.size());
		assertEquals("torino", win.car.car);
		float maxWeight = 0;
		for (Ue3_Konrad_markus.Manufacturer m : manus())
			for (Object c : m.cars)
				maxWeight = Math.max(maxWeight, ((Ue3_Konrad_markus.Car) c).weight);
		assertEquals(maxWeight, sketch.dataMax.weight);
	}
}
