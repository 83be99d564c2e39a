/*
 * Opens the local SQLite database and defines its five tables: personal details, emergency
 * contacts, and three tables that each pair a number with a message and an automatic timestamp.
 * Every save method inserts a new row and never updates one, so tables grow with each save and
 * readers decide which row counts. user and getcontact return cursors over all rows, which the
 * caller must close along with the helper. Raising DATABASE_VERSION makes onUpgrade drop all five
 * tables and rebuild them empty.
 */
package kit.finder.com;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class QuizHelper extends SQLiteOpenHelper {
    /**
     * Name of the database file in the app's private database directory.
     */
    private static final String DATABASE_NAME = "emergencyapps";
    private static final String ID = "id";
    /**
     * Raising this runs onUpgrade on the next open, which discards every stored row.
     */
    private static final int DATABASE_VERSION = 1;
    //the rest are column and table names
    private static final String names = "names";
    private static final String address ="address";
    private static final String contacts = "contacts";
    private static final String respondent1 ="respondent1";
    private static final String messages ="messages";
    private static final String respondent2 = "respondent2";
    private static final String messages2 ="messages";
    private static final String respondent3 = "respondent3";
    private static final String messages3 ="messages";
    private static final String email ="email";
    /**
     * The timer, safe and sos tables each have a "number" and a "messages" column; these separate
     * constants spell the same names.
     */
    private static final String timernumber = "number";
    private static final String timermessages ="messages";
    private static final String safenumber = "number";
    private static final String safemessages ="messages";
    private static final String sosnumber = "number";
    private static final String sosmessages ="messages";
    private static final String TABLE_CONTACTS = "contacts";
    private static final String TABLE_INFORMATION = "personal_information";
    private static final String TABLE_SOS = "sos";
    private static final String TABLE_TIMER = "timer";
    private static final String TABLE_SAFE = "safe";
    private static final String time = "time";
    /**
     * Set only inside onCreate, that is, on the open that creates the file; the other methods get
     * the database from getWritableDatabase or getReadableDatabase.
     */
    private SQLiteDatabase dbase;

    //we only have one constructor
    public QuizHelper(Context context) {
        // No cursor factory is given, so the default is used. The file is not opened until the
        // first getWritableDatabase or getReadableDatabase call.
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        //this is where the tables are created

        dbase = db;
        // AUTOINCREMENT ids are never reused, even after rows are deleted.
        String CREATE_TABLE_PERSONAL = "CREATE TABLE IF NOT EXISTS " + TABLE_INFORMATION + " ( "+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                names + " TEXT, " + address + " TEXT," + contacts
                + " TEXT, "+email +" TEXT)";
        String CREATE_TABLE_CONTACTS = "CREATE TABLE IF NOT EXISTS " + TABLE_CONTACTS + " ( "+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                respondent1 + " TEXT, " + respondent2 + " TEXT," + respondent3
                + " TEXT, "+ messages +" TEXT )";
        // time fills itself with SQLite's CURRENT_TIMESTAMP, UTC text in YYYY-MM-DD HH:MM:SS form.
        String CREATE_TABLE_TIMER = "CREATE TABLE IF NOT EXISTS " + TABLE_TIMER + " ( "+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                timernumber + " TEXT, " + timermessages + " TEXT,"+time+" TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL)";
        String CREATE_TABLE_SAFE = "CREATE TABLE IF NOT EXISTS " + TABLE_SAFE + " ( "+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                safenumber + " TEXT, " + safemessages + " TEXT,"+time+" TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL)";
        String CREATE_TABLE_SOS = "CREATE TABLE IF NOT EXISTS " + TABLE_SOS + " ( "+ ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
                sosnumber + " TEXT, " + sosmessages + " TEXT,"+time+" TIMESTAMP DEFAULT CURRENT_TIMESTAMP NOT NULL)";
        db.execSQL(CREATE_TABLE_PERSONAL);
        db.execSQL(CREATE_TABLE_CONTACTS);
        db.execSQL(CREATE_TABLE_TIMER);
        db.execSQL(CREATE_TABLE_SAFE);
        db.execSQL(CREATE_TABLE_SOS);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        //called on upgrading application to drop the old tables and create them again
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_INFORMATION);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CONTACTS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_TIMER);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SAFE);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_SOS);
        onCreate(db);
    }
    /**
     * Every call adds a row. The method returns true in all cases and does not report whether the
     * row was stored.
     */
    public boolean saveinformation(String name, String address, String contact, String emails) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //put in the values as used in key-value pairs
        values.put(names, name);
        // Qualified with the class name because the address parameter hides the constant of the
        // same name.
        values.put(QuizHelper.address, address);
        values.put(contacts, contact);
        values.put(QuizHelper.email, emails);
        db.insert(TABLE_INFORMATION, null, values);
        return true;
    }

    /**
     * Adds a contact row rather than replacing the previous one; AlarmActivity and
     * RegisterActivity both read the last row the cursor returns.
     */
    public boolean savecontacts(String respondent1, String respondent2, String respondent3,String message) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //put in the values  as used in key-value pairs
        values.put(QuizHelper.respondent1, respondent1);
        values.put(QuizHelper.respondent2, respondent2);
        values.put(QuizHelper.respondent3, respondent3);
        values.put(QuizHelper.messages, message);
        db.insert(TABLE_CONTACTS, null, values);
        return true;
    }
    /**
     * Same pattern for the timer table. The time column is left out, so its default timestamp
     * applies.
     */
    public boolean savetimer(String numbers,String messages) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //put in the values  as used in key-value pairs
        values.put(timernumber, numbers);
        values.put(timermessages, messages);
        db.insert(TABLE_TIMER, null, values);
        return true;
    }
    /**
     * Same pattern for the safe table, with the default timestamp.
     */
    public boolean savesafe(String numbers,String messages) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //put in the values  as used in key-value pairs
        values.put(safenumber, numbers);
        values.put(safemessages, messages);
        db.insert(TABLE_SAFE, null, values);
        return true;
    }
    /**
     * Same pattern for the sos table, with the default timestamp.
     */
    public boolean savesos(String numbers,String messages) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        //put in the values  as used in key-value pairs
        values.put(sosnumber, numbers);
        values.put(sosmessages, messages);
        db.insert(TABLE_SOS, null, values);
        return true;
    }
    //retrieve all rows of the personal information table
    public Cursor user() {
        //this returns a cursor that is used to iterate through the database
        return getReadableDatabase().rawQuery("select * from " + TABLE_INFORMATION, null);
    }
    /**
     * There is no ORDER BY, so callers that keep the last row depend on SQLite's default scan
     * order.
     */
    public Cursor getcontact() {
        //this returns a cursor that is used to iterate through the database
        return getReadableDatabase().rawQuery("select * from " + TABLE_CONTACTS, null);
    }
}
