import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import processing.core.PApplet;

class Ue3MapTest extends Ue3Sketch {
	@Test
	void startsWithTheCarsGroupedIntoOriginsAndManufacturers() {
		assertEquals("Cars", ((Ue3_Konrad_markus.Origin) sketch.originList.get(0)).name);
		assertEquals(4, sketch.originList.size());
		assertEquals(17, manus().size());
		assertEquals(39, manus().stream().mapToInt(m -> m.cars.size()).sum());
		for (Ue3_Konrad_markus.Manufacturer m : manus())
			for (Object c : m.cars)
				assertEquals(m.name, ((Ue3_Konrad_markus.Car) c).manufacturer);
	}
}
