/*
 * Lets the user pick a sleep-timer length in minutes, either from the MINUTES list or typed into
 * the edit box. The value goes back to the caller as the int extra "time" with RESULT_OK, and the
 * screen finishes. The off entry returns 0 like any other number.
 */
package com.prisario.music.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import com.prisario.music.activity.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import samsung.stylepro.music.playernew.musicfree.musicplay.R;

public class ActivitySleep extends BaseActivity implements AdapterView.OnItemClickListener, View.OnClickListener {
    /**
     * The row position indexes this array directly: position 0 gives 0 and position 4 gives 45.
     */
    static final int[] MINUTES = {0, 10, 20, 30, 45, 60, 90};
    private EditText minutesEdit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sleep);
        List<String> items = new ArrayList<String>();
        for (int minutes : MINUTES) {
            // 0 is labelled as off; every other entry uses the minutes string.
            items.add(minutes == 0 ? getString(R.string.sleep_off) : getString(R.string.sleep_minutes, minutes));
        }
        ListView list = (ListView) findViewById(R.id.sleep_list);
        list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(this);
        minutesEdit = (EditText) findViewById(R.id.sleep_minutes);
        findViewById(R.id.sleep_ok).setOnClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finishWithTime(MINUTES[position]);
    }

    @Override
    public void onClick(View view) {
        String text = minutesEdit.getText().toString().trim();
        // Empty input shows the hint as an error on the field and keeps the screen open.
        if (text.isEmpty()) {
            minutesEdit.setError(getString(R.string.sleep_custom_hint));
            return;
        }
        finishWithTime(Integer.parseInt(text));
    }

    private void finishWithTime(int minutes) {
        setResult(RESULT_OK, new Intent().putExtra("time", minutes));
        finish();
    }
}
