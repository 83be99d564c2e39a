/*
 * Puts one row in each of QuizHelper's five tables, then calls onUpgrade directly and checks that
 * every table exists and is empty, as dropping and recreating them leaves it.
 */
package kit.finder.com;

import static org.junit.Assert.assertEquals;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuizHelperTest {
    @Test
    public void upgradeDropsAndRecreatesAllFiveTables() {
        QuizHelper helper = new QuizHelper(RuntimeEnvironment.getApplication());
        helper.saveinformation("Ann Lee", "1 Main Street", "5550001", "ann@example.org");
        helper.savecontacts("5551", "5552", "5553", "Help me");
        helper.savetimer("5551", "timer");
        helper.savesafe("5551", "safe");
        helper.savesos("5551", "sos");
        SQLiteDatabase db = helper.getWritableDatabase();

        // The helper's own open database is passed, so the queries below read the upgraded schema.
        helper.onUpgrade(db, 1, 2);

        for (String table : new String[] {"personal_information", "contacts", "timer", "safe", "sos"}) {
            // rawQuery throws if a table is missing, so a count of 0 shows the table was both
            // recreated and emptied.
            try (Cursor rows = db.rawQuery("select count(*) from " + table, null)) {
                rows.moveToFirst();
                assertEquals(table, 0, rows.getInt(0));
            }
        }
    }
}
