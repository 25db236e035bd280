/*
 * Checks the rules that the jobs rest on: how the bus and train searches match, how prediction
 * answers shaped as an object, an array or an empty array fill the rows, how each prediction slot
 * splits a time from its label, how the stop-number search checks its input, how the favourites
 * table adds, checks and deletes, which screen each favourite opens, and what the screens do
 * offline. stopPredictions and stationPredictions open the prediction screens directly. They write
 * the preference keys that a list row would write and pass the row's JSON as the StopResponse
 * extra, the same hand-off the list screens make.
 */
package com.syvilix.miamimetro_app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.syvilix.miamimetro_app.dashboard.DashboardActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StationPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StopPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter.StationPredictionAdapter;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.adapter.StopPredictionAdapter;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.utils.PreferenceClass;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The rules the jobs rest on: search filters, the shapes of prediction answers, the stop-number
 * checks, the favourites store and what its rows open, and the offline case.
 */
public class RulesTest extends AppTest {

    @Test
    public void busSearchMatchesRouteIdOrNameIgnoringCaseAndBlankRestoresAll() throws Exception {
        final View root = dashboard(1).getWindow().getDecorView();
        waitFor(() -> count(root, R.id.rvBusRoute) == 5);
        EditText search = (EditText) root.findViewById(R.id.edtSearch);
        // "1" matches three of the five routes, by route id or by name.
        search.setText("1");
        assertEquals(3, count(root, R.id.rvBusRoute));
        // Uppercase "FLAG" still finds route 11, so matching ignores case.
        search.setText("FLAG");
        assertEquals(1, count(root, R.id.rvBusRoute));
        assertEquals("11", rowText(root, R.id.rvBusRoute, 0, R.id.txtRouteId));
        // Text made only of spaces counts as blank and brings back all five routes.
        search.setText("  ");
        assertEquals(5, count(root, R.id.rvBusRoute));
    }

    @Test
    public void trainSearchMatchesIdOrNameAndTogglesOnceAfterReturningToTheList() throws Exception {
        ActivityController<DashboardActivity> controller = dashboardController(2);
        final View root = controller.get().getWindow().getDecorView();
        waitFor(() -> count(root, R.id.rvTrainRoute) == 8);
        EditText search = (EditText) root.findViewById(R.id.edtSearch);
        // "gov" matches the station id GOV, and "heights" matches a name, which leaves only ERL.
        search.setText("gov");
        assertEquals("GOV", rowText(root, R.id.rvTrainRoute, 0, R.id.txtRouteId));
        search.setText("heights");
        assertEquals(1, count(root, R.id.rvTrainRoute));
        assertEquals("ERL", rowText(root, R.id.rvTrainRoute, 0, R.id.txtRouteId));

        // After a full stop-and-restart cycle, a single click on the search action has to show the
        // field. Two toggles firing for one click would leave it hidden.
        controller.pause().stop().restart().start().resume();
        shadowOf(controller.get()).clickMenuItem(R.id.action_search);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, search.getVisibility());
    }

    @Test
    public void busPredictionsTakeObjectOrArrayAndHideSlotsWithoutABus() throws Exception {
        // Route 120 southbound at 3001 answers with one bus, so the second and third slots are
        // hidden.
        StopPredictionActivity first = stopPredictions("120", "Southbound", "3001");
        final View one = first.getWindow().getDecorView();
        waitFor(() -> count(one, R.id.rvStopPrediction) == 1);
        View row = row((RecyclerView) one.findViewById(R.id.rvStopPrediction), 0);
        assertEquals(View.VISIBLE, row.findViewById(R.id.rltv_one).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rltv_two).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.rltv_three).getVisibility());

        // The next answer is an empty array, as for a stop the direction doesn't pass: no
        // departure, and no row of the last answer stays.
        setField(first, "strRouteId", "3");
        setField(first, "strDirection", "Northbound");
        setField(first, "strStopID", "12301");
        pullToRefresh(one.findViewById(R.id.swipeContainer));
        waitFor(() -> one.findViewById(R.id.tv_noDeparture).getVisibility() == View.VISIBLE);
        // The empty answer shows the no-departure label and clears the row left from the last
        // answer.
        assertEquals(0, ((RecyclerView) one.findViewById(R.id.rvStopPrediction)).getChildCount());

        // Route 123 at stop 12301 answers with an array of two records, so the list has two rows.
        View loop = stopPredictions("123", "Loop", "12301").getWindow().getDecorView();
        waitFor(() -> count(loop, R.id.rvStopPrediction) == 2);

        // Route 246 at stop 24601 returns nothing, so only the no-departure label shows.
        final StopPredictionActivity none = stopPredictions("246", "Northbound", "24601");
        waitFor(() -> none.findViewById(R.id.tv_noDeparture).getVisibility() == View.VISIBLE);
        assertEquals(0, count(none.getWindow().getDecorView(), R.id.rvStopPrediction));
        // Clicking the label shows a dialog, which closes again by itself, so the test waits for
        // it to close.
        none.findViewById(R.id.tv_noDeparture).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void predictionSlotsSplitMinutesHoursAndClockTimesOfTheirOwnRecord() throws Exception {
        // Minute slots drop the ":00" ("7:00 min" becomes "7" with "min"), while hour values keep
        // both parts ("1:15 hr" becomes "1:15" with "hr").
        JSONObject record = new JSONObject().put("Direction", "Westbound")
                .put("Time1", "1:15 hr").put("Time1_Bus_Name", "11-1")
                .put("Time2", "7:00 min").put("Time2_Bus_Name", "11-2")
                .put("Time3", "2:05 hr").put("Time3_Bus_Name", "11-3");
        // The second record differs only in Time2, which holds a clock time.
        JSONObject clock = new JSONObject(record.toString()).put("Time2", "10:45 PM");
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // The adapter is built directly, with null for its last two arguments, to test only how
        // rows bind.
        list.setAdapter(new StopPredictionAdapter(context, new ArrayList<>(Arrays.asList(record, clock)), null, null));
        View row = row(list, 0);
        assertEquals("1:15", text(row, R.id.txtDuration));
        assertEquals("hr", text(row, R.id.txtDurationLBL));
        assertEquals("7", text(row, R.id.txtDuration_two));
        assertEquals("min", text(row, R.id.txtDurationLBL_two));
        assertEquals("2:05", text(row, R.id.txtDuration_three));
        // Rebinding the row with record 1 splits "10:45 PM" into "10:45" and "PM", so each bind
        // reads its own record.
        bindAgain(list, row, 1);
        assertEquals("10:45", text(row, R.id.txtDuration_two));
        assertEquals("PM", text(row, R.id.txtDurationLBL_two));

        JSONObject trains = new JSONObject();
        for (String bound : new String[]{"NB", "SB"}) {
            for (int k = 1; k <= 3; k++) {
                // The station record has three times each for NB and SB, for example "9:01 AM"
                // with train T1 on line GRN.
                trains.put(bound + "_Time" + k, "9:0" + k + " AM").put(bound + "_Time" + k + "_Train", "T" + k).put(bound + "_Time" + k + "_LineID", "GRN");
            }
        }
        JSONObject minutes = new JSONObject(trains.toString()).put("NB_Time1", "5");
        list.setAdapter(new StationPredictionAdapter(context, new ArrayList<>(Arrays.asList(trains, minutes)), null, null));
        row = row(list, 0);
        assertEquals("AM", text(row, R.id.txtDurationLBL));
        bindAgain(list, row, 1);
        // A value without an AM or PM part, such as "5", keeps the number and leaves the label
        // empty.
        assertEquals("5", text(row, R.id.txtDuration));
        assertEquals("", text(row, R.id.txtDurationLBL));
    }

    @Test
    public void stationPredictionsTakeArrayAndShowNoDepartureForAClosedStation() throws Exception {
        // GOV answers with an array of two records, one row for each line, GRN then ORG.
        ActivityController<StationPredictionActivity> government = stationPredictions("GOV");
        final View both = government.get().getWindow().getDecorView();
        waitFor(() -> count(both, R.id.rvStopPrediction) == 2);
        assertEquals("GRN", rowText(both, R.id.rvStopPrediction, 0, R.id.txtStopRoute));
        assertEquals("ORG", rowText(both, R.id.rvStopPrediction, 1, R.id.txtStopRoute));

        // Leaving while a refresh waits shows no dialog afterwards.
        int shown = ShadowDialog.getShownDialogs().size();
        pullToRefresh(both.findViewById(R.id.swipeContainer));
        government.pause().stop().destroy();
        // Two seconds of looper time let any late reply arrive; the count of shown dialogs must
        // not change.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        // OKE answers as a closed station: no rows, only the no-departure label.
        final StationPredictionActivity closed = stationPredictions("OKE").get();
        waitFor(() -> closed.findViewById(R.id.tv_noDeparture).getVisibility() == View.VISIBLE);
        assertEquals(0, count(closed.getWindow().getDecorView(), R.id.rvStopPrediction));
    }

    @Test
    public void stopNumberNeedsInputAndMarksAnUnknownStop() throws Exception {
        final View root = dashboard(3).getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edtSearchStop)).setText("   ");
        // Blank input shows a toast and stops before any search, so the stored stop_id stays
        // empty.
        root.findViewById(R.id.btnSearchByStop).performClick();
        assertEquals("Please enter stop number", ShadowToast.getTextOfLatestToast());
        assertEquals("", PreferenceClass.getStringPreferences(context, "stop_id"));

        ((EditText) root.findViewById(R.id.edtSearchStop)).setText("99999");
        root.findViewById(R.id.btnSearchByStop).performClick();
        // An unknown stop such as 99999 shows the no-data label and lists no routes.
        waitFor(() -> root.findViewById(R.id.txtNodata).getVisibility() == View.VISIBLE);
        assertEquals(0, count(root, R.id.searchStopRecycler));
    }

    @Test
    public void databaseAddsChecksAndDeletesFavourites() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        db.addRoute("BUS", "3", "{\"RouteID\":\"3\"}", "ROUTE");
        db.addRoute("TRAIN", "PAL", "{\"StationID\":\"PAL\"}", "ROUTE");
        db.addRoute("BUS", "3001", "{\"StopID\":\"3001\"}", "Stop");
        // checkRoute matches on both id and kind: "3" is found as a "ROUTE" but not as a "Stop",
        // and "3001" only as a "Stop".
        assertTrue(db.checkRoute("3", "ROUTE"));
        assertFalse(db.checkRoute("11", "ROUTE"));
        assertFalse(db.checkRoute("3", "Stop"));
        assertFalse(db.checkRoute("3001", "ROUTE"));
        // Rows come back in insertion order. getAllFavRoutesType returns the first argument given
        // to addRoute for each row.
        assertEquals("3", db.getAllFavRoutes().get(0).getString("RouteID"));
        assertEquals("PAL", db.getAllFavRoutes().get(1).getString("StationID"));
        assertEquals(Arrays.asList("BUS", "TRAIN", "BUS"), db.getAllFavRoutesType());

        // deleteRoute returns the number of rows removed: 0 when the kind doesn't match, 1 for the
        // route. Two rows remain.
        assertEquals(0, db.deleteRoute("3", "Stop"));
        assertEquals(1, db.deleteRoute("3", "ROUTE"));
        assertFalse(db.checkRoute("3", "ROUTE"));
        assertEquals(2, db.getAllFavRoutes().size());
    }

    @Test
    public void favouritesOpenTheScreenOfTheirKindAndNoneShowsTheLabel() throws Exception {
        View empty = dashboard(5).getWindow().getDecorView();
        // With no favourites, the label reads "No favorite route found".
        assertEquals(View.VISIBLE, empty.findViewById(R.id.tv_noDeparture).getVisibility());
        assertEquals("No favorite route found", text(empty, R.id.tv_noDeparture));

        DatabaseHandler db = new DatabaseHandler(context);
        db.addRoute("BUS", "3", "{\"RouteID\":\"3\",\"RouteAliasLong\":\"Biscayne\"}", "ROUTE");
        db.addRoute("BUS", "3001", "{\"StopID\":\"3001\",\"StopName\":\"Downtown Bus Terminal\"}", "Stop");
        db.addRoute("TRAIN", "PAL", "{\"StationID\":\"PAL\",\"Station\":\"Palmetto\"}", "ROUTE");
        DashboardActivity dashboard = dashboard(5);
        RecyclerView list = (RecyclerView) dashboard.findViewById(R.id.rvFavorite);
        Class<?>[] screens = {RouteDetailsActivity.class, StopPredictionActivity.class, StationPredictionActivity.class};
        String[][] prefs = {{"route_id", "3"}, {"stop_id", "3001"}, {"route_id", "PAL"}};
        // Clicking the badge of each row opens the screen of its kind and first stores its id:
        // route_id for a route or a station, stop_id for a stop.
        for (int i = 0; i < 3; i++) {
            row(list, i).findViewById(R.id.layoutRouteID).performClick();
            assertEquals(screens[i].getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
            assertEquals(prefs[i][1], PreferenceClass.getStringPreferences(context, prefs[i][0]));
        }
    }

    @Test
    public void offlineScreensToastInsteadOfLoading() throws Exception {
        // With no active network the screens show a toast instead of loading: the dashboard shows
        // one message and the stop predictions another.
        shadowOf((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        View root = dashboard(1).getWindow().getDecorView();
        assertEquals("Please check your network connection", ShadowToast.getTextOfLatestToast());
        stopPredictions("3", "Northbound", "3001");
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        shadowOf(getMainLooper()).idle();
        // Even after the looper runs, the bus list stays empty.
        assertEquals(0, count(root, R.id.rvBusRoute));
    }

    /** Opens the predictions of a stop as a row of the stop list does. */
    private StopPredictionActivity stopPredictions(String routeId, String direction, String stopId) {
        // These three keys are what a stop-list row stores before it opens the predictions, and
        // the screen builds its request from them.
        PreferenceClass.setStringPreference(context, "route_id", routeId);
        PreferenceClass.setStringPreference(context, "direction_id", direction);
        PreferenceClass.setStringPreference(context, "stop_id", stopId);
        return launch(StopPredictionActivity.class, new Intent(context, StopPredictionActivity.class)
                .putExtra("StopResponse", "{\"StopID\":\"" + stopId + "\"}"));
    }

    /** Opens the predictions of a station as a row of the station list does. */
    private ActivityController<StationPredictionActivity> stationPredictions(String stationId) {
        // The route key is set to "TRAIN" and route_id to the station id, as a station row does.
        // The controller is returned so a caller can destroy the screen.
        PreferenceClass.setStringPreference(context, "route", "TRAIN");
        PreferenceClass.setStringPreference(context, "route_id", stationId);
        return start(StationPredictionActivity.class, new Intent(context, StationPredictionActivity.class)
                .putExtra("StopResponse", "{\"StationID\":\"" + stationId + "\"}"));
    }
}
