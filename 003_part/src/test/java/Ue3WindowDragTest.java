/*
 * Checks that dragging an info window by its header moves it by the drag, 30 right and 40 down,
 * and that a click on its close button hides it and removes it from the window list.
 */
import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import processing.event.MouseEvent;

class Ue3WindowDragTest extends Ue3Sketch {
	@Test
	void theWindowMovesByItsHeaderAndClosesByItsButton() throws Exception {
		Ue3_Konrad_markus.InfoWindow win = openWindow();
		int x = win.x, y = win.y;
		// 10 px below the window's top lies in the header.
		mouse(MouseEvent.PRESS, x + 200, y + 10);
		mouse(MouseEvent.DRAG, x + 230, y + 50);
		mouse(MouseEvent.RELEASE, x + 230, y + 50);
		assertEquals(x + 30, win.x);
		assertEquals(y + 40, win.y);
		click(win.x + 10, win.y + 15);
		assertFalse(win.visible);
		assertTrue(sketch.iaManager.windowList.isEmpty());
	}
}
