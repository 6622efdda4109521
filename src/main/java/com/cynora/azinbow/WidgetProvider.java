/*
 * Groups the five widget providers as nested classes. The two digits at the end of each name match
 * the configure screen and layout that the manifest pairs with it, as WidgetTest checks.
 */
package com.cynora.azinbow;

import android.appwidget.AppWidgetProvider;

/**
 * The receivers that declare the five widget sizes to the home screen. WidgetActivityNN draws
 * each widget when it is configured, so they add nothing to AppWidgetProvider.
 */
public class WidgetProvider {
	public static class Widget11 extends AppWidgetProvider {}
	public static class Widget21 extends AppWidgetProvider {}
	public static class Widget22 extends AppWidgetProvider {}
	public static class Widget31 extends AppWidgetProvider {}
	public static class Widget41 extends AppWidgetProvider {}
}
