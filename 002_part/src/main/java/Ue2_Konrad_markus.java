/*
 * Runs a visual-search reaction-time experiment as a Processing sketch: 50 timed trials in ten
 * blocks of five, each asking the user to click one target shape, followed by a bar-chart summary.
 * Each frame, draw() renders the header and then lets AppTest or AppResults update and display,
 * depending on appState. AppTest advances appState itself from its trial counter, writes each time
 * into the shared results list in trial order, and builds the target and distractor Button
 * objects. AppResults reads that list once and subtracts the mean of the first block from every
 * later block.
 */
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class Ue2_Konrad_markus extends PApplet {

	//Applikationsmodi
	final int APP_STATE_START    = 0;
	/**
	 * Values 1 to 10 are the block number plus one: AppTest.initValues derives them from the trial
	 * index, and showHeader uses appState-1 to index testTitles.
	 */
	final int APP_STATE_TEST_0   = 1;
	final int APP_STATE_TEST_1   = 2;
	final int APP_STATE_TEST_2   = 3;
	final int APP_STATE_TEST_3   = 4;
	final int APP_STATE_TEST_4   = 5;
	final int APP_STATE_TEST_5   = 6;
	final int APP_STATE_TEST_6   = 7;
	final int APP_STATE_TEST_7   = 8;
	final int APP_STATE_TEST_8   = 9;
	final int APP_STATE_TEST_9   = 10;
	/**
	 * Value 11 is reached when initValues prepares trial index 50, that is, right after the last
	 * of the 50 trials is saved.
	 */
	final int APP_STATE_RESULTS  = 11;
	
	final int SCREEN_W           = 800;
	final int SCREEN_H           = 600;
	
	final boolean DEBUG_VIS      = false;
	
	int appState;	//Applikationsstatus
	PFont fontHeader;
	
	AppTest appTest; //Hauptobjekt des Testprogramms
	AppResults appResults; //Ergebnisauswertung und Anzeige
	
	/**
	 * One Result per trial, indexed by trial number 0..49; AppTest writes reaction times into it
	 * and AppResults reads them in groups of five.
	 */
	ArrayList results      = new ArrayList();
	/**
	 * Titles are in block order, so index k names block k (appState k+1) both in the header and in
	 * the results grid.
	 */
	ArrayList testTitles   = new ArrayList();
	
	
	public void settings() {
		// Window size is fixed at 800x600; the test and results layouts use absolute pixel
		// positions that assume it.
		size(SCREEN_W, SCREEN_H); //framesize
	}

	/* Initialisierung des Anwendungsfensters
	 */
	public void setup() {
		// Start directly in the first test block; the first trial opens on the info screen because
		// AppTest starts with testIsRunning false.
		appState = APP_STATE_TEST_0; //Startwert
		
		if (appState == APP_STATE_START) {	
			appState = APP_STATE_TEST_0;
		}
		
		smooth();
		size(SCREEN_W, SCREEN_H); //framesize
		stroke(255); //white lines
		background(0,0,0); //black background
		
		//load fonts
		fontHeader = loadFont("SansSerif-28.vlw");
		
		//create objects
		appTest    = new AppTest();
		appResults = new AppResults();
		
		//create result container objects -> one for each test
		for (int i=0; i<appTest.testMax; i++) {
			Result res  = new Result();
			res.testNum = i;
			
			results.add(res);
		}

		//create array for test titles
		testTitles.add("Einfacher Reaktionst.");
		testTitles.add("Farbe");
		testTitles.add("Form");
		testTitles.add("Größe");
		testTitles.add("Distr.vielfalt I");
		testTitles.add("Distr.vielfalt II");
		testTitles.add("Distr.vielfalt III");
		testTitles.add("Zusammenges. Eig. I");
		testTitles.add("Zusammenges. Eig. II");
		testTitles.add("Zusammenges. Eig. III");
	}
	
	/* Apllikationsschleife */
	public void draw() {
		// Clearing every frame is needed because everything, including the moving target, is
		// redrawn from scratch.
		background(0,0,0); //black background
		
		showHeader();
		// Update runs before display, so a click's effect (next trial, switch to results) shows in
		// the same frame, and AppResults builds its data before its first display.
		updateMain();
		showMain();
		showFooter();
	}
	
	/* Anzeigen des Headers des Testprogramms
	 */
	public void showHeader() {
		fill(255);
		String title = "";
		
		switch (appState) {
			case APP_STATE_RESULTS:
				title = "Individuelle Resultate";
				break;
			default:
				// appState 1..10 maps to titles 0..9; for example appState 4 (APP_STATE_TEST_3)
				// shows the fourth title.
				title = (String) testTitles.get(appState-1);
		}
		
		textFont(fontHeader, 28);
		textAlign(LEFT|LEFT);
		text(title, 20, 50);
	}
	
	/* Update der Anwendung
	 */
	public void updateMain() {
		if  (appState != APP_STATE_RESULTS) 
			appTest.update();
		else
			appResults.update();
	}
	
	/* Anzeigen des Hauptteils des Programms (Test oder Ergebnisse)
	 */
	public void showMain() {
		if  (appState != APP_STATE_RESULTS)
			appTest.display();
		else
			appResults.display();
	}
	
	/* Anzeigen des Footers des Testprogramms
	 */
	public void showFooter() {
	}
	
	/**
	 * Turns the 50 stored times into ten small bar charts, one per block, each with min/avg/max
	 * text, and ends the program when its OK button is pressed.
	 */
	class AppResults {
		boolean firstCall = true;
		int testTypeCount = 10; //Anzahl der verschiedenen Tests
		int testsPerType  = 5;  //T anzahl der pro Test durchzundenen Tests
		ArrayList resultData;
		ArrayList resultDataMax;
		ArrayList resultDataMin;
		ArrayList resultDataAvg;
		/**
		 * Largest corrected value over all blocks; every chart uses it, so bar heights are
		 * comparable across blocks.
		 */
		float absResultDataMax = Float.MIN_VALUE;
		/**
		 * Mean of the first block, set in buildVisualizationData and subtracted from all later
		 * blocks.
		 */
		float avgReactionTime  = 0.0f;
		PFont   fontHeaderText;
		PFont   fontVisValues;
		TextButton prevButton;
		
		AppResults() {
			fontHeaderText = loadFont("SansSerif-12.vlw");
			fontVisValues  = loadFont("SansSerif-9.vlw");
			
			// Click lock on, so a held mouse makes pressed() true at most once per 500 ms.
			prevButton = new TextButton(370, 570, 60, 20, "OK", color(180), color(220), true);
		}
		
		public void display() {
			int visW = 125;
			int visH = 100;
			int xspace = 25;
			int yspace = 100;
						
			textFont(fontHeaderText, 12);
			textAlign(LEFT|LEFT);
			fill(200);
			text("Bei allen Tests nach dem einfachen Reaktionstest wurde die durchschn. Reaktionsgeschw. von "
					+ nf(avgReactionTime, 1, 2) + "Sek. abgezogen", xspace, 100);
			text("Alle Angaben sind in Sekunden.", xspace, 113);
			
			for (int i=0; i<testTypeCount; i++) {				
				// Five charts per row: i = 7 gives column 2, row 1, so posX = 25 + 2*150 = 325 and
				// posY = 140 + 200 = 340.
				int idxX = i % testsPerType;
				int idxY = (i / testsPerType);
				int posX = xspace + idxX*(visW+xspace);
				int posY = 140 + idxY*(visH+yspace);
				
				textFont(fontHeaderText, 12);
				textAlign(LEFT|LEFT);
				fill(200);
				text((String) testTitles.get(i), posX, posY);
				
				// The chart box is centred 75 px below the title and spans posY+25 to posY+125.
				displayVisualizationData(i, posX, posY+visH/2 + 25, visW, visH);
			}
			
			prevButton.display();
		}
			
		public void displayVisualizationData(int idx, int x, int y, int w, int h) {			
			// Nothing to draw until update() has built the data.
			if (resultData == null)
				return; 
			
			ArrayList data = (ArrayList) resultData.get(idx);
			float max = ((Float) resultDataMax.get(idx)).floatValue();
			float min = ((Float) resultDataMin.get(idx)).floatValue();
			float avg = ((Float) resultDataAvg.get(idx)).floatValue();
						
			stroke(100);
		
			int col_w = 2;
			// With w = 125 and five values, each bar is 125/5 - 4 = 21 px wide and bars start 25
			// px apart.
			int col_distNextX = w / data.size() - 2*col_w;
			int nextDrawX = 0;
			
			// The scale puts the global maximum at 90% of box height: with absResultDataMax 1.2 s
			// and h 100, scale is 75 px/s and a 0.6 s bar is 45 px tall.
			float scale = 0.9f*h/absResultDataMax;
					
			color(255);
			fill(50);
			rectMode(CORNER);
			stroke(180);
			rect(x, y-h*0.5f, w, h);
			
			// Yellow line at the block mean, measured up from the box bottom y+h/2 with the same
			// scale as the bars.
			int yAvgLine = y+h/2 - (int) (avg*scale);
			stroke(200,200,0);
			line(x, yAvgLine, x+w, yAvgLine);
				
			for (int i=0; i<data.size(); i++) {
				float currData = ((Float) data.get(i)).floatValue();
				float dataQuot = currData / absResultDataMax;

				// Colour runs from green for short times to red as a value nears the global
				// maximum.
				fill(200*dataQuot, 200*(1-dataQuot), 0);
				rectMode(CORNER);
				// The negative height makes the bar grow upward from the box bottom.
				rect(x+nextDrawX+col_w, y+h/2, col_distNextX, (- currData*scale));
			
				fill(200);
				textFont(fontVisValues, 9);
				textAlign(CENTER);
				text(i+1, x+nextDrawX+col_w + col_distNextX/2, y-h/2 - 5);
				text(nf(currData, 1, 2), x+nextDrawX+col_w + col_distNextX/2, y+h/2 + 17);
			
				nextDrawX += col_distNextX + 2*col_w;
			}
				
			displayMinAvgMax(x, y + h/2 + 30, min, avg, max);
		}
		
		public void displayMinAvgMax(int x, int y, float min, float avg, float max) {
			fill(200);
			textFont(fontVisValues, 9);
			textAlign(LEFT);
			text("min: " + nf(min, 1, 2), x, y);
			text("avg: " + nf(avg, 1, 2), x, y+12);
			text("max: " + nf(max, 1, 2), x, y+24);
		}
		
		public void update() {
			// Data is built only on the first frame in results mode, because the results no longer
			// change.
			if (firstCall) {
				buildVisualizationData();
				
				firstCall = false;
			}
						
			prevButton.update();
			
			if (prevButton.pressed()) {
				exit(); //stop program
			}
		}
		
		/**
		 * Groups results into blocks of testsPerType consecutive trials and records each block's
		 * values, max, min and mean in four parallel lists indexed by block.
		 */
		public void buildVisualizationData() {
			resultData    = new ArrayList();
			resultDataMax = new ArrayList();
			resultDataMin = new ArrayList();
			resultDataAvg = new ArrayList();
			
			for (int i=0; i<testTypeCount; i++) {
				ArrayList test = new ArrayList();
				int start      = i*testsPerType;
				float sum = 0.0f;
				// Uses -Float.MAX_VALUE because Float.MIN_VALUE is the smallest positive float,
				// and corrected times can be negative.
				float max = -Float.MAX_VALUE;
				float min = Float.MAX_VALUE;
				
				for (int j=start; j<start+testsPerType; j++) {
					Result r  = (Result) results.get(j);
					float rtime = r.reactionTime;

					//bei den verschiedenen Tests wurde die durchschn. Reaktionsgeschwindigkeit abgezogen
					if (start > 0) 
						rtime -= avgReactionTime;
					
					// Dividing each value before adding yields the mean directly: five values of
					// 0.5 give 5*0.1 = 0.5.
					sum       += rtime / testsPerType;
						
					//max/min bestimmen	
					if (rtime > max)
						max = rtime;
					if (rtime < min)
						min = rtime;
					
					test.add(new Float(rtime));
				}
				
				// Block 0 is processed first, so avgReactionTime is set here before any later
				// block subtracts it.
				if (start == 0) {
					avgReactionTime = sum; //average reaction time berechnen
					println(avgReactionTime);
				}
				
				//absolutes Maximum aller Daten bestimmen
				if (max > absResultDataMax)
					absResultDataMax = max;
				
				resultData.add(test);
				resultDataMax.add(new Float(max));
				resultDataMin.add(new Float(min));
				resultDataAvg.add(new Float(sum));
			}
		}
	}
	
	/* Hauptteil des Testprogramms
	 */
	class AppTest {
		/**
		 * Index of the current trial, 0..49; after saveResults it already points at the next
		 * trial.
		 */
		int testNum;
		int testMax;
		PFont fontHeaderText;
		/**
		 * Elapsed milliseconds of the running trial, refreshed each frame in updateTest.
		 */
		int testTime;
		int testStartTime;
		/**
		 * Mean of the first five raw times, computed in saveResults for the info screen; separate
		 * from AppResults' own value.
		 */
		float avgReactionTime;
		
		int testAreaSizeX       = 600;
		int testAreaSizeY       = 400;
		int fullAreaCenterX     = 400; //mid of app frame 
		int areaCenterY         = 350; //vertical distance from frame header
		boolean testIsRunning   = false; //info or test
		
		RectButton testArea;
		Button objectToClick;
		/**
		 * Target and distractor colours for the current block, chosen in saveResults at each block
		 * end so that they differ clearly (see randColor).
		 */
		int objColor;
		int distrColor;
		/**
		 * Where initValues placed the target; displayInfo moves the target to a sample position
		 * and updateInfo restores it from these.
		 */
		int prevObjX;
		int prevObjY;
		
		ArrayList distractorObjects; //evtl. ablenkende objekte
		
		TextButton infoOkButton;
		TriangleButton nextButton;
		
		AppTest() {
			testNum = 0;
			testMax = 50;
			
			fontHeaderText = loadFont("SansSerif-20.vlw");
			
			infoOkButton = new TextButton(fullAreaCenterX, 530, 50, 30, "Ok", color(40), color(60), true);
			
			nextButton   = new TriangleButton(690, 550, 30, 50, 270, color(180), color(220), true);
			
			distractorObjects = new ArrayList();
			// Sets up trial 0: appState 1 and a single red square.
			initValues();
		}	
		
		public void display() {			
			fill(200);
			textAlign(LEFT|LEFT);
			textFont(fontHeaderText, 20);
			// testNum is zero-based, so the first trial shows as 1/50.
			text("Test #" + (testNum+1) + "/" + testMax + ":", 20, 80);
			
			if (testIsRunning) {
				displayTest();
			} else {
				displayInfo();
			}
			
			displayFooter();
		}
		
		public void displayFooter() {
		}
		
		public void initValues() {
			// Called from saveResults before testNum++, so testNum+1 is the trial being prepared:
			// after trial 4 this gives 5/5+1 = 2 (APP_STATE_TEST_1), after trial 49 it gives 11
			// (results).
			appState = (testNum+1) / 5 + 1; //bei jedem 5. Test wird zum nächsten Abschnitt gesprungen
			
			// The previous trial's distractors are always dropped; block 0 and the results state
			// add none.
			distractorObjects.clear();
			
			switch (appState) {
				case APP_STATE_TEST_0: //einfacher Reaktionstest
					// Target square placed with x in 100..599 and y in 150..449.
					int x = (int) random(0, testAreaSizeX-100) + 100;
					int y = (int) random(0, testAreaSizeY-100) + 150;
					// Base and highlight colours are the same, so the target does not change when
					// hovered.
					objectToClick  = new RectButton(x, y, 50, 50, color(180,0,0), color(180,0,0), false);
					break;
					
				case APP_STATE_TEST_1: //unterschiedliche farben
				case APP_STATE_TEST_2: //unterschiedliche formen
				case APP_STATE_TEST_3: //unterschiedliche größen
				case APP_STATE_TEST_4: //distractor bereich vergrößern
				case APP_STATE_TEST_5: //verschiedenfarbige distractors
				case APP_STATE_TEST_6: //verschiedenfarbige und verschiendene distractors
				case APP_STATE_TEST_7: //ähnliche zieleigenschaften
				case APP_STATE_TEST_8: //zusammengesetzte Zieleigenschaften und differenzierung
				case APP_STATE_TEST_9: //ähnliche zieleigenschaften und differenzierung
				
					int objSize   = 50;
					int distrSize = 50;
					int thisDistrColor = distrColor;
					int thisObjColor   = objColor;
	
					//distractors für die Felder
					int drawStartX  = 100;
					int drawStartY  = 150;
														
					// Grid size for APP_STATE_TEST_1 grows per trial: its trials are prepared with
					// testNum 4..8, giving 10, 15, ... 30.
					int loops = 10 + 5*(testNum-4);
					
					if (appState == APP_STATE_TEST_2) { //differenzierung durch form
						objSize = 50;
						// Same growth for this block, prepared with testNum 9..13.
						loops = 10 + 5*(testNum-9);
						// Target and distractors share one grey, so only shape (circle versus
						// square) tells them apart.
						thisDistrColor = distrColor = color(180); //gleichfarbig
						thisObjColor = distrColor;
										
					} else if (appState == APP_STATE_TEST_3 || appState == APP_STATE_TEST_6) { //viele objekte und differenzierung durch größe
						loops  = 15;
						if (appState == APP_STATE_TEST_3) {
							// The target circle shrinks toward the 50 px distractors: prepared
							// with testNum 14..18, objSize runs 80, 75, 70, 65, 60.
							objSize   += (20-testNum)*5;
							thisDistrColor = distrColor = color(180); //alle objekte gleichfarbig
							thisObjColor   = distrColor; 
							
						} else { //TEST 6
							// Half the time the target takes the distractor colour, so only size
							// singles it out.
							if ((int) random(2) == 1) //ähnliche farben
								thisObjColor = thisDistrColor;
							else
								thisObjColor = objColor;
							
							// Prepared with testNum 29..33, objSize runs from 95 down to 75.
							objSize += (38-testNum)*5;
						}
						
					} else if (appState == APP_STATE_TEST_4 || appState == APP_STATE_TEST_5) { //mehr objekte, mit unterschiedlichen eigenschaften
						objSize = 50;
						loops  = 15;
					}
					
					// APP_STATE_TEST_1, _4 and _5 use a square target and _2, _3, _6 a circle; _7
					// to _9 keep the existing objectToClick, which saveResults replaces with a
					// random shape at each block end from APP_STATE_TEST_6 on.
					if (appState == APP_STATE_TEST_1 || appState == APP_STATE_TEST_4 || appState == APP_STATE_TEST_5) {
						objectToClick = new RectButton(0,0,objSize,objSize, thisObjColor, thisObjColor, false);
					} else
					if (appState == APP_STATE_TEST_2 || appState == APP_STATE_TEST_3 || appState == APP_STATE_TEST_6) {
						objectToClick = new CircleButton(0,0,objSize, thisObjColor, thisObjColor, false);
					} else if (appState == APP_STATE_TEST_7 || appState == APP_STATE_TEST_8 || appState == APP_STATE_TEST_9) { //viele objekte, mit vielen zusammengesetzten eigenschaften und differenzierung
						loops  = 15;
					}

					println("APPSTATE: "+appState);
					println("thisDistrColor: "+thisDistrColor);
					
					//distractors zeichnen
					int spaceX      = 5;
					// Five columns and loops/5+1 rows: loops 15 gives 4 rows and 20 cells, one
					// holding the target and 19 holding distractors.
					int spaceY      = loops / spaceX + 1;
					// Cell size is 600/5 = 120 px wide and, with 4 rows, 400/4 = 100 px high.
					int distX       = testAreaSizeX / spaceX;
					int distY       = testAreaSizeY / spaceY;
					// A random cell is reserved for the target.
					int placeIdxY   = (int) random(spaceY);
					int placeIdxX   = (int) random(spaceX);
					Button distObj = null;
					
					for (int idxY=0; idxY<spaceY; idxY++) {
						for (int idxX=0; idxX<spaceX; idxX++) {
							// Random offset inside the cell, reduced by half the target size; the
							// position is the shape's centre, since every button draws around x,y.
							int drawX = drawStartX + idxX*distX + (int) random(0,distX-objSize/2);
							int drawY = drawStartY + idxY*distY + (int) random(0,distY-objSize/2);
							
							if (placeIdxY == idxY && placeIdxX == idxX) { //das zielobjekt zeichnen
								objectToClick.x = drawX;
								objectToClick.y = drawY;
							
							} else {
								
								if (appState == APP_STATE_TEST_1) { //farbunterschiede; ähnliche formen
									distObj = new RectButton(drawX, drawY, distrSize, distrSize, thisDistrColor, color(0), false);
								}
								
								// APP_STATE_TEST_3 distractors are plain 50 px circles in the
								// shared grey; every other block goes through the shape choice
								// below.
								if (appState == APP_STATE_TEST_3) { //kreisformiges Objekt = ringe
									distObj = new CircleButton(drawX, drawY, distrSize, thisDistrColor, color(0), false);
									
								} else {								
									if (appState == APP_STATE_TEST_4) {
										// Each distractor gets its own random colour far from the
										// target colour, so colour alone identifies the target.
										thisDistrColor = randColor(thisObjColor); //zufällige Farbe, unähnlich zur Zielfarbe
										
									} else if (appState == APP_STATE_TEST_5 || appState == APP_STATE_TEST_6 || appState == APP_STATE_TEST_7 || appState == APP_STATE_TEST_8 || appState == APP_STATE_TEST_9) {
										// Coin flip between the target colour and the block's
										// distractor colour, so some distractors share the
										// target's colour.
										if ((int) random(2) == 1) //ähnliche farben
											thisDistrColor = objColor;
										else
											thisDistrColor = distrColor;
									} 
									
									int selObjType = 0;
									float selObjRot = 0.0f;
									int selObjDw = 0;
									int selObjDh = 0;
									
									if (appState == APP_STATE_TEST_5 || appState == APP_STATE_TEST_6 || appState == APP_STATE_TEST_7 || appState == APP_STATE_TEST_8 || appState == APP_STATE_TEST_9) { // zusammengesetzte eigenschaften							
										// Random shape (0 square, 1 ellipse, 2 triangle), rotation
										// in degrees, and width and height offsets within plus or
										// minus 24 px; the other blocks keep the 50 px square
										// defaults.
										selObjType = (int) random(3); //random object type with random params
										selObjRot  = random(360);
										selObjDw   = (int) random(-distrSize/2, distrSize/2);
										selObjDh   = (int) random(-distrSize/2, distrSize/2);									
									}
	
									switch (selObjType) {
										case 1:
											distObj = new CircleButton(drawX, drawY, distrSize + selObjDw, distrSize + selObjDh, thisDistrColor, color(0), false);
											break;
										case 2:
											distObj = new TriangleButton(drawX, drawY, distrSize + selObjDw, distrSize + selObjDh, selObjRot, thisDistrColor, color(0), false);
											break;
										default:
											distObj = new RectButton(drawX, drawY, distrSize + selObjDw, distrSize + selObjDh, thisDistrColor, color(0), false);
									}
									
								}
								
								println("Added distractor: " + distObj);
								println("With color: " + distObj.basecolor);
								
								// Distractors are only drawn, never updated or hit-tested, so
								// clicking one does nothing.
								distractorObjects.add(distObj);
							}
						}
					}
					
					break;
					
				default:
					break;
			}
			// Recorded here so that updateInfo can put the target back after displayInfo has moved
			// it.
			prevObjX = objectToClick.x;
			prevObjY = objectToClick.y;
		}
		
		public void resetTimers() {
			testStartTime = millis();
			testTime      = 0;
		}
		
		public void update() {

			if (testNum >= testMax) {
				appState           = APP_STATE_RESULTS; //auswertung
				testNum            = 0; //für erneuten durchlauf der tests
				initValues();
				
				return;
			}
			
			// The info screen and the running test share one trial number; only testIsRunning
			// decides which one updates.
			if (testIsRunning) {
				updateTest();
			
			} else {
				updateInfo();
				
			}
			
			updateFooter();
		}
		
		public void updateFooter() {		
		}
		
		public void saveResults() {
			//result speichern
			Result r = (Result) results.get(testNum);
			// testTime is in ms; for example 734 becomes 0.734 s.
			r.reactionTime = testTime / 1000.0f; //save time in seconds
			
			//nächster Test oder Infobereich
			if (testNum == 4) { //berechne durchschnitt der ersten 5 testergebnisse
				testIsRunning = false;
				avgReactionTime = 0.0f;
				// Running mean: each of the five times is divided by 5 before being added.
				for (int i=0; i<testNum+1; i++) {
					Result res = (Result) results.get(i);
					avgReactionTime += res.reactionTime / (testNum+1);
				}
				
				// New distractor colour first, then a target colour at a squared RGB distance of
				// at least 30000 from it.
				distrColor = randColor();
				objColor = randColor(distrColor); //zieleigenschaft objektfarbe
				
			} else if ((testNum+1) % 5 == 0) { //zeige infobereich
				testIsRunning = false;
				
				distrColor = randColor();
				objColor = randColor(distrColor); //zieleigenschaft objektfarbe
				
				// appState still names the block just finished, since initValues has not run yet;
				// from APP_STATE_TEST_6 on, the next block gets a random-shaped target in
				// objColor, which initValues keeps for APP_STATE_TEST_7 to _9.
				if (appState >= APP_STATE_TEST_6) {
					int selObjType = (int) random(3); //random object type with random params
					int selObjSize = 50;
					int selObjPosX = 0;
					int selObjPosY = 0;
					float selObjRot = (int) random(360);
					int selObjDw = (int) random(-selObjSize/2, selObjSize/2);
					int selObjDh = (int) random(-selObjSize/2, selObjSize/2);
					Button selObj = null;
					
					switch (selObjType) {
						case 1:
							selObj = new CircleButton(0, 0, selObjSize + selObjDw, selObjSize + selObjDh, objColor, objColor, false);
							break;
						case 2:
							selObj = new TriangleButton(0, 0, selObjSize + selObjDw, selObjSize + selObjDh, selObjRot, objColor, objColor, false);
							break;
						default:
							selObj = new RectButton(0, 0, selObjSize + selObjDw, selObjSize + selObjDh, objColor, objColor, false);
					}
					
					objectToClick = selObj;
				} 
			}
			
			//für nächsten test initialisieren
			initValues();
			// The timer restarts right after the click, so trials inside a block are timed from
			// the previous click; after an info screen, the OK button restarts it again.
			resetTimers();
			
			// Incremented last, because initValues above relied on the old value.
			testNum++;
			
			println("Saved result:"+r);
		}
		
		public void displayInfo() {
			ArrayList infoLines = new ArrayList();
			boolean noAddInfo   = false;
			// The target is drawn temporarily as a sample below the text; updateInfo restores its
			// position.
			objectToClick.x = fullAreaCenterX;
			objectToClick.y = 450;
			
			if (appState == APP_STATE_TEST_1) { //avg reaction time
				infoLines.add("Ihre durchschnittl. Reaktionsgeschwindigkeit ist " + nf(avgReactionTime, 1, 2) + "s");
			}
			
			// For the size blocks the sample is hidden and only the largest-circle instruction is
			// shown.
			if (appState == APP_STATE_TEST_3 || appState == APP_STATE_TEST_6) {
				infoLines.add("Klicken Sie schnellstmöglich auf den größten Kreis!");
				noAddInfo = true;
			}

			if (noAddInfo == false) {
				infoLines.add("Klicken Sie jetzt im nächsten Test so schnell wie möglich auf folgendes Objekt:");
				objectToClick.display();
			}
		
			fill(200);
			textFont(fontHeaderText, 20);
			textAlign(CENTER|CENTER);
			
			for (int i=0; i<infoLines.size(); i++) {
				// Lines are centred horizontally, 30 px apart, starting at y 330.
				text((String) infoLines.get(i), fullAreaCenterX, 330+i*30);
			}
			
			infoOkButton.display();
		}
		
		public void updateInfo() {
			infoOkButton.update();
			
			if (infoOkButton.pressed()) {
				resetTimers();
				testIsRunning = true; //starte jetzt das eigentliche testen
				
				// displayInfo showed the target as a sample; it goes back to the spot (in search
				// blocks its grid cell) where initValues placed it.
				objectToClick.x = prevObjX;
				objectToClick.y = prevObjY;
			}
		}
		
		public void displayTest() {
			fill(200);
			textFont(fontHeaderText, 20);
			textAlign(CENTER|CENTER);
			textAlign(RIGHT|RIGHT);
			// Shows elapsed seconds with two decimals; for example 1234 ms shows as 1.23.
			text(nf((float) testTime/1000, 1, 2) + " s", 700, 80);
			
			// Block 0 shows only the target; its distractor list is empty anyway.
			if (appState > APP_STATE_TEST_0) {
				for (int i=0; i<distractorObjects.size(); i++) {
					Button b = (Button) distractorObjects.get(i);
					b.display();
				}
			}
			
			objectToClick.display();
		}
		
		public void updateTest() {
			// Measured before the click check, so the saved time is that of the frame in which the
			// click was seen.
			testTime = millis() - testStartTime;
			
			// update() refreshes the over flag that pressed() reads; without it, pressed() would
			// use the flag from an older frame.
			objectToClick.update();

			// Target buttons have no click lock, so this is true on any frame in which the mouse
			// is held over the target.
			if (objectToClick.pressed()) {
			
				saveResults();
			}
		}
		
		public int randColor() {
			// Each channel lies in 55..254, so no channel drops below 55.
			return color((int) random(55, 255), (int) random(55, 255), (int) random(55, 255));
		}
		
		public int randColor(int exclColor) {
			int newColor = 0;
			
			// Retries until the squared distance is at least 30000; for example grey 100 against
			// grey 200 gives 3*100*100 = 30000 and is accepted.
			while (true) {
				newColor = randColor();
				
				if (colorDist(newColor, exclColor) >= 30000) //such ne neue farbe, bis sich keine ähnlichkeit mehr Ergibt (siehe colorDist())
					break;
			}
			
			return newColor;
		}
		
		public float colorDist(int c1, int c2) {
			float rD = red(c1) - red(c2);
			float gD = green(c1) - green(c2);
			float bD = blue(c1) - blue(c2);
			
			// Squared Euclidean distance in RGB with no square root, so thresholds compared with
			// it are squared values too.
			return rD*rD + gD*gD + bD*bD;
		}
	}
	
	/**
	 * Base for clickable shapes: x,y is the shape's centre, over() sets the over flag from the
	 * mouse position, and pressed() reads that flag, so update() must run before pressed() in the
	 * same frame.
	 */
	abstract class Button {
		int x, y;
		int sizeW, sizeH;
		int basecolor, highlightcolor;
		int currentcolor;
		boolean over = false;
		boolean pressed = false;
		int lastClick = 0;
		/**
		 * Click-lock length in ms; 0 means no lock.
		 */
		int clickLockTime = 0;
		
		public void update() {
			if (over())
				currentcolor = highlightcolor;
			else
				currentcolor = basecolor;
		}
		
		public abstract void display();
	
		public boolean pressed() {
			
			if (clickLockTime > 0) {
				// Reports a click only if more than clickLockTime ms have passed since the last
				// reported one, so a held mouse counts once per 500 ms instead of once per frame.
				boolean p = (millis() - lastClick)>clickLockTime && mousePressed && over;
				
				if (p)
					lastClick = millis();
				
				return p;
				
			} else {		
				if (mousePressed && over)
					return true;
			}
			
			return false;
		}
		
		public boolean over() {
			// The default counts the mouse as always over; each subclass here overrides it.
			return true;
		}
		
		public boolean overRect(int x, int y, int w, int h) {
			// Edges are inclusive; x,y here is the top-left corner.
			if(mouseX >= x && mouseX <= x+w && mouseY >= y && mouseY <= y+h)
				return true;
			else 
				return false;
			
		}
		
		public boolean overCircle(int x, int y, int diameter) {
			float disX = x - mouseX;
			float disY = y - mouseY;
	
			// True only strictly inside the circle of the given diameter around x,y.
			if(sqrt(sq(disX) + sq(disY)) < diameter/2 ) 
				return true;
			else
				return false;
		}
	}
	
	class CircleButton extends Button {
		
		/**
		 * With a single size the shape is a circle.
		 */
		CircleButton(int x, int y, int sizew, int basecolor, int highlightcolor, boolean clickLock) {
			this(x, y, sizew, sizew, basecolor, highlightcolor, clickLock);
		}
		
		CircleButton(int x, int y, int sizew, int sizeh, int basecolor, int highlightcolor, boolean clickLock) {
			this.x = x;
			this.y = y;
			this.sizeW = sizew;
			this.sizeH = sizeh;
			this.basecolor = basecolor;
			this.highlightcolor = highlightcolor;
			this.currentcolor = this.basecolor;
			
			if (clickLock)
				this.clickLockTime = 500;
			else
				this.clickLockTime = 0;
		}
		
		public boolean over() {
			// The hit test uses sizeW as the diameter, so an ellipse with a different sizeH is
			// tested as a circle.
			if( overCircle(this.x, this.y, this.sizeW) ) {
				this.over = true;
				return true;
			} else {
				this.over = false;
				return false;
			}

		}
		
		public void display() { 
			noStroke();
			fill(this.currentcolor);
			ellipse(this.x, this.y, this.sizeW, this.sizeH);		
		}
	}
	
	class RectButton extends Button {
		
		RectButton(int x, int y, int sizew, int sizeh, int basecolor, int highlightcolor, boolean clickLock) {
			this.x = x;
			this.y = y;
			this.sizeW = sizew;
			this.sizeH = sizeh;
			this.basecolor = basecolor;
			this.highlightcolor = highlightcolor;
			this.currentcolor = this.basecolor;
			
			if (clickLock)
				this.clickLockTime = 500;
			else
				this.clickLockTime = 0;
		}
		
		public boolean over() {
			// Converts the centre position into the top-left corner that overRect expects.
			if( overRect(this.x-this.sizeW/2, this.y-this.sizeH/2, this.sizeW, this.sizeH) ) {
				this.over = true;
				return true;
			} else {
				this.over = false;
				return false;
			}

		}
		
		public void display() { 
			noStroke();
			fill(this.currentcolor);
			rectMode(CENTER);
			rect(this.x, this.y, this.sizeW, this.sizeH);		
		}
	}

	class TriangleButton extends Button {
		float angle;
		
		TriangleButton(int x, int y, int sizew, int sizeh, float angle, int basecolor, int highlightcolor, boolean clickLock) {
			this.x = x;
			this.y = y;
			this.sizeW = sizew;
			this.sizeH = sizeh;
			// The angle is given in degrees and stored in radians for rotate().
			this.angle = radians(angle);
			this.basecolor = basecolor;
			this.highlightcolor = highlightcolor;
			this.currentcolor = this.basecolor;
			
			if (clickLock)
				this.clickLockTime = 500;
			else
				this.clickLockTime = 0;
		}
		
		public boolean over() {
			// The hit box is the unrotated sizeW by sizeH rectangle around the centre, whatever
			// the angle.
			if( overRect(this.x-this.sizeW/2, this.y-this.sizeH/2, this.sizeW, this.sizeH) ) {
				this.over = true;
				return true;
			} else {
				this.over = false;
				return false;
			}

		}
		
		public void display() { 
			// pushMatrix and popMatrix keep the translate and rotate from affecting later drawing.
			pushMatrix();
			noStroke();
			fill(this.currentcolor);
			
			translate(this.x, this.y);
			rotate(this.angle);
			// Triangle in local coordinates around the centre: top edge from -w/2 to w/2.5, apex
			// at the bottom middle.
			triangle(-this.sizeW/2, -this.sizeH/2, this.sizeW/2.5f, -this.sizeH/2, 0, this.sizeH/2);
			
			popMatrix();
		}
	}
	
	class TextButton extends Button {
		PFont labelFont;
		String label;
		
		TextButton(int x, int y, int sizew, int sizeh, String label, int basecolor, int highlightcolor, boolean clickLock) {
			this.x = x;
			this.y = y;
			this.sizeW = sizew;
			this.sizeH = sizeh;
			this.label = label;
			this.basecolor = basecolor;
			this.highlightcolor = highlightcolor;
			this.currentcolor = this.basecolor;
			
			// Each TextButton loads its own label font.
			labelFont = loadFont("SansSerif-14.vlw");
			
			if (clickLock)
				this.clickLockTime = 500;
			else
				this.clickLockTime = 0;
		}
				
		public boolean over() {
			if( overRect(this.x-this.sizeW/2, this.y-this.sizeH/2, this.sizeW, this.sizeH) ) {
				this.over = true;
				return true;
			} else {
				this.over = false;
				return false;
			}

		}
		
		public void display() { 
			stroke(255);
			fill(this.currentcolor);
			rectMode(CENTER);
			rect(this.x, this.y, this.sizeW, this.sizeH);		
	
			fill(255);
			textFont(this.labelFont, 14);
			textAlign(CENTER|CENTER);
			// The label is drawn 5 px below the centre so the text sits roughly in the middle of
			// the box.
			text(this.label, this.x, this.y+5);
		}
	}
	
	/**
	 * One trial's outcome; reactionTime is in seconds, as written by saveResults.
	 */
	class Result {
		int    testNum      = 0;
		int    testType     = 0;
		float  reactionTime = 0.0f;
		
		public String toString() {
			return "Result for Test#" + testNum + ":\n" +
					" testType: " + testType +"\n" +
					" reactionTime: " + reactionTime;
		}
	}
	
	//main() Methode zum Ausführen von Processing
	static public void main(String args[]) {
		// Launches the sketch by its class name through PApplet.main.
		PApplet.main(new String[] { "--bgcolor=#FFFFFF", "Ue2_Konrad_markus" });
	}	
}
