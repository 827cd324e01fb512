/*
 * Builds an interactive force-directed chart of cars. setup reads tab-separated rows from
 * cars.txt, groups the cars by manufacturer and the manufacturers by origin, and gives each
 * manufacturer a physics node sprung toward a shared centre node, with longer springs for origins
 * that have more manufacturers. Each frame, draw walks originList to update and draw every ring,
 * its manufacturers and the car group each one currently shows, then draws the open info windows.
 * Mouse events go to one IAManager, which routes clicks to windows, manufacturers and cars and
 * lets window headers be dragged.
 */
import generativedesign.Node;
import generativedesign.Spring;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import processing.core.PApplet;
import processing.core.PFont;

public class Ue3_Konrad_markus extends PApplet {

	/**
	 * Built in setup once per origin; the instance from the final pass is the one that receives
	 * mouse events and draws windows.
	 */
	IAManager iaManager = null;
	Node centerNode; // symbolic center of our world
	/**
	 * Rings in draw order: index 0 is the central "Cars" disc, then one Origin per origin name in
	 * ascending manufacturer count, so smaller discs are painted before the larger translucent
	 * ones.
	 */
	ArrayList originList = new ArrayList();
	/**
	 * Running maxima of each car measure, raised by every Car constructor while setup parses rows;
	 * InfoWindow bars divide by these values, so they are complete only after the loading loop has
	 * finished.
	 */
	DataMaxima dataMax = new DataMaxima();


	/**
	 * Translucent white (alpha 80) shared by all rings; toward the centre more discs overlap, so
	 * the fills add up and look brighter there.
	 */
	int ringColor = color(255, 255, 255, 80);
	PFont carNodeFont, manuNodeFont, ringFont, centerFont;
	/**
	 * Margin in pixels kept between manufacturer or car nodes and the window edges, passed to
	 * Node.setBoundary.
	 */
	static final int NODE_BOUNDARY = 10;

	public void settings() {
		size(1024, 768, OPENGL);
	}

	public void setup() {
		size(1024, 768, OPENGL);
		lights();
		smooth();

		fill(0);
		textMode(MODEL);

		carNodeFont = loadFont("MyriadPro-BoldCond-14.vlw");
		manuNodeFont = loadFont("MyriadPro-BoldCond-16.vlw");
		ringFont = loadFont("MyriadPro-BoldCond-18.vlw");
		centerFont = loadFont("MyriadPro-BoldCond-42.vlw");

		// Row 0 is treated as a header and skipped by the loop below; each later row becomes one
		// Car, whose constructor parses the tab-separated fields.
		String[] rows = loadStrings("cars.txt");
		HashMap originToManuFact = new HashMap();
		HashMap manuToCars = new HashMap();
		for (int c = 1; c < rows.length; c++) {
			Car car = new Car(rows[c]);
			car.nodeFont = carNodeFont;
			// originToManuFact maps an origin name to its distinct manufacturer names in
			// first-seen order; the contains check drops repeats, so each manufacturer gets one
			// node per origin.
			if (originToManuFact.containsKey(car.origin)) {
				ArrayList a = (ArrayList) originToManuFact.get(car.origin);
				if (!a.contains(car.manufacturer)) {
					a.add(car.manufacturer);
				}
			} else {
				ArrayList a = new ArrayList();
				a.add(car.manufacturer);
				originToManuFact.put(car.origin, a);
			}

			// manuToCars maps a manufacturer name to all of its Car objects in file order; the
			// Buick suffix added in Car keeps Buick's two origins under separate keys.
			if (manuToCars.containsKey(car.manufacturer)) {
				((ArrayList) manuToCars.get(car.manufacturer)).add(car);
			} else {
				ArrayList a = new ArrayList();
				a.add(car);
				manuToCars.put(car.manufacturer, a);
			}
		}
		
		println("Loaded " + (rows.length - 1) + " cars");
		println("Loaded " + originToManuFact.size() + " origins");
		println("Loaded " + manuToCars.size() + " manufacturers");

		// sort origins by manufacturer size (except cars ring)
		Map sortedOriginToManuFact = sortByArrayListSize(originToManuFact);

		// Anchor at the screen centre that every manufacturer spring connects to;
		// centerNode.update is never called in this code, so it stays where it is placed here.
		centerNode = new Node(width/2, height/2, 0.0f);
		centerNode.setStrength(-2.0f);
		centerNode.setDamping(0.1f);
		centerNode.setBoundary(0, 0, 0, width, height, 0);

		Iterator it = sortedOriginToManuFact.entrySet().iterator();
		Manufacturer firstManuObj = null, lastManuObj = null;
		boolean isFirstManuOfOrigin = true;
		// ringDistStep spreads up to 300 extra pixels of spring length across the origins by
		// integer division, e.g. 3 origins give 100 and 7 give 42; with no origins at all this
		// division throws.
		int oi = 0, ringDistStep = 300 / sortedOriginToManuFact.size();


		// Central disc of diameter 100 with no manufacturers; Origin.draw prints its name large in
		// the middle because its diameter is at most 100.
		Origin originObj = new Origin("Cars", 100, ringColor);
		originList.add(originObj);
		while (it.hasNext()) {
			Map.Entry pairs = (Map.Entry) it.next();
			String originName = (String) pairs.getKey();
			ArrayList manuFacts = (ArrayList) pairs.getValue();
			println("> Loaded origin #" + oi + ": " + originName + " with " + manuFacts.size()
					+ " manufacturers");

			lastManuObj = null;
			firstManuObj = null;
			isFirstManuOfOrigin = true;
			// Diameter is 300 + 2 * oi * ringDistStep, i.e. radius 150 + oi * ringDistStep, which
			// is 50 px beyond the spring length set below; with a step of 100, origin 0 gets a 300
			// px ring and 100 px springs, and origin 2 gets a 700 px ring and 300 px springs.
			originObj = new Origin(originName, 100 + 2 * (100 + oi * ringDistStep), ringColor);
			originObj.ringFont = ringFont;

			// Manufacturers of one origin start evenly spaced in angle, e.g. four of them at 0,
			// 90, 180 and 270 degrees.
			float angle = 0, increment = TWO_PI / manuFacts.size();
			for (int l = 0; l < manuFacts.size(); l++) {
				int posX, posY;
				String name = (String) manuFacts.get(l);
				ArrayList cars = (ArrayList) manuToCars.get(name);
				Manufacturer manuObj = new Manufacturer(name, cars, centerNode);
				manuObj.nodeFont = manuNodeFont;

				// Nodes start on a 10 px circle around the centre, truncated to int; the springs
				// then move each node out toward its rest length.
				posX = width / 2 + (int) (cos(angle) * 10);
				posY = height / 2 + (int) (sin(angle) * 10);
				angle += increment;

				manuObj.createNode(posX, posY);
				// Must follow createNode, since the spring attaches to manuNode, which createNode
				// builds together with the car nodes and their springs.
				manuObj.createSpringToCenter(100 + oi * ringDistStep);

				// Chains this origin's manufacturers through nextManu in list order; the statement
				// after the loop closes the chain into a ring, so a lone manufacturer points to
				// itself.
				if (isFirstManuOfOrigin) {
					firstManuObj = manuObj;
					isFirstManuOfOrigin = false;
				} else {
					lastManuObj.nextManu = manuObj;
				}
				originObj.manus.add(manuObj);

				lastManuObj = manuObj;
			}
			// the last manufacturer has a relation to the first
			lastManuObj.nextManu = firstManuObj;
			originList.add(originObj);
			oi++;
			iaManager = new IAManager(originList);
		}
	}

	// call the managers event mimics
	public void mousePressed() {
		iaManager.press(mouseX, mouseY);
	}

	public void mouseClicked() {
		iaManager.click(mouseX, mouseY);
	}

	public void mouseDragged() {
		iaManager.drag(mouseX, mouseY);
	}

	public void mouseReleased() {
		iaManager.release(mouseX, mouseY);
	}

	/**
	 * Windows are drawn after the content so they paint over rings and nodes.
	 */
	public void draw() {
		background(0);
		drawContent();
		iaManager.drawWindows();
	}

	// some useful global rendering functions
	private void drawContent() {
		// Physics advance inside drawing: each origin is updated and drawn once per frame, in list
		// order.
		for (int i = 0; i < originList.size(); i++) {
			Origin o = (Origin) originList.get(i);
			o.update();
			o.draw();
		}
	}

	/**
	 * True when the point lies strictly inside the circle of diameter d; d / 2 is integer
	 * division, so d = 25 tests a radius of 12 and d = 30 a radius of 15.
	 */
	public boolean overCircle(int posX, int posY, int centerX, int centerY, int d) {
		float dist = sqrt(sq(centerX - posX) + sq(centerY - posY));
		if (dist < d / 2) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Edges count as inside: a rectangle at left 10 with width 20 accepts x from 10 to 30
	 * inclusive.
	 */
	public boolean overRect(int posX, int posY, int left, int top, int width, int height) {
		if ((posX >= left) && (posX <= left + width) && (posY >= top)
				&& (posY <= top + height)) {
			return true;
		} else {
			return false;
		}
	}

	// returns the map ordered ascending by the size of its array list values
	private Map sortByArrayListSize(Map map) {
		// Copies the entries into a list so they can be ordered by list size; Collections.sort is
		// stable, so origins with equal counts keep the HashMap's iteration order.
		List list = new LinkedList(map.entrySet());
		Collections.sort(list, new Comparator() {
			public int compare(Object o1, Object o2) {
				ArrayList a1 = (ArrayList) ((Map.Entry) o1).getValue();
				ArrayList a2 = (ArrayList) ((Map.Entry) o2).getValue();
				return Integer.valueOf(a1.size()).compareTo(Integer.valueOf(a2.size()));
			}
		});
		// LinkedHashMap keeps insertion order, so iterating the result yields the ascending sort.
		Map sortedMap = new LinkedHashMap();
		for (Iterator it = list.iterator(); it.hasNext();) {
			Map.Entry entry = (Map.Entry) it.next();
			sortedMap.put(entry.getKey(), entry.getValue());
		}
		return sortedMap;
	}

	// --------------- Classes
	class IAManager {
		ArrayList originList = null;
		/**
		 * Open windows in the order they were opened; click and press test them in this order and
		 * stop at the first hit.
		 */
		ArrayList windowList = new ArrayList();
		/**
		 * Window grabbed by the last header press, or null; press sets it, release clears it and
		 * drag moves it.
		 */
		DragableObject curDragableObj = null;

		IAManager(ArrayList originList) {
			this.originList = originList;
		}

		/**
		 * Called from InfoWindow.open; the contains check keeps a window from being listed twice.
		 */
		public void registerWindow(InfoWindow windowObj) {
			if (!windowList.contains(windowObj)) {
				windowList.add(windowObj);
			}
		}

		/**
		 * Called from InfoWindow.close; a window that is not listed is left alone.
		 */
		public void unregisterWindow(InfoWindow windowObj) {
			if (windowList.contains(windowObj)) {
				windowList.remove(windowList.indexOf(windowObj));
			}
		}

		public void drawWindows() {
			for (int i = 0; i < windowList.size(); i++) {
				InfoWindow win = (InfoWindow) windowList.get(i);
				win.update(); // nothing at the moment
				win.draw();
			}
		}

		/**
		 * Each handler returns true when it takes the click, which ends the search, so a window
		 * over a node blocks that node and a manufacturer is tested before its own cars.
		 */
		public void click(int posX, int posY) {
			/*
			 * Priority of Elements: windows -> manufacturers -> cars
			 */
			// Window
			for (int i = 0; i < windowList.size(); i++) {
				InfoWindow win = (InfoWindow) windowList.get(i);
				if (win.clickAtPos(posX, posY)) {
					return;
				}
			}

			// Manufacturer and car
			for (int i = 0; i < originList.size(); i++) {
				Origin originObj = (Origin) originList.get(i);
				for (int j = 0; j < originObj.manus.size(); j++) {
					Manufacturer manuObj = (Manufacturer) originObj.manus.get(j);
					if (manuObj.clickAtPos(posX, posY)) {
						return;
					}
					// Car.clickAtPos rejects cars whose wasSetToVisible is 0, so only the group
					// its manufacturer currently shows can be hit.
					for (int k = 0; k < manuObj.cars.size(); k++) {
						Car carObj = (Car) manuObj.cars.get(k);
						if (carObj.clickAtPos(posX, posY)) {
							return;
						}
					}
				}
			}
		}

		/**
		 * The first window pressed in its header outside the close button becomes the drag target;
		 * a press anywhere else leaves curDragableObj as the previous release left it, null.
		 */
		public void press(int posX, int posY) {
			/*
			 * Only windows can be dragged
			 */
			InfoWindow win = null;
			// Window
			for (int i = 0; i < windowList.size(); i++) {
				win = (InfoWindow) windowList.get(i);
				// A press on the close button starts no drag; the click closes the window.
				if (win.startDragAtPos(posX, posY)) {
					curDragableObj = win;
					println("Start to drag with window#" + i);
					break;
				}
			}
		}

		public void release(int posX, int posY) {
			curDragableObj = null;
		}

		/**
		 * Does nothing unless a press grabbed a window header.
		 */
		public void drag(int posX, int posY) {
			if (curDragableObj != null) {
				curDragableObj.dragAtPos(posX, posY);
			}
		}
	}

	/**
	 * Fields mirror Car's numeric measures, in the units Car converts them to (km per litre, ccm,
	 * kg).
	 */
	class DataMaxima {
		float consumption = Float.MIN_VALUE;
		int cylinders = Integer.MIN_VALUE, year = Integer.MIN_VALUE;
		float displacement = Float.MIN_VALUE, horsepower = Float.MIN_VALUE,
				weight = Float.MIN_VALUE, accel = Float.MIN_VALUE;
	}

	/**
	 * A filled disc centred on the screen plus the manufacturers placed on it; draw paints the
	 * disc, then its label, then its manufacturers.
	 */
	class Origin {
		String name;
		/**
		 * Diameter in pixels; 100 or less selects the large centred label in draw.
		 */
		int ringDiameter;
		int ringColor;
		PFont ringFont;
		int textColor = color(0, 0, 0, 255);
		ArrayList manus;

		Origin(String name, int ringDiameter, int ringColor) {
			println("> New origin " + name + "(" + ringDiameter + ")");
			this.name = name;
			this.ringDiameter = ringDiameter;
			this.ringColor = ringColor;

			manus = new ArrayList();
		}

		public void update() {

		}

		public void draw() {
			fill(ringColor);
			noStroke();
			ellipse(width / 2, height / 2, ringDiameter, ringDiameter);

			// A null or empty name draws only the disc and its manufacturers.
			if ((name != null) && (name.length() > 0)) {
				fill(textColor);
				if (ringDiameter <= 100) {
					textFont(centerFont, 48);
					stroke(textColor);
					strokeWeight(4);
					textAlign(CENTER);
					text(name.toUpperCase(), width / 2, (height / 2) + 15);
				} else {
					// The label sits inside the right side of the ring, above the centre line: for
					// diameter 300 it is centred 95 px right of and 30 px above the screen centre.
					textFont(ringFont, 18);
					textAlign(CENTER);
					text(name.toUpperCase(), (width / 2) + ringDiameter / 2 - 55, (height / 2) - 30);
				}
			}

			// draw manufacturers and cars
			for (int i = 0; i < manus.size(); i++) {
				Manufacturer manuObj = (Manufacturer) manus.get(i);
				manuObj.update();
				manuObj.draw();
			}
		}
	}

	/**
	 * startDragAtPos decides from the press point whether a drag begins; dragAtPos then receives
	 * each later mouse position until release.
	 */
	interface DragableObject {
		boolean startDragAtPos(int posX, int posY);

		boolean dragAtPos(int posX, int posY);
	}

	interface ClickableObject {
		boolean clickAtPos(int posX, int posY);
	}

	/**
	 * Floating panel showing one car's measures as bars; each Car owns one, created in its
	 * constructor, and it sits in IAManager's window list only between open and close.
	 */
	class InfoWindow implements DragableObject, ClickableObject {
		Car car;

		boolean visible = false;
		/**
		 * A 400 by 170 panel whose 30 px header strip serves as the drag handle.
		 */
		int x, y, w = 400, h = 170, headerH = 30;
		/**
		 * Close button centre at (16, 15) from the window corner with a 25 px drawn diameter; the
		 * hit tests add 5, giving a 30 px circle whose integer radius is 15.
		 */
		int closeX = headerH / 2 + 1, closeY = headerH / 2, closeCircleDia = headerH - 5;
		/**
		 * Offset of the press from the window corner, kept so the grabbed point stays under the
		 * mouse while dragging.
		 */
		int startDragX, startDragY;

		int borderColor = color(255, 255, 255, 192);
		int bgColor = color(0, 0, 0, 196);

		int closeButtonColor = color(40, 40, 40, 255);

		int headerColor = color(255, 255, 255, 64);
		int headerTextColor = color(255, 255, 255, 255);

		int contentTextColor = color(255, 255, 255, 255);

		PFont headerFont, contentFont;

		InfoWindow(Car car) {
			this.car = car;
			headerFont = manuNodeFont;
			contentFont = carNodeFont;
		}

		public boolean startDragAtPos(int posX, int posY) {
			// check if we are inside the head of the window
			if (overRect(posX, posY, x, y, w, headerH)) {
				// The close hit circle is centred on the drawn button and made 5 px wider. A press
				// there starts no drag; the click that follows closes the window in clickAtPos.
				if (overCircle(posX, posY, x + closeX, y + closeY, closeCircleDia + 5)) {
					return false;
				} else {
					// Example: a window at x 100 pressed at x 150 stores 50; dragging to x 300
					// then moves the corner to 250.
					startDragX = posX - x;
					startDragY = posY - y;
					return true;
				}
			} else {
				return false;
			}
		}

		/**
		 * Always returns false; IAManager.drag does not read the result.
		 */
		public boolean dragAtPos(int posX, int posY) {
			x = posX - startDragX;
			y = posY - startDragY;
			return false;
		}

		public boolean clickAtPos(int posX, int posY) {
			// check if we are inside the window
			if (overRect(posX, posY, x, y, w, h)) {
				if (overCircle(posX, posY, x + closeX, y + closeY, closeCircleDia + 5)) {
					close();
				}
				// Any point inside the window counts as handled, even away from the close button,
				// so the click does not reach nodes behind it.
				return true;
			} else {
				return false;
			}
		}

		// Open
		public void open(int centerX, int centerY) {
			// Opening an already visible window keeps its current position instead of re-centring
			// it.
			if (visible) {
				return;
			}
			visible = true;
			// show centered at the given position
			setAtCenterPos(centerX, centerY);
			// Registering makes IAManager draw this window and test it for clicks and drags.
			iaManager.registerWindow(this);
		}

		// Close
		public void close() {
			// A second close returns here without touching the window list.
			if (!visible) {
				return;
			}
			visible = false;
			iaManager.unregisterWindow(this);
		}

		/**
		 * Centres the window on the point but clamps only the top edge: a car at (300, 50) gives x
		 * 100 and y -35, which is raised to 0; x may still go negative or past the right edge.
		 */
		public void setAtCenterPos(int posX, int posY) {
			// show at the given position
			x = posX - w / 2;
			y = posY - h / 2;
			if (y < 0)
				y = 0;
		}

		public void draw() {
			if (!visible)
				return;
			pushMatrix();
			// always in top
			translate(x, y, 20.0f);

			drawWindow();
			drawHeader();
			drawContent();
			popMatrix();
		}

		public void update() {
		}

		/**
		 * CORNER mode is needed because drawing happens in window-local coordinates after the
		 * translate in draw.
		 */
		private void drawWindow() {
			// Border
			strokeWeight(1.0f);
			stroke(borderColor);
			// Window
			fill(bgColor);
			rectMode(CORNER);
			rect(0, 0, w, h);
		}

		/**
		 * The header text baseline sits 5 px below the strip's middle, at y 20 for the 30 px
		 * header.
		 */
		private void drawHeader() {
			noStroke();
			// Background
			fill(headerColor);
			rectMode(CORNER);
			rect(0, 0, w, headerH);

			// Text
			fill(headerTextColor);
			textFont(headerFont, 16);
			textAlign(CENTER);
			text((car.manufacturer + " " + car.car + " ('" + car.year + ")").toUpperCase(), w / 2,
					headerH / 2 + 5);

			// The close button is a dark circle with a white X whose arms reach 5 px from its
			// centre in each direction.
			ellipseMode(CENTER);
			fill(closeButtonColor);
			noStroke();
			// Background
			ellipse(closeX, closeY, closeCircleDia, closeCircleDia);
			stroke(color(255, 255, 255, 255));
			strokeWeight(2.0f);
			line(closeX - 5, closeY - 5, closeX + 5, closeY + 5);
			line(closeX - 5, closeY + 5, closeX + 5, closeY - 5);
		}

		private void drawContent() {
			/*
			 * Factors consumption weight displacement horsepower cylinders
			 * acceleration
			 */
			int textMargin = 10;
			// Rows start 10 px under the header at y 40 and advance 20 px each (15 px bar plus 5
			// px gap), so the sixth row spans y 140 to 155 inside the 170 px window.
			int infoStartY = headerH + textMargin;
			int infoStartX = 10;
			int barWidth = 280, barHeight = 15, barGap = 5;

			/* <Consumption> */
			drawBar(infoStartX, infoStartY, barWidth, barHeight, "Consuption", car.consumption,
					"km / liter", dataMax.consumption, 2);
			/* </Consumption> */

			/* <Weight> */
			infoStartY += barHeight + barGap;
			drawBar(infoStartX, infoStartY, barWidth, barHeight, "Weight", car.weight, "kg",
					dataMax.weight, 2);
			/* </Weight> */

			/* <Displacement> */
			infoStartY += barHeight + barGap;
			drawBar(infoStartX, infoStartY, barWidth, barHeight, "Displacement", car.displacement,
					"ccm", dataMax.displacement, 2);
			/* </Displacement> */

			/* <Horsepower> */
			infoStartY += barHeight + barGap;
			drawBar(infoStartX, infoStartY, barWidth, barHeight, "Horsepower", car.horsepower,
					" HP", dataMax.horsepower, 0);
			/* </Horsepower> */

			/* <Cylinders> */
			infoStartY += barHeight + barGap;
			drawBar(infoStartX, infoStartY, barWidth, barHeight, "Cylinders", car.cylinders, "",
					dataMax.cylinders, 0);
			/* </Cylinders> */

			/* <Acceleration> */
			infoStartY += barHeight + barGap;
			drawBar(infoStartX, infoStartY, barWidth, barHeight, "Acceleration", car.accel, " sec",
					dataMax.accel, 2);
			/* </Acceleration> */
		}

		/**
		 * The w and h parameters shadow the window's own size; here w is the bar length for a
		 * value equal to max.
		 */
		private void drawBar(int startX, int startY, int w, int h, String title, float value,
				String unit, float max, int floatDigits) {
			// Fraction of the largest value seen for this measure, normally 0 to 1; e.g. 150 HP
			// against a maximum of 230 gives about 0.65.
			float percentage = value / max;
			// Bars begin 100 px right of the label; at 0.65 the bar is (int)(0.65 * 280) = 182 px
			// wide.
			int barWidth = (int) (percentage * w), barStartX = startX + 100,
					barStartY = startY;

			float r, gr, b;
			// Colour runs from green (50, 250, 0) at 0 to red (250, 50, 0) at the maximum; 0.65
			// gives about (180, 120, 0).
			r = 50 + percentage * 200;
			gr = 250 - percentage * 200;
			b = 0;
			int valColor = color(r, gr, b);

			noStroke();
			fill(contentTextColor);
			textFont(contentFont, 14);
			textAlign(LEFT);
			text(title, startX, startY + 12);
			fill(valColor);
			rect(barStartX, barStartY, barWidth, h);
			fill(contentTextColor);
			textFont(contentFont, 14);
			textAlign(RIGHT);
			// The value is right-aligned where a full-length bar would end, with floatDigits
			// decimals and at least one integer digit.
			text(nf(value, 1, floatDigits) + " " + unit, barStartX + w, startY + 12);
		}
	}

	/**
	 * One row of cars.txt plus its physics node; it is updated, drawn and hit-tested only while
	 * its manufacturer shows the group it belongs to.
	 */
	class Car implements ClickableObject {
		String car, manufacturer;
		float consumption; // km / liter
		int cylinders;
		float displacement, horsepower, weight, accel;
		int year;
		String origin;

		int sphereSize = 20;
		int objColor = color(255, 255, 255, 255);
		int textColor = color(0, 0, 0, 255);
		PFont nodeFont;
		/**
		 * textW is measured in drawSelf each frame and is 0 until the label is first drawn, so
		 * until then the hit box is zero pixels wide.
		 */
		float textW = 0.0f, textH = 14.0f;

		Car nextCar = null;
		Manufacturer manuObj = null;

		/**
		 * Created by the constructor and reused for every open and close of this car.
		 */
		InfoWindow infoWindow = null;

		Node carNode = null;
		Spring springToNextCar = null;
		Spring springToManu = null;

		int lastClick = 0, clickTimeout = 500;

		// show car node
		int wasSetToVisible = 0;

		/**
		 * Expects at least ten tab-separated fields: name, manufacturer, miles per gallon,
		 * cylinders, displacement in cubic inches, horsepower, weight in pounds, acceleration,
		 * year and origin; splitTokens skips empty tokens, so an empty field shifts the ones after
		 * it.
		 */
		Car(String info) {
			String[] p = splitTokens(info, "\t");
			int curData = 0;

			car = p[curData++];
			manufacturer = p[curData++];
			// Miles per gallon to km per litre: 25 mpg gives 25 * 1.609 / 3.785, about 10.63.
			consumption = parseFloat(p[curData++]) * 1.609f / 3.785f; // km / liter
			cylinders = parseInt(p[curData++]);
			// Cubic inches to cubic centimetres: 350 gives about 5735.
			displacement = parseFloat(p[curData++]) * 16.387f; // ccm
			horsepower = parseFloat(p[curData++]);
			// Pounds to kilograms: 3000 gives 1360.8.
			weight = parseFloat(p[curData++]) * 0.4536f; // kg
			accel = parseFloat(p[curData++]);
			year = parseInt(p[curData++]);
			origin = p[curData++];

			/*
			 * Buick appears with more than one origin; keep the
			 * manufacturers apart by origin.
			 */
			if (manufacturer.equals("buick")) {
				if (origin.toLowerCase().equals("american")) {
					manufacturer += " (us)";
				} else {
					manufacturer += " (eu)";
				}
			}

			// Determine the maxima
			if (consumption > dataMax.consumption) {
				// Each constructed Car can raise the shared maxima, so bars drawn later are scaled
				// against every row parsed in setup.
				dataMax.consumption = consumption;
			}
			if (cylinders > dataMax.cylinders) {
				dataMax.cylinders = cylinders;
			}
			if (displacement > dataMax.displacement) {
				dataMax.displacement = displacement;
			}
			if (horsepower > dataMax.horsepower) {
				dataMax.horsepower = horsepower;
			}
			if (weight > dataMax.weight) {
				dataMax.weight = weight;
			}
			if (accel > dataMax.accel) {
				dataMax.accel = accel;
			}
			if (year > dataMax.year) {
				dataMax.year = year;
			}

			infoWindow = new InfoWindow(this);
		}

		/**
		 * Manufacturer.createNode calls this with (0, 0); initCarNodePositions sets the real start
		 * position when the car's group is shown.
		 */
		public void createNode(int posX, int posY) {
			carNode = new Node(posX, posY, 0.0f);
			carNode.setStrength(-2.0f);
			carNode.setDamping(0.1f);
			carNode.setBoundary(NODE_BOUNDARY, NODE_BOUNDARY, 0, width - NODE_BOUNDARY, height
					- NODE_BOUNDARY, 0);
		}

		/**
		 * Needs manuObj and its manuNode, which Manufacturer's constructor and createNode set
		 * before calling this; the rest length is 100 px.
		 */
		public void createSpringToManu() {
			springToManu = new Spring(carNode, manuObj.manuNode);
			springToManu.setStiffness(0.7f);
			springToManu.setDamping(0.9f);
			springToManu.setLength(100);
		}

		public void createSpringToNextCar(int length) {
			springToNextCar = new Spring(carNode, nextCar.carNode);
			springToNextCar.setStiffness(0.7f);
			springToNextCar.setDamping(0.9f);
			springToNextCar.setLength(length);
		}

		/**
		 * The hit box is the label rectangle centred on the node, using the width measured in the
		 * last draw and a 14 px height; cars with wasSetToVisible 0 never match, and a hit is
		 * reported even if the window is already open.
		 */
		public boolean clickAtPos(int posX, int posY) {
			boolean hasClick = false;
			if ((wasSetToVisible > 0)
					&& (overRect(posX, posY, (int) carNode.x - (int) textW / 2, (int) carNode.y
							- (int) textH / 2, (int) textW, (int) textH))) {
				hasClick = true;
				println("Click on " + car);
				if (!infoWindow.visible) {
					infoWindow.open((int) carNode.x, (int) carNode.y);
				}
			}
			return hasClick;
		}

		/**
		 * Attraction is applied first, then the springs, then carNode.update moves the node.
		 */
		public void update() {
			// just pull the node
			attractToNodes();

			if (springToManu != null) {
				springToManu.update();
			}
			if (springToNextCar != null) {
				springToNextCar.update();
			}
			if (carNode != null) {
				carNode.update();
			}
			if (infoWindow.visible) {
				infoWindow.update();
			}
		}

		/**
		 * drawDebug adds the yellow line from the car to its manufacturer on every frame.
		 */
		public void draw() {
			drawSelf();
			drawDebug();
		}

		private void drawSelf() {
			noStroke();
			fill(objColor);
			pushMatrix();
			// A z of 1 lifts the label slightly off the ring plane.
			translate(carNode.x, carNode.y, 1.0f);

			String name = car.toUpperCase();
			textFont(nodeFont, 14);
			textW = textWidth(name) + 2;
			fill(objColor);
			rectMode(CENTER);
			rect(0, 0, textW, textH);

			fill(textColor);
			textAlign(CENTER | BASELINE);
			text(name, 0, 5);
			popMatrix();
		}

		private void drawDebug() {
			stroke(255, 255, 0, 255);
			strokeWeight(2);
			if ((carNode != null) && (manuObj != null) && (springToManu != null)) {
				line(carNode.x, carNode.y, 0, manuObj.manuNode.x, manuObj.manuNode.y, 0);
			}
			if ((carNode != null) && (nextCar != null) && (springToNextCar != null)) {
				line(carNode.x, carNode.y, 0, nextCar.carNode.x, nextCar.carNode.y, 0);
			}
		}

		/**
		 * Calls attract in both directions, so the car and its manufacturer each act on the other.
		 */
		private void attractToNodes() {
			if ((carNode != null) && (manuObj != null)) {
				carNode.attract(manuObj.manuNode);
				manuObj.manuNode.attract(carNode);
			}
			if ((carNode != null) && (nextCar != null)) {
				carNode.attract(nextCar.carNode);
				nextCar.carNode.attract(carNode);
			}
		}

		/**
		 * Lists the converted values, comma-separated, in the same field order as the input row.
		 */
		public String toString() {
			String info = "Car: ";
			info += car + ",";
			info += manufacturer + ",";
			info += consumption + ",";
			info += cylinders + ",";
			info += displacement + ",";
			info += horsepower + ",";
			info += weight + ",";
			info += accel + ",";
			info += year + ",";
			info += origin;
			return info;
		}
	}


	/**
	 * A manufacturer node tied to the centre by a spring and to its neighbour in the origin
	 * through nextManu; its cars are shown at most 12 at a time, paging through the groups on each
	 * click.
	 */
	class Manufacturer implements ClickableObject {
		String name;

		int sphereSize = 30;
		int objColor = color(255, 255, 255, 192);
		int textColor = color(0, 0, 0, 255);
		PFont nodeFont;

		Manufacturer nextManu;
		ArrayList cars;

		Node centerNode = null;
		Node manuNode = null;
		Spring springToCenter = null;
		Spring springToNextManu = null;

		boolean showCars = false;
		/**
		 * curGroupNum is -1 while no group is shown, otherwise the index of the shown group;
		 * carStartNum and carEndNum bound that group's slice of cars.
		 */
		int maxCarsPerGroup = 12, curGroupNum = 0;
		int carStartNum = 0, carEndNum = 0, carNumGroups = 0;
		int lastClick = 0, clickTimout = 500;

		/**
		 * Sets each car's manuObj, which Car.createSpringToManu relies on; carNumGroups is
		 * ceil(size / 12), e.g. 30 cars give 3 groups and 0 cars give 0.
		 */
		Manufacturer(String name, ArrayList cars, Node centerNode) {
			this.name = name;
			this.centerNode = centerNode;
			if (cars != null) {
				this.cars = cars;
				// show no or the first group first
				curGroupNum = -1;
				// calculate needed groups
				carNumGroups = ceil(this.cars.size() / (float) maxCarsPerGroup);
				// the cars know they belong to me
				for (int i = 0; i < this.cars.size(); i++) {
					Car carObj = (Car) this.cars.get(i);
					carObj.manuObj = this;
				}
			} else {
				this.cars = new ArrayList();
			}
		}

		/**
		 * Must run before any car spring is made, since each one attaches to manuNode; the 30 px
		 * diameter matches the drawn and clickable circle.
		 */
		public void createNode(int posX, int posY) {
			manuNode = new Node(posX, posY, 0.0f);
			manuNode.setStrength(-2.0f);
			manuNode.setDamping(0.1f);
			manuNode.setBoundary(NODE_BOUNDARY, NODE_BOUNDARY, 0, width - NODE_BOUNDARY,
					height - NODE_BOUNDARY, 0);
			manuNode.setDiameter(sphereSize);
			// cars
			for (int i = 0; i < cars.size(); i++) {
				Car carObj = (Car) cars.get(i);
				carObj.createNode(0, 0);
				carObj.createSpringToManu();
			}
		}

		public void createSpringToCenter(int length) {
			springToCenter = new Spring(manuNode, centerNode);
			springToCenter.setStiffness(0.7f);
			springToCenter.setDamping(0.9f);
			springToCenter.setLength(length);
		}

		public void createSpringToNextManu(int length) {
			springToNextManu = new Spring(manuNode, nextManu.manuNode);
			springToNextManu.setStiffness(0.7f);
			springToNextManu.setDamping(0.9f);
			springToNextManu.setLength(length);
		}

		public boolean clickAtPos(int posX, int posY) {
			boolean hasClick = false;
			if (overCircle(posX, posY, (int) manuNode.x, (int) manuNode.y, sphereSize)) {
				hasClick = true;
				println("Click on " + name);
				// Each hit moves to the next group, and after the last group it hides the cars:
				// with 30 cars, clicks show cars 1-12, 13-24, 25-30 and then none, and the cycle
				// repeats.
				if (((curGroupNum < 0) && (!showCars))) {
					showCars = true;
				}
				curGroupNum++;
				// Past the last group, or at once for a manufacturer without cars, everything is
				// hidden and the index returns to -1; the slice computed next is then ignored,
				// because update and draw check showCars.
				if (curGroupNum >= carNumGroups) {
					showCars = false;
					curGroupNum = -1;
				}
				carStartNum = curGroupNum * maxCarsPerGroup;
				carEndNum = carStartNum + maxCarsPerGroup;
				// The last group may be short: with 30 cars the third group runs from index 24 to
				// 30.
				if (carEndNum > cars.size()) {
					carEndNum = cars.size();
				}

				// set nodes: only the group on screen takes clicks
				hideCarNodes();
				// showCars is only true when curGroupNum is below carNumGroups, so the slice is
				// never empty here and initCarNodePositions does not divide by zero.
				if (showCars) {
					initCarNodePositions();
				}

			}
			return hasClick;
		}

		/**
		 * Only cars in the shown slice advance their physics; hidden cars keep their last state
		 * until their group is shown again and re-placed.
		 */
		public void update() {
			if (showCars) {
				for (int i = carStartNum; i < carEndNum; i++) {
					Car carObj = (Car) cars.get(i);
					carObj.update();
				}
			}

			// just pull the node
			attractToNodes();

			if (springToCenter != null) {
				springToCenter.update();
			}
			if (springToNextManu != null) {
				springToNextManu.update();
			}
			if (manuNode != null) {
				manuNode.update();
			}
		}

		/**
		 * Cars are drawn before the manufacturer, so its circles and name paint over their lines.
		 */
		public void draw() {
			if (showCars) {
				for (int i = carStartNum; i < carEndNum; i++) {
					Car carObj = (Car) cars.get(i);
					carObj.draw();
				}
			}
			drawSelf();
		}

		private void drawSelf() {
			noStroke();
			fill(objColor);
			pushMatrix();
			translate(manuNode.x, manuNode.y, 0.0f);
			fill(objColor);
			ellipse(0, 0, sphereSize, sphereSize);
			fill(objColor);
			// A second, slightly smaller circle offset down-right by sphereSize / 2.25 (about 13
			// px) carries the car count.
			ellipse(sphereSize / 2.25f, sphereSize / 2.25f, sphereSize / 1.15f, sphereSize / 1.15f);
			// number of cars
			String numOfCars = "";
			// While a group is shown the count reads its 1-based range, e.g. 13-24; otherwise it
			// is the total number of cars.
			if (showCars) {
				numOfCars = (carStartNum + 1) + "-" + carEndNum;
			} else {
				numOfCars = cars.size() + "";
			}
			fill(textColor);
			textFont(carNodeFont, 14);
			textAlign(CENTER | BASELINE);
			text(numOfCars, sphereSize / 2.25f, sphereSize / 2.25f + 5);

			// name
			fill(textColor);
			textFont(nodeFont, 16);
			textAlign(CENTER | BASELINE);
			text(name.toUpperCase(), 0, 5);
			popMatrix();
		}

		private void drawDebug() {
			stroke(0, 255, 255, 255);
			strokeWeight(4);
			if ((manuNode != null) && (centerNode != null) && (springToCenter != null)) {
				line(manuNode.x, manuNode.y, 0, centerNode.x, centerNode.y, 0);
			}
			if ((manuNode != null) && (nextManu != null) && (springToNextManu != null)) {
				line(manuNode.x, manuNode.y, 0, nextManu.manuNode.x, nextManu.manuNode.y, 0);
			}
		}

		/**
		 * Pairs the manufacturer with the centre and with nextManu, calling attract both ways;
		 * only manuNode is updated afterwards.
		 */
		private void attractToNodes() {
			if ((manuNode != null) && (centerNode != null)) {
				manuNode.attract(centerNode);
				centerNode.attract(manuNode);
			}
			if ((manuNode != null) && (nextManu != null)) {
				manuNode.attract(nextManu.manuNode);
				nextManu.manuNode.attract(manuNode);
			}
		}


		// set/reset cars visible and with position
		protected void initCarNodePositions() {
			// Places the shown cars evenly on a 10 px circle around the manufacturer and stamps
			// millis(), which makes them clickable; e.g. 6 cars end up 60 degrees apart.
			float angle = 0;
			float increment = TWO_PI / (carEndNum - carStartNum);
			for (int j = carStartNum; j < carEndNum; j++) {
				Car carObj = (Car) cars.get(j);
				carObj.wasSetToVisible = millis();
				carObj.carNode.x = manuNode.x + (cos(angle) * 10);
				carObj.carNode.y = manuNode.y + (sin(angle) * 10);
				angle += increment;
			}
		}


		/**
		 * Clears the stamp on all cars, not only the previous group, before a new group is chosen.
		 */
		protected void hideCarNodes() {
			for (int i = 0; i < cars.size(); i++) {
				Car c = (Car) cars.get(i);
				c.wasSetToVisible = 0;
			}
		}
	}

	/**
	 * Starts the sketch by class name; the string must match this class for PApplet.main to find
	 * it.
	 */
	public static void main(String args[]) {
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", "Ue3_Konrad_markus" });
	}
}
