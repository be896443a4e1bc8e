/*
 * Robolectric tests that drive the script editor through its views and check the scripts table,
 * the latest toast, the next started activity and whether the screen finishes. The screen reads
 * the static fields in CALVOFEN_Constants when it is created, so each test sets them before
 * building a fresh activity. With from_btn 0 the editor opens blank, and editRow sets from_btn 1
 * plus a row id, title and script to open an existing row. Rows are read back ordered by id, so
 * assertions can pick rows by position.
 */
package calvofen.bkm.telepromptercamera.Adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.database.Cursor;
import android.view.View;
import android.widget.EditText;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import calvofen.bkm.telepromptercamera.Adapter.ConstantValues.CALVOFEN_Constants;
import calvofen.bkm.telepromptercamera.Adapter.utils.CALVOFEN_DBHelper;
import calvofen.bkm.telepromptercamera.R;

@RunWith(RobolectricTestRunner.class)
public class CALVOFEN_TitleScriptActivityTest {

    /**
     * Static fields stay set from one test to the next in the same JVM, so they go back to the
     * blank-editor state before each test. project_id is not reset here; the tests that open a row
     * set it through editRow.
     */
    @Before
    public void reset() {
        CALVOFEN_Constants.from_btn = 0;
        CALVOFEN_Constants.title = "";
        CALVOFEN_Constants.script = "";
    }

    /**
     * setupActivity runs the screen through create, start and resume, so every static the screen
     * reads must already be set when this is called.
     */
    private CALVOFEN_TitleScriptActivity start() {
        return Robolectric.setupActivity(CALVOFEN_TitleScriptActivity.class);
    }

    /**
     * Columns come back as id, title, time, script, which is why assertions read index 1 for the
     * title, 2 for the time and 3 for the script. The caller closes the cursor, and every use here
     * does so with try-with-resources.
     */
    private Cursor rows(android.content.Context context) {
        return new CALVOFEN_DBHelper(context).getReadableDatabase()
                .rawQuery("SELECT id, title, time, script FROM scripts ORDER BY id", null);
    }

    /**
     * setText changes the fields as typing would, so any text listeners on them run, and the
     * save-enabled test depends on that.
     */
    private void type(CALVOFEN_TitleScriptActivity activity, String title, String script) {
        ((EditText) activity.findViewById(R.id.et_title)).setText(title);
        ((EditText) activity.findViewById(R.id.et_script)).setText(script);
    }

    @Test
    public void launcherOpensTheScriptEditor() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The launcher intent is limited to this app's package, so resolveActivity can only match
        // one of its own activities.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
        ResolveInfo info = context.getPackageManager().resolveActivity(main, 0);
        assertEquals(CALVOFEN_TitleScriptActivity.class.getName(), info.activityInfo.name);

        // Starting with the resolved launcher intent creates the screen as the launcher would.
        // With from_btn reset to 0, the delete button is expected to be INVISIBLE.
        CALVOFEN_TitleScriptActivity activity = Robolectric.buildActivity(CALVOFEN_TitleScriptActivity.class,
                main.setClassName(context, info.activityInfo.name)).setup().get();
        assertTrue(activity.findViewById(R.id.et_title).isShown());
        assertTrue(activity.findViewById(R.id.et_script).isShown());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.delete).getVisibility());
    }

    @Test
    public void saveInsertsANewScriptThenUpdatesIt() {
        CALVOFEN_TitleScriptActivity activity = start();
        // The clock is read before the click so the stored time, kept as a string of epoch
        // milliseconds, can be checked to lie between that moment and the moment the row is read.
        long before = System.currentTimeMillis();
        type(activity, "Intro", "Hello all");
        activity.findViewById(R.id.save).performClick();
        assertEquals("Script Saved", ShadowToast.getTextOfLatestToast());
        // A successful save is expected to disable the save button.
        assertFalse(activity.findViewById(R.id.save).isEnabled());
        try (Cursor c = rows(activity)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Intro", c.getString(1));
            long time = Long.parseLong(c.getString(2));
            assertTrue(time >= before && time <= System.currentTimeMillis());
            assertEquals("Hello all", c.getString(3));
        }
        // A second save from the same screen must update the first row, not add a new one, so the
        // row count stays at 1.
        type(activity, "Intro", "Hello again");
        activity.findViewById(R.id.save).performClick();
        try (Cursor c = rows(activity)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals("Hello again", c.getString(3));
        }
    }

    @Test
    public void emptyFieldsAreRefusedAndNothingHappens() {
        CALVOFEN_TitleScriptActivity activity = start();
        // Each empty field is tried with both save and record. The title is left empty first, so
        // its message is expected even though the script is filled.
        type(activity, "", "Some script");
        activity.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Title", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.record).performClick();
        assertEquals("Please Enter Title", ShadowToast.getTextOfLatestToast());

        type(activity, "Title", "");
        activity.findViewById(R.id.save).performClick();
        assertEquals("Please Enter Script", ShadowToast.getTextOfLatestToast());
        activity.findViewById(R.id.record).performClick();
        assertEquals("Please Enter Script", ShadowToast.getTextOfLatestToast());

        // Neither refusal may write a row, start another screen or close the editor.
        try (Cursor c = rows(activity)) {
            assertEquals(0, c.getCount());
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Writes straight through the helper with a time of "1". The new row's id is taken as max(id)
     * right after the insert.
     */
    private int insert(String title, String script) {
        CALVOFEN_DBHelper db = new CALVOFEN_DBHelper(RuntimeEnvironment.getApplication());
        db.InsertData(title, "1", script);
        try (Cursor c = db.getReadableDatabase().rawQuery("SELECT max(id) FROM scripts", null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Puts the statics into edit mode for one row; call it before start() so the screen sees them
     * at creation.
     */
    private void editRow(int id, String title, String script) {
        CALVOFEN_Constants.from_btn = 1;
        CALVOFEN_Constants.project_id = id;
        CALVOFEN_Constants.title = title;
        CALVOFEN_Constants.script = script;
    }

    @Test
    public void editShowsTheRowAndUpdatesOnlyIt() {
        // The untouched row is inserted first, so it comes first in id order. Checking its id and
        // title shows the update changes only the edited row.
        int other = insert("Other", "Untouched");
        int id = insert("Old", "Old script");
        editRow(id, "Old", "Old script");
        CALVOFEN_TitleScriptActivity activity = start();
        assertEquals("Old", ((EditText) activity.findViewById(R.id.et_title)).getText().toString());
        assertEquals("Old script", ((EditText) activity.findViewById(R.id.et_script)).getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.delete).getVisibility());

        type(activity, "New", "New script");
        activity.findViewById(R.id.save).performClick();
        assertEquals("Script Updated", ShadowToast.getTextOfLatestToast());
        try (Cursor c = rows(activity)) {
            assertEquals(2, c.getCount());
            c.moveToFirst();
            assertEquals(other, c.getInt(0));
            assertEquals("Other", c.getString(1));
            c.moveToNext();
            assertEquals("New", c.getString(1));
            assertEquals("New script", c.getString(3));
        }
    }

    @Test
    public void deleteRemovesTheRowAndCloses() {
        // The kept row is inserted first so that, after the delete, the single remaining row can
        // be matched by its id.
        int keep = insert("Keep", "Kept");
        int id = insert("Gone", "Deleted");
        editRow(id, "Gone", "Deleted");
        CALVOFEN_TitleScriptActivity activity = start();
        activity.findViewById(R.id.delete).performClick();
        assertTrue(activity.isFinishing());
        try (Cursor c = rows(activity)) {
            assertEquals(1, c.getCount());
            c.moveToFirst();
            assertEquals(keep, c.getInt(0));
        }
    }

    @Test
    public void recordHandsTheScriptToTheCamera() {
        CALVOFEN_TitleScriptActivity activity = start();
        type(activity, "Talk", "Read me aloud");
        // Record is expected to copy the script text into final_script, start the camera screen
        // and finish the editor.
        activity.findViewById(R.id.record).performClick();
        assertEquals("Read me aloud", CALVOFEN_Constants.final_script);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(CALVOFEN_CameraRecordActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backLeavesTheScreen() {
        CALVOFEN_TitleScriptActivity activity = start();
        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void saveIsEnabledOnlyForAChangedFieldBesideAFilledOne() {
        editRow(insert("Title", "Script"), "Title", "Script");
        CALVOFEN_TitleScriptActivity activity = start();
        View save = activity.findViewById(R.id.save);
        EditText title = activity.findViewById(R.id.et_title);
        EditText script = activity.findViewById(R.id.et_script);
        assertFalse(save.isEnabled());

        // "TITLE" differs from the stored "Title" only in case, and save stays disabled, so the
        // change check ignores case.
        title.setText("TITLE");
        assertFalse(save.isEnabled());
        title.setText("Another");
        assertTrue(save.isEnabled());
        // The title is still "Another", yet save turns off again, because the script just edited
        // matches "Script" ignoring case. The button follows the field edited last.
        script.setText("script");
        assertFalse(save.isEnabled());
        script.setText("Changed");
        assertTrue(save.isEnabled());
        // With the title empty, a real change to the script still leaves save disabled, because
        // the other field must be filled.
        title.setText("");
        script.setText("Changed again");
        assertFalse(save.isEnabled());
    }
}
