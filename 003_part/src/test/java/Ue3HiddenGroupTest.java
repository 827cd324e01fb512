import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class Ue3HiddenGroupTest extends Ue3Sketch {
	@Test
	void aClickWhereACarOfAHiddenGroupLiesOpensNothing() throws Exception {
		Ue3_Konrad_markus.Manufacturer ford = manu("ford");
		clickManu(ford);
		// Lets ford's first 12 cars settle around it before the second click pages on.
		frames(40);
		clickManu(ford);
		// car 3 stood at 60 degrees, between the spots that cars 13 and 14 take
		Ue3_Konrad_markus.Car hidden = car(ford, 2);
		click(hidden.carNode.x, hidden.carNode.y);
		assertFalse(hidden.infoWindow.visible);
		assertTrue(sketch.iaManager.windowList.isEmpty());
	}
}
