/*
 * Robolectric tests of main's menu and the screens it leads to. choose opens the menu list as a
 * child of main's layout and clicks one item. Item 0 loads statistics over HTTP, 1 and 4 start
 * view intents, 2 shows a dialog with the version, and 3 offers a font size choice. The statistics
 * test serves a CSV of arrests from a local StatsServer, which main reaches through the HTTP proxy
 * properties.
 */
package com.alvator.mugshotgen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.ListView;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import statsserver.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {
    /** Opens the menu and chooses a line; the answer, if any, is given to the dialog that it shows. */
    private static void choose(main m, int line, Consumer<AlertDialog> answer) {
        App.click(m._btn_menu.getObject());
        ListView list = m.menuListView.getObject();
        assertSame(m.layout, list.getParent());
        // Every choice also checks that item 3 carries its label, leading space included.
        assertEquals(" Letter board font size", list.getAdapter().getItem(3));
        if (answer != null)
            App.answer(answer);
        list.performItemClick(list.getAdapter().getView(line, null, list), line, line);
        App.idle(20);
        // Choosing an item must remove the list from the layout.
        assertNull(list.getParent());
    }

    @Test
    public void menuLinesGiveTheirResults() throws Exception {
        main m = App.start();
        App.click(m._btn_menu.getObject());
        // A second click on the menu button closes the list again.
        App.click(m._btn_menu.getObject());
        assertNull(m.menuListView.getObject().getParent());

        choose(m, 1, null);
        assertEquals("market://details?id=com.alvator.mugshotgen", shadowOf(m).getNextStartedActivity().getDataString());
        choose(m, 4, null);
        Intent privacy = shadowOf(m).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, privacy.getAction());
        assertEquals("http://www.vendor.example/privacy.html", privacy.getDataString());
        choose(m, 2, d -> d.getButton(DialogInterface.BUTTON_POSITIVE).performClick());
        assertTrue(App.messages.get(0).startsWith("MUGSHOT MAKER v.1.0.7"));
    }

    @Test
    public void fontSizeChoiceSetsTheBoardSizes() throws Exception {
        main m = App.start();
        // Choice index 2 gives sizes 37, 33 and 42; cancelling the next choice leaves them
        // unchanged.
        choose(m, 3, d -> shadowOf(d).clickOnItem(2));
        assertEquals(37, main._departmentfontsize);
        assertEquals(33, main._detailfontsize);
        assertEquals(42, main._numberfontsize);
        choose(m, 3, DialogInterface::cancel);
        assertEquals(37, main._departmentfontsize);
    }

    @Test
    public void resetCreatesTheScreenAfresh() throws Exception {
        main m = App.start();
        int views = m.layout.getChildCount();
        m._txtname.getObject().setText("John Doe");
        App.click(m._btnreset.getObject());
        // Reset rebuilds the views: the child count is the same as before and the name field is
        // empty.
        assertEquals(views, m.layout.getChildCount());
        assertEquals("", m._txtname.getText());
    }

    @Test
    public void statisticsBoardShowsTheServersFigures() throws Exception {
        Path records = Files.createTempFile("arrests", ".csv");
        // Four records, where Dover appears twice and Theft three times, which the labels below
        // must report.
        Files.write(records, "Boston,Theft\nDover,Fraud\nDover,Theft\nAkron,Theft\n".getBytes());
        HttpServer server = StatsServer.start(0, records);
        // Pointing the HTTP proxy at the local server sends main's request there, whatever host it
        // names.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
        try {
            main m = App.start();
            choose(m, 0, null);
            // The statistics labels are initialized only after the reply comes back from another
            // thread.
            App.waitFor(() -> m._lbltotalcount.IsInitialized());
            assertEquals("Arrests: 4", m._lbltotalcount.getText());
            assertEquals("Most dangerous city: \n\nDover (2 Files)", m._lblcity.getText());
            assertEquals("Most common crime: \n\nTheft (3 Cases)", m._lblreason.getText());
            // Clicking the board must remove it and bring the preview button back.
            App.click(m._pnlboard.getObject());
            assertNull(m._pnlboardbackground.getObject().getParent());
            assertTrue(m._btnpreview.getVisible());

            // With the server stopped, the second request fails, and main must show a toast and
            // keep its main controls visible.
            server.stop(0);
            choose(m, 0, null);
            App.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("Failed to load statistics, check your internet connection", ShadowToast.getTextOfLatestToast());
            assertTrue(m._btnpreview.getVisible() && m._btnreset.getVisible() && m._imageview1.getVisible());
        } finally {
            server.stop(0);
            // The proxy properties are cleared so that later tests connect directly.
            System.clearProperty("http.proxyHost");
            System.clearProperty("http.proxyPort");
        }
    }
}
