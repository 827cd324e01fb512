/*
 * Checks that when an open info window covers ford's node, a click there goes to the window, and
 * ford's page of cars does not advance.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Ue3WindowFirstTest extends Ue3Sketch {
	@Test
	void anOpenWindowTakesAClickBeforeTheManufacturerUnderIt() throws Exception {
		Ue3_Konrad_markus.InfoWindow win = openWindow();
		Ue3_Konrad_markus.Manufacturer ford = manu("ford");
		// The node must lie in the window's body below its header for the click to test anything.
		assertTrue(sketch.overRect((int) ford.manuNode.x, (int) ford.manuNode.y, win.x, win.y + win.headerH,
				win.w, win.h - win.headerH));
		clickManu(ford);
		assertTrue(win.visible);
		assertEquals(0, ford.carStartNum);
	}
}
