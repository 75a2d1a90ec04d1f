/*
 * Plays bets end to end, from the dashboard's game cards through the game selector into the
 * betting screens. It checks field validation, the confirmation dialog, and the points and bids
 * the stub records for player1. Most tests follow one path: selector() signs in and opens a card
 * side, tile() opens a named game, waitForDates() waits for the session line, bid() adds entries
 * and play() confirms them. player1 starts with 5000 points, so each balance assertion is 5000
 * minus the points the test sent.
 */
package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import com.mirator.views.CustomEditText;

import org.junit.Test;

import java.time.Clock;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;

public class GameTest extends AppTest {

    /**
     * Reads the balance from the stub's state rather than from the screen, so assertions see what
     * the server actually charged.
     */
    static int points() {
        return ApiServer.state.users.get("player1").points;
    }

    /** Opens the game card's side from the dashboard, then the selector's tile of that name. */
    static <T extends Activity> T tile(Activity selector, String name, Class<T> screen) {
        // Only the given selector's tiles are searched. Each item is laid out before it is read,
        // because findViewByPosition returns views only for laid-out positions. A match on the
        // name label clicks the tile's card and requires that screen to be the one started.
        RecyclerView tiles = selector.findViewById(R.id.recycler);
        for (int i = 0; i < tiles.getAdapter().getItemCount(); i++) {
            View tile = item(tiles, i);
            if (text(tile, R.id.game_name).equals(name)) {
                tile.findViewById(R.id.card).performClick();
                return follow(selector, screen);
            }
        }
        // Fails with the missing tile's name when no label matches.
        throw new AssertionError("no tile " + name);
    }

    /**
     * game is a position in the dashboard's main list, and side is the view id of that card's open
     * or close button. The click must start a GameSelectorActivity.
     */
    static GameSelectorActivity selector(int game, int side) {
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        item(dashboard.findViewById(R.id.recycler), game).findViewById(side).performClick();
        return follow(dashboard, GameSelectorActivity.class);
    }

    /**
     * GameActivity and GameActivitySangam are passed here as SPDPTPActivity, so every betting
     * screen shares this type and its data list. The date line ends in "(Bet Open)" once the
     * server's dates arrive.
     */
    static void waitForDates(SPDPTPActivity game) {
        waitFor(() -> text(game, R.id.date).contains("(Bet Open)"));
    }

    /** Adds a bid through the fields, then confirms the list and waits for the server to take it. */
    static void play(SPDPTPActivity game) {
        // Submit opens the confirmation dialog, and its positive button sends the list. The toast
        // text must match exactly, including its trailing space, and the pending list must be
        // empty afterwards.
        click(game, R.id.submit);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Game played successfully... ");
        assertEquals(0, game.data.size());
    }

    static void bid(SPDPTPActivity game, String number, String points) {
        setText(game, R.id.number, number);
        setText(game, R.id.points, points);
        // Checks that add is enabled before clicking it. A bid the screen rejects then fails here
        // instead of silently adding nothing.
        assertTrue(game.findViewById(R.id.addpoints).isEnabled());
        click(game, R.id.addpoints);
    }

    @Test
    public void playAGameTakesThePoints() {
        // The first card's open side with the Single tile. The toolbar title puts two spaces
        // between market and game.
        GameActivity game = tile(selector(0, R.id.play_open), "Single", GameActivity.class);
        assertEquals("KALYAN OPEN  Single", game.toolbar.getTitle().toString());
        waitForDates(game);
        bid(game, "5", "20");
        bid(game, "7", "30");
        assertEquals(2, game.data.size());
        click(game, R.id.submit);
        // The confirmation list puts a total row at position 3 after the two bids, labelled "Total
        // :" with 50, that is 20 + 30.
        assertEquals("Total :", text(item(((AlertDialog) dialog()).findViewById(R.id.recycler), 3), R.id.game_digit));
        assertEquals("50", text(item(((AlertDialog) dialog()).findViewById(R.id.recycler), 3), R.id.game_point));
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitForToast("Game played successfully... ");
        // 5000 - 50 = 4950. The stub records each bid as market, number and points, for example
        // "kalyan_open 5 20".
        assertEquals(4950, points());
        assertTrue(ApiServer.state.users.get("player1").bids.contains("kalyan_open 5 20"));
    }

    @Test
    public void closedSideSaysBiddingClosed() {
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        // The third card's close side refuses with a toast and starts no screen.
        item(dashboard.findViewById(R.id.recycler), 2).findViewById(R.id.play_close).performClick();
        idle();
        assertEquals("Bidding closed.", toast());
        assertNull(shadowOf(dashboard).getNextStartedActivity());
    }

    @Test
    public void numberAndPointsRules() {
        GameActivity jodi = tile(selector(0, R.id.play_open), "Jodi", GameActivity.class);
        waitForDates(jodi);
        // Jodi needs two digits, so "5" is marked Invalid. Below, 9 points is marked Error while
        // 10 is accepted, and either error disables add.
        setText(jodi, R.id.number, "5");
        setText(jodi, R.id.points, "50");
        assertEquals("Invalid", ((CustomEditText) jodi.findViewById(R.id.number)).getError().toString());
        assertFalse(jodi.findViewById(R.id.addpoints).isEnabled());
        setText(jodi, R.id.number, "55");
        setText(jodi, R.id.points, "9");
        assertEquals("Error", ((CustomEditText) jodi.findViewById(R.id.points)).getError().toString());
        assertFalse(jodi.findViewById(R.id.addpoints).isEnabled());
        bid(jodi, "55", "10");
        // A second bid on the same number adds no row. The first entry, with 10 points, stays, and
        // the number field is cleared after each add.
        bid(jodi, "55", "40");
        assertEquals(1, jodi.data.size());
        assertEquals("10", jodi.data.get(0).getPoint());
        assertTrue(text(jodi, R.id.number).isEmpty());

        // After the list is emptied, submit only toasts and opens no confirmation.
        jodi.data.clear();
        click(jodi, R.id.submit);
        assertEquals("Can not play empty game or empty point.", toast());
    }

    @Test
    public void playingMoreThanTheWalletShowsTheError() {
        GameActivity game = tile(selector(1, R.id.play_close), "Single Patti", GameActivity.class);
        waitForDates(game);
        // The stub balance is cut to 15 after the dates load. The two bids total 20, so the server
        // refuses, its dialog names the 15 points, and the balance is unchanged.
        ApiServer.state.users.get("player1").points = 15;
        bid(game, "128", "10");
        bid(game, "137", "10");
        click(game, R.id.submit);
        ((AlertDialog) dialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> dialogText().contains("You have only 15 points."));
        assertEquals(15, points());
    }

    @Test
    public void spDpTpFillsTheListFromTheTable() {
        SPDPTPActivity game = tile(selector(0, R.id.play_open), "SP DP TP", SPDPTPActivity.class);
        // SP DP TP has no add button, because its list is filled by the SP, DP and TP boxes from
        // the number and points fields.
        assertEquals(View.GONE, game.findViewById(R.id.addpoints).getVisibility());
        waitForDates(game);
        // With "12" and 15 points, checking SP adds no rows and keeps the screen open.
        setText(game, R.id.number, "12");
        setText(game, R.id.points, "15");
        ((CheckBox) game.findViewById(R.id.btn_sp)).setChecked(true);
        assertEquals(0, game.data.size());
        assertFalse(game.isFinishing());
        ((CheckBox) game.findViewById(R.id.btn_sp)).setChecked(false);
        setText(game, R.id.number, "1");
        setText(game, R.id.points, "10");
        ((CheckBox) game.findViewById(R.id.btn_sp)).setChecked(true);
        ((CheckBox) game.findViewById(R.id.btn_tp)).setChecked(true);
        // With "1" and 10 points, SP and TP together give 13 rows, from "128" first to "777" last.
        // Unchecking TP removes one row, leaving 12.
        assertEquals(13, game.data.size());
        assertEquals("128", game.data.get(0).getDigit());
        assertEquals("777", game.data.get(12).getDigit());
        ((CheckBox) game.findViewById(R.id.btn_tp)).setChecked(false);
        assertEquals(12, game.data.size());
        play(game);
        // 12 rows × 10 points = 120, and 5000 - 120 = 4880.
        assertEquals(4880, points());

        // Moves the stub's clock three hours ahead, so the same game reopens in its close session.
        // There, checking SP adds nothing.
        ApiServer.clock = Clock.offset(Clock.systemDefaultZone(), Duration.ofHours(3));
        SPDPTPActivity closed = start(SPDPTPActivity.class, game.getIntent());
        waitFor(() -> text(closed, R.id.date).contains("(Bet Close)"));
        setText(closed, R.id.number, "1");
        setText(closed, R.id.points, "10");
        ((CheckBox) closed.findViewById(R.id.btn_sp)).setChecked(true);
        assertEquals(0, closed.data.size());
    }

    @Test
    public void halfSangamPlaysPairs() {
        GameActivitySangam sangam = tile(selector(0, R.id.play_open), "Half Sangam", GameActivitySangam.class);
        waitForDates(sangam);
        // The second field takes a three-digit number. The bid pairs it with the single digit and
        // is shown as "5--123".
        setText(sangam, R.id.number2, "123");
        bid(sangam, "5", "10");
        assertEquals("5--123", text(item(sangam.findViewById(R.id.biddingdata), 0), R.id.game_digit));
        setText(sangam, R.id.number, "5");
        // A two-digit second number keeps add disabled, so only the earlier pair is sent. It is
        // recorded as "kalyan_open 5-123 10", and 5000 - 10 = 4990.
        setText(sangam, R.id.number2, "12");
        setText(sangam, R.id.points, "10");
        assertFalse(sangam.findViewById(R.id.addpoints).isEnabled());
        play(sangam);
        assertTrue(ApiServer.state.users.get("player1").bids.contains("kalyan_open 5-123 10"));
        assertEquals(4990, points());
    }

    @Test
    public void delhiGameFromItsCard() {
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        // The Jodi button on the second Delhi card opens the game directly, with no selector. Its
        // bids are recorded under market "do", and 5000 - 25 = 4975.
        item(dashboard.findViewById(R.id.recycler2), 1).findViewById(R.id.jodi).performClick();
        GameActivity game = follow(dashboard, GameActivity.class);
        assertEquals("DESAWAR   Jodi", game.toolbar.getTitle().toString());
        waitForDates(game);
        bid(game, "42", "25");
        play(game);
        assertEquals(4975, points());
        assertTrue(ApiServer.state.users.get("player1").bids.contains("do 42 25"));
    }

    @Test
    public void starlineFromTheDashboardAndItsResults() {
        // Fixes the stub's clock at 9:30 today, so the slot states are known: the first slot
        // reports betting as running.
        ApiServer.clock = Clock.fixed(LocalDate.now().atTime(9, 30).atZone(ZoneId.systemDefault()).toInstant(), ZoneId.systemDefault());
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        click(dashboard, R.id.star_line);
        // The starline button opens a dialog to choose a market, and the Mumbai entry starts the
        // starline screen.
        dialog().findViewById(R.id.mumbaiStarLine).performClick();
        StarLineActivity starline = follow(dashboard, StarLineActivity.class);
        RecyclerView slots = starline.findViewById(R.id.recycler);
        // After the first load, the list is shrunk, refreshed and scrolled to its end twice before
        // replies arrive. The list must still hold exactly 12 slots, so refreshing and scrolling
        // add no duplicates.
        waitFor(() -> slots.getAdapter().getItemCount() == 12);
        shrink(slots);
        pullToRefresh(starline);
        swipeToEnd(slots);
        waitFor(() -> slots.getAdapter().getItemCount() == 12);
        assertEquals("Betting Is Running Now", text(item(slots, 0), R.id.game_state));
        // The second slot opens a selector titled with its 11:00 AM time, and its bid is recorded
        // under "msl11".
        item(slots, 1).findViewById(R.id.playnow).performClick();
        GameSelectorActivity selector = follow(starline, GameSelectorActivity.class);
        assertEquals("Indian Starline 11:00 AM", selector.getSupportActionBar().getTitle().toString());
        GameActivity game = tile(selector, "Single", GameActivity.class);
        waitForDates(game);
        bid(game, "3", "10");
        play(game);
        assertTrue(ApiServer.state.users.get("player1").bids.contains("msl11 3 10"));

        click(starline, R.id.starlineResult);
        StarLineResultActivity results = follow(starline, StarLineResultActivity.class);
        LocalDate yesterday = LocalDate.now().minusDays(1), before = yesterday.minusDays(5);
        // onDateSet takes a zero-based month, as the platform date picker supplies it, hence the -
        // 1.
        results.onDateSet(null, yesterday.getYear(), yesterday.getMonthValue() - 1, yesterday.getDayOfMonth());
        RecyclerView rows = results.findViewById(R.id.resultsContainer);
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // Yesterday has 12 rows, and the first shows "128-1".
        assertEquals("128-1", text(item(rows, 0), R.id.result));
        shrink(rows);
        // Failing the date request for five days back gives the error toast while a scroll is
        // tried. With the failure cleared, the same date gives "No result found" and an empty
        // list, so yesterday's rows are not kept.
        ApiServer.state.failing.add("starline_date.php");
        results.onDateSet(null, before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        waitFor(() -> toast().startsWith(results.getString(R.string.error_in_fetching)));
        swipeToEnd(rows);
        ApiServer.state.failing.clear();
        results.onDateSet(null, before.getYear(), before.getMonthValue() - 1, before.getDayOfMonth());
        waitForToast("No result found for this date.");
        assertEquals(0, rows.getAdapter().getItemCount());
    }
}
