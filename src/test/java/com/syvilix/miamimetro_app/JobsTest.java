/*
 * Drives each job of the transit app the way a user would, under Robolectric, and checks what each
 * screen shows and what it hands to the next. A test opens a screen through the helpers inherited
 * from AppTest, clicks or types, and then runs the main looper so that posted work, fragment
 * transactions and delayed callbacks happen before the asserts. The screens share state in two
 * places: the PreferenceClass keys, which the tests read after a click to see what a screen
 * recorded for the next one, and the DatabaseHandler favourites table. Several tests end by
 * leaving a screen behind and checking that it no longer reacts to work meant for the screen that
 * replaced it.
 */
package com.syvilix.miamimetro_app;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.syvilix.miamimetro_app.dashboard.DashboardActivity;
import com.syvilix.miamimetro_app.dashboard.alert.service.AlertActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.bus.BusFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.favourite.FavouriteFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StationPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.StopPredictionActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.stop.number.StopNumberFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.train.TrainStationFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.TripPlannerFragment;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.TripPlanningActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.trip.planner.TripPlanningDetailsActivity;
import com.syvilix.miamimetro_app.dashboard.offlinemap.MapActivity;
import com.syvilix.miamimetro_app.dashboard.offlinemap.fragment.MetroBusFragment;
import com.syvilix.miamimetro_app.dashboard.offlinemap.fragment.MetroRailFragment;
import com.syvilix.miamimetro_app.database.DatabaseHandler;
import com.syvilix.miamimetro_app.utils.PreferenceClass;
import com.syvilix.miamimetro_app.welcome.SplashActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;

/**
 * One test for each job of the app, driven from its start as a user would.
 */
public class JobsTest extends AppTest {

    @Test
    public void launchShowsSplashThenOpensDashboard() throws Exception {
        // The launcher intent resolves to SplashActivity, so this test starts from the same entry
        // point as a real launch.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = launch(SplashActivity.class, launch);
        assertEquals("Miami Metro", text(splash.getWindow().getDecorView(), R.id.txt_splash));
        // The flag is set to true before the delay, so the assert below can only pass if the
        // splash clears it itself.
        PreferenceClass.setBooleanPreference(context, "search_visible", true);

        // The splash hands off only after a delay. A plain idle() would leave that callback
        // pending, so the looper clock is moved forward two seconds.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(PreferenceClass.getBooleanPreferences(context, "search_visible"));
        // The hand-off resets current_fragment to 1, which is the bus list in the mapping the next
        // test proves.
        assertEquals(1, PreferenceClass.getIntegerPreferences(context, "current_fragment"));
        assertEquals(DashboardActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void dashboardShowsStoredFragmentAndReachesEveryScreen() throws Exception {
        // The argument is the stored current_fragment value. The loop below shows the mapping 1
        // bus, 2 train, 3 stop number, 4 trip planner, 5 favourites, so 3 has to open
        // StopNumberFragment.
        DashboardActivity dashboard = dashboard(3);
        assertTrue(current(dashboard) instanceof StopNumberFragment);
        // entries and fragments are parallel arrays: clicking entries[i] must show fragments[i]
        // and store i + 1 as current_fragment.
        int[] entries = {R.id.nav_bus, R.id.nav_train, R.id.nav_stop, R.id.nav_trip, R.id.nav_favourite};
        Class<?>[] fragments = {BusFragment.class, TrainStationFragment.class, StopNumberFragment.class, TripPlannerFragment.class, FavouriteFragment.class};
        for (int i = 0; i < entries.length; i++) {
            dashboard.findViewById(entries[i]).performClick();
            // Fragment transactions commit on the looper, so without this idle findFragmentById
            // could still return the fragment that was shown before.
            shadowOf(getMainLooper()).idle();
            assertEquals(fragments[i], current(dashboard).getClass());
            assertEquals(i + 1, PreferenceClass.getIntegerPreferences(context, "current_fragment"));
            // Only the first two entries, bus and train, are checked for the "route" key, which
            // they set to "BUS" and "TRAIN".
            if (i < 2) {
                assertEquals(i == 0 ? "BUS" : "TRAIN", PreferenceClass.getStringPreferences(context, "route"));
            }
        }
        // Alerts and maps are separate activities rather than fragments, so these two clicks are
        // checked through the next started intent.
        dashboard.findViewById(R.id.nav_alert).performClick();
        assertEquals(AlertActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
        dashboard.findViewById(R.id.nav_map).performClick();
        assertEquals(MapActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dashboardSearchActionTogglesTheListSearchField() throws Exception {
        // The dashboard opens on the bus list (1), where the search action is visible.
        DashboardActivity dashboard = dashboard(1);
        MenuItem search = ((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        View field = dashboard.findViewById(R.id.edtSearch);
        assertTrue(search.isVisible());

        // The first click shows edtSearch and changes the icon to close_icon. The second click
        // below hides the field and restores search_icon. getCreatedFromResId tells the two
        // drawables apart by resource id.
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, field.getVisibility());
        assertEquals(R.drawable.close_icon, shadowOf(search.getIcon()).getCreatedFromResId());

        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.GONE, field.getVisibility());
        assertEquals(R.drawable.search_icon, shadowOf(search.getIcon()).getCreatedFromResId());

        // The stop-number screen has no list to filter, so the search action is hidden there.
        dashboard.findViewById(R.id.nav_stop).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(((Toolbar) dashboard.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).isVisible());

        // A list left behind no longer answers the action.
        dashboard.findViewById(R.id.nav_train).performClick();
        shadowOf(getMainLooper()).idle();
        // This lookup finds the edtSearch of the new train fragment's view. The variable field
        // still holds the bus fragment's field.
        View trainField = dashboard.findViewById(R.id.edtSearch);
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, trainField.getVisibility());
        // The old bus field stays GONE, so the toggle reached only the list that is showing now.
        assertEquals(View.GONE, field.getVisibility());
        dashboard.findViewById(R.id.nav_bus).performClick();
        shadowOf(getMainLooper()).idle();
        shadowOf(dashboard).clickMenuItem(R.id.action_search);
        shadowOf(getMainLooper()).idle();
        assertEquals(View.VISIBLE, dashboard.findViewById(R.id.edtSearch).getVisibility());
        // When the app returns to bus, the new bus field opens while the train field left behind
        // keeps the VISIBLE state it had, untouched by this click.
        assertEquals(View.VISIBLE, trainField.getVisibility());
    }

    @Test
    public void busRoutesListEachRouteInItsColourAndRefresh() throws Exception {
        final View root = dashboard(1).getWindow().getDecorView();
        // waitFor polls until the five bus routes have arrived.
        waitFor(() -> count(root, R.id.rvBusRoute) == 5);
        View first = row((RecyclerView) root.findViewById(R.id.rvBusRoute), 0);
        assertEquals("3", text(first, R.id.txtRouteId));
        assertEquals("Biscayne", text(first, R.id.txtRouteName));
        // The badge background is a ColorDrawable made from the route's colour, #E53935 for route
        // 3.
        assertEquals(Color.parseColor("#E53935"), ((ColorDrawable) first.findViewById(R.id.layoutRouteID).getBackground()).getColor());

        ((EditText) root.findViewById(R.id.edtSearch)).setText("max");
        // "max" narrows the list to a single route, 120. No wait is needed, so the filter runs
        // synchronously as the text changes.
        assertEquals(1, count(root, R.id.rvBusRoute));
        assertEquals("120", rowText(root, R.id.rvBusRoute, 0, R.id.txtRouteId));

        // After the refresh all five rows come back, even though the search field still holds
        // "max".
        pullToRefresh(root.findViewById(R.id.swipeContainer));
        waitFor(() -> count(root, R.id.rvBusRoute) == 5);
    }

    @Test
    public void routeRowOpensDetailsWithDirectionsStopsMapAndFavourite() throws Exception {
        DashboardActivity dashboard = dashboard(1);
        final View root = dashboard.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.rvBusRoute) == 5);
        // Clicking the route id text of the first row (route 3) starts the details screen.
        row((RecyclerView) root.findViewById(R.id.rvBusRoute), 0).findViewById(R.id.txtRouteId).performClick();
        // start() keeps the controller so that the test can later take this screen through pause,
        // stop and destroy.
        ActivityController<RouteDetailsActivity> controller = start(RouteDetailsActivity.class, shadowOf(dashboard).getNextStartedActivity());
        RouteDetailsActivity details = controller.get();
        // The details screen titles itself with the route id.
        assertEquals("3", details.getSupportActionBar().getTitle().toString());

        // Direction index 1 is "Southbound" for route 3. Both the stop list and the map must get
        // room on screen after the pick.
        pickDirection(details, 1, "Southbound");
        assertTrue(takesRoom(details.findViewById(R.id.rvRouteStop)));
        assertTrue(takesRoom(details.findViewById(R.id.map)));
        View screen = details.getWindow().getDecorView();
        assertEquals("Aventura Mall", rowText(screen, R.id.rvRouteStop, 0, R.id.txtStopName));
        assertEquals("Stop # : 3005", rowText(screen, R.id.rvRouteStop, 0, R.id.txtStopID));
        // The map view draws five markers for this route and direction.
        assertEquals(5, markersDrawn(details.findViewById(R.id.map)));

        // The favourite action toggles: the first click stores route 3 with kind "ROUTE" and the
        // second click removes it.
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        assertTrue(new DatabaseHandler(context).checkRoute("3", "ROUTE"));
        shadowOf(details).clickMenuItem(R.id.action_favorite);
        assertFalse(new DatabaseHandler(context).checkRoute("3", "ROUTE"));

        // A screen left behind takes no stops of the next one.
        RecyclerView leftStops = (RecyclerView) details.findViewById(R.id.rvRouteStop);
        // The adapter is kept so the test can show it is never swapped after this screen is
        // destroyed.
        RecyclerView.Adapter<?> shown = leftStops.getAdapter();
        controller.pause().stop().destroy();
        pickDirection(routeDetails("11"), 0, "Westbound");
        // Opening route 11 westbound on a new screen leaves the destroyed screen's list with the
        // same adapter, so the new screen's stops never reach the old list.
        assertSame(shown, leftStops.getAdapter());
    }

    @Test
    public void stopRowOpensPredictionsOfUpToThreeBusesAndFavourite() throws Exception {
        // Row 4 of route 3 southbound is stop 3001. The click stores stop_id before it starts the
        // predictions screen.
        RouteDetailsActivity details = routeDetails("3");
        pickDirection(details, 1, "Southbound");
        row((RecyclerView) details.findViewById(R.id.rvRouteStop), 4).performClick();
        assertEquals("3001", PreferenceClass.getStringPreferences(context, "stop_id"));
        // follow starts the activity that details just launched, here the stop predictions, titled
        // with the stop name.
        StopPredictionActivity predictions = (StopPredictionActivity) follow(details);
        assertEquals("Downtown Bus Terminal", predictions.getSupportActionBar().getTitle().toString());

        final View screen = predictions.getWindow().getDecorView();
        // The answer for this stop holds one record, so the list has one row carrying up to three
        // buses.
        waitFor(() -> count(screen, R.id.rvStopPrediction) == 1);
        assertTrue(takesRoom(screen.findViewById(R.id.rvStopPrediction)));
        View prediction = row((RecyclerView) screen.findViewById(R.id.rvStopPrediction), 0);
        // The slot suffixes are "", "_two" and "_three", but the first slot's container is
        // rltv_one, hence the special case. id() looks up a view id by its name.
        for (String slot : new String[]{"", "_two", "_three"}) {
            assertEquals(View.VISIBLE, prediction.findViewById(id("rltv" + (slot.isEmpty() ? "_one" : slot))).getVisibility());
            // The bus names in the three slots run from 3-1 to 3-3, and each slot shows whole
            // minutes with a "min" label.
            assertTrue(text(prediction, id("txtStopID" + slot)).matches("3-[1-3]"));
            assertEquals("Southbound", text(prediction, id("txtStopRoute" + slot)));
            assertTrue(text(prediction, id("txtDuration" + slot)).matches("\\d+"));
            assertEquals("min", text(prediction, id("txtDurationLBL" + slot)));
        }

        // The stop is saved with kind "Stop", and its stored JSON keeps StopName for the
        // favourites list.
        shadowOf(predictions).clickMenuItem(R.id.action_favorite);
        DatabaseHandler db = new DatabaseHandler(context);
        assertTrue(db.checkRoute("3001", "Stop"));
        assertEquals("Downtown Bus Terminal", db.getAllFavRoutes().get(0).getString("StopName"));
    }

    @Test
    public void trainStationsListAndFilter() throws Exception {
        final View root = dashboard(2).getWindow().getDecorView();
        // The train list holds eight stations, DSO (Dadeland South) first.
        waitFor(() -> count(root, R.id.rvTrainRoute) == 8);
        assertEquals("DSO", rowText(root, R.id.rvTrainRoute, 0, R.id.txtRouteId));
        assertEquals("Dadeland South", rowText(root, R.id.rvTrainRoute, 0, R.id.txtRouteName));

        ((EditText) root.findViewById(R.id.edtSearch)).setText("brick");
        assertEquals(1, count(root, R.id.rvTrainRoute));
        assertEquals("BRI", rowText(root, R.id.rvTrainRoute, 0, R.id.txtRouteId));

        final SwipeRefreshLayout swipe = (SwipeRefreshLayout) root.findViewById(R.id.swipeContainer);
        pullToRefresh(swipe);
        // The spinner is still running right after the pull, so the reload is asynchronous. The
        // wait ends only when it stops and all eight stations are back.
        assertTrue(swipe.isRefreshing());
        waitFor(() -> !swipe.isRefreshing() && count(root, R.id.rvTrainRoute) == 8);
    }

    @Test
    public void stationRowOpensNorthAndSouthboundTrainsAndFavourite() throws Exception {
        DashboardActivity dashboard = dashboard(2);
        final View root = dashboard.getWindow().getDecorView();
        waitFor(() -> count(root, R.id.rvTrainRoute) == 8);
        // Row 6 of the station list is Palmetto. Clicking its name opens the station predictions.
        row((RecyclerView) root.findViewById(R.id.rvTrainRoute), 6).findViewById(R.id.txtRouteName).performClick();
        StationPredictionActivity station = (StationPredictionActivity) follow(dashboard);
        assertEquals("Palmetto", station.getSupportActionBar().getTitle().toString());

        final View screen = station.getWindow().getDecorView();
        waitFor(() -> count(screen, R.id.rvStopPrediction) == 1);
        assertTrue(takesRoom(screen.findViewById(R.id.rvStopPrediction)));
        View times = row((RecyclerView) screen.findViewById(R.id.rvStopPrediction), 0);
        // The row's slots checked here are "", "_three", "_four" and "_six".
        for (String slot : new String[]{"", "_three", "_four", "_six"}) {
            assertTrue(text(times, id("txtStopID" + slot)).matches("T\\d+"));
            assertEquals("GRN", text(times, id("txtStopRoute" + slot)));
            // Train slots show a clock time with an AM or PM label, not minutes as bus slots do.
            assertTrue(text(times, id("txtDuration" + slot)).matches("\\d{1,2}:\\d\\d"));
            assertTrue(text(times, id("txtDurationLBL" + slot)).matches("AM|PM"));
        }

        shadowOf(station).clickMenuItem(R.id.action_favorite);
        // A station is saved as kind "ROUTE" under its station id, PAL.
        assertTrue(new DatabaseHandler(context).checkRoute("PAL", "ROUTE"));
    }

    @Test
    public void stopNumberListsTheRoutesOfTheStopAndOpensPredictions() throws Exception {
        DashboardActivity dashboard = dashboard(3);
        final View root = dashboard.getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.edtSearchStop)).setText("3001");
        // Searching stop 3001 lists the four routes that serve it.
        root.findViewById(R.id.btnSearchByStop).performClick();
        waitFor(() -> count(root, R.id.searchStopRecycler) == 4);
        // Each row prefixes the route id with "Route # : " and shows the direction together with
        // the route name.
        assertEquals("Route # : 3", rowText(root, R.id.searchStopRecycler, 0, R.id.stopId));
        assertEquals("Northbound Biscayne", rowText(root, R.id.searchStopRecycler, 0, R.id.showStopName));

        // Row 3 is route 120 southbound. The click stores route_id and a lowercase direction_id
        // before it opens the predictions.
        row((RecyclerView) root.findViewById(R.id.searchStopRecycler), 3).findViewById(R.id.stopId).performClick();
        assertEquals("120", PreferenceClass.getStringPreferences(context, "route_id"));
        assertEquals("southbound", PreferenceClass.getStringPreferences(context, "direction_id"));
        StopPredictionActivity predictions = (StopPredictionActivity) follow(dashboard);
        // The row's JSON goes to the predictions screen as the StopResponse extra, including its
        // RouteID.
        assertEquals("120", new JSONObject(predictions.getIntent().getStringExtra("StopResponse")).getString("RouteID"));
        final View screen = predictions.getWindow().getDecorView();
        waitFor(() -> count(screen, R.id.rvStopPrediction) == 1);
        // The prediction shows the direction capitalized, "Southbound", although the stored key is
        // lowercase.
        assertEquals("Southbound", rowText(screen, R.id.rvStopPrediction, 0, R.id.txtStopRoute));
    }

    @Test
    public void favouritesListSavedRouteStopAndStation() throws Exception {
        DatabaseHandler db = new DatabaseHandler(context);
        // Favourites are written straight into the table, with the same type and kind values the
        // screens use: a bus route, a bus stop and a train station.
        db.addRoute("BUS", "3", "{\"RouteID\":\"3\",\"RouteAliasLong\":\"Biscayne\",\"RouteColor\":\"E53935\"}", "ROUTE");
        db.addRoute("BUS", "3001", "{\"StopID\":\"3001\",\"StopName\":\"Downtown Bus Terminal\"}", "Stop");
        db.addRoute("TRAIN", "PAL", "{\"StationID\":\"PAL\",\"Station\":\"Palmetto\"}", "ROUTE");
        DashboardActivity dashboard = dashboard(5);
        View root = dashboard.getWindow().getDecorView();
        // There are three rows in insertion order, each showing its name field (RouteAliasLong,
        // StopName or Station). The empty label is hidden.
        assertEquals(3, count(root, R.id.rvFavorite));
        assertEquals("Biscayne", rowText(root, R.id.rvFavorite, 0, R.id.txtRouteName));
        assertEquals("Downtown Bus Terminal", rowText(root, R.id.rvFavorite, 1, R.id.txtRouteName));
        assertEquals("Palmetto", rowText(root, R.id.rvFavorite, 2, R.id.txtRouteName));
        assertEquals(View.GONE, root.findViewById(R.id.tv_noDeparture).getVisibility());

        // The route's row, used again for the station, drops the route's colour.
        RecyclerView list = (RecyclerView) root.findViewById(R.id.rvFavorite);
        View routeRow = row(list, 0);
        // Rebinding row 0 with item 2 (the station) has to reset the badge to colorPrimary.
        // Otherwise a recycled row would keep route 3's red.
        bindAgain(list, routeRow, 2);
        assertEquals(context.getColor(R.color.colorPrimary), ((ColorDrawable) routeRow.findViewById(R.id.layoutRouteID).getBackground()).getColor());

        // A station favourite opens StationPredictionActivity and a stop favourite opens
        // StopPredictionActivity, each titled with its name.
        row((RecyclerView) root.findViewById(R.id.rvFavorite), 2).findViewById(R.id.txtRouteName).performClick();
        assertEquals("Palmetto", ((StationPredictionActivity) follow(dashboard)).getSupportActionBar().getTitle().toString());
        row((RecyclerView) root.findViewById(R.id.rvFavorite), 1).findViewById(R.id.txtRouteName).performClick();
        assertEquals("Downtown Bus Terminal", ((StopPredictionActivity) follow(dashboard)).getSupportActionBar().getTitle().toString());
    }

    @Test
    public void setHomePicksAPlaceSavesItAndShowsItsPhoto() throws Exception {
        // The controller is kept because pickHome pauses and resumes the dashboard around the
        // picker.
        ActivityController<DashboardActivity> controller = dashboardController(4);
        DashboardActivity dashboard = controller.get();
        pickHome(controller, "Dadeland Mall");

        assertEquals("Dadeland Mall", PreferenceClass.getStringPreferences(context, "PLACEENDHOME"));
        assertEquals("Dadeland Mall", PreferenceClass.getStringPreferences(context, "ENDADDRESSHOME"));
        // The picker's result fills several keys at once: place name, address, place id, latitude
        // (here it starts with "25.") and later the photo URL.
        assertEquals("dadeland_mall", PreferenceClass.getStringPreferences(context, "HOMEPLACEID"));
        assertTrue(PreferenceClass.getStringPreferences(context, "ENDPICKLATTITUTEHOME").startsWith("25."));
        // Once a home is saved, the set-home label reads EDIT and the place's name appears.
        assertEquals("EDIT", text(dashboard.getWindow().getDecorView(), R.id.tvSetHome));
        assertEquals("Dadeland Mall", text(dashboard.getWindow().getDecorView(), R.id.tvLoacationName));
        final ImageView photo = (ImageView) dashboard.findViewById(R.id.imageviewHome);
        // The photo loads asynchronously, so the test waits until the ImageView holds a bitmap.
        // The stored image URL carries the photo reference.
        waitFor(() -> photo.getDrawable() instanceof BitmapDrawable);
        assertTrue(PreferenceClass.getStringPreferences(context, "HOME_LOCATION_IMAGE").contains("photoreference=dadeland-front"));

        // A planner left behind keeps its views as the next one saves a place without a photo.
        View leftNoImage = dashboard.findViewById(R.id.txtNoImageHome);
        dashboard.findViewById(R.id.nav_bus).performClick();
        // Leaving for the bus list and coming back creates a new trip planner fragment with views
        // of its own.
        dashboard.findViewById(R.id.nav_trip).performClick();
        shadowOf(getMainLooper()).idle();
        // Palmetto Bay has no photo, so the new planner shows its no-image label while the old one
        // stays GONE.
        pickHome(controller, "Palmetto Bay");
        final View noImage = dashboard.findViewById(R.id.txtNoImageHome);
        waitFor(() -> noImage.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, leftNoImage.getVisibility());
    }

    /** Sets the home place through the place picker, as a user types and picks it. */
    private static void pickHome(ActivityController<DashboardActivity> controller, String place) throws Exception {
        DashboardActivity dashboard = controller.get();
        // The set-home click starts the picker for a result, and that request is captured so its
        // result can be fed back.
        dashboard.findViewById(R.id.tvSetHome).performClick();
        ShadowActivity.IntentForResult request = shadowOf(dashboard).getNextStartedActivityForResult();
        // The dashboard is paused, as it would be while the picker covers it.
        controller.pause();
        // The picker's class is read from the request intent rather than named here.
        Activity picker = launch(Class.forName(request.intent.getComponent().getClassName()).asSubclass(Activity.class), request.intent);
        // The picker's form is the first child of its content view: a text field at index 0 and a
        // confirm button at index 1.
        ViewGroup form = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText(place);
        form.getChildAt(1).performClick();
        assertTrue(picker.isFinishing());
        // The picker's result code and intent go back to the dashboard as the answer to the
        // captured request, and then the dashboard resumes.
        shadowOf(dashboard).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        controller.resume();
    }

    @Test
    public void planATripListsTransitRoutes() throws Exception {
        // planTrip waits until two trips are listed, and the trip list must get room on screen.
        TripPlanningActivity trips = planTrip("Dadeland Mall", "Bayside Marketplace");
        assertTrue(takesRoom(trips.findViewById(R.id.rvTripPlanner)));
        View first = row((RecyclerView) trips.findViewById(R.id.rvTripPlanner), 0);
        assertTrue(text(first, R.id.tv_TotalTime).matches("\\d+ mins"));
        assertTrue(text(first, R.id.tv_busTime).matches("Leaves at \\d{1,2}:\\d\\d [AP]M"));
        // The first child of llRoot is a bar split into one piece per leg. This trip has three
        // pieces.
        ViewGroup bar = (ViewGroup) ((ViewGroup) first.findViewById(R.id.llRoot)).getChildAt(0);
        assertEquals(3, bar.getChildCount());
        int pieces = 0;
        for (int i = 0; i < bar.getChildCount(); i++) {
            assertTrue(bar.getChildAt(i).getWidth() > 0);
            pieces += bar.getChildAt(i).getWidth();
        }
        // Each piece is wider than 0 and together they fill the bar's width, allowing 3 px for
        // rounding.
        assertEquals(bar.getWidth(), pieces, 3);

        RecyclerView list = (RecyclerView) trips.findViewById(R.id.rvTripPlanner);
        // Rebinding this row with trip 1 leaves llRoot with one child, so a recycled row replaces
        // its bar instead of stacking a second one.
        bindAgain(list, first, 1);
        assertEquals(1, ((ViewGroup) first.findViewById(R.id.llRoot)).getChildCount());
    }

    @Test
    public void getMeHomeAndWorkPlanFromTheSavedPlace() throws Exception {
        // A home and a work place are stored in advance, so the two cards can plan without a
        // picker.
        PreferenceClass.setStringPreference(context, "PLACEENDHOME", "Dadeland Mall");
        PreferenceClass.setStringPreference(context, "ENDADDRESSHOME", "Dadeland Mall");
        PreferenceClass.setStringPreference(context, "PLACEENDWORK", "Bayside Marketplace");
        PreferenceClass.setStringPreference(context, "ENDADDRESSWORK", "Bayside Marketplace");
        DashboardActivity dashboard = dashboard(4);
        int[] cards = {R.id.tv_getMeHomeLbl, R.id.tv_getMeWorkLBL};
        String[] ends = {"Dadeland Mall", "Bayside Marketplace"};
        for (int i = 0; i < 2; i++) {
            dashboard.findViewById(cards[i]).performClick();
            Activity place = follow(dashboard);
            EditText end = (EditText) place.findViewById(R.id.edtEndAddress);
            assertEquals(ends[i], end.getText().toString());
            // The end address comes from the saved place and cannot be edited; only the start is
            // typed.
            assertFalse(end.isEnabled());
            ((EditText) place.findViewById(R.id.edtStartAddress)).setText("Aventura Mall");
            place.findViewById(R.id.btnFindRoutes).performClick();
            // TYPEPLAN records the kind of plan: 2 for home, 3 for work, and 1 for a free plan
            // (see planTrip).
            assertEquals(i + 2, PreferenceClass.getIntegerPreferences(context, "TYPEPLAN"));
            final Activity trips = follow(place);
            waitFor(() -> count(trips.getWindow().getDecorView(), R.id.rvTripPlanner) > 0);
        }
    }

    @Test
    public void tripRowShowsItsStepsAndPointsOnTheMap() throws Exception {
        TripPlanningActivity trips = planTrip("Dadeland Mall", "Bayside Marketplace");
        // Tapping the first trip opens its details with three steps.
        row((RecyclerView) trips.findViewById(R.id.rvTripPlanner), 0).performClick();
        TripPlanningDetailsActivity details = (TripPlanningDetailsActivity) follow(trips);
        ListView steps = (ListView) details.findViewById(R.id.lvSteps);
        assertEquals(3, steps.getAdapter().getCount());
        // Each step's text joins the travel mode, the instruction and the duration with newlines.
        assertEquals("WALKING\nWalk to Dadeland South\n3 mins", steps.getAdapter().getItem(0).toString());
        assertTrue(steps.getAdapter().getItem(1).toString().startsWith("TRANSIT\nMetrorail Green Line towards Palmetto"));

        // The map is drawn onto a 480 by 480 bitmap so that the shadow canvas records the draw
        // calls.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        details.findViewById(R.id.map).draw(canvas);
        // The shadow canvas records four circles and three lines for this three-step trip.
        assertEquals(4, shadowOf(canvas).getCirclePaintHistoryCount());
        assertEquals(3, shadowOf(canvas).getLinePaintHistoryCount());
    }

    @Test
    public void alertsListBusAndRailUpdatesInTheirTabs() throws Exception {
        AlertActivity alerts = launch(AlertActivity.class, new Intent(context, AlertActivity.class));
        shadowOf(getMainLooper()).idle();
        // Fragment 0 holds the bus alerts and fragment 1 the rail alerts, each with its own
        // rvAlert list.
        final View bus = alerts.getSupportFragmentManager().getFragments().get(0).getView();
        final View rail = alerts.getSupportFragmentManager().getFragments().get(1).getView();
        waitFor(() -> count(bus, R.id.rvAlert) == 2 && count(rail, R.id.rvAlert) == 2);
        assertEquals("Route 3 detour", rowText(bus, R.id.rvAlert, 0, R.id.txtAlertType));
        // The description is trimmed before comparing, so the check ignores leading and trailing
        // whitespace.
        assertEquals("Route 3 is detoured at NE 36 St for road works.", rowText(bus, R.id.rvAlert, 0, R.id.txtAlertDescription).trim());
        assertEquals("Okeechobee station closed", rowText(rail, R.id.rvAlert, 0, R.id.txtAlertType));
    }

    @Test
    public void offlineMapsShowBusMapFirstAndSwap() throws Exception {
        MapActivity maps = launch(MapActivity.class, new Intent(context, MapActivity.class));
        shadowOf(getMainLooper()).idle();
        // The bus map opens first with its tab selected.
        assertTrue(maps.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MetroBusFragment);
        assertTrue(maps.findViewById(R.id.btnSubwayTab).isSelected());
        // The two map images differ in bitmap width, 240 for bus and 120 for rail, which is how
        // the test tells them apart.
        assertEquals(240, ((BitmapDrawable) ((ImageView) maps.findViewById(R.id.iv_photo)).getDrawable()).getBitmap().getWidth());

        // Switching to rail selects only the rail tab and swaps the fragment and its image.
        // Switching back restores the bus map.
        maps.findViewById(R.id.btnRailTab).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(maps.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MetroRailFragment);
        assertTrue(maps.findViewById(R.id.btnRailTab).isSelected());
        assertFalse(maps.findViewById(R.id.btnSubwayTab).isSelected());
        assertEquals(120, ((BitmapDrawable) ((ImageView) maps.findViewById(R.id.iv_photo)).getDrawable()).getBitmap().getWidth());

        maps.findViewById(R.id.btnSubwayTab).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(maps.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof MetroBusFragment);
    }

    private static Fragment current(DashboardActivity dashboard) {
        // Dashboard screens are fragments placed in R.id.container.
        return dashboard.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    private TripPlanningActivity planTrip(String start, String end) throws Exception {
        DashboardActivity dashboard = dashboard(4);
        // The pick-location field opens the screen where both addresses are typed.
        dashboard.findViewById(R.id.edt_pickLocation).performClick();
        Activity pick = follow(dashboard);
        ((EditText) pick.findViewById(R.id.edtStartAddress)).setText(start);
        ((EditText) pick.findViewById(R.id.edtEndAddress)).setText(end);
        pick.findViewById(R.id.btnFindRoutes).performClick();
        // A free plan records TYPEPLAN 1 and stores the typed end address under ENDADDRESS.
        assertEquals(1, PreferenceClass.getIntegerPreferences(context, "TYPEPLAN"));
        assertEquals(end, PreferenceClass.getStringPreferences(context, "ENDADDRESS"));
        final TripPlanningActivity trips = (TripPlanningActivity) follow(pick);
        // The shared trip answer yields two trips. Callers index into them as soon as this method
        // returns.
        waitFor(() -> count(trips.getWindow().getDecorView(), R.id.rvTripPlanner) == 2);
        return trips;
    }
}
