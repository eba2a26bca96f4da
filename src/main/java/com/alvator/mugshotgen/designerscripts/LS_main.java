/*
 * Positions the main screen's views for a given width, height and scale. Three half-width text
 * fields sit along the bottom edge, a panel and an image fill the space above them, and three
 * buttons fill the right side. Many lines read positions or sizes set by earlier lines, so the
 * statements must keep their order.
 */
package com.alvator.mugshotgen.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_main{

// Lays out the main screen relative to the available width and height
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,float scale) {
LayoutBuilder.setScaleRate(0.3);
// Runs the scaling pass before any placement, so every getWidth and getHeight below reads a size
// after that pass.
LayoutBuilder.scaleAll(views);
views.get("panel2").vw.setLeft((int)((0)*width));
views.get("panel2").vw.setWidth((int)((1)*width-(0)*width));
views.get("imageview1").vw.setLeft((int)((0)*width));
views.get("imageview1").vw.setWidth((int)((1)*width-(0)*width));
views.get("txtcharge").vw.setLeft((int)((0)*width));
views.get("txtcharge").vw.setWidth((int)((0.5)*width-(0)*width));
// Text fields are stacked upwards from the bottom edge
views.get("txtcharge").vw.setTop((int)((1)*height-views.get("txtcharge").vw.getHeight()));
views.get("txtname").vw.setTop(views.get("txtcharge").vw.getTop() - views.get("txtname").vw.getHeight());
views.get("txtname").vw.setLeft((int)((0)*width));
views.get("txtname").vw.setWidth((int)((0.5)*width-(0)*width));
views.get("txtdepartment").vw.setLeft((int)((0)*width));
views.get("txtdepartment").vw.setWidth((int)((0.5)*width-(0)*width));
views.get("txtdepartment").vw.setTop(views.get("txtname").vw.getTop() - views.get("txtdepartment").vw.getHeight());
views.get("panel2").vw.setTop((int)((0)*width));
// The panel's height equals the top of txtdepartment, so the panel ends exactly where the text
// stack begins.
views.get("panel2").vw.setHeight((int)((views.get("txtdepartment").vw.getTop())-(0)*width));
views.get("imageview1").vw.setLeft((int)((0)*width));
views.get("imageview1").vw.setWidth((int)((1)*width-(0)*width));
views.get("imageview1").vw.setTop((int)((0)*width));
views.get("imageview1").vw.setHeight((int)((views.get("panel2").vw.getTop())+views.get("panel2").vw.getHeight()-(0)*width));
// Buttons sit to the right of the text fields
views.get("btnpreview").vw.setLeft((int)((views.get("txtname").vw.getLeft())+views.get("txtname").vw.getWidth()+5.0*scale));
// Width fills the gap from the preview's left edge to 99% of the width, leaving room for btnreset
// plus a 4*scale gap; with width 1000, scale 2, txtname ending at 500 and btnreset 100 wide, this
// gives 990-100-8-510 = 372.
views.get("btnpreview").vw.setWidth((int)((0.99)*width-views.get("btnreset").vw.getWidth()-4.0*scale-(views.get("txtname").vw.getLeft()+views.get("txtname").vw.getWidth()+5.0*scale)));
views.get("btnpreview").vw.setTop((int)((views.get("imageview1").vw.getTop())+views.get("imageview1").vw.getHeight()));
// The btnreset width terms cancel, so btnreset starts 4*scale right of btnpreview; in the example
// above that is 510+372+8 = 890, ending at 990.
views.get("btnreset").vw.setLeft((int)(views.get("btnreset").vw.getWidth()+views.get("btnpreview").vw.getLeft()+views.get("btnpreview").vw.getWidth()+4.0*scale-views.get("btnreset").vw.getWidth()));
views.get("btnreset").vw.setTop((int)((views.get("btnpreview").vw.getTop())+views.get("btnpreview").vw.getHeight()/2-(views.get("btnreset").vw.getHeight()/(double)2)));
views.get("btnsave").vw.setLeft(views.get("btnpreview").vw.getLeft());
// btnsave spans the combined width of btnpreview and btnreset and runs from 1% of the height below
// them down to 99% of the height.
views.get("btnsave").vw.setWidth((int)(views.get("btnreset").vw.getLeft()+views.get("btnreset").vw.getWidth()-views.get("btnpreview").vw.getLeft()));
views.get("btnsave").vw.setTop((int)((views.get("btnpreview").vw.getTop())+views.get("btnpreview").vw.getHeight()+(0.01)*height));
views.get("btnsave").vw.setHeight((int)((0.99)*height-((views.get("btnpreview").vw.getTop())+views.get("btnpreview").vw.getHeight()+(0.01)*height)));
return;
}
}
