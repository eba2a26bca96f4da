/*
 * Positions the sheet board views: a full-screen background, a board panel covering 10% to 85% of
 * the height, and three labels centred horizontally and stacked downward from 20% of the height.
 */
package com.alvator.mugshotgen.designerscripts;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.LinkedHashMap;

public class LS_sheetboard_layout{

// Lays out the sheet board relative to the available width and height
public static void LS_general(LinkedHashMap<String, LayoutBuilder.ViewWrapperAndAnchor> views, int width, int height,float scale) {
LayoutBuilder.setScaleRate(0.3);
LayoutBuilder.scaleAll(views);
views.get("pnlboardbackground").vw.setLeft((int)((0)*width));
views.get("pnlboardbackground").vw.setWidth((int)((1)*width-(0)*width));
views.get("pnlboardbackground").vw.setTop((int)((0)*height));
views.get("pnlboardbackground").vw.setHeight((int)((1)*height-(0)*height));
views.get("pnlboard").vw.setLeft((int)((0)*width));
views.get("pnlboard").vw.setWidth((int)((1)*width-(0)*width));
views.get("pnlboard").vw.setTop((int)((0.1)*height));
// Height is the difference of the two fractions, 75% of the height, so the board ends at 85%.
views.get("pnlboard").vw.setHeight((int)((0.85)*height-(0.1)*height));
// Labels are centred horizontally and stacked downwards
views.get("lbltotalcount").vw.setTop((int)((0.2)*height));
views.get("lbltotalcount").vw.setLeft((int)((0.5)*width-views.get("lbltotalcount").vw.getWidth()/2));
// Each label starts 30*scale below the bottom of the one above, so the three labels must be placed
// in this order.
views.get("lblcity").vw.setTop((int)((views.get("lbltotalcount").vw.getTop())+views.get("lbltotalcount").vw.getHeight()+30.0*scale));
views.get("lblcity").vw.setLeft((int)((0.5)*width-views.get("lblcity").vw.getWidth()/2));
views.get("lblreason").vw.setTop((int)((views.get("lblcity").vw.getTop())+views.get("lblcity").vw.getHeight()+30.0*scale));
views.get("lblreason").vw.setLeft((int)((0.5)*width-views.get("lblreason").vw.getWidth()/2));
return;
}
}
