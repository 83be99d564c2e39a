/*
 * Sends a typed message by SMS to the three respondent numbers saved through QuizHelper. onCreate
 * loads the numbers once. Each button click reads the text field at that moment and passes it to
 * send1, send2 and send3, which skip an empty number or an empty message. No location is added and
 * the fixed number used by the SOS screen is not texted.
 */
package kit.finder.com;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SafeActivity extends Activity {
    String respondent1,respondent2,respondent3,messages;
    EditText messageField;
    Button send;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_safe);
        getcontacts();
        send = (Button) findViewById(R.id.button8);
        messageField = (EditText) findViewById(R.id.editText9);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Read on each click, so the current text is used; an empty field makes every send
                // skip.
                messages = messageField.getText().toString();
                send1();
                send2();
                send3();

            }
        });
    }

    /**
     * Each send splits the text into SMS-sized parts with divideMessage and sends them without
     * sent or delivery intents.
     */
    private void send3() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent3) && !TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(respondent3,null,sm.divideMessage(messages),null,null);
        }

    }

    private void send2() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent2) && !TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(respondent2,null,sm.divideMessage(messages),null,null);
        }
    }

    private void send1() {
        SmsManager sm = SmsManager.getDefault();
        if (!TextUtils.isEmpty(respondent1) && !TextUtils.isEmpty(messages)) {
            sm.sendMultipartTextMessage(respondent1,null,sm.divideMessage(messages),null,null);
        }
    }

    /**
     * Reads the same contact cursor as SOSActivity but not the saved message. The last row's
     * numbers win; with no rows they stay null and nothing is sent.
     */
    private void getcontacts() {
        QuizHelper helper = new QuizHelper(this);
        Cursor cursor = helper.getcontact();
        cursor.moveToFirst();
        while(!cursor.isAfterLast()){
            respondent1 = cursor.getString(cursor.getColumnIndex("respondent1"));
            respondent2 = cursor.getString(cursor.getColumnIndex("respondent2"));
            respondent3 = cursor.getString(cursor.getColumnIndex("respondent3"));
            cursor.moveToNext();
        }
        cursor.close();
        helper.close();
    }
}
