/*
 * First screen of sign-up: saves the user's name, address, mobile number and email, then opens
 * SetupActivity. On creation it first checks the contacts table and skips ahead to HomeActivity
 * when a respondent is stored.
 */
package kit.finder.com;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

public class RegisterActivity extends Activity {
    Button next;
    EditText address;
    EditText email;
    EditText mobilenum;
    EditText name;
    /**
     * Ends as respondent1 of the last contacts row, or null when the table is empty or that cell
     * is NULL.
     */
    String user;
    private QuizHelper sql;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        sql = new QuizHelper(this);
        next = (Button)findViewById(R.id.button);
        name =(EditText)findViewById(R.id.editText);
        address=(EditText)findViewById(R.id.editText2);
        mobilenum=(EditText)findViewById(R.id.editText4);
        email=(EditText)findViewById(R.id.editText3);
        // Runs before the click listener is set. If respondents are stored, HomeActivity starts
        // and this activity finishes, so Back does not return here.
        openHomeIfSaved();
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String finalname=name.getText().toString();
                String finaladdress=address.getText().toString();
                String finalmobilenum=mobilenum.getText().toString();
                String finalemail=email.getText().toString();
                // Each tap inserts another personal row, storing empty strings from blank fields;
                // this screen stays on the back stack.
                sql.saveinformation(finalname, finaladdress, finalmobilenum,finalemail);
                Intent intent = new Intent( RegisterActivity.this, SetupActivity.class);
                startActivity(intent);
            }

        });
    }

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
        // An empty string still counts as saved, since only null is tested.
        if(user!=null){
            Intent intent = new Intent( this, HomeActivity.class);
            startActivity(intent);
            finish();
        }
    }



}
