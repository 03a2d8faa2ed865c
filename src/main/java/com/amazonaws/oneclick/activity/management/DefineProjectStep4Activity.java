/*
 * Keeps the placements created so far in memory and mirrors them into the adapter, followed by an
 * add footer. Each time DefinePlacementActivity returns a placement, the list appends or replaces
 * an entry. A click on the footer is the only way to start that screen; it passes the project and
 * the next free index, and onActivityResult stores the result at the index that comes back.
 * onDoneClick only goes home and passes the list nowhere.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;
import com.amazonaws.oneclick.adapter.CreatePlacementAdapter;
import com.amazonaws.oneclick.adapter.OnRecyclerViewItemClickedListener;
import com.amazonaws.oneclick.model.Footer;
import com.amazonaws.oneclick.model.PlacementItem;

import java.util.ArrayList;

/**
 * Adds placements to the new project ("project" extra). DefinePlacementActivity creates each one
 * and returns it with its slot ("pos", "placement"); this screen lists those created so far.
 */
public class DefineProjectStep4Activity extends BaseActivity {

    /**
     * Zero is a valid request code; it only has to match the check in onActivityResult.
     */
    private static final int REQUEST_DEFINE_PLACEMENT = 0;

    Toolbar toolbar;

    RecyclerView recyclerView;

    private ProjectDefinition project;

    /**
     * The source the adapter is rebuilt from in loadData; the adapter's own rows are never edited
     * directly.
     */
    private ArrayList<PlacementItem> placements = new ArrayList<>();

    private CreatePlacementAdapter createPlacementAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_project_step4);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.label_placements);

        // The caller must put a Serializable ProjectDefinition under "project"; any other type
        // makes this cast throw ClassCastException.
        project = (ProjectDefinition) getIntent().getExtras().get("project");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        createPlacementAdapter = new CreatePlacementAdapter(this,
                R.layout.layout_create_placement_item,
                R.layout.layout_recyclerview_add_item_footer);
        createPlacementAdapter.setOnItemClickedListener(new OnRecyclerViewItemClickedListener() {
            @Override
            public void onItemClicked(View v, RecyclerView.Adapter<?> adapter, int position) {
                // The footer adds a placement in the next free slot.
                if (createPlacementAdapter.getItem(position) instanceof Footer) {
                    Intent intent = new Intent(DefineProjectStep4Activity.this, DefinePlacementActivity.class);
                    Bundle extras = new Bundle();
                    extras.putSerializable("project", project);
                    intent.putExtras(extras);
                    // pos equals the current count, for example 2 after two placements, so the
                    // returned placement is appended rather than replacing one.
                    intent.putExtra("pos", placements.size());
                    startActivityForResult(intent, REQUEST_DEFINE_PLACEMENT);
                }
            }
        });
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(createPlacementAdapter);

        loadData();
    }

    private void loadData() {
        // Rebuilding from scratch keeps exactly one footer, and it is always the last row.
        createPlacementAdapter.clear();
        createPlacementAdapter.addAll(placements);
        createPlacementAdapter.add(new Footer(getString(R.string.activity_define_project_step4_btn_add_placement)));
        createPlacementAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // data is read only when the result is RESULT_OK, so that branch relies on the placement
        // screen returning an intent with a "placement" extra.
        if (requestCode == REQUEST_DEFINE_PLACEMENT && resultCode == RESULT_OK) {
            // A missing "pos" extra defaults to 0, which targets the first slot.
            int pos = data.getIntExtra("pos", 0);
            PlacementItem placement = (PlacementItem) data.getExtras().get("placement");
            // Example: with 3 placements, pos 1 replaces the second entry and pos 3 appends; any
            // pos above the size also appends, at the end rather than at pos.
            if (pos < placements.size()) {
                placements.set(pos, placement);
            } else {
                placements.add(placement);
            }
            loadData();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * CLEAR_TOP returns to the MainActivity below the wizard and closes the wizard's screens.
     */
    public void onDoneClick() {
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
