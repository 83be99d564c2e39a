/*
 * First-run screen that stores three respondent numbers and a message through QuizHelper. On
 * creation it checks for a saved respondent1; if one exists, it opens HomeActivity and finishes.
 * Otherwise the Next button saves the four typed values and opens NoteActivity.
 */
package kit.finder.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class SetupActivity extends Activity {
    Button next;
    EditText respondent1, respondent2, respondent3, messages;
    private QuizHelper sql;
    /**
     * respondent1 of the last saved row, used only as the already-set-up marker.
     */
    String user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        sql = new QuizHelper(this);


        next = (Button) findViewById(R.id.button2);
        respondent1 = (EditText) findViewById(R.id.editText5);
        respondent2 = (EditText) findViewById(R.id.editText6);
        respondent3 = (EditText) findViewById(R.id.editText7);
        messages = (EditText) findViewById(R.id.editText8);
        // Runs after the views are bound. When it starts HomeActivity, this activity finishes,
        // though its click listener is still set.
        openHomeIfSaved();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //save sql
                String finalrespondent1 = respondent1.getText().toString();
                String finalrespondent2 = respondent2.getText().toString();
                String finalrespondent3 = respondent3.getText().toString();
                String finalmessage = messages.getText().toString();
                // Saves whatever was typed, empty strings included. This activity is not finished
                // here, so it stays on the back stack under NoteActivity.
                sql.savecontacts(finalrespondent1, finalrespondent2, finalrespondent3, finalmessage);
                Intent intent = new Intent(SetupActivity.this, NoteActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * user ends as respondent1 of the last row. It is null only when there are no rows or that
     * column is null, so a saved empty string still counts as set up.
     */
    private void openHomeIfSaved() {
        QuizHelper helper = new QuizHelper(this);
        Cursor cursor = helper.getcontact();
        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            user = cursor.getString(cursor.getColumnIndex("respondent1"));
            cursor.moveToNext();
        }
        cursor.close();
        helper.close();
        if(user != null){
            Intent intent = new Intent(SetupActivity.this,HomeActivity.class);
            startActivity(intent);
            // Finishing removes setup from the back stack, so Back from HomeActivity does not
            // return here.
            finish();
        }

    }
}
