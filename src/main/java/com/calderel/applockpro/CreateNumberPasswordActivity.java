/*
 * Lets the user set a numeric password in two phases on a 12-key on-screen keypad. Keypad taps are
 * handled by CreateNumberPasswordItemClickListener, which works on passwordBuffer, the password
 * field and the helpers here. The continue button copies the typed text into password and moves to
 * the confirm phase; password being non-empty is what marks that phase. In the first phase the
 * bottom text switches to the gesture-pattern screen, and in the confirm phase it returns to the
 * first phase.
 */
package com.calderel.applockpro;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.smartapplock.applockpassword.appprotection.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CreateNumberPasswordActivity extends Activity implements View.OnClickListener {
    EditText passwordEdit;
    Button continueButton;
    TextView statusText;
    TextView bottomText;
    private TextView mainText;

    /**
     * Holds the digits typed in the current phase; emptied whenever the phase changes.
     */
    StringBuffer passwordBuffer = new StringBuffer();

    /**
     * Empty while the first entry is being typed and set to that entry once continue is pressed;
     * onClick uses this to choose what the bottom text does.
     */
    String password = "";

    /**
     * Returns to the first phase, forgetting the first entry and offering the switch to a pattern
     * again.
     */
    public void resetEntry() {
        mainText.setText(getString(R.string.set_new_password));
        statusText.setText("");
        passwordBuffer.setLength(0);
        passwordEdit.setText("");
        passwordEdit.setTextColor(Color.WHITE);
        continueButton.setVisibility(View.INVISIBLE);

        bottomText.setVisibility(View.VISIBLE);
        bottomText.setText(getString(R.string.change_to_pattern));

        password = "";
    }

    /**
     * Clears the input for confirmation but keeps password, unlike resetEntry.
     */
    public void showConfirmStage() {
        mainText.setText(getString(R.string.confirm_password));
        statusText.setText("");
        passwordBuffer.setLength(0);
        passwordEdit.setText("");
        passwordEdit.setTextColor(Color.WHITE);
        continueButton.setVisibility(View.INVISIBLE);

        bottomText.setVisibility(View.VISIBLE);
        bottomText.setText(getString(R.string.reset_password));
    }

    /**
     * Restores the input styling and hides continue without changing phase or password.
     */
    void onInputCleared() {
        statusText.setText("");
        passwordEdit.setTextColor(Color.WHITE);
        continueButton.setVisibility(View.INVISIBLE);
        bottomText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.continue_btn:
                password = passwordEdit.getText().toString();
                // An empty field does not advance, so the confirm phase always has a stored first
                // entry to compare against.
                if (password != null && password.length() > 0) {
                    showConfirmStage();
                }

                break;

            case R.id.bottom_text:
                // A non-empty password means the confirm phase, where this text restarts entry;
                // otherwise it opens the gesture-pattern screen and closes this one.
                if (password != null && password.length() > 0) {
                    resetEntry();
                } else {
                    Intent intent = new Intent(CreateNumberPasswordActivity.this,
                            CreateGesturePasswordActivity.class);
                    startActivity(intent);

                    finish();
                }

                break;

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.number_password_create);

        mainText = (TextView) findViewById(R.id.main_text);
        statusText = (TextView) findViewById(R.id.status_text);
        // Starts invisible; later code sets its text but this class never makes it visible again.
        statusText.setVisibility(View.INVISIBLE);

        passwordEdit = (EditText) findViewById(R.id.password_text);
        continueButton = (Button) findViewById(R.id.continue_btn);
        continueButton.setVisibility(View.INVISIBLE);
        continueButton.setOnClickListener(this);

        bottomText = (TextView) findViewById(R.id.bottom_text);
        bottomText.setText(getString(R.string.change_to_pattern));
        bottomText.setOnClickListener(this);

        GridView gridview = (GridView) findViewById(R.id.gridview);
        // Grid positions 0 to 11 map to keys 1 to 9, a blank key, 0 and backspace, so the item
        // listener decides each key by its position.
        int[] data = new int[] { R.drawable.num1, R.drawable.num2, R.drawable.num3, R.drawable.num4, R.drawable.num5,
                R.drawable.num6, R.drawable.num7, R.drawable.num8, R.drawable.num9, R.drawable.num_null,
                R.drawable.num0, R.drawable.backspace };
        List<Map<String, Integer>> list = new ArrayList<Map<String, Integer>>();
        for (int i = 0; i < data.length; i++) {
            Map<String, Integer> img = new HashMap<String, Integer>();
            img.put("ItemImage", data[i]);
            list.add(img);
        }
        // The "ItemImage" value of each map is bound to the ItemImage view of every grid cell.
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, list, R.layout.nine_number_item,
                new String[] { "ItemImage" }, new int[] { R.id.ItemImage });
        gridview.setAdapter(simpleAdapter);

        gridview.setOnItemClickListener(new CreateNumberPasswordItemClickListener(this));

    }

}
