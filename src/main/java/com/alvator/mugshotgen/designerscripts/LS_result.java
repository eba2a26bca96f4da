/*
 * Positions the result screen's views: a full-screen background, two labels stacked from the top,
 * a share button centred near the bottom with a back button to its right, and an image filling the
 * space between. Later lines read positions set earlier, so the order matters.
 */
package com.alvator.mugshotgen.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_result{

// Lays out the result screen relative to the available width and height
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("pnlbackground").vw.setLeft((int)((0)*width));
views.get("pnlbackground").vw.setWidth((int)((1)*width-(0)*width));
views.get("pnlbackground").vw.setTop((int)((0)*height));
views.get("pnlbackground").vw.setHeight((int)((1)*height-(0)*height));
views.get("lblcongrats").vw.setTop((int)((0.01)*height));
// lblcongrats2 starts where lblcongrats ends, so lblcongrats must get its top first.
views.get("lblcongrats2").vw.setTop((int)(views.get("lblcongrats").vw.getTop()+views.get("lblcongrats").vw.getHeight()));
views.get("lblcongrats").vw.setLeft((int)((0.01)*width));
views.get("lblcongrats").vw.setWidth((int)((0.99)*width-(0.01)*width));
views.get("lblcongrats2").vw.setLeft((int)((0.01)*width));
views.get("lblcongrats2").vw.setWidth((int)((0.99)*width-(0.01)*width));
// Subtracting half the button's width centres it horizontally.
views.get("btnshare").vw.setLeft((int)((0.5)*width-views.get("btnshare").vw.getWidth()/2));
views.get("btnshare").vw.setTop((int)((0.99)*height-views.get("btnshare").vw.getHeight()));
views.get("btnback").vw.setTop((int)((views.get("btnshare").vw.getTop())+views.get("btnshare").vw.getHeight()/2-(views.get("btnback").vw.getHeight()/(double)2)));
views.get("btnback").vw.setLeft((int)(views.get("btnshare").vw.getLeft()+views.get("btnshare").vw.getWidth()+4.0*scale));
// Result image fills the space between the labels and the buttons
views.get("imgresult").vw.setTop((int)((views.get("lblcongrats2").vw.getTop())+views.get("lblcongrats2").vw.getHeight()+2.0*scale));
// Height is the gap from 2*scale below lblcongrats2 to 2*scale above btnshare; for example, labels
// ending at 200 and btnshare's top at 900 with scale 2 give 896-204 = 692.
views.get("imgresult").vw.setHeight((int)((views.get("btnshare").vw.getTop()-2.0*scale)-((views.get("lblcongrats2").vw.getTop())+views.get("lblcongrats2").vw.getHeight()+2.0*scale)));
views.get("imgresult").vw.setLeft((int)((0)*width));
views.get("imgresult").vw.setWidth((int)((1)*width-(0)*width));
return;
}
}
