/*
 * Drives the news screen end to end: each test opens menu_news, switches TabbedFragment's view
 * pager to one tab, waits for its list, and reads row text and visibility through AppTestSupport.
 * Before every test a local HttpServer answers with files under stubs/server, and after it the
 * server is stopped so the next test can bind the same port. The last two tests skip the network
 * and bind ForecastAdapter rows straight from JSON.
 */
package app;

import static app.AppTestSupport.*;
import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.elrazo.asylumseeker.R;
import com.elrazo.asylumseeker.activities.MainActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import app.adapters.ForecastAdapter;
import app.data.Forecast;
import app.fragments.ReportFragment;
import app.fragments.TabbedFragment;

/** The three tabs of TabbedFragment and a report, against the stand-in web service on this machine. */
@RunWith(RobolectricTestRunner.class)
public class WebTabsTest {

    /**
     * Set per test by serveStandIn; a test that stops it early nulls it so stopServer does not
     * stop it twice.
     */
    private HttpServer server;

    @Before
    public void serveStandIn() throws Exception {
        // Port 8000 is fixed, so it must be free; backlog 0 leaves the queue length to the system
        // default.
        server = HttpServer.create(new InetSocketAddress("localhost", 8000), 0);
        server.createContext("/", exchange -> {
            // The request path is joined under stubs/server, so GET /a/b.json reads
            // stubs/server/a/b.json relative to the working directory.
            Path file = Paths.get("stubs/server", exchange.getRequestURI().getPath());
            byte[] body = Files.isRegularFile(file) ? Files.readAllBytes(file) : new byte[0];
            // A missing file and an empty one both answer 404, and length -1 tells the server no
            // body follows, so the write below sends nothing.
            exchange.sendResponseHeaders(body.length > 0 ? 200 : 404, body.length > 0 ? body.length : -1);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * Checks before each 50 ms sleep and runs idle() after it, for at most 100 rounds, about five
     * seconds; the last check fails the test if the condition never held.
     */
    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Switches the pager to the given tab and returns its list once an adapter is attached, which
     * these tests take as the sign that the tab's data has arrived.
     */
    private static RecyclerView loadedList(Fragment news, int page) throws InterruptedException {
        selectPage(news, R.id.viewpager, page);
        RecyclerView list = currentList(news, R.id.viewpager, R.id.list);
        waitFor(() -> list.getAdapter() != null);
        return list;
    }

    /**
     * Throws ClassCastException if the id names a view that is not a TextView, and
     * NullPointerException if the row lacks it.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void newsTabListsTheNewsOfTheCurrentLanguageAndOpensAReport() throws Exception {
        MainActivity activity = startMain();
        Fragment news = open(activity, R.id.menu_news);
        assertTrue(news instanceof TabbedFragment);
        RecyclerView list = loadedList(news, 0);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("New Info Park opening hours (en)", text(row(list, 0), R.id.title));

        // The second row's button replaces the screen with a ReportFragment, which fills in its
        // text only after it is shown, hence the wait on its title.
        row(list, 1).findViewById(R.id.button).performClick();
        idle();
        Fragment report = shown(activity);
        assertTrue(report instanceof ReportFragment);
        waitFor(() -> text(report.requireView(), R.id.title).length() > 0);
        assertEquals("Free Serbian language course (en)", text(report.requireView(), R.id.title));
        assertTrue(text(report.requireView(), R.id.text).startsWith("A free Serbian language course"));
    }

    @Test
    public void forecastTabShowsThreeAndTwoDayForecasts() throws Exception {
        Fragment news = open(startMain(), R.id.menu_news);
        RecyclerView list = loadedList(news, 1);
        assertEquals(2, list.getAdapter().getItemCount());

        View threeDays = row(list, 0);
        assertEquals("Belgrade", text(threeDays, R.id.day_1_title));
        assertEquals("Rain", text(threeDays, R.id.day_3_description));
        // The three-day forecast's third day shows no min line, while the fourth separator stays
        // visible.
        assertEquals(View.GONE, threeDays.findViewById(R.id.day_3_min).getVisibility());
        assertEquals(View.VISIBLE, threeDays.findViewById(R.id.separator_4).getVisibility());

        View twoDays = row(list, 1);
        // A two-day row hides the fourth separator and gives the first a weight of 3;
        // aRecycledRowTakesTheLayoutOfItsNewForecast checks that the three-day values come back.
        assertEquals("Max • 0°C", text(twoDays, R.id.day_2_max));
        assertEquals(View.GONE, twoDays.findViewById(R.id.separator_4).getVisibility());
        assertEquals(3f, ((LinearLayout.LayoutParams) twoDays.findViewById(R.id.separator_1).getLayoutParams()).weight, 0f);
    }

    @Test
    public void ratesTabShowsBuyAndSellRates() throws Exception {
        Fragment news = open(startMain(), R.id.menu_news);
        RecyclerView list = loadedList(news, 2);
        assertEquals(4, list.getAdapter().getItemCount());
        View euro = row(list, 0);
        assertEquals("Euro", text(euro, 2131296411));
        assertEquals("EUR", text(euro, R.id.code));
        assertEquals("116.8", text(euro, R.id.buy_rate));
        assertEquals("117.6", text(euro, R.id.sell_rate));
    }

    @Test
    public void everyTabSaysSoWhenTheServiceCannotBeReached() throws Exception {
        // The server goes down before the activity starts, so every request fails; nulling the
        // field keeps stopServer from acting.
        server.stop(0);
        server = null;
        MainActivity activity = startMain();
        Fragment news = open(activity, R.id.menu_news);
        for (int page = 0; page < 3; page++) {
            selectPage(news, R.id.viewpager, page);
            View tab = page(news, R.id.viewpager).requireView();
            waitFor(() -> tab.findViewById(R.id.message).getVisibility() == View.VISIBLE);
        }
        // The report is built by hand with REPORT_ID 1, the same argument key PushTest reads,
        // because no list row exists to click while offline.
        Fragment report = new ReportFragment();
        android.os.Bundle args = new android.os.Bundle();
        args.putInt("com.example.asylumseeker.REPORT_ID", 1);
        report.setArguments(args);
        activity.showFragment(report, true, true);
        idle();
        waitFor(() -> report.requireView().findViewById(R.id.message).getVisibility() == View.VISIBLE);
    }

    @Test
    public void dayNamesFollowTheDayOfTheWeek() throws Exception {
        MainActivity activity = startMain();
        // The dates are not consecutive, so the expected Sunday, Saturday and Monday come from
        // each date itself, not from the position of the day.
        Forecast forecast = Forecast.fromJson(new JSONObject("{\"title\": \"Nis\", \"days\": ["
                + "{\"date\": \"2026-12-13\", \"code\": \"clear\", \"max\": 3},"
                + "{\"date\": \"2026-12-19\", \"code\": \"snow\", \"max\": 1},"
                + "{\"date\": \"2026-12-21\", \"code\": \"rain\", \"max\": 2}]}"));
        ForecastAdapter adapter = new ForecastAdapter(activity, activity, Collections.singletonList(forecast));
        ForecastAdapter.ForecastViewHolder holder = adapter.onCreateViewHolder((ViewGroup) activity.findViewById(2131296528), 0);
        adapter.bindForecast(holder, 0);
        assertEquals("Sunday", holder.day1Name.getText().toString());
        assertEquals("Saturday", holder.day2Name.getText().toString());
        assertEquals("Monday", holder.day3Name.getText().toString());
    }

    @Test
    public void aRecycledRowTakesTheLayoutOfItsNewForecast() throws Exception {
        MainActivity activity = startMain();
        Forecast twoDays = Forecast.fromJson(new JSONObject("{\"title\": \"Nis\", \"days\": ["
                + "{\"date\": \"2026-12-13\", \"code\": \"clear\", \"max\": 3},"
                + "{\"date\": \"2026-12-14\", \"code\": \"snow\", \"max\": 1}]}"));
        Forecast threeDays = Forecast.fromJson(new JSONObject("{\"title\": \"Pirot\", \"days\": ["
                + "{\"date\": \"2026-12-13\", \"code\": \"clear\", \"max\": 3, \"min\": -2},"
                + "{\"date\": \"2026-12-14\", \"code\": \"snow\", \"max\": 1, \"min\": -3},"
                + "{\"date\": \"2026-12-15\", \"code\": \"rain\", \"max\": 2, \"min\": -1}]}"));
        ForecastAdapter adapter = new ForecastAdapter(activity, activity, java.util.Arrays.asList(twoDays, threeDays));
        ForecastAdapter.ForecastViewHolder holder = adapter.onCreateViewHolder((ViewGroup) activity.findViewById(2131296528), 0);
        // Binding the two-day forecast and then the three-day one into the same holder imitates
        // RecyclerView reusing a row; every view the two-day layout hid or reweighted must be
        // restored.
        adapter.bindForecast(holder, 0);
        adapter.bindForecast(holder, 1);
        assertEquals(View.VISIBLE, holder.day1Min.getVisibility());
        assertEquals("Min • -2°C", holder.day1Min.getText().toString());
        assertEquals(View.VISIBLE, holder.separatorThree.getVisibility());
        assertEquals(View.VISIBLE, holder.separatorFour.getVisibility());
        assertEquals(1f, ((LinearLayout.LayoutParams) holder.separatorTwo.getLayoutParams()).weight, 0f);
    }
}
