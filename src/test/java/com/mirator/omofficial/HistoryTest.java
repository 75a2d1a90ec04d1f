/*
 * Covers the screens reached from the dashboard's drawer and history button: the account statement
 * and withdrawal history with their filters and paging, the bid time tables, the chart page, the
 * results, and the help, rates and rules texts. fromDrawer, count and pageToTheEnd give every test
 * the same way to open a screen and read or page its list. Before a screen opens, tests add rows
 * to the stub user's history or withdrawals, so paging has more than one page to fetch.
 */
package com.mirator.omofficial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import apistub.ApiServer;

import org.junit.Test;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Map;

public class HistoryTest extends AppTest {

    /**
     * Signs in player1 every time and opens a fresh dashboard. The drawer item must then start the
     * given screen.
     */
    static <T extends android.app.Activity> T fromDrawer(int item, Class<T> screen) {
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        DashboardTest.drawer(dashboard, item);
        return follow(dashboard, screen);
    }

    /**
     * Works for any screen whose main list uses the recycler id.
     */
    static int count(android.app.Activity screen) {
        return ((RecyclerView) screen.findViewById(R.id.recycler)).getAdapter().getItemCount();
    }

    /** Swipes the list to its end until the server has no more; each page comes once. */
    static void pageToTheEnd(android.app.Activity screen, String lastPage, int rows) {
        // Shrinking the list to 300 px lets it scroll. Two swipes before any reply must still
        // fetch each page once. One more scroll past the end must bring the lastPage toast and
        // leave the count exactly rows.
        RecyclerView list = screen.findViewById(R.id.recycler);
        shrink(list);
        swipeToEnd(list);
        waitFor(() -> count(screen) >= rows);
        list.scrollBy(0, 100000);
        waitForToast(lastPage);
        assertEquals(rows, count(screen));
    }

    @Test
    public void accountStatementFiltersAndPages() {
        LocalDateTime now = LocalDateTime.now().withHour(12);
        // Twelve bids at noon, one minute apart, with balances from 4990 down to 4880. With the
        // stub's own row for player1, 13 rows are expected in all.
        for (int i = 1; i <= 12; i++) {
            ApiServer.state.users.get("player1").history.add(Map.of("particulars", "Bid on Kalyan open <b>" + i + "</b>", "amnt", 10,
                    "balance", 5000 - 10 * i, "when", now.plusMinutes(i).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        }
        signIn("player1");
        DashboardActivity dashboard = DashboardTest.dashboard();
        click(dashboard, R.id.history);
        allBidHistoryActivity history = follow(dashboard, allBidHistoryActivity.class);
        assertEquals("Account Statement", history.toolbar.getTitle().toString());
        RecyclerView rows = history.findViewById(R.id.recycler);
        waitFor(() -> count(history) >= 10);
        View first = item(rows, 0);
        // The first row is the newest, minute 12. Its date and 12-hour time are reformatted,
        // points and balance carry a trailing space, and the bold tags are stripped from the
        // particulars.
        assertEquals(now.plusMinutes(12).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")), text(first, R.id.date));
        assertEquals(now.plusMinutes(12).format(DateTimeFormatter.ofPattern("hh:mm:ss a")), text(first, R.id.time));
        assertEquals("10 ", text(first, R.id.points));
        assertEquals("4880 ", text(first, R.id.balance));
        assertEquals("Bid on Kalyan open 12", text(first, R.id.row2));

        // The Volley thread count taken here must hold through paging and filter changes.
        long threads = volleyThreads();
        pageToTheEnd(history, "No history further.", 13);

        shrink(rows);
        // Tapping yesterday and then today, and scrolling before replies arrive, must end with
        // only today's bids. A late reply for yesterday must not mix in.
        history.findViewById(R.id.yesterday).performClick();
        history.findViewById(R.id.today).performClick();
        swipeToEnd(rows);
        waitFor(() -> count(history) >= 10);
        settle();
        assertTrue(history.history.stream().allMatch(row -> row.getParticulars().startsWith("Bid on")));
        assertEquals(threads, volleyThreads());

        // Yesterday holds exactly the one stub row, "Points added by admin", and switching back to
        // today lists the bids again.
        click(history, R.id.yesterday);
        waitFor(() -> count(history) == 1);
        assertEquals("Points added by admin", text(item(rows, 0), R.id.row2));
        click(history, R.id.today);
        waitFor(() -> count(history) >= 10);
        assertTrue(text(item(rows, 0), R.id.row2).startsWith("Bid on"));
    }

    @Test
    public void withdrawalHistoryListsOrSaysNone() {
        // player1 starts with one 1000-point withdrawal in the stub, while player2 has none and
        // gets the "No history found" text.
        WithdrawalHistoryActivity history = fromDrawer(R.id.nav_fundhistory, WithdrawalHistoryActivity.class);
        waitFor(() -> count(history) == 1);
        assertEquals("1000 points", text(item(history.findViewById(R.id.recycler), 0), R.id.points));

        signIn("player2");
        WithdrawalHistoryActivity empty = start(WithdrawalHistoryActivity.class, new android.content.Intent());
        waitFor(() -> empty.findViewById(R.id.no_data).getVisibility() == View.VISIBLE);
        assertEquals("No history found", text(empty, R.id.no_data));

        // Adding 14 withdrawals gives 15 rows, so paging stops with its own toast. Pull to
        // refresh, followed by a scroll, reloads from the first page.
        for (int i = 1; i <= 14; i++) {
            ApiServer.state.users.get("player1").withdrawals.add(Map.of("particulars", "Withdrawal " + i, "amnt", 1000, "balance", 0,
                    "when", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))));
        }
        signIn("player1");
        WithdrawalHistoryActivity pages = start(WithdrawalHistoryActivity.class, new android.content.Intent());
        RecyclerView rows = pages.findViewById(R.id.recycler);
        waitFor(() -> count(pages) >= 10);
        pageToTheEnd(pages, "No further Withdrawl History.", 15);
        shrink(rows);
        pullToRefresh(pages);
        swipeToEnd(rows);
        waitFor(() -> count(pages) >= 10);
    }

    @Test
    public void lastBidTimeBuildsTheTables() {
        LastBidTimeActivity times = fromDrawer(R.id.nav_bid_time, LastBidTimeActivity.class);
        LinearLayout tables = times.findViewById(R.id.container);
        // The container fills with nine rows. Table headers, column titles and game rows follow in
        // order: the first table's header, titles and Kalyan row come first, a later table's
        // "Andar" titles are at 6, and the Desawar row is at 8.
        waitFor(() -> tables.getChildCount() == 9);
        assertEquals("Main Games", text(tables.getChildAt(0), R.id.header));
        assertEquals("Open", text(tables.getChildAt(1), R.id.opentime));
        assertEquals("Kalyan", text(tables.getChildAt(2), R.id.gamename));
        assertTrue(text(tables.getChildAt(2), R.id.closetime).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals("Andar", text(tables.getChildAt(6), R.id.opentime));
        assertEquals("Desawar", text(tables.getChildAt(8), R.id.gamename));
    }

    @Test
    public void chartLoadsItsPageOrTheErrorPage() {
        ChartActivity chart = fromDrawer(R.id.nav_chart, ChartActivity.class);
        WebView web = chart.findViewById(R.id.webview);
        // The chart loads a panelcharts.example page. A host lookup error (code -2) reported to
        // its WebViewClient swaps in the error page from the app's assets.
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("https://panelcharts.example/"));
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host not found", shadowOf(web).getLastLoadedUrl());
        assertEquals("file:///android_asset/myerrorpage.html", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void resultsOfEachGame() {
        ResultActivity results = fromDrawer(R.id.nav_result, ResultActivity.class);
        // Results list five games. Time Bazar, the second, shows open 370 and jodi "0*", with its
        // close digits still "***".
        waitFor(() -> count(results) == 5);
        View timeBazar = item(results.findViewById(R.id.recycler), 1);
        assertEquals("Time Bazar", text(timeBazar, R.id.game_name));
        assertEquals("370", text(timeBazar, R.id.open_digit));
        assertEquals("0*", text(timeBazar, R.id.jodi_digit));
        assertEquals("***", text(timeBazar, R.id.close_digit));
        assertTrue(text(timeBazar, R.id.open_timing).matches("\\d\\d:\\d\\d [AP]M"));
    }

    @Test
    public void helpRatesAndRulesShowTheirText() {
        // Each fromDrawer call signs in again and opens a new dashboard before following its
        // drawer entry.
        HelpActivity help = fromDrawer(R.id.nav_help, HelpActivity.class);
        assertTrue(text(help, R.id.text).contains("WhatsApp"));
        RatesActivity rates = fromDrawer(R.id.nav_rates, RatesActivity.class);
        assertEquals("Game Rates", rates.getSupportActionBar().getTitle().toString());
        assertTrue(text(rates, R.id.text).contains("Half Sangam (1001)"));
        RulesActivity rules = fromDrawer(R.id.nav_rules, RulesActivity.class);
        assertTrue(text(rules, R.id.text).contains("at least 10 points"));
    }
}
