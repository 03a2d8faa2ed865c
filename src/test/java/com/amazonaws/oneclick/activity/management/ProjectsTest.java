/*
 * Drives the project screens end to end under Robolectric. Each test fills the console server with
 * projects, functions or blueprints, signs in through Host, then types and clicks through real
 * activities. It checks both what the lists show and what the server stored. Screen changes are
 * stepped by hand: open() takes the intent a screen started, pauses that screen and starts the
 * target from a parceled copy, and back() waits for the target to finish and hands its result
 * down. RxJava's computation scheduler is swapped for a TestScheduler that only moves inside
 * until(), and tearDown() restores the defaults.
 */
package com.amazonaws.oneclick.activity.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.os.SystemClock;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.OneClickApplication;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.app.AppConfig;
import com.amazonaws.oneclick.host.ConsoleServer;
import com.amazonaws.oneclick.host.Host;
import com.amazonaws.oneclick.utils.DateHelper;
import com.amazonaws.oneclick.model.Attribute;
import com.amazonaws.oneclick.utils.Utils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/** The project screens, from the launcher, signed in, against the console stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    /**
     * Region for every project, and for every function unless a test names another; project ARNs
     * and policy reads are built with it too.
     */
    private static final String REGION = "us-west-2";

    /**
     * Maps each screen instance to the intent that started it. back() hands that same intent to
     * receiveResult, so calling back() on a screen not reached through open() passes null.
     */
    private final Map<Activity, Intent> asked = new HashMap<>();
    /**
     * Replaces the computation scheduler in setUp(). Its time stands still unless until() advances
     * it, so delayed Rx work on that scheduler runs only while a test waits in back().
     */
    private final TestScheduler clock = new TestScheduler();
    private ConsoleServer server;
    /**
     * Last main screen reached through Host.signIn(); open(main) takes the screens it starts.
     */
    private Activity main;

    @Before
    public void setUp() {
        server = ConsoleServer.get();
        // Every test starts from an empty, signed-in server, so data left by an earlier test
        // cannot leak into counts such as 251 or 60.
        server.reset();
        server.signIn();
        // The 10 s wait between role and function creation passes on this clock (see until).
        RxJavaPlugins.setComputationSchedulerHandler(s -> clock);
    }

    @After
    public void tearDown() {
        // Drops the computation handler set in setUp() and any io handler a test installs, so the
        // next test gets the normal schedulers.
        RxJavaPlugins.reset();
    }

    @Test
    public void theProjectsTabListsEveryPageAndASwipeDeletesAfterConfirming() throws Exception {
        // p%03d names the projects p000 to p250. The zero padding keeps their text order equal to
        // their number, which the row checks below rely on.
        for (int i = 0; i < 251; i++) {
            createProject("{projectName:'" + String.format("p%03d", i) + "'}");
        }
        main = Host.signIn();
        ((MainActivity) main).selectPage(1);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        SwipeRefreshLayout swipe = main.findViewById(R.id.swipe);
        // Waits for the refresh to end with all 251 rows, so the list must follow whatever paging
        // the client does through to the last project.
        Host.idleUntil(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 251);
        JsonObject p000 = project("p000");
        // The first row shows the name and both server dates, formatted as the list formats them,
        // so the check holds for any timestamp the server set.
        assertEquals("[p000] [" + DateHelper.formatListItemStyle(p000.get("createdDate").getAsDouble()) + "] ["
                + DateHelper.formatListItemStyle(p000.get("updatedDate").getAsDouble()) + "]",
                Host.describe(list.getChildAt(0)));

        // Swipes the second row, p001, which brings up the delete question.
        swipeLeft(list, 1);
        // The negative answer keeps the project: the row slides back to translation 0 and the
        // count stays 251.
        dialogButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Host.idleUntil(() -> list.getChildAt(1).getTranslationX() == 0);
        for (int i = 0; i < 3; i++) {
            assertTrue(Host.describe(list), Host.describe(list.getChildAt(i)).startsWith("[p00" + i + "]"));
        }
        assertEquals(251, list.getAdapter().getItemCount());

        // Same row again, this time confirmed.
        swipeLeft(list, 1);
        dialogButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Deletion refreshes the list and drops the count to 250. The row below moves up, so
        // position 1 now shows p002.
        Host.idleUntil(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 250);
        assertTrue(Host.describe(list.getChildAt(1)).startsWith("[p002]"));
        // The server must no longer have p001: read() throws ConsoleServer.Fail, and its status
        // must be 404 rather than any other error.
        try {
            project("p001");
            fail();
        } catch (ConsoleServer.Fail f) {
            assertEquals(404, f.status);
        }
    }

    @Test
    public void aProjectIsCreatedThroughTheWizardThenGetsAPlacement() throws Exception {
        // Both blueprints are listed so a new device type has an email and a text-message
        // template; the first device type below uses the email one.
        server.addBlueprint(AppConfig.EMAIL_BLUEPRINT_NAME, "Send an email");
        server.addBlueprint(AppConfig.SMS_BLUEPRINT_NAME, "Send a text message");
        // At first the only function in the region. It is later chosen on the function screen, and
        // the saved project must point to the identifier returned here.
        String picked = server.addFunction(REGION, "onPress");
        main = Host.signIn();
        ((MainActivity) main).selectPage(1);
        View fab = main.findViewById(R.id.fab);
        // The add button is visible only once the projects tab is ready, so clicking earlier would
        // hit a hidden view.
        Host.idleUntil(() -> fab.getVisibility() == View.VISIBLE);
        fab.performClick();
        Activity intro = open(main);
        intro.findViewById(R.id.btn_start).performClick();
        Activity step1 = open(intro);

        // Step 1: a bad name keeps Next off; cancelling asks first.
        type(step1, R.id.txt_name, "desk lamps");
        // A space breaks the name pattern, so Next stays disabled.
        assertFalse(step1.findViewById(R.id.btn_nextStep).isEnabled());
        // Cancelling from the menu raises a confirm dialog. After its positive button the step
        // stays open and starts no screen.
        shadowOf(step1).clickMenuItem(R.id.menu_cancel);
        dialogButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertFalse(step1.isFinishing());
        assertNull(shadowOf(step1).peekNextStartedActivity());
        type(step1, R.id.txt_name, "desk-lamps");
        type(step1, R.id.txt_description, "Lamps on desks");
        step1.findViewById(R.id.btn_nextStep).performClick();
        Activity step2 = open(step1);
        RecyclerView rows = step2.findViewById(R.id.recyclerView);
        // Create stays disabled while the project has no device type.
        assertFalse(step2.findViewById(R.id.btn_create_project).isEnabled());

        // A device type sending email: role, function from the blueprint, then the permission.
        row(rows, step2.getString(R.string.activity_define_project_step2_btn_add_device_type)).performClick();
        Activity type = open(step2);
        type(type, R.id.txt_name, "desk");
        click(type, R.id.btn_save);
        back(type, step2);
        // The first listed function must carry the email function prefix, showing that saving the
        // type created a function from the email blueprint.
        JsonObject made = server.read(REGION, "/2015-03-31/functions").getAsJsonObject().getAsJsonArray("Functions")
                .get(0).getAsJsonObject();
        assertTrue(made.get("FunctionName").getAsString().startsWith(AppConfig.EMAIL_LAMBDA_FUNCTION_NAME_PREFIX));
        String projectArn = "arn:aws:iot1click:" + REGION + ":" + ConsoleServer.ACCOUNT + ":projects/desk-lamps";
        // Its policy already names the project's ARN, built from region, account and the name
        // typed in step 1, although the project is only created at the end.
        assertTrue(policy(made.get("FunctionName").getAsString()).contains(projectArn));
        // The type row shows name, device type and the new function's ARN. The email blueprint's
        // subject attribute joins the default attributes.
        row(rows, "[desk] [button] [" + made.get("FunctionArn").getAsString() + "]");
        row(rows, "[subject] [Hello, World!]");

        // Renamed only: the type keeps its function.
        row(rows, "[desk]").performClick();
        type = open(step2);
        type(type, R.id.txt_name, "desk2");
        click(type, R.id.btn_save);
        back(type, step2);
        // Only the name changed, so the row keeps the same function ARN.
        row(rows, "[desk2] [button] [" + made.get("FunctionArn").getAsString() + "]");

        // Edited: another name, and an existing function picked on the function screen.
        row(rows, "[desk2]").performClick();
        type = open(step2);
        type(type, R.id.txt_name, "lamp");
        ((Spinner) type.findViewById(R.id.spinner_action)).setSelection(2);
        Host.idle();
        // pickFunction waits for exactly two functions, here onPress and the email function made
        // above.
        pickFunction(type, "[onPress]");
        click(type, R.id.btn_save);
        back(type, step2);
        // Switching to onPress also adds the project's permission to that function's policy.
        assertTrue(policy("onPress").contains(projectArn));

        // Default attributes: edit one, add one, delete one.
        row(rows, "[subject]").performClick();
        Activity attribute = open(step2);
        type(attribute, R.id.txt_value, "Lamp pressed");
        click(attribute, R.id.btn_save);
        back(attribute, step2);
        // Adds room=R2; the add row is found by its label text.
        row(rows, "[" + step2.getString(R.string.activity_define_project_step3_btn_add_attribute) + "]").performClick();
        attribute = open(step2);
        type(attribute, R.id.txt_key, "room");
        type(attribute, R.id.txt_value, "R2");
        click(attribute, R.id.btn_save);
        back(attribute, step2);
        // Deleting body in the wizard leaves the key out of the saved defaults entirely, as the
        // project check below expects.
        row(rows, "[body]").performClick();
        attribute = open(step2);
        click(attribute, R.id.btn_delete);
        back(attribute, step2);

        // Clicked through click(), so Create must be enabled now that a device type exists.
        click(step2, R.id.btn_create_project);
        // The create call runs asynchronously; a started screen means it has returned.
        Host.idleUntil(() -> shadowOf(step2).peekNextStartedActivity() != null);
        // The stored project has the latest type name lamp on the picked function, the edited
        // subject, the added room, no body, and the step 1 description. Dates are stripped because
        // the server sets them.
        assertEquals(JsonParser.parseString("{projectName:'desk-lamps',description:'Lamps on desks',placementTemplate:{"
                + "deviceTemplates:{lamp:{deviceType:'button',callbackOverrides:{onClickCallback:'" + picked + "'}}},"
                + "defaultAttributes:{email:'sender@example.com',subject:'Lamp pressed',room:'R2'}}}"), withoutDates(project("desk-lamps")));

        // The success screen, then step 4 adds a placement through the placement screen.
        Activity success = open(step2);
        assertShows(success.findViewById(R.id.txt_message), "desk-lamps");
        click(success, R.id.btn_add_placement);
        Activity step4 = open(success);
        RecyclerView placements = step4.findViewById(R.id.recyclerView);
        row(placements, step4.getString(R.string.activity_define_project_step4_btn_add_placement)).performClick();
        Activity placement = open(step4);
        type(placement, R.id.txt_name, "desk1");
        click(placement, R.id.btn_create_placement);
        back(placement, step4);
        // The new placement row lists the device template lamp and the no-value text, since no
        // device is assigned yet.
        assertEquals("[desk1] [lamp\n" + step4.getString(R.string.no_value) + "]", Host.describe(placements.getChildAt(0)));
        // The placement is stored on the server under the project name.
        assertEquals("desk-lamps", server.read(REGION, "/projects/desk-lamps/placements/desk1").getAsJsonObject()
                .getAsJsonObject("placement").get("projectName").getAsString());
        click(step4, R.id.btn_done);
        Intent home = shadowOf(step4).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // The flags must be exactly FLAG_ACTIVITY_CLEAR_TOP, so the wizard screens above the main
        // screen are cleared.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
    }

    @Test
    public void theDetailsShowTheProjectAndLeadToItsPlacementsAndReport() throws Exception {
        String function = server.addFunction(REGION, "onPress");
        createHall(function);
        Activity details = details("hall");
        RecyclerView rows = details.findViewById(R.id.recyclerView);
        // Rows come from the loaded project: the description, one row per device template with its
        // type label and function, then one per default attribute.
        row(rows, "[" + details.getString(R.string.activity_project_detail_item_description) + "] [Hall lights]");
        row(rows, "[lamp] [Button] [" + function + "]");
        row(rows, "[fan] [Button] [" + function + "]");
        row(rows, "[color] [red]");
        row(rows, "[size] [L]");

        click(details, R.id.btn_report);
        // Host.next takes the screen that details started. The report gets only the project name
        // as a string extra, while the placement screen gets the whole ProjectDefinition.
        Activity report = Host.next(details);
        assertEquals(ReportActivity.class, report.getClass());
        assertEquals("hall", report.getIntent().getStringExtra("projectName"));
        click(details, R.id.btn_placement);
        Activity placements = Host.next(details);
        assertEquals(PlacementActivity.class, placements.getClass());
        assertEquals("hall", ((ProjectDefinition) placements.getIntent().getExtras().get("project")).getProjectName());
    }

    @Test
    public void theDescriptionAttributesAndAFunctionAreChangedOnTheServer() throws Exception {
        // Two functions in the region: the project starts on the first, and one device type is
        // moved to the second.
        String function = server.addFunction(REGION, "onPress"), other = server.addFunction(REGION, "onHold");
        createHall(function);
        Activity details = details("hall");
        RecyclerView rows = details.findViewById(R.id.recyclerView);

        row(rows, "[Hall lights]").performClick();
        Activity edit = open(details);
        type(edit, R.id.edit_detail, "Hall and stairs");
        click(edit, R.id.btn_save);
        back(edit, details);
        // Each save goes to the server and the details reload; loaded() waits for the placement
        // button to be enabled again before the next row is read.
        loaded(details);
        row(rows, "[Hall and stairs]");
        assertEquals("Hall and stairs", project("hall").get("description").getAsString());

        row(rows, "[color] [red]").performClick();
        edit = open(details);
        type(edit, R.id.txt_value, "blue");
        click(edit, R.id.btn_save);
        back(edit, details);
        loaded(details);
        row(rows, "[" + details.getString(R.string.activity_define_project_step3_btn_add_attribute) + "]").performClick();
        edit = open(details);
        type(edit, R.id.txt_key, "floor");
        type(edit, R.id.txt_value, "2");
        click(edit, R.id.btn_save);
        back(edit, details);
        loaded(details);
        // Deleting size on this screen keeps the key with an empty value, as the final project
        // check shows.
        row(rows, "[size] [L]").performClick();
        edit = open(details);
        click(edit, R.id.btn_delete);
        back(edit, details);
        loaded(details);

        row(rows, "[lamp]").performClick();
        edit = open(details);
        // pickFunction expects exactly two functions, onPress and onHold.
        pickFunction(edit, "[onHold]");
        click(edit, R.id.btn_save);
        back(edit, details);
        loaded(details);
        // Only lamp moves to onHold; fan keeps the first function.
        row(rows, "[lamp] [Button] [" + other + "]");
        assertTrue(policy("onHold").contains("arn:aws:iot1click:" + REGION + ":" + ConsoleServer.ACCOUNT + ":projects/hall"));
        // Final server state after all edits: the new description, lamp on the other function, fan
        // unchanged, color blue, size empty and floor added.
        assertEquals(JsonParser.parseString("{projectName:'hall',description:'Hall and stairs',placementTemplate:{deviceTemplates:{"
                + "lamp:{deviceType:'button',callbackOverrides:{onClickCallback:'" + other + "'}},"
                + "fan:{deviceType:'button',callbackOverrides:{onClickCallback:'" + function + "'}}},"
                + "defaultAttributes:{color:'blue',size:'',floor:'2'}}}"), withoutDates(project("hall")));
    }

    @Test
    public void aFunctionIsChosenAmongAllPagesOfTheChosenRegion() throws Exception {
        // f00 to f59 in the main region.
        for (int i = 0; i < 60; i++) {
            server.addFunction(REGION, String.format("f%02d", i));
        }
        String far = null;
        // far0 to far7 in eu-west-1; far keeps the last one, far7.
        for (int i = 0; i < 8; i++) {
            far = server.addFunction("eu-west-1", "far" + i);
        }
        // f07 already exists from the loop, and the function list below still counts 60, so this
        // call adds no second row.
        createHall(server.addFunction(REGION, "f07"));
        Activity details = details("hall");
        row(details.findViewById(R.id.recyclerView), "[lamp]").performClick();
        Activity edit = open(details);
        click(edit, R.id.txt_select);
        Activity select = open(edit);
        RecyclerView functions = select.findViewById(R.id.recyclerView);
        // All 60 rows must arrive, so the screen has to load every page of the region before the
        // count matches.
        Host.idleUntil(() -> functions.getAdapter().getItemCount() == 60);
        View current = row(functions, "[f07]");
        // The current function is marked with the selected icon.
        assertEquals(View.VISIBLE, current.findViewById(R.id.iv_selected).getVisibility());
        // Choosing the function that is already selected does not close the screen.
        current.performClick();
        Host.idle();
        assertFalse(select.isFinishing());

        ((Spinner) select.findViewById(R.id.spinner)).setSelection(2);
        // Its eighth function stands where the current one stood in the first region.
        Host.idleUntil(() -> functions.getAdapter().getItemCount() == 8);
        // Picking a row in the other region closes the screen and returns that function.
        row(functions, "[far7]").performClick();
        back(select, edit);
        // The edit screen shows far7's identifier and enables Save, since the function changed.
        assertEquals(far, ((TextView) edit.findViewById(R.id.txt_lambda)).getText().toString());
        assertTrue(edit.findViewById(R.id.btn_save).isEnabled());
    }

    @Test
    public void aRegionChosenWhileTheFunctionsLoadShowsOnlyItsOwn() throws Exception {
        for (int i = 0; i < 60; i++) {
            server.addFunction(REGION, String.format("f%02d", i));
        }
        for (int i = 0; i < 8; i++) {
            server.addFunction("eu-west-1", "far" + i);
        }
        createHall(server.addFunction(REGION, "f07"));
        Activity details = details("hall");
        row(details.findViewById(R.id.recyclerView), "[lamp]").performClick();
        Activity edit = open(details);
        // Requests wait on this clock until triggered, so the first region's load is still running.
        TestScheduler io = new TestScheduler();
        // Installed only now, so the details screen loaded normally. From here every io request
        // waits for triggerActions.
        RxJavaPlugins.setIoSchedulerHandler(s -> io);
        click(edit, R.id.txt_select);
        Activity select = open(edit);
        ((Spinner) select.findViewById(R.id.spinner)).setSelection(2);
        // Three rounds of running the looper and then releasing queued io work let the loads
        // queued before and after the region switch finish.
        for (int i = 0; i < 3; i++) {
            Host.idle();
            io.triggerActions();
        }
        Host.idle();
        RecyclerView functions = select.findViewById(R.id.recyclerView);
        // Only the 8 eu-west-1 functions remain: results of the first region's load that finish
        // after the switch must not reach the list.
        assertEquals(8, functions.getAdapter().getItemCount());
        row(functions, "[far7]");
    }

    @Test
    public void namesTakeLettersDigitsDashAndUnderscoreUpTo128() throws Exception {
        // Both name screens are started directly, without the screens that normally lead to them.
        Activity step1 = Host.start(new Intent(RuntimeEnvironment.getApplication(), DefineProjectStep1Activity.class));
        Activity type = Host.start(new Intent(RuntimeEnvironment.getApplication(), DefineDeviceTypeActivity.class));
        // A string of 128 x characters: a new char array is filled with '\0', which replace turns
        // into 'x'.
        String x128 = new String(new char[128]).replace('\0', 'x');
        // The first three are valid: one letter, letters with underscore, dash and digit, and
        // exactly 128 characters. The rest fail on length 129, emptiness, a space, a dot and a
        // non-ASCII letter.
        String[] names = {"a", "Desk_lamp-2", x128, x128 + "x", "", "desk lamp", "lamp.", "l\u00e4mp"};
        for (int i = 0; i < names.length; i++) {
            boolean ok = i < 3;
            // Checks that AppConfig.NAME_PATTERN plus the 128 limit agrees with the expected
            // outcome, so the pattern and the screens are held to the same rule.
            assertEquals(ok, names[i].matches(AppConfig.NAME_PATTERN) && names[i].length() <= 128);
            type(step1, R.id.txt_name, names[i]);
            type(type, R.id.txt_name, names[i]);
            // The name is the failure message, so a failing case identifies itself.
            assertEquals(names[i], ok, step1.findViewById(R.id.btn_nextStep).isEnabled());
            assertEquals(names[i], ok, type.findViewById(R.id.btn_save).isEnabled());
        }
    }

    @Test
    public void anAttributeNeedsAKeyAValueAndAChange() throws Exception {
        Activity add = Host.start(new Intent(RuntimeEnvironment.getApplication(), DefineAttributeActivity.class));
        // A new attribute has nothing to delete, so Delete is gone.
        assertEquals(View.GONE, add.findViewById(R.id.btn_delete).getVisibility());
        type(add, R.id.txt_value, "v");
        // A key of only spaces counts as missing.
        type(add, R.id.txt_key, "  ");
        assertFalse(add.findViewById(R.id.btn_save).isEnabled());
        type(add, R.id.txt_key, "k");
        assertTrue(add.findViewById(R.id.btn_save).isEnabled());
        // An empty value disables Save even when a key is set.
        type(add, R.id.txt_value, "");
        assertFalse(add.findViewById(R.id.btn_save).isEnabled());

        // Passing an attribute opens the screen in edit mode.
        Activity edit = Host.start(new Intent(RuntimeEnvironment.getApplication(), DefineAttributeActivity.class)
                .putExtra("attribute", new Attribute("k", "v")));
        // While editing, the key is fixed and only the value may change.
        assertFalse(edit.findViewById(R.id.txt_key).isEnabled());
        // Save stays off until the value differs from the one passed in, and goes off again when
        // it is typed back to v.
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        type(edit, R.id.txt_value, "w");
        assertTrue(edit.findViewById(R.id.btn_save).isEnabled());
        type(edit, R.id.txt_value, "v");
        assertFalse(edit.findViewById(R.id.btn_save).isEnabled());
        // Delete finishes with a result whose attribute keeps the key and has an empty value.
        click(edit, R.id.btn_delete);
        Attribute deleted = shadowOf(edit).getResultIntent().getParcelableExtra("attribute");
        assertEquals("k", deleted.getKey());
        assertEquals("", deleted.getValue());
    }

    @Test
    public void thePermissionLetsTheProjectCallTheFunctionOnceInTheFunctionsRegion() throws Exception {
        String far = server.addFunction("eu-west-1", "far");
        // Built from the app's account id, the project region and the name; the assertion pins its
        // exact form.
        String project = Utils.getProjectArn(OneClickApplication.getAccountId(), REGION, "hall");
        assertEquals("arn:aws:iot1click:us-west-2:" + ConsoleServer.ACCOUNT + ":projects/hall", project);
        // Added twice: the policy must still hold a single statement, so the second call neither
        // duplicates it nor fails.
        Utils.addLambdaPermission(project, far).blockingAwait();
        Utils.addLambdaPermission(project, far).blockingAwait();
        // The Sid suffix is the MD5 of the ARN's UTF-8 bytes as lowercase hex. Signum 1 makes
        // BigInteger read the digest as positive, and %032x restores leading zeros, so a digest
        // starting with byte 0x0a gives "0a..." rather than "a...".
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(project.getBytes("UTF-8"))));
        // The policy sits with the function in eu-west-1 although the project is in us-west-2. Its
        // condition ties invocation to this account and this project ARN.
        assertEquals(JsonParser.parseString("{Version:'2012-10-17',Id:'default',Statement:[{Sid:'iot1click-lambda-invocation-" + md5
                + "',Effect:'Allow',Principal:{Service:'iot1click.amazonaws.com'},Action:'lambda:InvokeFunction',Resource:'" + far
                + "',Condition:{StringEquals:{'AWS:SourceAccount':'" + ConsoleServer.ACCOUNT + "'},ArnLike:{'AWS:SourceArn':'" + project
                + "'}}}]}"), JsonParser.parseString(server.read("eu-west-1", "/2015-03-31/functions/far/policy")
                .getAsJsonObject().get("Policy").getAsString()));
    }

    private static void createProject(String json) {
        // Creates through the app's own console client and blocks until done. The JSON with single
        // quotes and bare keys is accepted because Gson reads leniently.
        OneClickApplication.getConsoleSalsaClient().createProject(new Gson().fromJson(json, ProjectDefinition.class)).blockingAwait();
    }

    /** A project with two device types calling the function, and two default attributes. */
    private static void createHall(String function) {
        // Both templates share one JSON fragment, so lamp and fan start on the same function.
        String type = "{deviceType:'button',callbackOverrides:{onClickCallback:'" + function + "'}}";
        createProject("{projectName:'hall',description:'Hall lights',placementTemplate:{deviceTemplates:{lamp:" + type
                + ",fan:" + type + "},defaultAttributes:{color:'red',size:'L'}}}");
    }

    /** From the projects tab, the project's details, loaded. */
    private Activity details(String name) throws Exception {
        // Signs in again on each call and replaces main.
        main = Host.signIn();
        ((MainActivity) main).selectPage(1);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Waits only for a first row; row() then scrolls to find the named project.
        Host.idleUntil(() -> list.getAdapter().getItemCount() > 0);
        row(list, "[" + name + "]").performClick();
        Activity details = open(main);
        loaded(details);
        return details;
    }

    private static void loaded(Activity details) throws Exception {
        // The placement button doubles as the load signal, both on first load and after each save.
        Host.idleUntil(() -> details.findViewById(R.id.btn_placement).isEnabled());
    }

    private JsonObject project(String name) {
        // Reads straight from the server, not through the app. read() throws ConsoleServer.Fail
        // for a missing project, as the delete test expects.
        return server.read(REGION, "/projects/" + name).getAsJsonObject().getAsJsonObject("project");
    }

    private static JsonElement withoutDates(JsonObject project) {
        // Changes the object given and returns it. The server sets the dates, so comparisons leave
        // them out.
        project.remove("createdDate");
        project.remove("updatedDate");
        return project;
    }

    private String policy(String function) {
        // Always reads from REGION; functions in other regions are read with server.read directly.
        return server.read(REGION, "/2015-03-31/functions/" + function + "/policy").getAsJsonObject().get("Policy").getAsString();
    }

    /** Runs the main looper until the condition holds, the Rx clock moving a second a turn. */
    private void until(Callable<Boolean> condition) throws Exception {
        // Each check first moves the clock one second, so a 10 s delay on the computation
        // scheduler is over after ten checks; Host.idleUntil alone never moves it.
        Host.idleUntil(() -> {
            clock.advanceTimeBy(1, TimeUnit.SECONDS);
            return condition.call();
        });
    }

    /** Picks one of the two functions on the function screen opened from the given one. */
    private void pickFunction(Activity from, String function) throws Exception {
        click(from, R.id.txt_select);
        Activity select = open(from);
        RecyclerView functions = select.findViewById(R.id.recyclerView);
        // Waits for exactly two functions, so this helper suits only tests whose region holds two.
        Host.idleUntil(() -> functions.getAdapter().getItemCount() == 2);
        row(functions, function).performClick();
        back(select, from);
    }

    /** Opens the screen the given one asked for last; the asking screen pauses meanwhile. */
    private Activity open(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each started screen is opened only once.
        Intent intent = shadowOf(from).getNextStartedActivity();
        // Pauses the asking screen as the system does when another screen covers it; back()
        // resumes it later.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(from);
        // The target starts from a parceled copy, so it sees only what survives parceling.
        Activity to = Host.start(parceled(intent));
        // Recorded for back(), which must pass the same intent to receiveResult.
        asked.put(to, intent);
        return to;
    }

    /** Waits for a screen to finish, then hands its result to the screen below, which resumes. */
    private void back(Activity from, Activity to) throws Exception {
        // Uses until() rather than Host.idleUntil, so a save that waits on the computation clock,
        // such as the pause before function creation, can finish.
        until(from::isFinishing);
        // Delivers the finished screen's result code and a parceled copy of its result intent to
        // the screen below, matched to the intent that started it.
        shadowOf(to).receiveResult(asked.get(from), shadowOf(from).getResultCode(), parceled(shadowOf(from).getResultIntent()));
        // Resumes the screen below only after the result arrives, then lets posted work run.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(to);
        Host.idle();
    }

    /** The intent as the other side gets it: through a parcel, as between processes. */
    private static Intent parceled(Intent intent) {
        // Writes the intent to a Parcel and reads it back. The copy carries newly built extras, so
        // the two screens share no objects.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // Rewinds before reading; otherwise the read would start after the written data.
        parcel.setDataPosition(0);
        Intent copy = Intent.CREATOR.createFromParcel(parcel);
        // The parcel is recycled only after the copy has been read from it.
        parcel.recycle();
        return copy;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
        // Lets text watchers, and the validation they post, run before the next check.
        Host.idle();
    }

    private static void click(Activity a, int id) {
        View v = a.findViewById(id);
        // performClick calls the listener even on a disabled view, so this check makes a click
        // prove that the button was usable.
        assertTrue(v.isEnabled());
        v.performClick();
        Host.idle();
    }

    /** The row of a list that shows the text, scrolled into view. */
    private static View row(RecyclerView list, String text) {
        // Scrolls each position into view, because only rows that are laid out are children. The
        // first child whose description contains the text wins.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // Idling lets the scroll lay out the new rows before they are read.
            Host.idle();
            for (int c = 0; c < list.getChildCount(); c++) {
                if (Host.describe(list.getChildAt(c)).contains(text)) {
                    return list.getChildAt(c);
                }
            }
        }
        // The failure message includes the whole list's description, to show what was there
        // instead.
        throw new AssertionError(text + " not in " + Host.describe(list));
    }

    /** Drags a row leftwards across the list, as a finger does, and waits for the question. */
    private static void swipeLeft(RecyclerView list, int row) throws Exception {
        View v = list.getChildAt(row);
        // Starts at the row's vertical middle, 10 px inside the right edge; a list width of 1080
        // gives x = 1070.
        float y = v.getTop() + v.getHeight() / 2f, x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 10 ms apart, each a tenth of x further left. With x = 1070 the finger
            // goes 963, 856 and so on, reaching 0 at i = 10.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x - i * x / 10, y, 0));
        }
        // Lifts at x 0, 10 ms after the last move.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 0, y, 0));
        // The swipe must end in a showing dialog, the delete question.
        Host.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }

    private static void assertShows(View v, String text) {
        // The description doubles as the failure message.
        assertTrue(Host.describe(v), Host.describe(v).contains(text));
    }

    private static View dialogButton(int which) {
        // Casts the latest dialog to the support AlertDialog, so any other kind of dialog fails
        // the cast.
        return ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which);
    }
}
