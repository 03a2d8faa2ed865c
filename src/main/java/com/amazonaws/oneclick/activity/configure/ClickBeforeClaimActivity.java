/*
 * Lists the DSNs from the "dsns" extra as buttons the user must press, then hands the same list to
 * ClaimByDsnActivity when claim is tapped. onCreate fills the list once, and onClaimClick is the
 * only way forward. The up arrow just closes the screen.
 */
package com.amazonaws.oneclick.activity.configure;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;
import android.view.MenuItem;

import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.CancelMenuActivity;
import com.amazonaws.oneclick.adapter.ButtonListAdapter;

import java.util.ArrayList;

/**
 * Displays the list of button presses required, one button per DSN.
 */
public class ClickBeforeClaimActivity extends CancelMenuActivity {
    private static final String TAG = "ClickBeforeClaim";

    /**
     * Kept as received so onClaimClick forwards it unchanged under the "dsns" key that
     * ClaimByDsnActivity reads.
     */
    private ArrayList<String> dsns;

    Toolbar toolbar;
    RecyclerView recyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_click_before_claim);
        butterknife.ButterKnife.bind(this);

        setSupportActionBar(toolbar);

        dsns = getIntent().getStringArrayListExtra("dsns");

        // Cannot re-use dsns object as it will be sent to next activity
        ArrayList<Object> buttonItems = new ArrayList<>();
        // A missing extra makes addAll throw NullPointerException here.
        buttonItems.addAll(dsns);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        // Uses an item layout for each DSN row plus a footer layout after the list.
        ButtonListAdapter adapter = new ButtonListAdapter(this, R.layout.layout_button_item, R.layout.layout_recyclerview_add_item_footer);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // Rows come from the copy, in dsns order.
        adapter.addAll(buttonItems);
    }

    public void onClaimClick() {
        Intent intent = new Intent(this, ClaimByDsnActivity.class);
        intent.putStringArrayListExtra("dsns", dsns);
        startActivity(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            // The up arrow closes only this screen and reports the event as handled; other items
            // go to the superclass.
            case android.R.id.home:
                finish();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }
}
