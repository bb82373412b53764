/*
 * Robolectric tests that open TaskDetailsActivity with a task built from a data file and check
 * what its pages render, flattened by shown into a semicolon-separated string. A local test
 * server, started once for the class, answers the delivery page's fetch. Before each test a
 * session is stored with a token the server is expected to accept. open idles the main looper so
 * posted work runs, and waitFor polls for work done on other threads. The click helper moves the
 * shadow clock before each click so that the static click guard lets it through.
 */
package com.mivalio.activity;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.SystemClock;
import android.view.*;
import android.widget.*;

import com.fugu.FuguConfig;
import com.google.gson.JsonObject;
import com.mivalio.R;
import com.mivalio.appdata.*;
import com.mivalio.fragments.TaskDetailsFragment;
import com.mivalio.models.taskdetails.TaskData;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.*;
import java.time.Duration;
import java.util.Arrays;
import java.util.function.BooleanSupplier;

import server.TaskServer;

import static android.os.Looper.getMainLooper;
import static com.mivalio.retrofit2.RestClient.GSON;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TaskDetailsActivityTest {
    // The click guard keeps the last click across tests while the clock restarts: clicks go at ever later times.
    private static long clock;

    @BeforeClass
    public static void startServer() throws IOException {
        // Started once for the whole class; the delivery page test and the session test both need
        // its answers.
        TaskServer.start(8035, "stubs/server/tasks.json");
    }

    @Before
    public void signIn() {
        session("token-1");
    }

    private static void session(String token) {
        // The form settings give a 60-minute schedule offset, and the fleet word "captain" is
        // expected on screen as "Captain".
        store(Keys.USER_DATA, "{'data':{'access_token':'" + token + "','call_fleet_as':'captain','call_task_as':'Order','form_settings':[{'schedule_offset_time':60}]}}");
    }

    private static void store(String key, String json) {
        // commit writes synchronously, so the stored value is in place before the activity under
        // test reads it.
        Dependencies.getPreferences(RuntimeEnvironment.getApplication()).edit().putString(key, json).commit();
    }

    // The data file's pickup task with the given fields changed.
    private static TaskData task(String changes) throws IOException {
        // Each entry in changes replaces or adds one top-level field of the first task; for
        // example, {'job_status':9} changes only the status, and a nested object such as fields is
        // replaced whole.
        JsonObject task = GSON.fromJson(new FileReader("stubs/server/tasks.json"), JsonObject.class).getAsJsonArray("tasks").get(0).getAsJsonObject();
        GSON.fromJson(changes, JsonObject.class).entrySet().forEach(e -> task.add(e.getKey(), e.getValue()));
        return GSON.fromJson(task, TaskData.class);
    }

    // Opens the screen as the task list does.
    private static TaskDetailsActivity open(String changes, int deliveryJobId) throws IOException {
        // The extra names match those read in TaskDetailsActivity.onCreate, and a deliveryJobId of
        // 0 gives a single page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TaskDetailsActivity.class).putExtra("task", task(changes))
                .putExtra("vendor_id", 5).putExtra("job_id", 101).putExtra("delivery_job_id", deliveryJobId);
        TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        // Runs the work posted to the main looper during setup before any assertion looks at the
        // views.
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    private static TaskDetailsFragment page(TaskDetailsActivity activity, int page) {
        // Relies on the fragment manager listing page 0 before page 1.
        return (TaskDetailsFragment) activity.getSupportFragmentManager().getFragments().get(page);
    }

    // The texts and images shown, in order.
    private static String shown(View view) {
        // Walks depth first. An invisible view gives nothing, together with its children. A
        // TextView gives its text plus ";", an ImageView gives "image;", and a group concatenates
        // its children. For example, a visible row holding "Proof" and two images gives
        // "Proof;image;image;".
        String shown = "";
        if (view.getVisibility() != View.VISIBLE) {
            return shown;
        } else if (view instanceof ImageView || view instanceof TextView) {
            return view instanceof TextView ? ((TextView) view).getText() + ";" : "image;";
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            shown += shown(((ViewGroup) view).getChildAt(i));
        }
        return shown;
    }

    private static String shown(TaskDetailsActivity activity, int page) {
        return shown(page(activity, page).getView());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // Polls up to 500 times at 10 ms, about five seconds, and idles the main looper each round
        // so bitmaps and callbacks posted from other threads get applied; the final assertion
        // fails the test on timeout.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    private static ImageView click(TaskDetailsActivity activity, int id) {
        // Advances by the gap to the next target, so the clock lands on 60000, 120000 and so on,
        // always at least a minute after the previous click.
        ShadowSystemClock.advanceBy(Duration.ofMillis((clock += 60_000) - SystemClock.elapsedRealtime()));
        ImageView button = activity.findViewById(id);
        button.performClick();
        return button;
    }

    @Test
    public void showsTaskHandedIn() throws IOException {
        // Pins the whole screen's visible output for the unchanged task, header time and distance
        // first, so any change in order or wording fails it.
        assertEquals("25 min;4.2 km;Started;ORDER ID;#101;Captain;Sam Reed;image;image;Your OTP is : 4821;Ana Lopez;-;-;12 Harbour Road;"
                        + "18 Dec, 2026, 10:00 AM;Gate code;4455;Assigned to Sam Reed;18 Dec, 2026, 09:05 AM;Started by Sam Reed;18 Dec, 2026, 09:10 AM;",
                shown(open("{}", 0).findViewById(android.R.id.content)));
    }

    @Test
    public void fareOnlyForSuccessfulOrCanceledAndOtpAndHistoryHidden() throws IOException {
        // A canceled task (9) is expected to show a "Fare" row built from the currencySymbol and
        // TOTALFARE fields, with no OTP and no history row; an assigned task (0) with the same
        // fields is expected to show no Fare row.
        String fields = "'fields':{'custom_field':[{'label':'currencySymbol','data':'$'},{'label':'TOTALFARE','data':'120'}]}";
        String shown = shown(open("{'job_status':9,'task_history':[{'type':'state_changed','description':'created'}]," + fields + "}", 0), 0);
        assertTrue(shown.endsWith("Ana Lopez;-;-;12 Harbour Road;18 Dec, 2026, 10:00 AM;Fare;$ 120;") && !shown.contains("OTP"));
        assertFalse(shown(open("{'job_status':0," + fields + "}", 0), 0).contains("Fare"));
    }

    @Test
    public void customFieldsByTypeWithImagesLoaded() throws Exception {
        // A drawable file addressed by a file: URI, so URL.openStream reads it locally.
        String image = new File("src/main/res/drawable/ic_driver_call.png").toURI().toString();
        TaskDetailsActivity activity = open("{'task_history':[],'fields':{'custom_field':[{'label':'Proof','data_type':'Image','data':'" + image + "," + image
                + "','show':true},{'label':'Hidden','data_type':'Text','data':'x'},{'label':'Other','data_type':'Signature','data':'y','show':true}]}}", 0);
        // Only the Image field with show set to true is expected: the hidden Text field and the
        // Signature field leave no output.
        assertTrue(shown(activity, 0).endsWith("AM;Proof;image;image;"));
        // Child 0 of llCustomFields is the Proof layout, whose children 1 and 2 are the images
        // after the label at 0.
        ViewGroup images = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.llCustomFields)).getChildAt(0);
        waitFor(() -> ((ImageView) images.getChildAt(1)).getDrawable() != null && ((ImageView) images.getChildAt(2)).getDrawable() != null);
    }

    @Test
    public void unassignedTaskBeyondOffsetShowsScheduledOnRealStatusColour() throws IOException {
        // Unassigned (6) with this later pickup is expected to read "Scheduled" while its badge
        // keeps the unassigned colour; with the file's own pickup it is expected to read plain
        // "Unassigned".
        TextView status = open("{'job_status':6,'job_pickup_datetime':'2026-12-18 10:01:00'}", 0).findViewById(R.id.tvTaskStatus);
        assertEquals("Scheduled", status.getText().toString());
        assertEquals(status.getContext().getColor(R.color.status_unassigned), ((GradientDrawable) status.getBackground()).getColor().getDefaultColor());
        assertTrue(shown(open("{'job_status':6}", 0), 0).startsWith("Unassigned;"));
    }

    @Test
    public void appointmentShowsRangeOrPickupWhenDeliveryUnreadable() throws IOException {
        // Type 2 is expected to show a pickup-to-delivery range, and type 3 with an empty delivery
        // time is expected to show the pickup time alone.
        assertTrue(shown(open("{'job_type':2}", 0), 0).contains(";18 Dec, 2026, 10:00 AM - 18 Dec, 2026, 11:30 AM;"));
        assertTrue(shown(open("{'job_type':3,'job_delivery_datetime':''}", 0), 0).contains("Road;18 Dec, 2026, 10:00 AM;"));
    }

    @Test
    public void deliveryPageFetchesTaskFromServer() throws Exception {
        // Delivery job 102 adds page 1, which is filled asynchronously from the local server's
        // answer.
        TaskDetailsActivity activity = open("{}", 102);
        waitFor(() -> shown(activity, 1).contains("#102"));
        assertTrue(shown(activity, 1).endsWith("Ring twice;image;image;Ana Lopez;+15550199;ana@example.com;3 Mill Lane;18 Dec, 2026, 11:30 AM;"));
        // Page 1 is expected to hold a two-point path from the fetched task, while page 0's path
        // stays empty.
        assertEquals(2, page(activity, 1).getPath().size());
        assertTrue(page(activity, 0).getPath().isEmpty());
        // Selecting page 1 fires the listener, which puts the delivery time and distance into the
        // header views.
        activity.mPager.setCurrentItem(1);
        assertEquals("40 min;9.8 km;", shown(activity.tvTimeTaken) + shown(activity.tvDistance));

        // With a task, updateFragment is expected to re-render page 0 at once; with ids, page 1 is
        // expected to fetch again, and after 103 then 101 it must end up showing #101.
        page(activity, 0).updateFragment(task("{'job_id':55}"));
        assertTrue(shown(activity, 0).contains("#55;"));
        page(activity, 1).updateFragment(103, 5);
        page(activity, 1).updateFragment(101, 5);
        waitFor(() -> shown(activity, 1).contains("#101;"));
    }

    @Test
    public void invalidAccessTokenEndsSession() throws Exception {
        // Replaces the session stored by signIn with one whose token the server is expected to
        // reject; the screen is then expected to finish and remove the stored session.
        session("stale");
        TaskDetailsActivity activity = open("{}", 102);
        waitFor(activity::isFinishing);
        assertNull(Dependencies.getUserData(activity));
    }

    @Test
    public void callButtonOpensDialer() throws IOException {
        TaskDetailsActivity activity = open("{}", 0);
        click(activity, R.id.ivDriverCall);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Expects ACTION_DIAL with a tel: URI holding the phone number from the task data.
        assertEquals(Intent.ACTION_DIAL + " tel:+15550100", intent.getAction() + " " + intent.getData());
    }

    @Test
    public void messageButtonOpensChatOrMessagingAppOnceForTwoQuickClicks() throws IOException {
        TaskDetailsActivity activity = open("{}", 0);
        ImageView message = click(activity, R.id.ivDriverMessage);
        // This second click comes without moving the clock, so the click guard refuses it and only
        // one activity is started.
        message.performClick();
        assertEquals("smsto:+15550100", shadowOf(activity).getNextStartedActivity().getData().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With chat enabled in the stored config, the message button is expected to open a peer
        // chat through FuguConfig, start no activity, and show the chat icon.
        store(Keys.APP_CONFIG, "{'is_fugu_chat_enabled':true}");
        activity = open("{}", 0);
        message = click(activity, R.id.ivDriverMessage);
        assertEquals(Arrays.asList("101", "cust7", "driver13", "101", Arrays.asList("Customer Support", "Tookan")), FuguConfig.getInstance().lastPeerChat);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(R.drawable.ic_hippo_chat_mini, shadowOf(message.getDrawable()).getCreatedFromResId());
    }
}
