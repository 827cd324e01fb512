import java.text.DecimalFormat;
import java.util.ArrayList;

import processing.core.PApplet;
import processing.core.PFont;

public class Ue1_Konrad_markus extends PApplet {

// *************************************************************
// *** Definition of constants and variables for the Program ***
// *************************************************************
final int APP_STATE_START       = 1;
final int APP_STATE_TEST        = 2;
final int APP_STATE_RESULTS     = 3;
final int APP_STATE_RESULTS_ALL = 4;

final int SHAPE_TYPE_CIRCLE     = 1;
final int SHAPE_TYPE_RECT       = 2;

final int SCREEN_W              = 800;
final int SCREEN_H              = 600;
final boolean DEBUG_VIS         = false;

int   appState;            // Global messaging signal to switch between app states
int   shapeType;           // Currently selected shape-Type

PFont fontHeader;          // Text-font var for output-headline text
AppStart   appStart;       // Instance for the "Start" phase of the app
AppTest    appTest;        // Instance for the "Test" phase of the app
AppResults appResults;     // Instance for the "Results" phase of the app
ArrayList  results = new ArrayList();     // ArrayList to store the gathered results

public void settings()
{
  size(SCREEN_W,SCREEN_H);
}

public void setup()
{
  // Set initial application states
  appState = APP_STATE_START;
  shapeType = SHAPE_TYPE_CIRCLE;

  smooth();
  // Sets the window to 800x600; the hard-coded 400/300 centres used elsewhere assume this size.
  size(SCREEN_W,SCREEN_H);
  stroke(255);
  background(0,0,0);

  // Load font resources
  fontHeader = loadFont("SansSerif-28.vlw");

  // Instantiate objects and graphical elemenents
  appStart = new AppStart();
  appTest = new AppTest();
  appResults = new AppResults();

  // Prepare the results-ArrayList: create as many Result-objects as number of tests in the TEST-Phase
  for(int i=0; i<appTest.testMax; i++){
    Result result = new Result();
    result.testNum = i;
    results.add(result);
  }
}

public void draw()
{
  // Repaint the background to black (to avoid overlapping textes)
  background(0,0,0);

  // Display the main frames of the apps in this order
  showHeader();
  // Logic runs before drawing, so a state change in update shows on the same frame.
  updateMain();
  showMain();
  showFooter();
}

public void showHeader()
{
  // Switch app-state to show the right headline on top of the app
  String headerText = "";
  // Draw a headline in the top area for the selected app-part;
  fill(255);
  switch(appState){
    case APP_STATE_START:
      headerText = "Wähle eine Form"; break;
    case APP_STATE_TEST:
      headerText = "Testphase"; break;
    case APP_STATE_RESULTS:
      headerText = "Individuelle Resultate"; break;
    case APP_STATE_RESULTS_ALL:
      headerText = "Resulte vergangener Kandidaten"; break;
  }
  textFont(fontHeader, 28);
  textAlign(LEFT);
  text(headerText, 20,50);
}

public void updateMain()
{
  // Main app logic for the different application states
  switch(appState){
    case APP_STATE_START:
      appStart.update(); break;
    case APP_STATE_TEST:
      appTest.update(); break;
    case APP_STATE_RESULTS:
    case APP_STATE_RESULTS_ALL:
      appResults.update(); break;
  }
}

public void showMain()
{
  // Main app graphics-display for the different application states
  switch(appState){
    case APP_STATE_START:
      appStart.display(); break;
    case APP_STATE_TEST:
      appTest.display(); break;
    case APP_STATE_RESULTS:
    case APP_STATE_RESULTS_ALL:
      appResults.display(); break;
  }
}

public void showFooter()
{
}

// ******************************************************************
// *** Main-inner class for the results-phase in the app instance ***
// ******************************************************************
class AppResults
{
  boolean firstCall = true;         // Switch-var to only execute some code at the first draw() call

  // Variables to store final values for the displayed value
  float avgValue = 0.0f;
  float avgDeviation = 0.0f;
  float avgLinDeviation = 0.0f;
  float [] deviationData = null;
  float deviationDataMin = Float.MAX_VALUE;
  float deviationDataMax = Float.MIN_VALUE;

  float [] linDeviationData = null;
  float linDeviationDataMin = Float.MAX_VALUE;
  float linDeviationDataMax = Float.MIN_VALUE;

  // Variables for fonts
  PFont fontHeaderText;
  PFont fontVisValues;

  // UI variables
  TextButton prevButton;

  AppResults()
  {
    fontHeaderText = loadFont("SansSerif-20.vlw");
    fontVisValues = loadFont("SansSerif-9.vlw");
    prevButton = new TextButton(370, 550, 60, 20, "OK", color(180), color(220), true);
  }

  public void display()
  {
    textFont(fontHeaderText, 20);
    textAlign(LEFT);
    fill(200);

    text("Logarithmische Abweichung x = log A' / log A",50,100);
    displayVisualizationData(deviationData,50,300,600,300,max(abs(deviationDataMax),abs(deviationDataMin)),1);

    displayMinAvgMax(680,305, deviationDataMin, avgValue, avgDeviation, deviationDataMax);
    prevButton.display();
  }
  public void displayVisualizationData(float [] values, int x, int y, int w, int h, float maxValue, float offset)
  {
    if(values == null) return;

    stroke(100);

    // Calculate individual bar-sizes
    int pad = 5;
    // Each bar gets an equal slice of w less padding on both sides; with w=600 and 20 values:
    // 30-10 = 20 px.
    int barW = (w/(values.length)) - 2*pad;
    // Maps the largest magnitude to 90% of the box height; maxValue 0 would make this infinite.
    float pxPerUnit = (0.9f*h)/maxValue;
    // Aims for about 8 grid lines over ceil(maxValue), truncated to two decimals, then snapped to
    // 0.1/0.25/0.5 or capped at 4.
    float scaleStep = ((int)((8.0f/ceil(maxValue))*100.0f))/100.0f;
    if(scaleStep<0.25f) scaleStep = 0.1f;
    else if(scaleStep<0.5f) scaleStep = 0.25f;
    else if(scaleStep<1.0f) scaleStep = 0.5f;
    else if(scaleStep>4.0f) scaleStep = 4.0f;

    println("dataMaximum: " + maxValue);
    println("scaleSteps: " + scaleStep);

    color(255);
    fill(50);
    rectMode(0);
    stroke(180);
    rect(x,y-(h*0.5f),w,h);

    // Draw average-lines and average-deviation window
    int avgY = y-(int)((avgValue-1.0f)*pxPerUnit);
    noStroke();

    int devPx = (int)(avgDeviation*pxPerUnit);
    rectMode(0);
    fill(80);
    // Band of ±sigma around the zero line (perfect answer), not around the average line.
    rect(x+1,y-devPx,w-1,2*devPx);

    stroke(200,200,0);
    line(x,avgY,x+w,avgY);

    // Draw grid for value-texts
    stroke(180);

    int lineMax = (int)(ceil(maxValue/2.0f)*scaleStep);
    println("lineMax: " + lineMax);
    for(float l=-lineMax;l<=lineMax;l+=1){
      float value = l/scaleStep;
      int lY = y+(int)(value*pxPerUnit);
      // Grid lines on or outside the box border are skipped.
      if(lY <= y-(h*0.5f)) continue;
      if(lY >= y+(h*0.5f)) continue;
      line(x,lY,x+w,lY);

      fill(200);
      textFont(fontVisValues,9);
      textAlign(RIGHT|CENTER);
      // Screen y runs down, so value is negated, and offset puts the label back on the raw scale.
      text(formatValue2(-value+offset),x-5,lY+5);
    }

    // Draw axis descriptors
    fill(200);
    textFont(fontVisValues,9);
    textAlign(LEFT);
    text("Versuch",x+w+10,y-(h/2)-5);
    fill(200);
    textFont(fontVisValues,9);
    textAlign(LEFT);
    text("Versuchserg. x",x+w+10,y+(h/2)+17);

    // Draw the data bars
    int barX = 0;
    // Colour scale uses the farthest raw value from offset, so the worst bar is fully red and a
    // zero bar fully green.
    float max = max(deviationDataMax-offset, offset-deviationDataMin);
    for(int index=0; index<values.length; index++){
        float v = values[index]; //(x in -n,n)
        float grey;
        if(v >= 0) grey = v/max; //grey (0,1)
        else grey = -v/max;
        
        fill(200.0f * grey,200*(1.0f-grey),0);
        rectMode(0);
        // Negative height draws the bar upward from the centre line for positive values.
        rect(x+barX+pad,y,barW,-v*pxPerUnit);

        // Draw value-legend text to top
        fill(200);
        textFont(fontVisValues,9);
        textAlign(CENTER);
        text(index+1,x+barX+pad+barW/2, y-(h/2)-5);

        // Draw value-data text to the bottom
        text(formatValue2(v+offset),x+barX+pad+barW/2, y+(h/2)+17);

        barX += barW + 2*pad;
    }
  }
  public void displayMinAvgMax(int x, int y, float minValue, float avg, float sigma, float maxValue){
    fill(200);
    textFont(fontHeaderText, 20);
    textAlign(LEFT);
    
    fill(200,0,0);
    text("Max.: " + roundByValue(maxValue, 100.0f),x,y - 30);
    fill(200,200,0);
    text("Mittel: " + roundByValue(avg, 100.0f),x,y);  
    fill(80);
    text("Sigma: " + roundByValue(sigma,100.0f),x,y + 30);
    fill(200,0,0);
    text("Min.: " + roundByValue(minValue, 100.0f),x,y + 60);
  }
  public void update()
  {
    // Statistics are built on the first frame of each visit to the results state.
    if(firstCall){
      buildVisualizationData();
      firstCall=false;
    }
    prevButton.update();

    if(prevButton.pressed()){
        firstCall = true;
        appState = APP_STATE_START;
    }
  }
  // Extracts all necessary min/max/avg values from the "results"-ArrayList for the visualization
  public void buildVisualizationData()
  {
    float sqDeviationSum = 0.0f;    // Sum of squared deviations (userDeviation-1)^2
    float deviationValueSum = 0.0f; // For building the avarage-value of "userDeviation"
    float linDeviationValueSum = 0.0f; // For building the avarage-value of "userLinDeviation"
    deviationDataMin = linDeviationDataMin = Float.MAX_VALUE;
    deviationDataMax = linDeviationDataMax = Float.MIN_VALUE;

    deviationData = new float[results.size()];
    linDeviationData = new float[results.size()];
    for(int i=0; i<results.size(); i++){
      Result result = (Result)results.get(i);

      // Stores userDeviation-1, so a perfect answer (ratio 1) becomes 0 and bars grow up or down
      // from the centre line; the drawing code adds offset 1 back for labels.
      deviationData[i] = result.userDeviation-1;
      linDeviationData[i] = result.userLinDeviation;

      // Squared distance from the ideal value 1, not from the mean, so avgDeviation is the spread
      // around a perfect answer.
      sqDeviationSum += (result.userDeviation-1)*(result.userDeviation-1);
      deviationValueSum += result.userDeviation;
      linDeviationValueSum += result.userLinDeviation;                         

      // Min/max track the raw userDeviation (around 1), while deviationData holds values shifted
      // by -1; display code mixes both and relies on offset=1 to line them up.
      if(result.userDeviation > deviationDataMax) deviationDataMax = result.userDeviation;
      if(result.userDeviation < deviationDataMin) deviationDataMin = result.userDeviation;
      if(result.userLinDeviation > linDeviationDataMax) linDeviationDataMax = result.userLinDeviation;
      if(result.userLinDeviation < linDeviationDataMin) linDeviationDataMin = result.userLinDeviation;
    }

    // Calculate average values for both data-sets
    avgValue = deviationValueSum/results.size();
    avgDeviation = sqrt(sqDeviationSum/results.size());
    avgLinDeviation = linDeviationValueSum/results.size();
  }
  
  // Round float for outputs
  public float roundByValue(float value, float factor){
    return round(value*factor)/factor;
  }

  // Round float for outputs and convert to 1 place after the digit
  public String formatValue1(float value)
  {
    return new DecimalFormat("0.0").format(value);
  }


  // Round float for outputs and convert to 2 places after the digit
  public String formatValue2(float value)
  {
    return new DecimalFormat("0.0#").format(value);
  }
}

// ***************************************************************
// *** Main-inner class for the start-phase in the app instance ***
// ***************************************************************
class AppStart
{
  CircleButton circleButton;
  RectButton rectButton;

  AppStart()
  {
    int btnSize = 100;
    // Both start buttons sit at the window centre height, one button size left and right of x=400.
    circleButton = new CircleButton(400-btnSize, 300, btnSize, color(180,0,0), color(220,0,0), true);
    rectButton = new RectButton(400+btnSize, 300, btnSize, color(180,0,0), color(220,0,0), true);
  }
  public void display()
  {
    circleButton.display();
    rectButton.display();
  }
  public void update()
  {
    circleButton.update();
    rectButton.update();

    // Initiate switch to next app-state
    if(circleButton.pressed()){
      appState = APP_STATE_TEST;
      shapeType = SHAPE_TYPE_CIRCLE;
    }
    if(rectButton.pressed()){
      appState = APP_STATE_TEST;
      shapeType = SHAPE_TYPE_RECT; 
    }
    // The current task is set up again with the chosen shape
    if(appState == APP_STATE_TEST) appTest.initValues();
  }
}
// *************************************************************
// *** Main-inner class for the test-phase in the app instance ***
// *************************************************************
class AppTest
{
  int testNum;      // Current test-number [0...x]: Always focus this app-part to this single counter;
                    // All display and logic-elements are driven from this number
  int testMax;      // Maximum number of total tests
  int testType;     // Switches between different test-sets: 
                    //   0: User drags circle via mouse dragging
                    //   1: User chooses from different possible values from a multi-choice test

  PFont fontHeaderText;

  float [] shapeTestSizes = {0.25f, 0.33f, 0.5f, 0.75f, 1.5f, 2.0f, 2.5f, 3.0f, 4.0f, 5.0f};
  int baseShapeSize;
  float  baseShapeArea;
  float  origShapeAreaRatio;      // Ratio of the shape relative to "baseShape"
  float  origShapeArea;
  int    origShapeSize;           // Current size for display  
  float  expectedAreaRatio;
  float  userShapeArea;
  int    userShapeSize;
  int selectedRatioIndex = -1;

  int expAreaSize = 300;
  int leftAreaCenterX = 400-((expAreaSize/2)+10);
  int rightAreaCenterX = 400+((expAreaSize/2)+10);
  int areaCenterY = 280;
  RectButton areaLeft, areaRight;
  TriangleButton nextButton;

  ArrayList answerSelection;

  AppTest()
  {
    testNum     = 0;
    testMax     = 20;

    fontHeaderText = loadFont("SansSerif-20.vlw");

    baseShapeSize = 50;
    baseShapeArea = calcArea(baseShapeSize);             // Calculate base shape area

    userShapeSize = 0;
    areaLeft = new RectButton(leftAreaCenterX, areaCenterY, expAreaSize, color(40), color(40), false);
    areaRight = new RectButton(rightAreaCenterX, areaCenterY, expAreaSize, color(40), color(40), false);
    nextButton = new TriangleButton(690,570,20,30,270.0f,color(180),color(220),true);

    answerSelection = new ArrayList();
    for(int i=0; i<shapeTestSizes.length; i++){
      String s = generateStringFromRatio(shapeTestSizes[i]);
      // Ten answers are laid out as 2 rows of 5: column i%5, row i/5.
      int x = i%(shapeTestSizes.length/2);
      int y = i/(shapeTestSizes.length/2);
      TextButton b = new TextButton(150+(x*125), 500+(y*35), 120, 30, s, color(180), color(220), true);
      answerSelection.add(b);
    }

    initValues();
  }
  public void display()
  {
    fill(200);
    textAlign(LEFT);
    textFont(fontHeaderText, 20);
    text("Test #" + (testNum + 1) + "/" + testMax + ":", 20, 80);

    displayShapeTest();
    displayFooter();
  }
  public void displayFooter()
  {
    if((testType == 0) && (userShapeSize > 0)) nextButton.display();
  }
  public void update()
  {
    // Switch to next app-state
    if(testNum >= testMax){
      appState      = APP_STATE_RESULTS;
      testNum       = 0;

      initValues();
      return;
    }

    updateShapeTest();
    updateFooter();
  }
  public void updateFooter()
  {
    if( (testType == 0) && (userShapeSize > 0 )){
      nextButton.update();

      if(nextButton.pressed()){
        // saveResults is called before testNum++ because it writes into results[testNum] and then
        // draws a new task through initValues.
        saveResults();
        testNum++;
      }  
    }
  }
  public void saveResults()
  {
      Result result = (Result)results.get(testNum);
      result.expectedRatio = expectedAreaRatio;
      result.testType = testType;

      result.origShapeArea = origShapeArea;
      if(testType == 0){
        result.userShapeArea = calcArea(userShapeSize);
        result.userRatio = result.userShapeArea/result.origShapeArea;
      }else{
        result.userShapeArea = result.origShapeArea * shapeTestSizes[selectedRatioIndex];
        result.userRatio = shapeTestSizes[selectedRatioIndex];
      }

      // Ratio of logarithms, log(userArea)/log(expectedArea); 1 means exact. Example: expected
      // 1000, user 2000 gives about 7.60/6.91 = 1.10.
      result.userDeviation = logAB(result.origShapeArea * result.expectedRatio, result.userShapeArea);

      float expectedArea = result.origShapeArea * result.expectedRatio; 
      // Linear deviation is positive user/expected when the user is too big or exact (>= 1), and
      // negative expected/user when too small; example: expected 200, user 100 gives -2.
      if(expectedArea <= result.userShapeArea){
        result.userLinDeviation = (result.userShapeArea/expectedArea);
      }else{
        result.userLinDeviation = -(expectedArea/result.userShapeArea);
      }

      initValues();
  }
  public void initValues()
  {
    selectedRatioIndex      = -1;
    userShapeSize           = 0;
    // Tests 0..8 give testType 0 (drag), tests 9..18 give 1 (multiple choice); with 10 sizes,
    // testNum 19 gives (19+1)/10 = 2, which matches neither branch in updateShapeTest.
    testType  = ((testNum+1)/shapeTestSizes.length);

    int areaRatioIndex       = (int)random(shapeTestSizes.length);
    origShapeAreaRatio        = shapeTestSizes[areaRatioIndex];
    origShapeArea            = baseShapeArea * origShapeAreaRatio;
    origShapeSize            = (int)calcWidthFromArea(origShapeArea);

    int indexMin  = 0;
    int indexMax  = shapeTestSizes.length;
    // A small original (index 0..2) forces an expected ratio from index 3 up, and a large one
    // (7..9) caps it below index 6, keeping the target shape inside the 300 px area.
    if(areaRatioIndex < 3) indexMin = 3;
    else if(areaRatioIndex > 6) indexMax = 6;

    // random(min,max) returns a float below max, so the cast gives an index from min to max-1.
    expectedAreaRatio         = shapeTestSizes[(int)random(indexMin, indexMax)];

    if(testType == 1){
      // In multiple-choice tests the right shape is drawn at the expected size, and the user names
      // the ratio.
      userShapeArea = origShapeArea * expectedAreaRatio;
      userShapeSize = (int)calcWidthFromArea(userShapeArea);
    }
  }
  public void displayShapeTest()
  {
      fill(200);
      textFont(fontHeaderText,20);
      textAlign(CENTER);
      if(testType == 0){
        text("Mache die Form auf der rechten Seite " + generateStringFromRatio(expectedAreaRatio) + " wie die auf der linken.", 400, 110);
      }else{
        text("Wähle die richtige Antwort für die rechte Seite aus.", 400, 110);
        text("Die Form auf der rechten Seite ist...", 400, 460);
      }

      areaLeft.display();
      areaRight.display();

      if(testType == 1)
        for(int i=0; i<answerSelection.size(); i++) ((TextButton)answerSelection.get(i)).display();

      fill(180,0,0);
      if(shapeType == SHAPE_TYPE_CIRCLE)
        ellipse(leftAreaCenterX,areaCenterY,origShapeSize,origShapeSize);
      else
        rect(leftAreaCenterX,areaCenterY,origShapeSize,origShapeSize);

      fill(180,0,0);
      if(shapeType == SHAPE_TYPE_CIRCLE)
        ellipse(rightAreaCenterX,areaCenterY,userShapeSize,userShapeSize);
      else
        rect(rightAreaCenterX,areaCenterY,userShapeSize,userShapeSize);
  }
  public void updateShapeTest()
  {
    if(testType == 0){
      areaRight.update();

      if(areaRight.pressed()){
        // Distance from the centre is the radius, so it is doubled to get the width/diameter; it
        // is clamped to 295 so the shape stays inside the 300 px area.
        userShapeSize = (int)dist(mouseX,mouseY,rightAreaCenterX,areaCenterY)*2;
        if(userShapeSize > expAreaSize-5) userShapeSize = expAreaSize-5;
      }
    }else{
      for(int i=0; i<answerSelection.size(); i++){
        TextButton b   = (TextButton)answerSelection.get(i);
        b.update();

        if(b.pressed()){
          selectedRatioIndex = i;
          saveResults();
          testNum++;
          break;
        }
      }
    }

  }
  public float calcArea(float in)
  {
    float out;
    if(shapeType == SHAPE_TYPE_RECT) out = in * in;
    else out = PI/4.0f*in*in;
    return out;
  }
  public float calcWidthFromArea(float in)
  {
    float out;
    if(shapeType == SHAPE_TYPE_RECT) out = sqrt(in);
    else out = 2*sqrt(in/PI);
    return out;
  }
  public String generateStringFromRatio(float in)
  {
    String out = in + " mal größer";
    // Exact float comparison works only because callers pass entries straight from shapeTestSizes;
    // any other value falls back to "<n> mal größer".
    if(in == 0.25f) out = "4 mal kleiner";
    if(in == 0.33f) out = "3 mal kleiner";
    if(in == 0.5f) out = "halb so groß";
    if(in == 0.75f) out = "3/4 so groß";
    return out;
  }
  public float logAB(float expectedArea, float userArea)
  {
    return (log(userArea)/log(expectedArea));
  }
}

// ***********************************************************************
// *** Super-class definitions to implement UI-buttons via inheritance ***
// ***********************************************************************
class Button
{
  boolean over            = false;
  boolean pressed         = false;

  int x, y;            // Anchor-point of the button -> relates to center-point
  int basecolor, highlightcolor;
  int currentcolor;
  int sizeW, sizeH;

  // Variables to implement a timing-lock to trigger "pressed()" only every x [ms]
  int lastClick = 0;
  int clickLockTime = 0;

  Button()
  {
  }

  public void update()
  {
    if(over()){
      currentcolor = highlightcolor;
    }else{
      currentcolor = basecolor;
    }
  }

  // Additional if's to lock the returns to a certain timeframe, eliminating random clicks
  public boolean pressed()
  {
    // With a lock, a held mouse triggers at most once every clickLockTime ms; without one,
    // pressed() is true on every frame while held.
    if(clickLockTime > 0){
      boolean lockRelease = millis() - lastClick > clickLockTime;   // Check if locktime has passed

      // Reads the over field set by the last over() call, so update() must run before pressed()
      // each frame.
      boolean p = (lockRelease && mousePressed && over);
      if(p) lastClick = millis();
      return p;
    }else{
      if(mousePressed && over){
        return true;
      }else{
        return false;
      }
    }
  }

  public boolean over()
  {
    // Base button counts as always hovered; subclasses replace this with a shape test.
    return true;
  }

  // Check if the mouse is inside the given rectangle
  public boolean overRect(int x, int y, int w, int h)
  {
    if (mouseX >= x  && mouseX <= x+w &&
      mouseY >= y  && mouseY <= y+h) {
      return true;
    } else {
      return false;
    }
  }

  public boolean overCircle(int x, int y, int diameter)
  {
    float disX = x - mouseX;
    float disY = y - mouseY;
    // Strictly inside the circle; integer division halves the diameter, so odd sizes round down.
    if (sqrt(sq(disX) + sq(disY)) < diameter/2 ) {
      return true;
    } else {
      return false;
    }
  }
}

// *** Sub-class for basic circle-shaped button implementation ***
// ***************************************************************
class CircleButton extends Button
{
  CircleButton(int x, int y, int size, int basecolor, int highlightcolor, boolean clickLock)
  {
    super();
    this.x = x;
    this.y = y;
    this.sizeW = size;
    this.sizeH = size;
    this.basecolor = basecolor;
    this.highlightcolor = highlightcolor;
    this.currentcolor = this.basecolor;

    if(clickLock)   this.clickLockTime = 500;
    else            this.clickLockTime = 0;
  }

  // Overal check if the mouse is over the current button - uses circle-shape
  public boolean over()
  {
    if( overCircle(x, y, sizeW) ){
      over = true;
      return true;
    } else {
      over = false;
      return false;
    }
  }

  // Draw the button
  public void display()
  {
    stroke(255);
    fill(currentcolor);
    ellipse(x, y, sizeW, sizeW);
  }
}

// *** Sub-class for basic rect-shaped button implementation ***
// *************************************************************
class RectButton extends Button
{
  RectButton(int x, int y, int size, int basecolor, int highlightcolor, boolean clickLock)
  {
    super();
    this.x = x;
    this.y = y;
    this.sizeW = size;
    this.sizeH = size;

    this.basecolor = basecolor;
    this.highlightcolor = highlightcolor;
    this.currentcolor = this.basecolor;

    if(clickLock)   this.clickLockTime = 500;
    else            this.clickLockTime = 0;
  }

  // Overal check if the mouse is over the current button - uses rect-shape
  public boolean over()
  {
    // x,y is the centre, so the top-left corner is found by subtracting half the size.
    if( overRect(x-(sizeW/2), y-(sizeW/2), sizeW, sizeW) )
    {
      over = true;
      return true;
    } else {
      over = false;
      return false;
    }
  }

  // Draw the button
  public void display()
  {
    stroke(255);
    fill(currentcolor);
    rectMode(CENTER);
    rect(x, y, sizeW, sizeW);
  }
}

// *** Sub-class for basic triangle-shaped button implementation ***
// *************************************************************
class TriangleButton extends Button
{
  float angle;

  TriangleButton(int x, int y, int sizeW, int sizeH, float degrees, int basecolor, int highlightcolor, boolean clickLock)
  {
    super();
    this.x = x;
    this.y = y;
    this.sizeW = sizeW;
    this.sizeH = sizeH;

    // Stored in radians for rotate(); 270 degrees turns the triangle to point right.
    this.angle = radians(degrees);

    this.basecolor = basecolor;
    this.highlightcolor = highlightcolor;
    this.currentcolor = this.basecolor;

    if(clickLock)   this.clickLockTime = 500;
    else            this.clickLockTime = 0;
  }

  // Overal check if the mouse is over the current button - uses the bounding rect
  public boolean over()
  {
    if( overRect(x-(sizeW/2), y-(sizeH/2), sizeW, sizeH) )
    {
      over = true;
      return true;
    } else {
      over = false;
      return false;
    }
  }

  // Draw the button
  public void display()
  {
    pushMatrix();
    stroke(255);
    fill(currentcolor);
    translate(x,y);
    rotate(angle);
    //Triangle shape
    triangle(-sizeW/2, -sizeH/2, sizeW/2.5f, -sizeH/2, 0f, sizeH/2);    
    popMatrix();
  }

}

// *** Sub-class for basic text-inscribed rect-button implementation ***
// *********************************************************************
class TextButton extends Button
{
  PFont labelFont;
  String label;

  TextButton(int x, int y, int sizeW, int sizeH, String label, int basecolor, int highlightcolor, boolean clickLock)
  {
    super();
    this.x = x;
    this.y = y;
    this.sizeW = sizeW;
    this.sizeH = sizeH;
    this.label = label;

    this.basecolor = basecolor;
    this.highlightcolor = highlightcolor;
    this.currentcolor = this.basecolor;
    
    // Each TextButton loads its own font copy, so the ten answer buttons load it ten times.
    this.labelFont = loadFont("SansSerif-14.vlw");
    
    if(clickLock)   this.clickLockTime = 500;
    else            this.clickLockTime = 0;
  }

  // Overal check if the mouse is over the current button - uses rect-shape
  public boolean over()
  {
    if( overRect(x-(sizeW/2), y-(sizeH/2), sizeW, sizeH) )
    {
      over = true;
      return true;
    } else {
      over = false;
      return false;
    }
  }

  // Draw the button
  public void display()
  {
    stroke(255);
    fill(currentcolor);
    rectMode(CENTER);
    rect(x, y, sizeW, sizeH);
    
    fill(255);
    textFont(labelFont, 14);
    textAlign(CENTER|CENTER);
    text(label, x, y + 5);
  }
}

// *******************************************************************
// *** Simple storage class to easily save all test values per-set ***
// *******************************************************************
class Result
{
  // >>> Permanent result values <<<
  int testNum  = 0;   // Ordering number of the current test
  int testType = 0;
  float expectedRatio = 0.0f;   // Which shape area did the user aim for
  float origShapeArea = 0.0f;   // What's the area of the original reference shape

  float userRatio = 0.0f;
  float userShapeArea = 0.0f;   // Which exact area did the user create

  float userDeviation = 0.0f;
  float userLinDeviation = 0.0f;

  Result()
  {
  }

  public String toString()
  {
    String out = "Result for Test#" + testNum + ":\n";
    out += " testType: " + testType + "\n";
    out += " expectedRatio: " + expectedRatio + "\n";
    out += " origShapeArea: " + origShapeArea + "\n";

    out += " userRatio: " + userRatio + "\n";
    out += " userShapeArea: " + userShapeArea + "\n";

    out += " userDeviation: " + userDeviation + "\n";
    out += " userLinDeviation: " + userLinDeviation;

    return out;
  }
}


//***************************************************************************************
//*** Main Function - just here to allow easy running from command-line / Processing ***
//***************************************************************************************
    static public void main(String args[])
    {
      PApplet.main(new String[] { "--bgcolor=#FFFFFF", "Ue1_Konrad_markus" });
    }
}
