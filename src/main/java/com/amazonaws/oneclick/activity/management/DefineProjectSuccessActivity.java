/*
 * Reads the project passed in, shows its name in the message, and either hands the same project on
 * to the placement step or returns home.
 */
package com.amazonaws.oneclick.activity.management;

import butterknife.ButterKnife;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.amazonaws.iotbutton.salsaService.model.project.ProjectDefinition;
import com.amazonaws.oneclick.R;
import com.amazonaws.oneclick.activity.BaseActivity;

/**
 * Confirms the new project ("project" extra) and offers to add its placements or to go home.
 */
public class DefineProjectSuccessActivity extends BaseActivity {

    Toolbar toolbar;

    TextView txtMessage;

    private ProjectDefinition project;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_define_project_success);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        setTitle(R.string.activity_define_project_step3_toast_create_successfully);

        project = (ProjectDefinition) getIntent().getExtras().get("project");
        // Needs a project: without the "project" extra, project is null and this line throws.
        txtMessage.setText(getString(R.string.activity_define_project_success_message, project.getProjectName()));
    }

    public void onAddPlacementClick() {
        Intent intent = new Intent(this, DefineProjectStep4Activity.class);
        Bundle extras = new Bundle();
        // Passed on as a Serializable under the same "project" key that DefineProjectStep4Activity
        // reads back.
        extras.putSerializable("project", project);
        intent.putExtras(extras);
        // This screen is not finished here, so Back from the placement list returns to it.
        startActivity(intent);
    }

    /**
     * CLEAR_TOP returns to the MainActivity below the wizard and closes the wizard's screens.
     */
    public void onDoneClick() {
        startActivity(new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP));
    }
}
