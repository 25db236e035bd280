package com.syvilix.miamimetro_app;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.syvilix.miamimetro_app.dashboard.DashboardActivity;
import com.syvilix.miamimetro_app.dashboard.fragment.route.details.RouteDetailsActivity;
import com.syvilix.miamimetro_app.utils.PreferenceClass;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import java.util.concurrent.Callable;

import backend.BackendServer;

/**
 * Runs the app under Robolectric against the backend stand-in, started once for the run.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected Context context;

    @Before
    public void startBackend() throws Exception {
        BackendServer.startForApp();
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Lets the main looper and the request threads run until the condition holds, 5 s at most.
     * The clock moves on as it waits, so delayed work of background loopers (Picasso's) runs too.
     */
    protected static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.call()) {
                return;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("the screen did not reach the expected state");
    }

    protected static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        return start(activityClass, intent).get();
    }

    /** The activity started and shown, its lifecycle in hand. */
    protected static <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        return Robolectric.buildActivity(activityClass, intent).setup();
    }

    /** Sets a screen's own field, where the backend's next answer is to differ. */
    protected static void setField(Object screen, String name, Object value) throws ReflectiveOperationException {
        Field field = screen.getClass().getDeclaredField(name);
        field.setAccessible(true);
        field.set(screen, value);
    }

    /** Starts the activity that the given one started last, as the system would. */
    protected static Activity follow(Activity from) throws ClassNotFoundException {
        Intent next = shadowOf(from).getNextStartedActivity();
        return launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
    }

    protected DashboardActivity dashboard(int fragmentNumber) {
        return dashboardController(fragmentNumber).get();
    }

    /** The dashboard as it starts showing the fragment of this number, its lifecycle in hand. */
    protected ActivityController<DashboardActivity> dashboardController(int fragmentNumber) {
        PreferenceClass.setIntegerPreference(context, "current_fragment", fragmentNumber);
        return Robolectric.buildActivity(DashboardActivity.class, new Intent(context, DashboardActivity.class)).setup();
    }

    /** Lays the list out so that its rows exist; null where the list has no such row. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 4000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Binds the row again to the record at this position, as a list does when it scrolls. */
    @SuppressWarnings("unchecked")
    protected static void bindAgain(RecyclerView list, View row, int position) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), position);
    }

    /** Whether the view has room on the window once the activity has laid the window out. */
    protected static boolean takesRoom(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        return view.getHeight() > 0;
    }

    protected static int count(View root, int listId) {
        RecyclerView list = (RecyclerView) root.findViewById(listId);
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    protected static String rowText(View root, int listId, int position, int textId) {
        return text(row((RecyclerView) root.findViewById(listId), position), textId);
    }

    protected static int id(String name) throws ReflectiveOperationException {
        return R.id.class.getField(name).getInt(null);
    }

    /** Swipes the list down: SwipeRefreshLayout hands the gesture to its refresh listener. */
    protected static void pullToRefresh(View swipe) throws ReflectiveOperationException {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /** Opens the details of a route as a row of the bus list does. */
    protected RouteDetailsActivity routeDetails(String routeId) {
        PreferenceClass.setStringPreference(context, "route_id", routeId);
        return launch(RouteDetailsActivity.class, new Intent(context, RouteDetailsActivity.class)
                .putExtra("ROUTE_RESPONSE", "{\"RouteID\":\"" + routeId + "\"}"));
    }

    /** Picks a row of the direction dialog that opens by itself and waits for its stops. */
    protected static void pickDirection(final RouteDetailsActivity details, final int position, String direction) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.rvDirection) != null
                && count(ShadowDialog.getLatestDialog().getWindow().getDecorView(), R.id.rvDirection) > position);
        Dialog dialog = ShadowDialog.getLatestDialog();
        View row = row((RecyclerView) dialog.findViewById(R.id.rvDirection), position);
        assertEquals(direction, text(row, R.id.txtDirection));
        row.performClick();
        waitFor(() -> count(details.getWindow().getDecorView(), R.id.rvRouteStop) > 0);
    }

    /** How many markers a map view draws. */
    protected static int markersDrawn(View map) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 480, Bitmap.Config.ARGB_8888));
        map.draw(canvas);
        return shadowOf(canvas).getCirclePaintHistoryCount();
    }
}
