/*
 * Checks that focusing the Sports Schedule row loads a bundled HTML page in a WebView with
 * JavaScript on, and that once the page reports it has finished, the app evaluates a loadWidget
 * call whose widget URL carries the current theme's colours. widgetScript drives the menu and
 * fires onPageFinished by hand, because Robolectric's WebView never loads a page itself. The test
 * then changes the theme and comes back to the row to see the colours follow.
 */
package com.brabetor.ltq.home;

import android.webkit.WebView;

import com.brabetor.ltq.AppTestBase;
import com.brabetor.ltq.activity.HomeActivity;
import com.brabetor.ltq.settings2.AppPreferences;
import com.puretv.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SportsScheduleFragmentTest extends AppTestBase {

    /** The script the page gets once the asset page has loaded, for the theme in force. */
    static String widgetScript(HomeActivity home) {
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        focusRow(menu, "Sports Schedule");
        waitUntil("the sports schedule", () -> menu.getActiveSubFragment() instanceof SportsScheduleFragment);
        WebView web = menu.getActiveSubFragment().requireView().findViewById(R.id.webView);
        assertEquals("file:///android_asset/sports.html", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // The shadow only records the WebViewClient, so the test calls onPageFinished itself; the
        // script read back next is whatever the client evaluated in response.
        shadowOf(web).getWebViewClient().onPageFinished(web, "file:///android_asset/sports.html");
        return shadowOf(web).getLastEvaluatedJavascript();
    }

    @Test
    public void loadsTheAssetPageWithTheWidgetInTheThemesColour() {
        new AppPreferences(RuntimeEnvironment.getApplication()).setDefaultTheme("purple");
        HomeActivity home = openHome("demo", "demo");
        assertEquals("loadWidget('https://www.tvsportguide.com/widget/YOUR_WIDGET_ID?heading=Events&border_color=custom"
                + "&autoscroll=0&custom_colors=7403BD,7403BD,ffffff')", widgetScript(home));
        new AppPreferences(home).setDefaultTheme("Orange");
        HomeFragment2 menu = findFragment(home, HomeFragment2.class);
        // Moving the focus to Recordings first means the next widgetScript call focuses Sports
        // Schedule again, now after the theme change, instead of finding the row already focused.
        focusRow(menu, "Recordings");
        assertTrue(widgetScript(home).endsWith("custom_colors=CF4800,CF4800,ffffff')"));
    }
}
