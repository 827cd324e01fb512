/*
 * Checks that a click on a manufacturer shows its cars in pages of at most twelve, ford's as cars
 * 0 to 12 and then 12 to 15, and that the next click hides them.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import processing.core.PApplet;

class Ue3PagingTest extends Ue3Sketch {
	@Test
	void clicksOnAManufacturerPageItsCarsThenHideThem() throws Exception {
		Ue3_Konrad_markus.Manufacturer ford = manu("ford");
		assertFalse(ford.showCars);
		clickManu(ford);
		assertTrue(ford.showCars);
		assertEquals(0, ford.carStartNum);
		assertEquals(12, ford.carEndNum);
		// Forty frames let the springs pull the shown cars to about 100 px from ford.
		frames(40);
		for (int i = 0; i < 12; i++) {
			Ue3_Konrad_markus.Car car = car(ford, i);
			assertEquals(100, PApplet.dist(car.carNode.x, car.carNode.y, ford.manuNode.x, ford.manuNode.y), 10);
		}
		clickManu(ford);
		assertTrue(ford.showCars);
		assertEquals(12, ford.carStartNum);
		assertEquals(15, ford.carEndNum);
		clickManu(ford);
		assertFalse(ford.showCars);
	}
}
