/*
 * Checks the map as loaded: cars grouped by origin and manufacturer, origin rings ordered by size
 * with each manufacturer near its ring, and the conversion of the car figures into metric units.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import processing.core.PApplet;

class Ue3MapTest extends Ue3Sketch {
	@Test
	void startsWithTheCarsGroupedIntoOriginsAndManufacturers() {
		// Entry 0 is the centre node, so the rings are counted from 1.
		assertEquals("Cars", ((Ue3_Konrad_markus.Origin) sketch.originList.get(0)).name);
		assertEquals(4, sketch.originList.size());
		assertEquals(17, manus().size());
		assertEquals(39, manus().stream().mapToInt(m -> m.cars.size()).sum());
		for (Ue3_Konrad_markus.Manufacturer m : manus())
			for (Object c : m.cars)
				assertEquals(m.name, ((Ue3_Konrad_markus.Car) c).manufacturer);
	}

	@Test
	void ringsAreOrderedAndEachManufacturerSettlesOnItsRing() throws Exception {
		int last = 0;
		for (int oi = 1; oi < sketch.originList.size(); oi++) {
			Ue3_Konrad_markus.Origin o = (Ue3_Konrad_markus.Origin) sketch.originList.get(oi);
			assertTrue(o.manus.size() >= last, "rings ordered by their number of manufacturers");
			last = o.manus.size();
			for (Object m : o.manus) {
				Ue3_Konrad_markus.Manufacturer manu = (Ue3_Konrad_markus.Manufacturer) m;
				assertEquals(o.name, car(manu, 0).origin);
				float d = PApplet.dist(manu.manuNode.x, manu.manuNode.y, 512, 384);
				// Ring oi lies 100 * oi px from the centre at 512,384, within 25 px.
				assertEquals(100 * oi, d, 25, manu.name + " off its ring");
			}
		}
	}

	@Test
	void figuresAreConvertedAndBuickIsSplitByOrigin() {
		Ue3_Konrad_markus.Car torino = car(manu("ford"), 0);
		assertEquals("torino", torino.car);
		// Miles per gallon become km per litre: 17 * 1.609 / 3.785 is about 7.23; 302 cubic inches
		// is about 4949 cm³ and 3449 lb is about 1564 kg.
		assertEquals(17 * 1.609f / 3.785f, torino.consumption, 1e-4f);
		assertEquals(302 * 16.387f, torino.displacement, 1e-2f);
		assertEquals(3449 * 0.4536f, torino.weight, 1e-2f);
		assertEquals(70, torino.year);
		// buick is listed under two names, one for each origin.
		assertEquals(2, manu("buick (us)").cars.size());
		assertEquals("American", car(manu("buick (us)"), 0).origin);
		assertEquals("Japanese", car(manu("buick (eu)"), 0).origin);
	}
}
